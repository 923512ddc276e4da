/*
 * Binds one cart product on the payment screen: name, line total, quantity and a rounded image
 * with a default fallback.
 */
package com.pelvivik.wwtrade.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import app.util.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvivik.wwtrade.R
import com.pelvivik.wwtrade.bean.ProductsBean

/**
 * 购物车支付适配器
 */
class PayAdapter: BaseQuickAdapter<ProductsBean.ShopProducts,BaseViewHolder>(R.layout.item_pay) {
    /**
     * Passed to both image loaders; nothing in this class assigns it.
     */
    var mContext: Context? = null

    override fun convert(helper: BaseViewHolder, item: ProductsBean.ShopProducts) {
        helper.setText(R.id.tvName,item!!.product_name)
        // The line total multiplies unit price by quantity before divide2 with divisor 100.0 and
        // scale argument 2; for price 1250 and num 3, 3750.0 is passed in.
        helper.setText(R.id.tvPrice,"￥" + CommonUtils.divide2((item.price * item.num.toDouble()), 100.0, 2))
        helper.setText(R.id.tvNum,"x  "+item.num)
        if (TextUtils.isEmpty(item.image)) {
            CommonUtils.loadRoundedImage(mContext, 10, R.drawable.default_def, helper.getView<ImageView>(R.id.img_product))
        } else {
            CommonUtils.loadRoundedImageUrl(
                mContext,
                10,
                item.image,
                helper.getView<ImageView>(R.id.img_product)
            )
        }
    }
}
