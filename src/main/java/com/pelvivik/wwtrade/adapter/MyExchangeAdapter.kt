/*
 * Binds MyPointExchangeBean.Data records, showing date, a rounded product image or default
 * drawable, name, quantity, price in points and status name.
 */
package com.pelvivik.wwtrade.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import app.util.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvivik.wwtrade.R
import com.pelvivik.wwtrade.bean.MyPointExchangeBean

class MyExchangeAdapter : BaseQuickAdapter<MyPointExchangeBean.Data? ,BaseViewHolder>(R.layout.dk_item_my_exchange) {

    var mContext: Context? = null
    override fun convert(holder: BaseViewHolder, record: MyPointExchangeBean.Data?) {
        // Both the item and created_at are force-unwrapped before CommonUtils.formatDate, so a
        // record without a creation time throws.
        holder.setText(R.id.tv_time, CommonUtils.formatDate(record!!.created_at!!))

        val ivproduct = holder.getView<ImageView>(R.id.iv_shop_img)
        if (TextUtils.isEmpty(record.pic_url)) {
            CommonUtils.loadRoundedImage(mContext, 10, R.drawable.dk_ic_default, ivproduct)
        } else {
            CommonUtils.loadRoundedImageUrl(mContext, 10, record.pic_url, ivproduct)
        }

        holder.setText(R.id.tv_name, record.points_product_name)
        holder.setText(R.id.tv_number, "数量  X" + record.number)
        // The points price is interpolated as it is, with no division by 100, and the points label
        // is appended.
        holder.setText(R.id.tv_price, "${record.price}积分")
        holder.setText(R.id.tv_status, record.status_name)
    }

}
