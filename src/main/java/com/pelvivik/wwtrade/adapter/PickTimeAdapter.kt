/*
 * Shows each ShopLeft entry's name in tvData of item_search_time; a null item fails at the !!
 * unwrap.
 */
package com.pelvivik.wwtrade.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvivik.wwtrade.R
import com.pelvivik.wwtrade.bean.ShopLeft

/**
 * 取货时间
 */
class PickTimeAdapter : BaseQuickAdapter<ShopLeft, BaseViewHolder>(R.layout.item_search_time) {
    override fun convert(helper: BaseViewHolder, item: ShopLeft) {
        helper.setText(R.id.tvData,item!!.name)
    }
}
