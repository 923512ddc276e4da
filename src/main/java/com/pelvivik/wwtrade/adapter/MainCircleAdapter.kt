/*
 * Colors each Circle item by its isBoolean flag, switching the tv_item background between two
 * drawables. No text is set here.
 */
package com.pelvivik.wwtrade.adapter

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvivik.wwtrade.R
import com.pelvivik.wwtrade.bean.Circle

class MainCircleAdapter : BaseQuickAdapter<Circle?, BaseViewHolder>(R.layout.dk_item_main_view_pop_circle) {
    /**
     * Dereferenced with !! on every bind, so it must be assigned before items show. A null item
     * also throws at circle!!.
     */
    var mContext: Context? = null
    override fun convert(holder: BaseViewHolder, circle: Circle?) {
        val isboolean = circle!!.isBoolean
        val text = holder.getView<TextView>(R.id.tv_item)
        if (isboolean) {
            text.background = mContext!!.resources.getDrawable(R.drawable.dk_bg_orange_ffe4eb)
        } else {
            text.background = mContext!!.resources.getDrawable(R.drawable.dk_bg_ffffff)
        }
    }
}
