/*
 * Binds orders into rows of an order list. Each row gets a status label and colour, up to two
 * action buttons, the shop name and logo, the formatted total, and a nested list of the order's
 * products. Taps on buttons, the shop name and products all go to the ItemClick listener. mContext
 * and itemClick must be set before rows are bound and tapped. When setList receives no orders, an
 * empty-order layout is installed as the empty view.
 */
package com.pelvivik.wwtrade.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import core.shared.util.json.JsonUtils
import app.util.CommonUtils
import app.common.base.listener.ItemClick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvivik.wwtrade.R
import com.pelvivik.wwtrade.bean.MyBillBean

class BillAdapter : BaseQuickAdapter<MyBillBean.Data?, BaseViewHolder>(R.layout.item_main_bill) {
    var mContext: Context? = null
    var itemClick: ItemClick? = null
    /**
     * Expects a non-null order. Because holders are recycled, each status branch sets every
     * status-dependent view itself. A status outside 0 to 6 matches no branch, so the row keeps
     * the label, colour and buttons of the order the holder showed before.
     */
    public override fun convert(baseViewHolder: BaseViewHolder, order: MyBillBean.Data?) {
        baseViewHolder.setText(R.id.txt_name, order!!.shop_name)
        // Chosen further down by product count. Either choice gets mContext and the detail click
        // before it is attached.
        var adapter: BaseQuickAdapter<MyBillBean.Product?, *>
        val list = order.product_order_items
        if (order.status == 3) {//交易成功
            baseViewHolder.setText(R.id.txt_status, "已完成")
            baseViewHolder.getView<TextView>(R.id.txt_status).setTextColor(mContext!!.resources.getColor(R.color.color_ff3f3f))
            // Both rating branches show the delete button and send txt_join to toEvaluate. Only
            // the background drawable and the label differ.
            if (order.is_rated == 0) {//未评
                baseViewHolder.getView<TextView>(R.id.txt_delete).visibility = View.VISIBLE
                baseViewHolder.setText(R.id.txt_delete, "删除订单")
                // Each listener is reassigned on every bind, so a tap always carries the id of the
                // order currently shown, converted to a string.
                baseViewHolder.getView<TextView>(R.id.txt_delete).setOnClickListener { itemClick!!.delete(order.order_id.toString(), "6") }
                baseViewHolder.getView<TextView>(R.id.txt_join).visibility = View.VISIBLE
                baseViewHolder.getView<TextView>(R.id.txt_join).setBackgroundResource(R.drawable.rounded_ffc802)
                baseViewHolder.setText(R.id.txt_join, "去评价")
                baseViewHolder.getView<TextView>(R.id.txt_join).setOnClickListener { itemClick!!.toEvaluate(order) }
            } else {
                baseViewHolder.getView<TextView>(R.id.txt_delete).visibility = View.VISIBLE
                baseViewHolder.setText(R.id.txt_delete, "删除订单")
                baseViewHolder.getView<TextView>(R.id.txt_delete).setOnClickListener { itemClick!!.delete(order.order_id.toString(), "6") }
                baseViewHolder.getView<TextView>(R.id.txt_join).visibility = View.VISIBLE
                baseViewHolder.getView<TextView>(R.id.txt_join).setBackgroundResource(R.drawable.rounded_ffe902)
                baseViewHolder.setText(R.id.txt_join, "查看评价")
                baseViewHolder.getView<TextView>(R.id.txt_join).setOnClickListener { itemClick!!.toEvaluate(order) }
            }
        } else if (order.status == 0) {//待支付
            baseViewHolder.setText(R.id.txt_status, "待付款")
            baseViewHolder.getView<TextView>(R.id.txt_status).setTextColor(mContext!!.resources.getColor(R.color.color_4d4d4d))
            baseViewHolder.getView<TextView>(R.id.txt_delete).visibility = View.VISIBLE
            baseViewHolder.setText(R.id.txt_delete, "取消订单")
            baseViewHolder.getView<TextView>(R.id.txt_delete).setOnClickListener { itemClick!!.cancel(order.order_id.toString(), "6") }
            // Unlike the rated branch, this branch sets txt_join's visibility after its background
            // and text, which makes no visible difference.
            baseViewHolder.getView<TextView>(R.id.txt_join).setBackgroundResource(R.drawable.rounded_ffe902)
            baseViewHolder.setText(R.id.txt_join, "去支付")
            baseViewHolder.getView<TextView>(R.id.txt_join).visibility = View.VISIBLE
            baseViewHolder.getView<TextView>(R.id.txt_join).setOnClickListener { itemClick!!.toPay(order) }
        } else if (order.status == 1) {//待收获
            baseViewHolder.setText(R.id.txt_status, "待收货")
            baseViewHolder.getView<TextView>(R.id.txt_status).setTextColor(mContext!!.resources.getColor(R.color.color_4d4d4d))
            // Statuses 1, 2 and 5 hide txt_delete without changing its text or listener, so
            // whatever an earlier binding set stays on the hidden view.
            baseViewHolder.getView<TextView>(R.id.txt_delete).visibility = View.GONE
            baseViewHolder.getView<TextView>(R.id.txt_join).setBackgroundResource(R.drawable.rounded_ffe902)
            baseViewHolder.setText(R.id.txt_join, "确认收货")
            baseViewHolder.getView<TextView>(R.id.txt_join).visibility = View.VISIBLE
            // Statuses 1 and 2 differ only in label and callback: confirmReceipt versus
            // confirmPick, each with the order id and "3".
            baseViewHolder.getView<TextView>(R.id.txt_join).setOnClickListener { itemClick!!.confirmReceipt(order.order_id.toString(), "3") }
        } else if (order.status == 2) {//待自提
            baseViewHolder.setText(R.id.txt_status, "待自提")
            baseViewHolder.getView<TextView>(R.id.txt_status).setTextColor(mContext!!.resources.getColor(R.color.color_4d4d4d))
            baseViewHolder.getView<TextView>(R.id.txt_delete).visibility = View.GONE
            baseViewHolder.getView<TextView>(R.id.txt_join).setBackgroundResource(R.drawable.rounded_ffe902)
            baseViewHolder.setText(R.id.txt_join, "确认自提")
            baseViewHolder.getView<TextView>(R.id.txt_join).visibility = View.VISIBLE
            baseViewHolder.getView<TextView>(R.id.txt_join).setOnClickListener { itemClick!!.confirmPick(order.order_id.toString(), "3") }
        } else if (order.status == 5) {//待发货
            baseViewHolder.setText(R.id.txt_status, "待发货")
            baseViewHolder.getView<TextView>(R.id.txt_status).setTextColor(mContext!!.resources.getColor(R.color.color_4d4d4d))
            baseViewHolder.getView<TextView>(R.id.txt_delete).visibility = View.GONE
            // No action is offered for status 5, so both buttons are hidden.
            baseViewHolder.getView<TextView>(R.id.txt_join).visibility = View.GONE
        } else if (order.status == 4) {//已超时
            baseViewHolder.setText(R.id.txt_status, "已超时")
            baseViewHolder.getView<TextView>(R.id.txt_status).setTextColor(mContext!!.resources.getColor(R.color.color_999999))
            baseViewHolder.getView<TextView>(R.id.txt_delete).visibility = View.VISIBLE
            baseViewHolder.setText(R.id.txt_delete, "删除订单")
            baseViewHolder.getView<TextView>(R.id.txt_delete).setOnClickListener { itemClick!!.delete(order.order_id.toString(), "6") }
            baseViewHolder.getView<TextView>(R.id.txt_join).visibility = View.GONE
        } else if (order.status == 6) {//已取消
            baseViewHolder.setText(R.id.txt_status, "已取消")
            baseViewHolder.getView<TextView>(R.id.txt_status).setTextColor(mContext!!.resources.getColor(R.color.color_999999))
            baseViewHolder.getView<TextView>(R.id.txt_delete).visibility = View.VISIBLE
            baseViewHolder.setText(R.id.txt_delete, "删除订单")
            baseViewHolder.getView<TextView>(R.id.txt_delete).setOnClickListener { itemClick!!.delete(order.order_id.toString(), "6") }
            baseViewHolder.getView<TextView>(R.id.txt_join).visibility = View.GONE
        }
        // total_amount is divided by 100.0 before formatting. For example, 1999 becomes 19.99
        // before formatPrice runs and the ￥ prefix is added.
        baseViewHolder.setText(R.id.txt_price, "￥" + CommonUtils.formatPrice(order.total_amount.toDouble() / 100.0))
        // A null or empty logo URL falls back to the default square drawable. Both loads pass
        // mContext and the value 3.
        if (TextUtils.isEmpty(order.shop_logo_url)) {
            CommonUtils.loadRoundedImage(mContext, 3, R.drawable.icon_default_square, baseViewHolder.getView(R.id.image))
        } else {
            CommonUtils.loadRoundedImageUrl(mContext, 3, order.shop_logo_url, baseViewHolder.getView(R.id.image))
        }
        baseViewHolder.getView<TextView>(R.id.txt_name).setOnClickListener(View.OnClickListener { itemClick!!.toShop(order.shop_id) })
        // The nested list lives inside the row, so its adapter and layout manager are rebuilt on
        // every bind.
        val recyclerView = baseViewHolder.getView<RecyclerView>(R.id.recycle_bill)
        // One product gets a vertical list with the count label hidden. Any other count, including
        // zero, gets a horizontal strip and a stacked count; for example, 3 products show 共, 3 and
        // 件 on three lines.
        if (list.size == 1) {
            baseViewHolder.getView<TextView>(R.id.txt_size).visibility = View.GONE
            adapter = BillItemAdapter()
            adapter.mContext = mContext
            // Tapping any product opens the whole order's detail. The tapped position is ignored.
            adapter.setOnItemClickListener { adapter1: BaseQuickAdapter<*, *>, view1: View, position1: Int -> itemClick!!.toDetail(order.order_id, order) }
            recyclerView.layoutManager = object : LinearLayoutManager(mContext) {
                // Returning false keeps the single-product list from scrolling vertically on its
                // own.
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        } else {
            baseViewHolder.getView<TextView>(R.id.txt_size).visibility = View.VISIBLE
            baseViewHolder.getView<TextView>(R.id.txt_size).text = JsonUtils.newBuilder("共\n").append(list.size).append("\n件").toString()
            adapter = BillItemHAdapter()
            adapter.mContext = mContext
            adapter.setOnItemClickListener { adapter1: BaseQuickAdapter<*, *>, view1: View, position1: Int -> itemClick!!.toDetail(order.order_id, order) }
            recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        }
        // A fresh adapter is attached each time, so no product rows carry over from the order the
        // holder showed before.
        recyclerView.adapter = adapter
        adapter.setList(list)
    }

    /**
     * super.setList runs first, so the data is replaced even when it is empty. The empty view is
     * installed only for a null or empty list, and nothing here removes it later.
     */
    override fun setList(list: Collection<MyBillBean.Data?>?) {
        super.setList(list)
        if (list == null || list.isEmpty()) {
            setEmptyView(R.layout.empty_order)
        }
    }
}
