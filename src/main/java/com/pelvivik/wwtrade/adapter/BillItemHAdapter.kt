/*
 * Binds one product of an order into a tile of a horizontal strip. The tile shows only the
 * product's name and a rounded image, without price or quantity.
 */
package com.pelvivik.wwtrade.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import app.util.CommonUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvivik.wwtrade.R
import com.pelvivik.wwtrade.bean.MyBillBean

class BillItemHAdapter : BaseQuickAdapter<MyBillBean.Product?, BaseViewHolder>(R.layout.item_bill_horizontal_item) {
    var mContext: Context? = null
    public override fun convert(baseViewHolder: BaseViewHolder, product: MyBillBean.Product?) {
        // Expects a non-null product. mContext is whatever the owning adapter set before attaching
        // this one.
        baseViewHolder.getView<TextView>(R.id.txt).text = product!!.shop_product_name
        // A null or empty image falls back to the default circle drawable.
        if (TextUtils.isEmpty(product.shop_product_image)) {
            CommonUtils.loadRoundedImage(mContext, 10, R.drawable.icon_default_circle, baseViewHolder.getView(R.id.image))
        } else {
            CommonUtils.loadRoundedImageUrl(mContext, 10, product.shop_product_image, baseViewHolder.getView(R.id.image))
        }
    }
}
