/*
 * Binds the nine view fields of MySignInActivity to views under a layout root and clears them on
 * unbind. The constructor must fill the fields before the activity uses them. unbind works only
 * once, and afterwards every field is null.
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

public class MySignInActivity_ViewBinding implements Unbinder {
  public MySignInActivity target;

  @UiThread
  public MySignInActivity_ViewBinding(MySignInActivity target, View source) {
    this.target = target;

    target.imageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'imageBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imageBg = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'imageBg'", ImageView.class);
    target.imageDate = Utils.findRequiredViewAsType(source, R.id.image_date, "field 'imageDate'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvMyPoints = Utils.findRequiredViewAsType(source, R.id.tv_my_points, "field 'tvMyPoints'", TextView.class);
    // viewSign is declared as a plain View, so the untyped findRequiredView is enough and no class
    // check is made.
    target.viewSign = Utils.findRequiredView(source, R.id.view_sign, "field 'viewSign'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llNoMessage = Utils.findRequiredViewAsType(source, R.id.ll_no_message, "field 'llNoMessage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySignInActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references into the view tree.
    target.imageBack = null;
    target.tvTitle = null;
    target.imageBg = null;
    target.imageDate = null;
    target.tvDate = null;
    target.tvMyPoints = null;
    target.viewSign = null;
    target.recyclerView = null;
    target.llNoMessage = null;
  }
}
