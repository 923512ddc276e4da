/*
 * Binds one product of an order into a vertical row showing its name, line total, quantity and a
 * rounded image.
 */
package com.pelvivik.wwtrade.adapter

import android.content.Context
import android.text.TextUtils

import app.util.CommonUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvivik.wwtrade.R
import com.pelvivik.wwtrade.bean.MyBillBean

class BillItemAdapter : BaseQuickAdapter<MyBillBean.Product?, BaseViewHolder>(R.layout.item_bill_item) {
    var mContext: Context? = null
    public override fun convert(baseViewHolder: BaseViewHolder, product: MyBillBean.Product?) {
        baseViewHolder.setText(R.id.txt_name, product!!.shop_product_name)
        // The line total is unit price times quantity, over 100.0. For example, a price of 250
        // with quantity 3 gives 750.0, which is passed to divide2 with 100.0 and 2.
        baseViewHolder.setText(R.id.txt_price, "￥" + CommonUtils.divide2(product.shop_product_price * product.shop_product_number.toDouble(), 100.0, 2))
        baseViewHolder.setText(R.id.txt_num, "x " + product.shop_product_number)
        // A null or empty image falls back to the default circle drawable. Both loads pass the
        // value 10.
        if (TextUtils.isEmpty(product.shop_product_image)) {
            CommonUtils.loadRoundedImage(mContext, 10, R.drawable.icon_default_circle, baseViewHolder.getView(R.id.image))
        } else {
            CommonUtils.loadRoundedImageUrl(mContext, 10, product.shop_product_image, baseViewHolder.getView(R.id.image))
        }
    }

}
