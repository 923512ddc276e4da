/*
 * Stores the required views of the order detail screen from the root view into
 * BillDetailActivity's public fields, and nulls them on unbind. If an id is missing or has the
 * wrong class, construction throws with the field named.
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

/**
 * One binding serves one activity instance once: after unbind has cleared target, the object is
 * spent and a second unbind throws.
 */
public class BillDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses null here as its only mark that
   * the bindings were already cleared.
   */
  public BillDetailActivity target;

  /**
   * source is the root searched for every id, so each view listed below has to sit somewhere under
   * it; a layout without one of these ids cannot be used with this screen.
   */
  @UiThread
  public BillDetailActivity_ViewBinding(BillDetailActivity target, View source) {
    // target is stored before the lookups; if one lookup throws, the fields assigned before it
    // stay set on the activity and no binding object is returned to unbind them later.
    this.target = target;

    // The quoted description is used only in the exception text, so keep it in step with the field
    // name when renaming a field.
    target.imageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'imageBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNameRight = Utils.findRequiredViewAsType(source, R.id.tv_name_right, "field 'tvNameRight'", TextView.class);
    target.imageLogo = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'imageLogo'", ImageView.class);
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tvThree'", TextView.class);
    target.imageSmallLogo = Utils.findRequiredViewAsType(source, R.id.image_small_logo, "field 'imageSmallLogo'", ImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    // The lookup casts to RecyclerView, so a subclass of RecyclerView placed in the layout under
    // this id also passes.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // From here down to delivery type the rows are bound in pairs, the LinearLayout container
    // first and then its TextView; adding a row means adding both ids here and both nulls in
    // unbind.
    target.llHarvestName = Utils.findRequiredViewAsType(source, R.id.ll_harvest_name, "field 'llHarvestName'", LinearLayout.class);
    target.tvHarvestName = Utils.findRequiredViewAsType(source, R.id.tv_harvest_name, "field 'tvHarvestName'", TextView.class);
    target.llHarvestAddress = Utils.findRequiredViewAsType(source, R.id.ll_harvest_address, "field 'llHarvestAddress'", LinearLayout.class);
    target.tvHarvestAddress = Utils.findRequiredViewAsType(source, R.id.tv_harvest_address, "field 'tvHarvestAddress'", TextView.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.llLogisticsCode = Utils.findRequiredViewAsType(source, R.id.ll_logistics_code, "field 'llLogisticsCode'", LinearLayout.class);
    target.tvLogisticsCode = Utils.findRequiredViewAsType(source, R.id.tv_logistics_code, "field 'tvLogisticsCode'", TextView.class);
    target.llPickCode = Utils.findRequiredViewAsType(source, R.id.ll_pick_code, "field 'llPickCode'", LinearLayout.class);
    target.tvPickCode = Utils.findRequiredViewAsType(source, R.id.tv_pick_code, "field 'tvPickCode'", TextView.class);
    target.llPickTime = Utils.findRequiredViewAsType(source, R.id.ll_pick_time, "field 'llPickTime'", LinearLayout.class);
    target.tvPickTime = Utils.findRequiredViewAsType(source, R.id.tv_pick_time, "field 'tvPickTime'", TextView.class);
    target.llBillCode = Utils.findRequiredViewAsType(source, R.id.ll_bill_code, "field 'llBillCode'", LinearLayout.class);
    target.tvBillCode = Utils.findRequiredViewAsType(source, R.id.tv_bill_code, "field 'tvBillCode'", TextView.class);
    target.llCreateTime = Utils.findRequiredViewAsType(source, R.id.ll_create_time, "field 'llCreateTime'", LinearLayout.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.llPayTime = Utils.findRequiredViewAsType(source, R.id.ll_pay_time, "field 'llPayTime'", LinearLayout.class);
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
    target.llDeliveryTime = Utils.findRequiredViewAsType(source, R.id.ll_delivery_time, "field 'llDeliveryTime'", LinearLayout.class);
    target.tvDeliveryTime = Utils.findRequiredViewAsType(source, R.id.tv_delivery_time, "field 'tvDeliveryTime'", TextView.class);
    target.llPayType = Utils.findRequiredViewAsType(source, R.id.ll_pay_type, "field 'llPayType'", LinearLayout.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    target.llDeliveryType = Utils.findRequiredViewAsType(source, R.id.ll_delivery_type, "field 'llDeliveryType'", LinearLayout.class);
    target.tvDeliveryType = Utils.findRequiredViewAsType(source, R.id.tv_delivery_type, "field 'tvDeliveryType'", TextView.class);
    // tvMoney stands alone, outside the row pairs above and the bottom bar below.
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    // The bottom bar: its LinearLayout container and the two TextViews inside it, bound in that
    // order.
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.tvBottomMoney = Utils.findRequiredViewAsType(source, R.id.tv_bottom_money, "field 'tvBottomMoney'", TextView.class);
    target.tvBottomNext = Utils.findRequiredViewAsType(source, R.id.tv_bottom_next, "field 'tvBottomNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity is copied to a local first, so the field can be marked cleared while the rest
    // of the method still reaches the activity.
    BillDetailActivity target = this.target;
    // A second call fails loudly with IllegalStateException instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views, so this binding stops holding the activity whatever follows.
    this.target = null;

    // From here on the activity's fields no longer hold the views; code in the activity that
    // touches one after unbind gets a NullPointerException.
    target.imageBack = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvNameRight = null;
    target.imageLogo = null;
    target.tvOne = null;
    target.tvTime = null;
    target.tvThree = null;
    target.imageSmallLogo = null;
    target.tvShopName = null;
    target.recyclerView = null;
    target.llHarvestName = null;
    target.tvHarvestName = null;
    target.llHarvestAddress = null;
    target.tvHarvestAddress = null;
    target.llPhone = null;
    target.tvPhone = null;
    target.llLogisticsCode = null;
    target.tvLogisticsCode = null;
    target.llPickCode = null;
    target.tvPickCode = null;
    target.llPickTime = null;
    target.tvPickTime = null;
    target.llBillCode = null;
    target.tvBillCode = null;
    target.llCreateTime = null;
    target.tvCreateTime = null;
    target.llPayTime = null;
    target.tvPayTime = null;
    target.llDeliveryTime = null;
    target.tvDeliveryTime = null;
    target.llPayType = null;
    target.tvPayType = null;
    target.llDeliveryType = null;
    target.tvDeliveryType = null;
    target.tvMoney = null;
    target.llBottom = null;
    target.tvBottomMoney = null;
    // The list must match the constructor's list field for field; a field bound there but left out
    // here would keep its view after unbind.
    target.tvBottomNext = null;
  }
}
