/*
 * Binds SearchActivity's views. The constructor looks up each layout id under the source view and
 * stores the result in the matching public field of the activity, and unbind sets all of those
 * fields back to null. Every lookup is required, so a missing id or a view of the wrong class
 * stops the constructor with an exception that names the field. The binding keeps its target until
 * unbind, which may run only once.
 */
package com.pelvivik.wwtrade.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pelvivik.wwtrade.R;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind, which uses null to tell that the bindings are
   * already gone.
   */
  public SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    // The target is stored before the lookups so that unbind later clears the same activity.
    this.target = target;

    // Example: R.id.et_search must resolve to an EditText under source, or the lookup fails, with
    // the text "field 'etSearch'" in the error.
    target.imageBack = Utils.findRequiredViewAsType(source, R.id.imageBack, "field 'imageBack'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llTypeTop = Utils.findRequiredViewAsType(source, R.id.ll_type_top, "field 'llTypeTop'", LinearLayout.class);
    target.llSalesTop = Utils.findRequiredViewAsType(source, R.id.ll_sales_top, "field 'llSalesTop'", LinearLayout.class);
    target.llGoodReputationTop = Utils.findRequiredViewAsType(source, R.id.ll_good_reputation_top, "field 'llGoodReputationTop'", LinearLayout.class);
    target.llDeliveryTop = Utils.findRequiredViewAsType(source, R.id.ll_delivery_top, "field 'llDeliveryTop'", LinearLayout.class);
    target.ivTypeTop = Utils.findRequiredViewAsType(source, R.id.iv_type_top, "field 'ivTypeTop'", ImageView.class);
    target.ivSalesTop = Utils.findRequiredViewAsType(source, R.id.iv_sales_top, "field 'ivSalesTop'", ImageView.class);
    target.ivGoodReputationTop = Utils.findRequiredViewAsType(source, R.id.iv_good_reputation_top, "field 'ivGoodReputationTop'", ImageView.class);
    target.ivDeliveryTop = Utils.findRequiredViewAsType(source, R.id.iv_delivery_top, "field 'ivDeliveryTop'", ImageView.class);
    target.tvTypeTop = Utils.findRequiredViewAsType(source, R.id.tv_type_top, "field 'tvTypeTop'", TextView.class);
    target.tvSalesTop = Utils.findRequiredViewAsType(source, R.id.tv_sales_top, "field 'tvSalesTop'", TextView.class);
    target.tvGoodReputationTop = Utils.findRequiredViewAsType(source, R.id.tv_good_reputation_top, "field 'tvGoodReputationTop'", TextView.class);
    target.tvDeliveryTop = Utils.findRequiredViewAsType(source, R.id.tv_delivery_top, "field 'tvDeliveryTop'", TextView.class);
    target.llScreenTop = Utils.findRequiredViewAsType(source, R.id.ll_screen_top, "field 'llScreenTop'", LinearLayout.class);
    // searchLine is fetched as a plain View, so any view class at that id is accepted.
    target.searchLine = Utils.findRequiredView(source, R.id.search_line, "field 'searchLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second call to unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call fails the check above.
    this.target = null;

    // Nulling every field drops the activity's hold on the view tree; none of these fields may be
    // read after this.
    target.imageBack = null;
    target.etSearch = null;
    target.tvSearch = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.llTypeTop = null;
    target.llSalesTop = null;
    target.llGoodReputationTop = null;
    target.llDeliveryTop = null;
    target.ivTypeTop = null;
    target.ivSalesTop = null;
    target.ivGoodReputationTop = null;
    target.ivDeliveryTop = null;
    target.tvTypeTop = null;
    target.tvSalesTop = null;
    target.tvGoodReputationTop = null;
    target.tvDeliveryTop = null;
    target.llScreenTop = null;
    target.searchLine = null;
  }
}
