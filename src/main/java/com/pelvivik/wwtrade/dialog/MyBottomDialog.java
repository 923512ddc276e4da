/*
 * Shows a list of strings in a bottom sheet and reports which one is picked. The caller creates
 * the dialog, sets an ItemClickListener with setClick, then calls setContent. setContent inflates
 * the layout, sizes the sheet and fills a RecyclerView through DialogAdapter. A tap passes the
 * chosen string and its position to the listener and then closes the sheet.
 */
package com.pelvivik.wwtrade.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.adapter.DialogAdapter;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.ArrayList;

public class MyBottomDialog extends BottomSheetDialog {

    private ItemClickListener mOnClick;
    private Context context;

    public MyBottomDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public void setClick(ItemClickListener listener) {
        mOnClick = listener;
    }

    /**
     * The context must be an Activity, because the screen height is read from its WindowManager
     * and the cast fails for any other context.
     */
    public void setContent(ArrayList<String> items) {

        WindowManager windowManager = ((Activity) context).getWindowManager(); //获取窗口管理类
        Display display = windowManager.getDefaultDisplay(); //获取窗口属性

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom, null, false);
        setContentView(view);
        // The behavior is taken from the inflated view's parent, so setContentView must run first
        // to attach the view to the sheet container.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        // The peek height is 40% of the display height; for example, a 1920 px screen gives 768
        // px.
        int height = (int) (display.getHeight() * 0.4);
        behavior.setPeekHeight(height);//设置弹出高度
        setCanceledOnTouchOutside(true);//外部是否可触摸

        RecyclerView listView = view.findViewById(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(context));
        DialogAdapter adapter = new DialogAdapter();
        listView.setAdapter(adapter);
        adapter.setList(items);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // mOnClick is called without a null check, so setClick must run before any item is
                // tapped.
                mOnClick.clickList(items.get(position), position);
                dismiss();
            }
        });
    }


    public interface ItemClickListener {
        void clickList(String item, int position);
    }
}
