/*
 * Binds ShopActivity's views. The constructor finds each id under the source view, checks the
 * result against the class the field expects, and assigns it to the activity's public field;
 * unbind later sets every one of those fields to null. A missing id or a mismatched class throws
 * while binding, and the message names the field. unbind may run once only, because it clears
 * target before nulling the fields.
 */
package com.pelvivik.wwtrade.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.view.MyTextView;

public class ShopActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as "already cleared".
   */
  public ShopActivity target;

  @UiThread
  public ShopActivity_ViewBinding(ShopActivity target, View source) {
    // The target is saved first so that unbind reaches the same activity whose fields were filled
    // here.
    this.target = target;

    // Each lookup is required, so the layout must contain every id below for the screen to open at
    // all.
    target.imageBack = Utils.findRequiredViewAsType(source, R.id.imageBack, "field 'imageBack'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imageGrayGood = Utils.findRequiredViewAsType(source, R.id.imageGrayGood, "field 'imageGrayGood'", ImageView.class);
    target.imageGood = Utils.findRequiredViewAsType(source, R.id.imageGood, "field 'imageGood'", ImageView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.imagePick = Utils.findRequiredViewAsType(source, R.id.imagePick, "field 'imagePick'", ImageView.class);
    target.imageCourier = Utils.findRequiredViewAsType(source, R.id.imageCourier, "field 'imageCourier'", ImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvSalesMid = Utils.findRequiredViewAsType(source, R.id.tv_sales_mid, "field 'tvSalesMid'", TextView.class);
    target.tvRateMid = Utils.findRequiredViewAsType(source, R.id.tv_rate_mid, "field 'tvRateMid'", TextView.class);
    target.imageCart = Utils.findRequiredViewAsType(source, R.id.imageCart, "field 'imageCart'", ImageView.class);
    target.tvCart = Utils.findRequiredViewAsType(source, R.id.tv_cart, "field 'tvCart'", TextView.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    target.imageLogo = Utils.findRequiredViewAsType(source, R.id.imageLogo, "field 'imageLogo'", ImageView.class);
    target.tvCartTitle = Utils.findRequiredViewAsType(source, R.id.tv_cart_title, "field 'tvCartTitle'", TextView.class);
    target.llBuy = Utils.findRequiredViewAsType(source, R.id.ll_buy, "field 'llBuy'", LinearLayout.class);
    target.tvCartMoney = Utils.findRequiredViewAsType(source, R.id.tv_cart_money, "field 'tvCartMoney'", TextView.class);
    // tv_select_num must be a MyTextView, not just a TextView, or binding fails.
    target.tvSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'tvSelectNum'", MyTextView.class);
    // ll_bottom is checked as a RelativeLayout even though its field name suggests otherwise; the
    // class here is what the layout must match.
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", RelativeLayout.class);
    target.rlList = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rlList'", RelativeLayout.class);
    // banner is bound as a CardView, so the view at that id must be one.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", CardView.class);
    // list_left and list_right are both bound as ListView.
    target.listLeft = Utils.findRequiredViewAsType(source, R.id.list_left, "field 'listLeft'", ListView.class);
    target.listRight = Utils.findRequiredViewAsType(source, R.id.list_right, "field 'listRight'", ListView.class);
    // view_line is fetched as a plain View, so any view class is accepted.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopActivity target = this.target;
    // A second call to unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat call fail the check above.
    this.target = null;

    // Every field is set to null so the activity no longer holds these views; code reading them
    // after this sees null.
    target.imageBack = null;
    target.tvName = null;
    target.imageGrayGood = null;
    target.imageGood = null;
    target.tvRate = null;
    target.tvAddress = null;
    target.imagePick = null;
    target.imageCourier = null;
    target.tvPhone = null;
    target.tvSalesMid = null;
    target.tvRateMid = null;
    target.imageCart = null;
    target.tvCart = null;
    target.tvBuy = null;
    target.imageLogo = null;
    target.tvCartTitle = null;
    target.llBuy = null;
    target.tvCartMoney = null;
    target.tvSelectNum = null;
    target.llBottom = null;
    target.rlList = null;
    target.banner = null;
    target.listLeft = null;
    target.listRight = null;
    target.viewLine = null;
  }
}
