/*
 * Connects the pay screen's views to the PayActivity fields. The constructor looks up each
 * required view by id in the given root view and stores it, typed, in the activity; unbind later
 * clears those same fields and drops the activity reference. The constructor must run on the UI
 * thread once the layout is in place, and unbind may be called only once for each binding.
 */
package com.pelvivik.wwtrade.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvivik.wwtrade.R;

public class PayActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity while it is bound. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  public PayActivity target;

  /**
   * Each lookup goes through Utils.findRequiredViewAsType, which throws if the id is absent from
   * source or the view is not the stated class. A layout that lacks any of these ids therefore
   * fails here, not later with a null field. The quoted field name is used only to build that
   * error message.
   */
  @UiThread
  public PayActivity_ViewBinding(PayActivity target, View source) {
    this.target = target;

    target.imageBack = Utils.findRequiredViewAsType(source, R.id.imageBack, "field 'imageBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.llCourierSelect = Utils.findRequiredViewAsType(source, R.id.llCourierSelect, "field 'llCourierSelect'", LinearLayout.class);
    target.llCourierUnSelect = Utils.findRequiredViewAsType(source, R.id.llCourierUnSelect, "field 'llCourierUnSelect'", LinearLayout.class);
    target.llPickSelect = Utils.findRequiredViewAsType(source, R.id.llPickSelect, "field 'llPickSelect'", LinearLayout.class);
    target.llPickUnSelect = Utils.findRequiredViewAsType(source, R.id.llPickUnSelect, "field 'llPickUnSelect'", LinearLayout.class);
    target.tvAddAddress = Utils.findRequiredViewAsType(source, R.id.tvAddAddress, "field 'tvAddAddress'", TextView.class);
    target.imageArrow = Utils.findRequiredViewAsType(source, R.id.imageArrow, "field 'imageArrow'", ImageView.class);
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rlAddress, "field 'rlAddress'", RelativeLayout.class);
    target.llAddressPick = Utils.findRequiredViewAsType(source, R.id.llAddressPick, "field 'llAddressPick'", LinearLayout.class);
    target.rlPickInfo = Utils.findRequiredViewAsType(source, R.id.rlPickInfo, "field 'rlPickInfo'", RelativeLayout.class);
    target.tvPickTime = Utils.findRequiredViewAsType(source, R.id.tvPickTime, "field 'tvPickTime'", TextView.class);
    // tvPickPhone is bound as an EditText despite its tv prefix, so the layout must declare an
    // editable view under this id or the lookup throws.
    target.tvPickPhone = Utils.findRequiredViewAsType(source, R.id.tvPickPhone, "field 'tvPickPhone'", EditText.class);
    target.rgPay = Utils.findRequiredViewAsType(source, R.id.rgPay, "field 'rgPay'", RadioGroup.class);
    target.rbWeiXin = Utils.findRequiredViewAsType(source, R.id.rbWeiXin, "field 'rbWeiXin'", RadioButton.class);
    target.rbZfb = Utils.findRequiredViewAsType(source, R.id.rbZfb, "field 'rbZfb'", RadioButton.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btnPay, "field 'btnPay'", Button.class);
    target.tvBottomOne = Utils.findRequiredViewAsType(source, R.id.tvBottomOne, "field 'tvBottomOne'", TextView.class);
    target.tvBottomMoney = Utils.findRequiredViewAsType(source, R.id.tvBottomMoney, "field 'tvBottomMoney'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvAddressPick = Utils.findRequiredViewAsType(source, R.id.tvAddressPick, "field 'tvAddressPick'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.imageBillBuyLogo = Utils.findRequiredViewAsType(source, R.id.imageBillBuyLogo, "field 'imageBillBuyLogo'", ImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tvShopName, "field 'tvShopName'", TextView.class);
  }

  /**
   * Reverses the constructor: every field it filled is set back to null, so the activity no longer
   * holds its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    // A second call finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks this binding as spent; the local copy is what the
    // following lines null out.
    this.target = null;

    // This list must match the fields assigned in the constructor. A field added there but not
    // here would keep its view after unbind.
    target.imageBack = null;
    target.tvTitle = null;
    target.llCourierSelect = null;
    target.llCourierUnSelect = null;
    target.llPickSelect = null;
    target.llPickUnSelect = null;
    target.tvAddAddress = null;
    target.imageArrow = null;
    target.rlAddress = null;
    target.llAddressPick = null;
    target.rlPickInfo = null;
    target.tvPickTime = null;
    target.tvPickPhone = null;
    target.rgPay = null;
    target.rbWeiXin = null;
    target.rbZfb = null;
    target.btnPay = null;
    target.tvBottomOne = null;
    target.tvBottomMoney = null;
    target.recyclerView = null;
    target.tvAddressPick = null;
    target.tvAddress = null;
    target.tvPhone = null;
    target.cardView = null;
    target.llTop = null;
    target.imageBillBuyLogo = null;
    target.tvShopName = null;
  }
}
