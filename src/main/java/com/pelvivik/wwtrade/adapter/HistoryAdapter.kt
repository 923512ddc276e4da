/*
 * Renders ShopsBean.Data shops, each with its name, a rounded logo and a horizontal nested list of
 * its products driven by HistoryItemAdapter. Items arrive as Any? and are cast before binding. A
 * null or empty list also installs the shared empty layout.
 */
package com.pelvivik.wwtrade.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvivik.wwtrade.R
import com.pelvivik.wwtrade.bean.ShopsBean

class HistoryAdapter : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.dk_item_jl_shop) {
    var mContext:Context? = null

    fun convert(
        holder: BaseViewHolder,
        shop: ShopsBean.Data?
    ) {
        holder.setText(R.id.tv_name, shop!!.name)

        if(TextUtils.isEmpty(shop.logo_url)){
            CommonUtils.loadRoundedImage(mContext,10, R.drawable.dk_ic_default_shop,holder.getView(R.id.iv_shop_img))
        }else{
            CommonUtils.loadRoundedImageUrl(mContext,10, shop.logo_url,holder.getView(R.id.iv_shop_img))
        }


        val rv = holder.getView<RecyclerView>(R.id.rv_shop)
        rv.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false)
        // A shop with null or zero products hides the nested list. Otherwise a fresh
        // HistoryItemAdapter receives this adapter's context and the shop's products, so every
        // bind replaces the row's previous adapter.
        if(shop.products == null || shop.products!!.size <= 0){
            rv.visibility = View.GONE
        }else{
            rv.visibility = View.VISIBLE
            val mAdapter = HistoryItemAdapter()
            mAdapter.mContext = mContext
            rv?.adapter = mAdapter
            mAdapter.setList(shop.products)
        }

    }

    override fun convert(holder: BaseViewHolder, item: Any?) {
        // The cast makes Kotlin resolve the typed overload instead of calling this method again.
        // An item of another type throws ClassCastException.
        convert(holder,item as ShopsBean.Data?)
    }


    override fun setList(list: Collection<Any?>?) {
        super.setList(list)
        // super.setList runs first, and the empty layout is installed only when the new list is
        // null or empty.
        if(list == null || list!!.isEmpty()){
            setEmptyView(R.layout.dk_list_empty_view)
        }
    }
}
