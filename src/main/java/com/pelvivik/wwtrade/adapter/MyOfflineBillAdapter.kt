/*
 * Renders offline bills with the order number, creation time, shop logo and name, and three amount
 * lines. The bill's product items go to MyOfflineBillHAdapter in a vertical nested list. Amounts
 * pass through CommonUtils.divide2 with 100.00 and 2.
 */
package com.pelvivik.wwtrade.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvivik.wwtrade.R
import com.pelvivik.wwtrade.bean.MyOfflineBillBean

class MyOfflineBillAdapter : BaseQuickAdapter<MyOfflineBillBean.Data? ,BaseViewHolder>(R.layout.dk_item_my_offline_bill) {

    var mContext: Context? = null


    override fun convert(holder: BaseViewHolder, bill: MyOfflineBillBean.Data?) {
        holder.setText(R.id.tv_order_no, "订单编号：" + bill!!.order_no)
        // created_at is force-unwrapped, so a bill without it throws.
        holder.setText(R.id.tv_offline_payment_time, "下单时间：" + CommonUtils.formatDateTime(bill.created_at!!))
        val ivlogo = holder.getView<ImageView>(R.id.iv_shop_logo)
        if (TextUtils.isEmpty(bill.shop_logo_url)) {
            CommonUtils.loadRoundedImage(mContext, 5, R.drawable.dk_ic_default_shop, ivlogo)
        } else {
            CommonUtils.loadRoundedImageUrl(mContext, 5, bill.shop_logo_url, ivlogo)
        }
        holder.setText(R.id.tv_shop_name, bill.shop_name)
        // original price before the reduction was taken off
        val totalPrice = bill.total_amount?.let { it + (bill.reduction ?: 0.0) }
        holder.setText(R.id.tv_order_total_price, "￥" + totalPrice?.let { CommonUtils.divide2(it, 100.00, 2) })
        holder.setText(R.id.tv_reduction, "-￥" + bill.reduction?.let { CommonUtils.divide2(it, 100.00, 2) })
        holder.setText(R.id.tv_pay_cost, "￥" + bill.total_amount?.let { CommonUtils.divide2(it, 100.00, 2) })

        // A new nested adapter is built on every bind and given this adapter's context. The
        // LinearLayoutManager uses its default vertical orientation.
        val mAdapter = MyOfflineBillHAdapter()
        mAdapter.mContext = mContext
        val recyclerview = holder.getView<RecyclerView>(R.id.rv_shop)
        recyclerview.layoutManager = LinearLayoutManager(mContext)
        recyclerview.adapter = mAdapter
        mAdapter.setList(bill.product_order_items)
    }
}
