/*
 * Binds MainBean.Shortcuts entries as tiles. The name goes into tv_desc, and the icon is loaded
 * rounded, or a default icon drawable is used when the icon string is empty.
 */
package com.pelvivik.wwtrade.adapter

import android.content.Context
import android.text.TextUtils
import app.util.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvivik.wwtrade.R
import com.pelvivik.wwtrade.bean.MainBean

class MainHAdapter : BaseQuickAdapter<MainBean.Shortcuts?, BaseViewHolder>(R.layout.dk_item_main_shop_view_list) {
    var mContext: Context? = null
    override fun convert(
        holder: BaseViewHolder,
        shortcuts: MainBean.Shortcuts?
    ) {
        holder.setText(R.id.tv_desc, shortcuts!!.name)

        if(TextUtils.isEmpty(shortcuts.icon)){
            CommonUtils.loadRoundedImage(mContext,10, R.drawable.dk_ic_default_icon,holder.getView(R.id.image))
        }else{
            CommonUtils.loadRoundedImageUrl(mContext,10,shortcuts.icon,holder.getView(R.id.image))
        }
    }

}
