/*
 * Binds one product line of an offline bill into item_h_offline: a rounded image, then name,
 * weight, unit price and amount rows, each numeric value passed through CommonUtils.divide2 before
 * its label and unit are added.
 */
package com.pelvivik.wwtrade.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import app.util.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvivik.wwtrade.R
import com.pelvivik.wwtrade.bean.MyOfflineBillBean

/**
 * 我的-线下账单商品适配器
 */
class MyOfflineBillHAdapter : BaseQuickAdapter<MyOfflineBillBean.ProductBean, BaseViewHolder>(R.layout.item_h_offline) {
    var mContext: Context? = null

    override fun convert(helper: BaseViewHolder, item: MyOfflineBillBean.ProductBean) {

        val imgv=helper.getView<ImageView>(R.id.img_product)
        // item is force-unwrapped; null and empty image strings both fall back to the default_def
        // drawable with corner argument 10.
        if (TextUtils.isEmpty(item!!.shop_product_image)) {
            CommonUtils.loadRoundedImage(mContext, 10, R.drawable.default_def, imgv)
        } else {
            CommonUtils.loadRoundedImageUrl(mContext, 10, item.shop_product_image, imgv)
        }

        helper.setText(R.id.tvName,"名称："+ item.shop_product_name)
        // A null weight skips let and the text reads 重量：nullkg; otherwise divide2 receives the
        // weight, 1000.0 and scale argument 2, and the same pattern applies to price with 50.0 and
        // amount with 100.0.
        helper.setText(R.id.tvWeight,"重量："+item.shop_product_weight?.let { CommonUtils.divide2(it.toDouble(),1000.0,2) }+"kg")
        helper.setText(R.id.tvUnitPrice,"单价："+item.shop_product_price?.let { CommonUtils.divide2(it.toDouble(),50.0,2) }+"元/kg")
        helper.setText(R.id.tvAmount,"￥"+item.shop_product_amount?.let { CommonUtils.divide2(it.toDouble(),100.0,2) })
    }
}
