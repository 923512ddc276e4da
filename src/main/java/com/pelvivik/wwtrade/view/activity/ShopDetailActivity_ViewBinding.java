/*
 * Looks up every view the shop detail screen needs inside a given root view and stores each one
 * into the matching public field of a ShopDetailActivity, then clears those fields again on
 * unbind. The constructor does all lookups at once, so the root must already contain every listed
 * id with the expected view class. unbind first drops the activity reference and then nulls each
 * field, so a second call is rejected rather than repeated.
 */
package com.pelvivik.wwtrade.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.view.MyTextView;

public class ShopDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields were filled; it becomes null in unbind, and that null is what
   * marks the bindings as already cleared.
   */
  public ShopDetailActivity activity;

  /**
   * Must run on the UI thread. Each findRequiredViewAsType call searches source for the id and
   * fails at once if the view is missing or not of the requested class; the quoted field text is
   * the description that names the field in that error.
   */
  @UiThread
  public ShopDetailActivity_ViewBinding(ShopDetailActivity activity, View source) {
    this.activity = activity;
    activity.imageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'imageBack'", ImageView.class);
    activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    activity.imageSubtract = Utils.findRequiredViewAsType(source, R.id.image_subtract, "field 'imageSubtract'", ImageView.class);
    activity.imageAdd = Utils.findRequiredViewAsType(source, R.id.image_add, "field 'imageAdd'", ImageView.class);
    activity.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    activity.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    activity.tvSales = Utils.findRequiredViewAsType(source, R.id.tv_sales, "field 'tvSales'", TextView.class);
    activity.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    activity.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", TextView.class);
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    activity.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    activity.tvVpNum = Utils.findRequiredViewAsType(source, R.id.tv_vp_num, "field 'tvVpNum'", TextView.class);
    activity.llBuy = Utils.findRequiredViewAsType(source, R.id.ll_buy, "field 'llBuy'", LinearLayout.class);
    activity.tvCartTitle = Utils.findRequiredViewAsType(source, R.id.tv_cart_title, "field 'tvCartTitle'", TextView.class);
    // tvSelectNum is requested as MyTextView rather than TextView, so the view with id
    // tv_select_num must be of that class or binding fails.
    activity.tvSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'tvSelectNum'", MyTextView.class);
    activity.tvCart = Utils.findRequiredViewAsType(source, R.id.tv_cart, "field 'tvCart'", TextView.class);
    activity.imageCart = Utils.findRequiredViewAsType(source, R.id.image_cart, "field 'imageCart'", ImageView.class);
    activity.tvCartMoney = Utils.findRequiredViewAsType(source, R.id.tv_cart_money, "field 'tvCartMoney'", TextView.class);
    activity.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
    // llBottom is requested as a RelativeLayout, so the layout's view under ll_bottom must be one,
    // whatever the field name prefix.
    activity.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", RelativeLayout.class);
    activity.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    activity.tvNormal = Utils.findRequiredViewAsType(source, R.id.tv_normal, "field 'tvNormal'", TextView.class);
    activity.btnPhone = Utils.findRequiredViewAsType(source, R.id.btn_phone, "field 'btnPhone'", Button.class);
    activity.imageViewpager = Utils.findRequiredViewAsType(source, R.id.image_viewpager, "field 'imageViewpager'", ImageView.class);
    activity.rlViewpager = Utils.findRequiredViewAsType(source, R.id.rl_viewpager, "field 'rlViewpager'", RelativeLayout.class);
  }

  /**
   * Subclasses that override unbind must call this implementation so the fields still get cleared.
   */
  @CallSuper
  @Override
  public void unbind() {
    ShopDetailActivity activity = this.activity;
    // A repeated unbind finds the reference already null and throws instead of silently clearing
    // twice.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields so that any later call hits the guard above.
    this.activity = null;

    // After these assignments the activity holds no view references, and any code reading these
    // fields afterwards gets null.
    activity.imageBack = null;
    activity.tvTitle = null;
    activity.imageSubtract = null;
    activity.imageAdd = null;
    activity.tvNum = null;
    activity.tvMoney = null;
    activity.tvSales = null;
    activity.tvName = null;
    activity.tvDescribe = null;
    activity.recyclerView = null;
    activity.viewPager = null;
    activity.tvVpNum = null;
    activity.llBuy = null;
    activity.tvCartTitle = null;
    activity.tvSelectNum = null;
    activity.tvCart = null;
    activity.imageCart = null;
    activity.tvCartMoney = null;
    activity.scroll = null;
    activity.llBottom = null;
    activity.tvBuy = null;
    activity.tvNormal = null;
    activity.btnPhone = null;
    activity.imageViewpager = null;
    activity.rlViewpager = null;
  }
}
