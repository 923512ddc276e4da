/*
 * Binds ExchangeResultActivity's five view fields from a root view and clears them again. The
 * constructor requires each view to exist with the expected class and throws otherwise. unbind
 * nulls the same five fields and rejects a second call.
 */
package com.pelvivik.wwtrade.view.activity;

import com.pelvivik.wwtrade.R;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ExchangeResultActivity_ViewBinding implements Unbinder {
  public ExchangeResultActivity target;

  @UiThread
  public ExchangeResultActivity_ViewBinding(ExchangeResultActivity target, View source) {
    this.target = target;

    // The back image and title use the same IDs as in the EvaluateActivity and FeedbackActivity
    // bindings.
    target.imageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'imageBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imageResult = Utils.findRequiredViewAsType(source, R.id.image_result, "field 'imageResult'", ImageView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeResultActivity target = this.target;
    // Throws if unbind was already called, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity no longer holds its views after unbinding.
    target.imageBack = null;
    target.tvTitle = null;
    target.imageResult = null;
    target.tvResult = null;
    target.btnBack = null;
  }
}
