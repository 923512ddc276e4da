/*
 * Connects the shop info screen's layout to the public view fields of a ShopInfoActivity. The
 * constructor looks up each id in the given root and assigns the typed view to the matching field,
 * so every listed id must exist with the requested class. unbind reverses this by nulling each of
 * those fields and releasing the activity, and the order of those two steps lets it reject a
 * second call.
 */
package com.pelvivik.wwtrade.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvivik.wwtrade.R;

public class ShopInfoActivity_ViewBinding implements Unbinder {
  /**
   * Points to the bound activity until unbind, where it is set to null; that null is how a
   * repeated unbind is detected.
   */
  public ShopInfoActivity activity;

  /**
   * Must be called on the UI thread with a root that contains every listed id. Any missing view,
   * or a view of another class, makes the lookup fail immediately, and the quoted field text names
   * the field in the resulting error.
   */
  @UiThread
  public ShopInfoActivity_ViewBinding(ShopInfoActivity activity, View source) {
    this.activity = activity;
    activity.imageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'imageBack'", ImageView.class);
    activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    activity.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    activity.imageLogo = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'imageLogo'", ImageView.class);
    activity.imageGrayGood = Utils.findRequiredViewAsType(source, R.id.image_gray_good, "field 'imageGrayGood'", ImageView.class);
    activity.imageGood = Utils.findRequiredViewAsType(source, R.id.image_good, "field 'imageGood'", ImageView.class);
    activity.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    activity.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    activity.imagePick = Utils.findRequiredViewAsType(source, R.id.image_pick, "field 'imagePick'", ImageView.class);
    activity.imageCourier = Utils.findRequiredViewAsType(source, R.id.image_courier, "field 'imageCourier'", ImageView.class);
    activity.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    activity.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    activity.tvShopAddress = Utils.findRequiredViewAsType(source, R.id.tv_shop_address, "field 'tvShopAddress'", TextView.class);
    activity.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    activity.tvDeliveryType = Utils.findRequiredViewAsType(source, R.id.tv_delivery_type, "field 'tvDeliveryType'", TextView.class);
    activity.tvMarketName = Utils.findRequiredViewAsType(source, R.id.tv_market_name, "field 'tvMarketName'", TextView.class);
    activity.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    activity.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    activity.imageOne = Utils.findRequiredViewAsType(source, R.id.image_one, "field 'imageOne'", ImageView.class);
    activity.imageTwo = Utils.findRequiredViewAsType(source, R.id.image_two, "field 'imageTwo'", ImageView.class);
  }

  /**
   * Overriding subclasses must still call this method, or the activity's view fields stay set.
   */
  @CallSuper
  @Override
  public void unbind() {
    ShopInfoActivity activity = this.activity;
    // A second unbind sees the null reference and throws.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields so that any later call hits the guard above.
    this.activity = null;

    // Once all fields are null the activity keeps no view references, and any code reading them
    // after unbind gets null.
    activity.imageBack = null;
    activity.tvTitle = null;
    activity.tvName = null;
    activity.imageLogo = null;
    activity.imageGrayGood = null;
    activity.imageGood = null;
    activity.tvRate = null;
    activity.tvAddress = null;
    activity.imagePick = null;
    activity.imageCourier = null;
    activity.tvPhone = null;
    activity.tvShopName = null;
    activity.tvShopAddress = null;
    activity.tvType = null;
    activity.tvDeliveryType = null;
    activity.tvMarketName = null;
    activity.tvUserName = null;
    activity.tvUserPhone = null;
    activity.imageOne = null;
    activity.imageTwo = null;
  }
}
