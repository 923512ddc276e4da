/*
 * Binds ShopsBean.Data shops in a home list. Each row shows the name, a monthly sales label,
 * stars, a category label from shop_categories_name, and a logo rounded with radius 20 or a
 * default drawable.
 */
package com.pelvivik.wwtrade.adapter

import android.content.Context
import android.text.TextUtils
import app.util.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvivik.wwtrade.R
import com.pelvivik.wwtrade.bean.ShopsBean

class MainShopAdapter : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.dk_item_home_fragment_3) {

    var mContext:Context? = null

    fun convert(holder: BaseViewHolder, shop: ShopsBean.Data?) {
        holder.setText(R.id.tv_name, shop!!.name)
        holder.setText(R.id.tv_shop_sold, "月售：${shop.monthly_sales}单")

        CommonUtils.setProgressImage(mContext, holder.getView(R.id.iv_app_one), holder.getView(R.id.iv_app_two), shop.stars, R.drawable.dk_ic_star)

        holder.setText(R.id.tv_agree_rate, "业态：${shop.shop_categories_name}")

        if(TextUtils.isEmpty(shop.logo_url)){
            CommonUtils.loadRoundedImage(mContext,20, R.drawable.dk_ic_default,holder.getView(R.id.iv_shop_img))
        }else{
            CommonUtils.loadRoundedImageUrl(mContext,20,shop.logo_url,holder.getView(R.id.iv_shop_img))
        }
    }

    override fun convert(holder: BaseViewHolder, item: Any?) {
        // The cast routes the call to the typed overload rather than back into this method, and a
        // non-ShopsBean.Data item throws ClassCastException.
        convert(holder,item as ShopsBean.Data?)
    }

    override fun setList(list: Collection<Any?>?) {
        // super.setList replaces the data first. The empty layout is installed only for a null or
        // empty list, and nothing here removes it for a later non-empty list.
        super.setList(list)
        if(list == null || list!!.isEmpty()){
            setEmptyView(R.layout.dk_list_empty_view)
        }
    }
}
