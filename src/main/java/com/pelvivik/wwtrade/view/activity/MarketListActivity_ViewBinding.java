/*
 * Stores the five required views of the market list screen from the given root view into
 * MarketListActivity's public fields, and nulls them again on unbind. A missing or wrongly typed
 * view throws during construction, with the field named in the message.
 */
package com.pelvivik.wwtrade.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvivik.wwtrade.R;

public class MarketListActivity_ViewBinding implements Unbinder {
  public MarketListActivity target;

  @UiThread
  public MarketListActivity_ViewBinding(MarketListActivity target, View source) {
    this.target = target;

    target.imageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'imageBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMarketName = Utils.findRequiredViewAsType(source, R.id.tv_market_name, "field 'tvMarketName'", TextView.class);
    target.tvMarketAddress = Utils.findRequiredViewAsType(source, R.id.tv_market_address, "field 'tvMarketAddress'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketListActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw rather than act on a released
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.tvTitle = null;
    target.tvMarketName = null;
    target.tvMarketAddress = null;
    target.recyclerView = null;
  }
}
