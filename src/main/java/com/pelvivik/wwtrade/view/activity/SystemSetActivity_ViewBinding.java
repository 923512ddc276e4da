/*
 * ButterKnife view binding for SystemSetActivity. The constructor looks up each of the ten bound
 * views by id in source and stores it in the activity's matching public field. unbind clears those
 * fields again, so the binding must be created after the layout is inflated and released once.
 */
package com.pelvivik.wwtrade.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvivik.wwtrade.R;

public class SystemSetActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so it is non-null only while the views are bound.
   */
  public SystemSetActivity target;

  @UiThread
  public SystemSetActivity_ViewBinding(SystemSetActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // so the layout must contain all ten views with these types.
    target.imageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'imageBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llContactUs = Utils.findRequiredViewAsType(source, R.id.ll_contact_us, "field 'llContactUs'", LinearLayout.class);
    target.llFeedback = Utils.findRequiredViewAsType(source, R.id.ll_feedback, "field 'llFeedback'", LinearLayout.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    target.llPrivacy = Utils.findRequiredViewAsType(source, R.id.ll_privacy, "field 'llPrivacy'", LinearLayout.class);
    target.llCurrentVersion = Utils.findRequiredViewAsType(source, R.id.ll_current_version, "field 'llCurrentVersion'", LinearLayout.class);
    target.llClear = Utils.findRequiredViewAsType(source, R.id.ll_clear, "field 'llClear'", LinearLayout.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemSetActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds references to the views after
    // unbinding.
    target.imageBack = null;
    target.tvTitle = null;
    target.llContactUs = null;
    target.llFeedback = null;
    target.llDelete = null;
    target.llPrivacy = null;
    target.llCurrentVersion = null;
    target.llClear = null;
    target.tvVersion = null;
    target.tvClear = null;
  }
}
