/*
 * Binds store search results into item_search with name, monthly sales, star rating, category and
 * logo. The adapter is typed Any? and its override casts every item to ShopsBean.Data before
 * delegating to the typed convert overload. Stores with products get a nested horizontal list
 * built by SearchItemHAdapter, and any tap on it is forwarded to searchClick with the store's
 * shop_id.
 */
package com.pelvivik.wwtrade.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.common.listener.OnSearchClickListener
import app.util.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvivik.wwtrade.R
import com.pelvivik.wwtrade.bean.SearchEntity
import com.pelvivik.wwtrade.bean.ShopsBean

/**
 * 门店列表适配器
 */
class SearchAdapter :
    BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_search) {
    /**
     * Force-unwrapped when a nested product is tapped, so it must be set before any tap.
     */
    var searchClick: OnSearchClickListener? = null
    var mContext: Context? = null

    fun convert(helper: BaseViewHolder, shopBean: ShopsBean.Data?) {
        helper.setText(R.id.tvName,shopBean!!.name)
        helper.setText(R.id.tvRate,"月售：${shopBean!!.monthly_sales}单")

        CommonUtils.setProgressImage(mContext, helper.getView<ImageView>(R.id.imgHalf), helper.getView<ImageView>(R.id.imgAll),shopBean.stars,R.drawable.default_store_gray)

        helper.setText(R.id.tvCate,"业态："+shopBean.shop_categories_name)

        val imgv=helper.getView<ImageView>(R.id.img_product)
        if (TextUtils.isEmpty(shopBean.logo_url)) {
            CommonUtils.loadRoundedImage(mContext, 10, R.drawable.default_def, imgv)
        } else {
            CommonUtils.loadRoundedImageUrl(mContext, 10, shopBean.logo_url, imgv)
        }
        val recyclerView = helper.getView(R.id.recyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        // Order is one type-1 entity, one type-3 entity per product carrying that product, then
        // one type-2 entity; two products give four entries [1, 3, 3, 2].
        val homeEntities = java.util.ArrayList<MultiItemEntity>()
        if (shopBean.products != null&&shopBean.products!!.isNotEmpty()) {
            homeEntities.add(SearchEntity(SearchEntity.TYPE_HEAD))
            for (product in shopBean.products!!) {
                val entity = SearchEntity(SearchEntity.TYPE_CONTENT)
                entity.product = product
                homeEntities.add(entity)
            }
            homeEntities.add(SearchEntity(SearchEntity.TYPE_END))
            val adapter = SearchItemHAdapter(mContext, homeEntities)
            adapter.setOnItemClickListener { adapter, view, position ->
                searchClick!!.check(shopBean.shop_id!!)
            }
            recyclerView.adapter = adapter
            recyclerView.visibility = View.VISIBLE
        }else{
            // With null or empty products no adapter is attached and the nested list is hidden.
            recyclerView.visibility = View.GONE
        }
    }

    // 列表项均为 ShopsBean.Data
    override fun convert(helper: BaseViewHolder, item: Any?) {
        // An item of any other type throws ClassCastException here.
        convert(helper, item as ShopsBean.Data?)
    }

    override fun setList(list: Collection<Any?>?) {
        super.setList(list)
        // Runs after super.setList, so the empty layout is installed for both a null list and an
        // empty one.
        if (null == list || list.isEmpty()) {
            val emptyView = R.layout.layout_search_empty
            setEmptyView(emptyView)
        }
    }
}
