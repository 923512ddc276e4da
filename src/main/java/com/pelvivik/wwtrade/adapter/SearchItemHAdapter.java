/*
 * Binds search results to a list. Each item is a SearchEntity whose item type selects one of three
 * layouts, but only type 3, a product row, is filled with data. A product row shows the name, a
 * price computed by CommonUtils.divide2 from the stored price, and a rounded remote image or the
 * bundled default image.
 */
package com.pelvivik.wwtrade.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.util.CommonUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.bean.SearchEntity;
import com.pelvivik.wwtrade.bean.ShopsBean;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class SearchItemHAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private Context mContext;

    public SearchItemHAdapter(Context context, ArrayList<MultiItemEntity> data) {
        super(data);
        this.mContext = context;
        // Types 1 and 2 are given layouts only. convert has no case for them, so those rows show
        // their layout's static content.
        addItemType(SearchEntity.TYPE_HEAD, R.layout.fragment_default_more);
        addItemType(SearchEntity.TYPE_END, R.layout.fragment_default_more1);
        addItemType(SearchEntity.TYPE_CONTENT, R.layout.item_searchproduct);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, MultiItemEntity item) {
        // The cast assumes every list item is a SearchEntity. Any other MultiItemEntity throws
        // ClassCastException here.
        SearchEntity searchEntity = (SearchEntity) item;
        switch (searchEntity.getItemType()) {

            case SearchEntity.TYPE_CONTENT:
                ShopsBean.Product product = searchEntity.getProduct();
                helper.setText(R.id.tv_product_name, product.getName());
                // The price goes through doubleValue() and is then passed to divide2 together with
                // 100.0 and 2.
                helper.setText(R.id.tv_price, "￥" + CommonUtils.divide2(product.getPrice().doubleValue(),100.0,2));
                // A null or empty image string falls back to default_image. Both branches pass 10
                // as the rounding argument.
                if (TextUtils.isEmpty(product.getImage())) {
                    CommonUtils.loadRoundedImage(mContext, 10, R.drawable.default_image, helper.getView(R.id.image));
                } else {
                    CommonUtils.loadRoundedImageUrl(mContext, 10, product.getImage(), helper.getView(R.id.image));
                }
                break;
        }

    }
}
