/*
 * Binds the eight view fields of MyPointActivity to views looked up under a layout root, and
 * clears them again on unbind. The constructor fills every field from source. unbind may succeed
 * only once; afterwards the activity holds no view references from this binding.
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

public class MyPointActivity_ViewBinding implements Unbinder {
  public MyPointActivity target;

  @UiThread
  public MyPointActivity_ViewBinding(MyPointActivity target, View source) {
    this.target = target;

    target.imageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'imageBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imageIntegralBg = Utils.findRequiredViewAsType(source, R.id.image_integral_bg, "field 'imageIntegralBg'", ImageView.class);
    target.tvPointMy = Utils.findRequiredViewAsType(source, R.id.tv_point_my, "field 'tvPointMy'", TextView.class);
    target.tvPointToday = Utils.findRequiredViewAsType(source, R.id.tv_point_today, "field 'tvPointToday'", TextView.class);
    target.tvIntegralMall = Utils.findRequiredViewAsType(source, R.id.tv_integral_mall, "field 'tvIntegralMall'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llNoMessage = Utils.findRequiredViewAsType(source, R.id.ll_no_message, "field 'llNoMessage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPointActivity target = this.target;
    // Clearing target before the fields are nulled makes a second unbind fail at once with
    // IllegalStateException instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references into the view tree.
    target.imageBack = null;
    target.tvTitle = null;
    target.imageIntegralBg = null;
    target.tvPointMy = null;
    target.tvPointToday = null;
    target.tvIntegralMall = null;
    target.recyclerView = null;
    target.llNoMessage = null;
  }
}
