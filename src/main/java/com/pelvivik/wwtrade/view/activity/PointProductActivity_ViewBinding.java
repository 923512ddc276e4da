/*
 * Binds the nine PointProductActivity view fields to their views by id and clears them again on
 * unbind. The constructor looks each id up in the given root view and throws if a view is missing
 * or of another class, so the layout must contain all of them. unbind nulls the same fields and
 * refuses a second call.
 */
package com.pelvivik.wwtrade.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvivik.wwtrade.R;

public class PointProductActivity_ViewBinding implements Unbinder {
  /**
   * Non-null exactly from construction until the first unbind.
   */
  public PointProductActivity target;

  @UiThread
  public PointProductActivity_ViewBinding(PointProductActivity target, View source) {
    this.target = target;

    target.imageBack = Utils.findRequiredViewAsType(source, R.id.imageBack, "field 'imageBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imageIntegralMallBg = Utils.findRequiredViewAsType(source, R.id.imageIntegralMallBg, "field 'imageIntegralMallBg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tvPoint, "field 'tvPoint'", TextView.class);
    target.tvInventory = Utils.findRequiredViewAsType(source, R.id.tvInventory, "field 'tvInventory'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.btnExchange = Utils.findRequiredViewAsType(source, R.id.btnExchange, "field 'btnExchange'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointProductActivity target = this.target;
    // A repeat unbind fails here with an IllegalStateException rather than touching the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.tvTitle = null;
    target.imageIntegralMallBg = null;
    target.tvName = null;
    target.tvPoint = null;
    target.tvInventory = null;
    target.tvNum = null;
    target.tvContent = null;
    target.btnExchange = null;
  }
}
