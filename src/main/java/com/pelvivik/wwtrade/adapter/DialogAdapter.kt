/*
 * Shows each string exactly as given in the tv_name view of the dialog item, and passes a null
 * entry straight to setText.
 */
package com.pelvivik.wwtrade.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvivik.wwtrade.R

class DialogAdapter : BaseQuickAdapter<String?, BaseViewHolder>(R.layout.dk_item_dialog) {
    override fun convert(holder: BaseViewHolder, item: String?) {
        holder.setText(R.id.tv_name, item)
    }
}
