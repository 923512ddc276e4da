/*
 * Binds the market screen's views into a MarketFragment and later releases them. The constructor
 * looks up each view by id in the inflated root and stores it on the target's public fields, and
 * unbind reverses this by nulling the same fields. Both run on the UI thread, in that order and
 * once each. The fields cleared in unbind must match the fields assigned in the constructor.
 */
package com.pelvivik.wwtrade.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pelvivik.wwtrade.R;

public class MarketFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  public MarketFragment target;

  @UiThread
  public MarketFragment_ViewBinding(MarketFragment target, View source) {
    this.target = target;

    // ButterKnife's required-view helper throws if the id is absent from source or the view is not
    // of the given class. A layout missing any of these ids therefore fails here, not later with a
    // null field.
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.tableLayout, "field 'tableLayout'", TabLayout.class);
    target.recyclerViewList = Utils.findRequiredViewAsType(source, R.id.recyclerViewList, "field 'recyclerViewList'", RecyclerView.class);
    target.tvSales = Utils.findRequiredViewAsType(source, R.id.tvSales, "field 'tvSales'", TextView.class);
    target.tvGoodReputation = Utils.findRequiredViewAsType(source, R.id.tvGoodReputation, "field 'tvGoodReputation'", TextView.class);
    target.tvDelivery = Utils.findRequiredViewAsType(source, R.id.tvDelivery, "field 'tvDelivery'", TextView.class);
    target.llSales = Utils.findRequiredViewAsType(source, R.id.llSales, "field 'llSales'", LinearLayout.class);
    target.llGoodReputation = Utils.findRequiredViewAsType(source, R.id.llGoodReputation, "field 'llGoodReputation'", LinearLayout.class);
    target.llDelivery = Utils.findRequiredViewAsType(source, R.id.llDelivery, "field 'llDelivery'", LinearLayout.class);
    target.ivSales = Utils.findRequiredViewAsType(source, R.id.ivSales, "field 'ivSales'", ImageView.class);
    target.ivGoodReputation = Utils.findRequiredViewAsType(source, R.id.ivGoodReputation, "field 'ivGoodReputation'", ImageView.class);
    target.ivDelivery = Utils.findRequiredViewAsType(source, R.id.ivDelivery, "field 'ivDelivery'", ImageView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketFragment target = this.target;
    // Clearing target before nulling the fields makes unbind single-use: a second call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the fragment from holding onto a view hierarchy it no longer
    // owns.
    target.tableLayout = null;
    target.recyclerViewList = null;
    target.tvSales = null;
    target.tvGoodReputation = null;
    target.tvDelivery = null;
    target.llSales = null;
    target.llGoodReputation = null;
    target.llDelivery = null;
    target.ivSales = null;
    target.ivGoodReputation = null;
    target.ivDelivery = null;
    target.llTop = null;
    target.refreshLayout = null;
  }
}
