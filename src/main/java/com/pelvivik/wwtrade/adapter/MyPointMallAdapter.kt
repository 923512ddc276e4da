/*
 * Binds one points-mall product: a rounded picture, plus its name, redeemed count and point price.
 */
package com.pelvivik.wwtrade.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import app.util.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvivik.wwtrade.R
import com.pelvivik.wwtrade.bean.MyPointMallBean

/**
 * 我的-积分商城适配器
 */
class MyPointMallAdapter : BaseQuickAdapter<MyPointMallBean.Data, BaseViewHolder>(R.layout.item_point_mall) {
    var mContext: Context? = null

    override fun convert(helper: BaseViewHolder, item: MyPointMallBean.Data) {
        val imgv=helper.getView<ImageView>(R.id.img_product)
        // TextUtils.isEmpty treats null and an empty string alike, so both lead to the bundled
        // default_def image with the same corner argument 10; item is force-unwrapped here and
        // throws if null.
        if (!TextUtils.isEmpty(item!!.pic_url)) {
            CommonUtils.loadRoundedImageUrl(mContext, 10, item.pic_url, imgv)
        } else {
            CommonUtils.loadRoundedImage(mContext, 10, R.drawable.default_def, imgv)
        }
        helper.setText(R.id.tvProductName,item.points_product_name)
        helper.setText(R.id.tvSales,"已兑"+item.sales+"件")
        helper.setText(R.id.tvPoint,"${item.price}积分")
    }
}
