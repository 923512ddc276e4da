/*
 * Binds each ChooseBean as a name label in a dialog list. A selected item gets orange text and an
 * orange background, and any other item gets gray text and a gray background.
 */
package com.pelvivik.wwtrade.adapter

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvivik.wwtrade.R
import com.pelvivik.wwtrade.bean.ChooseBean

class ChooseDialogAdapter : BaseQuickAdapter<ChooseBean?, BaseViewHolder>(R.layout.dk_item_choose_dialog) {
    /**
     * Must be assigned before the first bind. convert dereferences it with !! to load colors and
     * drawables, so a null here throws.
     */
    var mContext: Context? = null
    override fun convert(holder: BaseViewHolder, item: ChooseBean?) {
        val text = holder.getView<TextView>(R.id.tv_name)
        text.text = item!!.name
        val isselsect = item.isSelect
        if (isselsect) {
            text.setTextColor(mContext!!.resources.getColor(R.color.orange_fc6219))
            text.background = mContext!!.resources.getDrawable(R.drawable.dk_bg_orange_ffc6219)
        } else {
            text.setTextColor(mContext!!.resources.getColor(R.color.gray_666666))
            text.background = mContext!!.resources.getDrawable(R.drawable.dk_bg_gray_f2f2f2)
        }
    }
}
