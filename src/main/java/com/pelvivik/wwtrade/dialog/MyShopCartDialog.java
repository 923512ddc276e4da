package com.pelvivik.wwtrade.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zyyoona7.popup.EasyPopup;

import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.adapter.ShopAdapter;
import com.pelvivik.wwtrade.bean.MyEntity;

import java.util.ArrayList;

/**
 * Builds a cart popup that lists entities through ShopAdapter and turns the adapter's add and sub
 * callbacks into CartClickListener calls. buildDialog inflates the layout, configures an EasyPopup
 * on the given ViewGroup and keeps it in dialog. It then wires the clear button to clickCancel and
 * attaches the list. An add or sub tap records isAdding and selectedEntity and calls
 * notifyDataSetChanged. An observer on the adapter reacts in onChanged by passing selectedEntity
 * to clickAdd or clickSub. The listener must be set before any tap.
 */
public class MyShopCartDialog {

    public Context context;
    public TextView cancelView;
    public CartClickListener listener;
    public ArrayList<MultiItemEntity> entities = new ArrayList<>();
    public ShopAdapter adapter;
    public boolean isAdding = false;
    public MyEntity selectedEntity;
    public EasyPopup dialog;

    public EasyPopup buildDialog(ViewGroup viewGroup) {

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_shop_cart, null, false);

        //弹窗的内容视图及灰色半透明背景
        EasyPopup popup = EasyPopup.create(context);
        popup.setContentView(contentView);
        popup.setFocusAndOutsideEnable(true);
        popup.setBackgroundDimEnable(true);
        popup.setDimValue(0.7f);
        popup.setDimColor(Color.GRAY);
        popup.setDimView(viewGroup);
        dialog = popup;

        //商品多于两件时限制弹窗高度
        if (entities != null && entities.size() > 2) {
            dialog.setHeight(800);
        }

        //自行配置视图。
        RecyclerView listView = contentView.findViewById(R.id.listView);
        cancelView = contentView.findViewById(R.id.tvClear);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.clickCancel();
            }
        });
        adapter = new ShopAdapter(context, entities, new MyEntity.ItemClickClass() {
            @Override
            public void add(int position) {
                isAdding = true;
                // The cast assumes every entry in entities is a MyEntity; any other element type
                // throws ClassCastException.
                selectedEntity = (MyEntity) entities.get(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void sub(int position) {
                isAdding = false;
                selectedEntity = (MyEntity) entities.get(position);
                adapter.notifyDataSetChanged();
            }
        });

        // onChanged runs on every full notifyDataSetChanged of this adapter, not just those from
        // add or sub. Any other full refresh therefore reports selectedEntity again using the last
        // isAdding value. Before the first tap that means clickSub with null.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (isAdding) {
                    listener.clickAdd(selectedEntity);
                } else {
                    listener.clickSub(selectedEntity);
                }
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        return dialog;
    }

    public MyShopCartDialog(Context context) {
        this.context = context;
    }


    public interface CartClickListener {
        void clickAdd(MyEntity entity);

        void clickSub(MyEntity entity);

        void clickCancel();

    }

}
