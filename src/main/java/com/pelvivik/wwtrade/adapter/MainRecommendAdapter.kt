/*
 * Shows MainBean.HotShops entries with name, a monthly sales label, a star rating, a category
 * label and a rounded logo. Items are typed Any? and cast before binding, and a null or empty list
 * installs the empty layout.
 */
package com.pelvivik.wwtrade.adapter

import android.content.Context
import android.text.TextUtils
import app.util.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvivik.wwtrade.R
import com.pelvivik.wwtrade.bean.MainBean

class MainRecommendAdapter : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.dk_item_main_shop_recommend) {
    var mContext:Context? = null

    fun convert(
        holder: BaseViewHolder,
        shortcuts: MainBean.HotShops?
    ) {
        holder.setText(R.id.tv_name, shortcuts!!.shop_name)
        holder.setText(R.id.tv_shop_sold, "月售：${shortcuts.monthly_sales}单")
        // Both star image views, the stars value and the star drawable are handed to
        // CommonUtils.setProgressImage to draw the rating.
        CommonUtils.setProgressImage(mContext, holder.getView(R.id.iv_app_one), holder.getView(R.id.iv_app_two), shortcuts.stars, R.drawable.dk_ic_star)
        holder.setText(R.id.tv_agree_rate, "业态：${shortcuts.category_name}")
        if(TextUtils.isEmpty(shortcuts.logo_url)){
            CommonUtils.loadRoundedImage(mContext,10, R.drawable.dk_ic_default,holder.getView(R.id.iv_shop_img))
        }else{
            CommonUtils.loadRoundedImageUrl(mContext,10,shortcuts.logo_url,holder.getView(R.id.iv_shop_img))
        }
    }

    override fun convert(holder: BaseViewHolder, item: Any?) {
        // Without the cast this call would resolve to itself. With it Kotlin picks the typed
        // overload, and an item of another type throws ClassCastException.
        convert(holder,item as MainBean.HotShops?)
    }


    override fun setList(list: Collection<Any?>?) {
        super.setList(list)
        if(list == null || list!!.isEmpty()){
            setEmptyView(R.layout.dk_list_empty_view)
        }
    }
}
