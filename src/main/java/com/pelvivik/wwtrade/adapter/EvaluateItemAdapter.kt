/*
 * Binds the products of a MyBillBean order to rows showing name, quantity and price. Each row also
 * has a rounded image, or a default drawable when the product's image string is empty.
 */
package com.pelvivik.wwtrade.adapter

import android.content.Context
import android.text.TextUtils
import app.util.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvivik.wwtrade.R
import com.pelvivik.wwtrade.bean.MyBillBean

class EvaluateItemAdapter : BaseQuickAdapter<MyBillBean.Product?, BaseViewHolder>(R.layout.dk_item_my_order_item1) {

    /**
     * Passed to the image loaders on every bind, so assign it before the list is shown.
     */
    var mContext:Context? = null

    override fun convert(
        holder: BaseViewHolder,
        product: MyBillBean.Product?
    ) {
        holder.setText(R.id.tv_order_item1_name, product!!.shop_product_name)
        holder.setText(R.id.tv_order_item1_zl, "x" + product.shop_product_number)
        // The price goes through CommonUtils.divide2 with a divisor of 100.00 and 2 as its last
        // argument, and the currency sign is put in front.
        holder.setText(R.id.tv_order_item1_price,"￥"+ CommonUtils.divide2(product.shop_product_price,100.00,2))

        if(TextUtils.isEmpty(product.shop_product_image)){
            CommonUtils.loadRoundedImage(mContext,10, R.drawable.dk_ic_default,holder.getView(R.id.iv_order_item1_img))
        }else{
            CommonUtils.loadRoundedImageUrl(mContext,10, product.shop_product_image,holder.getView(R.id.iv_order_item1_img))
        }
    }

}
