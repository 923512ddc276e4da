/*
 * Binds ShopsBean.Product entries to the product rows nested inside a shop row, showing name,
 * price and a rounded image or a default drawable.
 */
package com.pelvivik.wwtrade.adapter

import android.content.Context
import android.text.TextUtils
import app.util.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvivik.wwtrade.R
import com.pelvivik.wwtrade.bean.ShopsBean

class HistoryItemAdapter : BaseQuickAdapter<ShopsBean.Product?, BaseViewHolder>(R.layout.dk_item_my_order_item1) {

    var mContext: Context? = null
    override fun convert(holder: BaseViewHolder, product: ShopsBean.Product?) {
        holder.setText(R.id.tv_order_item1_name, product!!.name)
        holder.setText(R.id.tv_order_item1_price, "￥${product.price?.let { CommonUtils.divide2(it.toDouble(), 100.0, 2) }}")

        if (TextUtils.isEmpty(product.image)) {
            CommonUtils.loadRoundedImage(mContext, 10, R.drawable.dk_ic_default, holder.getView(R.id.iv_order_item1_img))
        } else {
            CommonUtils.loadRoundedImageUrl(mContext, 10, product.image, holder.getView(R.id.iv_order_item1_img))
        }
    }

}
