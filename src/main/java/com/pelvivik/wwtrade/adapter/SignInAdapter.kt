/*
 * Binds one sign-in record: the creation date formatted by CommonUtils.formatDate with 签到
 * appended, and the points always prefixed with a plus sign.
 */
package com.pelvivik.wwtrade.adapter

import android.content.Context
import app.util.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvivik.wwtrade.R
import com.pelvivik.wwtrade.bean.MyPointListBean

/**
 * 我的-签到积分适配器
 */
class SignInAdapter : BaseQuickAdapter<MyPointListBean.Data, BaseViewHolder>(R.layout.item_sign_in) {
    var mContext: Context? = null

    override fun convert(helper: BaseViewHolder, item: MyPointListBean.Data) {
        // created_at is force-unwrapped, so a record without it throws during binding.
        helper.setText(R.id.tvData,CommonUtils.formatDate(item!!.created_at!!)+"签到")
        helper.setText(R.id.tvTotal,"+${item.points}积分")
    }
}
