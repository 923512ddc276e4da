/*
 * Lists MarketInfo entries by name and address. Items come in as Any? and are cast before binding,
 * and a null or empty list installs the empty layout.
 */
package com.pelvivik.wwtrade.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvivik.wwtrade.R
import com.pelvivik.wwtrade.bean.MarketInfo

class MarketListAdapter : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.dk_item_select_market) {

    fun convert(holder: BaseViewHolder, market: MarketInfo?) {
        holder.setText(R.id.tv_item_market_name, market!!.name)
        holder.setText(R.id.tv_item_market_address, market.address)

    }

    override fun convert(holder: BaseViewHolder, item: Any?) {
        // An item that is not a MarketInfo throws ClassCastException here, and a null item throws
        // at market!! in the typed overload.
        convert(holder,item as MarketInfo?)
    }

    override fun setList(list: Collection<Any?>?) {
        super.setList(list)
        if(list == null || list!!.isEmpty()){
            setEmptyView(R.layout.dk_list_empty_view)
        }
    }
}
