/*
 * Binds the seven view fields of MyPointMallActivity to views under a layout root, and clears them
 * on unbind. The constructor must run before the activity touches any bound field. unbind succeeds
 * only once.
 */
package com.pelvivik.wwtrade.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvivik.wwtrade.R;

public class MyPointMallActivity_ViewBinding implements Unbinder {
  public MyPointMallActivity target;

  @UiThread
  public MyPointMallActivity_ViewBinding(MyPointMallActivity target, View source) {
    this.target = target;

    target.imageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'imageBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imageIntegralMallBg = Utils.findRequiredViewAsType(source, R.id.image_integral_mall_bg, "field 'imageIntegralMallBg'", ImageView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
    target.tvExchange = Utils.findRequiredViewAsType(source, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llNoMessage = Utils.findRequiredViewAsType(source, R.id.ll_no_message, "field 'llNoMessage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPointMallActivity target = this.target;
    // Nulling target first makes a repeated unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's references to the views so the view tree is no longer held through
    // these fields.
    target.imageBack = null;
    target.tvTitle = null;
    target.imageIntegralMallBg = null;
    target.tvPoint = null;
    target.tvExchange = null;
    target.recyclerView = null;
    target.llNoMessage = null;
  }
}
