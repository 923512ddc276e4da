/*
 * Binds one points-history record: its type name, formatted creation time, and the signed point
 * change coloured by direction.
 */
package com.pelvivik.wwtrade.adapter

import android.content.Context
import android.widget.TextView
import app.util.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvivik.wwtrade.R
import com.pelvivik.wwtrade.bean.MyPointBean

/**
 * 我的-我的积分适配器
 */
class MyPointAdapter : BaseQuickAdapter<MyPointBean.Data, BaseViewHolder>(R.layout.item_point) {
    var mContext: Context? = null

    override fun convert(helper: BaseViewHolder, item: MyPointBean.Data) {
        helper.setText(R.id.tvName,item!!.type_name)
        helper.setText(R.id.tvData,CommonUtils.formatDateTime(item.created_at!!))
        val tvPoint=helper.getView<TextView>(R.id.tvTotal)
        // points and created_at are force-unwrapped, so a record missing either throws; mContext
        // must also be set before binding.
        val type=item.points!!
        // Negative values already carry a minus sign, so -20 shows -20积分 in red; zero or more gets
        // a plus, so 0 shows +0积分 in green.
        if (type<0){
            tvPoint.text ="${item.points}积分"
            tvPoint.setTextColor(mContext!!.resources.getColor(R.color.red))
        }else{
            tvPoint.text ="+${item.points}积分"
            tvPoint.setTextColor(mContext!!.resources.getColor(R.color.green))
        }
    }
}
