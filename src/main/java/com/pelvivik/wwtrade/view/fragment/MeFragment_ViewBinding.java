/*
 * Binds the profile screen's views into a MeFragment's public fields and releases them again. The
 * constructor resolves each id against the inflated root, and unbind nulls the same fields.
 * MeFragment relies on these fields being filled before its initView registers click listeners and
 * requests points. Calls are expected on the UI thread, construction first and unbind once, with
 * the assigned and cleared field lists kept in step.
 */
package com.pelvivik.wwtrade.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvivik.wwtrade.R;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null so that a repeated unbind can be detected.
   */
  public MeFragment target;

  @UiThread
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws when the id is missing from source or the view has the
    // wrong class. A layout lacking any of these views fails during binding, before any click
    // handler runs.
    target.llUserInfo = Utils.findRequiredViewAsType(source, R.id.llUserInfo, "field 'llUserInfo'", LinearLayout.class);
    target.llBillSmall = Utils.findRequiredViewAsType(source, R.id.llBillSmall, "field 'llBillSmall'", LinearLayout.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.llAddress, "field 'llAddress'", LinearLayout.class);
    target.llMeSet = Utils.findRequiredViewAsType(source, R.id.llMeSet, "field 'llMeSet'", LinearLayout.class);
    target.llMeIntegral = Utils.findRequiredViewAsType(source, R.id.llMeIntegral, "field 'llMeIntegral'", LinearLayout.class);
    target.llLoginOut = Utils.findRequiredViewAsType(source, R.id.llLoginOut, "field 'llLoginOut'", LinearLayout.class);
    target.tvBill = Utils.findRequiredViewAsType(source, R.id.tvBill, "field 'tvBill'", TextView.class);
    target.tvBrowse = Utils.findRequiredViewAsType(source, R.id.tvBrowse, "field 'tvBrowse'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tvCoupon, "field 'tvCoupon'", TextView.class);
    // MeFragment's initData uses imageLogo, tvTitle and tvPoint for the header. The other views
    // here are used as click targets.
    target.imageLogo = Utils.findRequiredViewAsType(source, R.id.imageLogo, "field 'imageLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tvPoint, "field 'tvPoint'", TextView.class);
    target.tvSignIn = Utils.findRequiredViewAsType(source, R.id.tvSignIn, "field 'tvSignIn'", TextView.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tvIntegral, "field 'tvIntegral'", TextView.class);
    target.tvIntegralMall = Utils.findRequiredViewAsType(source, R.id.tvIntegralMall, "field 'tvIntegralMall'", TextView.class);
    target.llLookHistory = Utils.findRequiredViewAsType(source, R.id.llLookHistory, "field 'llLookHistory'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // Clearing target first means a second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view lets the fragment drop its reference to a destroyed view hierarchy.
    target.llUserInfo = null;
    target.llBillSmall = null;
    target.llAddress = null;
    target.llMeSet = null;
    target.llMeIntegral = null;
    target.llLoginOut = null;
    target.tvBill = null;
    target.tvBrowse = null;
    target.tvCoupon = null;
    target.imageLogo = null;
    target.tvTitle = null;
    target.tvPoint = null;
    target.tvSignIn = null;
    target.tvIntegral = null;
    target.tvIntegralMall = null;
    target.llLookHistory = null;
  }
}
