/*
 * Binds a shop's product list with two row types: titles (type 0) and products (type 1) that have
 * a quantity stepper. Tapping plus or minus changes the product's num in place and then passes the
 * row's current adapter position to the ItemClickClass callback. The adapter does not re-bind the
 * row itself. The visible count and the button visibility only change when the row is bound again.
 */
package com.pelvivik.wwtrade.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.util.CommonUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.bean.MyEntity;
import com.pelvivik.wwtrade.bean.ProductsBean;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class ShopAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private Context mContext;
    private MyEntity.ItemClickClass mItemClick;

    public ShopAdapter(Context context, ArrayList<MultiItemEntity> data,MyEntity.ItemClickClass itemClick) {
        super(data);
        this.mContext = context;
        this.mItemClick = itemClick;
        // Type 1 maps to the product layout and type 0 to the title layout. Entities with any
        // other type reach the default branch of convert.
        addItemType(MyEntity.TYPE_PRODUCT, R.layout.item_shops);
        addItemType(MyEntity.TYPE_TITLE, R.layout.item_shopstitle);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, MultiItemEntity item) {
        // Every item is cast to MyEntity. Any other entity type throws ClassCastException.
        MyEntity shopEntity = (MyEntity) item;
        switch (shopEntity.getItemType()) {
            case MyEntity.TYPE_PRODUCT:
                final ProductsBean.ShopProducts shopProducts = shopEntity.getShopProducts();
                helper.setText(R.id.tv_name, shopProducts.getProduct_name());
                helper.setText(R.id.tv_month, "月售：" + shopProducts.getMonthly_sales());
                helper.setText(R.id.tv_fee, "￥" + CommonUtils.divide2(shopProducts.getPrice(),100.0,2));
                ImageView downButton = helper.getView(R.id.img_down);
                ImageView upButton = helper.getView(R.id.img_add);
                TextView textView = helper.getView(R.id.tv_number);


                if (TextUtils.isEmpty(shopProducts.getImage())) {
                    CommonUtils.loadRoundedImage(mContext, 20, R.drawable.default_image, helper.getView(R.id.image_product));
                } else {
                    CommonUtils.loadRoundedImageUrl(mContext, 20, shopProducts.getImage(), helper.getView(R.id.image_product));
                }
                // With num 0 only the add button shows. At 1 or more the minus button and the
                // count appear, for example "3" for num 3.
                if (shopProducts.getNum() == 0) {
                    downButton.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                } else {
                    downButton.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(String.valueOf(shopProducts.getNum()));
                }
                // The listeners are set again on every bind, so a recycled view always acts on the
                // product it currently shows, which is captured in the final shopProducts.
                downButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shopProducts.setNum(shopProducts.getNum() -1);
                        // The position is read at click time, not at bind time, so it stays
                        // correct after rows above have moved. It can be RecyclerView.NO_POSITION
                        // (-1) while a layout is pending.
                        mItemClick.sub(helper.getAdapterPosition());
                    }
                });
                upButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shopProducts.setNum(shopProducts.getNum() +1);
                        mItemClick.add(helper.getAdapterPosition());
                    }
                });
                break;
            // Title rows skip the product binding and go on to the title lookup below.
            case MyEntity.TYPE_TITLE:
                break;
            default:
                // Unknown item types return before the title lookup.
                return;
        }
        // Product rows also reach this step. The title is set only when the entity carries a
        // TitleEntity, and the row's layout must then contain tv_title.
        MyEntity.TitleEntity tEntity = shopEntity.getTitleEntity();
        if (tEntity != null) {
            helper.setText(R.id.tv_title, tEntity.getTitle());
        }
    }
}
