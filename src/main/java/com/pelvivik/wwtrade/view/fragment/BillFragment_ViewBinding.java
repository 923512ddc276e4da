/*
 * Binds BillFragment's recycler view, five status tab labels and refresh layout from the
 * fragment's root view. unbind() sets all seven fields to null and drops the target, so the
 * fragment must not touch those fields afterwards.
 */
package com.pelvivik.wwtrade.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.view.MyRecyclerView;

public class BillFragment_ViewBinding implements Unbinder {
  public BillFragment target;

  @UiThread
  public BillFragment_ViewBinding(BillFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or its view has another type, so the layout must
    // hold all seven views with these types.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", MyRecyclerView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.tvNoPayment = Utils.findRequiredViewAsType(source, R.id.tv_no_payment, "field 'tvNoPayment'", TextView.class);
    target.tvNoHarvest = Utils.findRequiredViewAsType(source, R.id.tv_no_harvest, "field 'tvNoHarvest'", TextView.class);
    target.tvPickUp = Utils.findRequiredViewAsType(source, R.id.tv_pick_up, "field 'tvPickUp'", TextView.class);
    target.tvPayment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tvPayment'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillFragment target = this.target;
    // Calling unbind() twice throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that a repeated call is caught by the check
    // above.
    this.target = null;

    target.recyclerView = null;
    target.tvAll = null;
    target.tvNoPayment = null;
    target.tvNoHarvest = null;
    target.tvPickUp = null;
    target.tvPayment = null;
    target.refreshLayout = null;
  }
}
