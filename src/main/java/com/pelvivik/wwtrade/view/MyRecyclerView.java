/*
 * A RecyclerView subclass that adds no behaviour: each of its three constructors passes its
 * arguments straight to the matching RecyclerView constructor, so it can be created from code or
 * inflated from layout XML.
 */
package com.pelvivik.wwtrade.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView of the order and exchange lists.
 */
public class MyRecyclerView extends RecyclerView {
    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
