/*
 * Connects an EvaluateActivity to the views in its layout and later disconnects it. The
 * constructor looks up thirty-two views in the given root, assigns each to a public field of the
 * activity, and keeps the activity in target. unbind reverses this by nulling every one of those
 * fields. The fields form four groups (All, Delivery, Quality, Attitude), each with five images
 * followed by a text view, plus a logo, name, money, title, status, back image, commit button and
 * a list. The constructor must run on the UI thread once the layout exists, and unbind may be
 * called only once per binding.
 */
package com.pelvivik.wwtrade.view.activity;

import com.pelvivik.wwtrade.R;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EvaluateActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity stays non-null from construction until unbind clears it, and a null here is
   * how a second unbind is detected.
   */
  public EvaluateActivity target;

  /**
   * Every lookup below is required: Utils.findRequiredViewAsType searches source for the ID and
   * throws if the view is missing or is not of the given class. A layout that lacks any of these
   * views therefore fails here instead of leaving a null field.
   */
  @UiThread
  public EvaluateActivity_ViewBinding(EvaluateActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the exception message; the assignment itself decides
    // which activity field receives the view.
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
    target.imageAllOne = Utils.findRequiredViewAsType(source, R.id.image_all_one, "field 'imageAllOne'", ImageView.class);
    target.imageAllTwo = Utils.findRequiredViewAsType(source, R.id.image_all_two, "field 'imageAllTwo'", ImageView.class);
    target.imageAllThree = Utils.findRequiredViewAsType(source, R.id.image_all_three, "field 'imageAllThree'", ImageView.class);
    target.imageAllFour = Utils.findRequiredViewAsType(source, R.id.image_all_four, "field 'imageAllFour'", ImageView.class);
    target.imageAllFive = Utils.findRequiredViewAsType(source, R.id.image_all_five, "field 'imageAllFive'", ImageView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.imageDeliveryOne = Utils.findRequiredViewAsType(source, R.id.image_delivery_one, "field 'imageDeliveryOne'", ImageView.class);
    target.imageDeliveryTwo = Utils.findRequiredViewAsType(source, R.id.image_delivery_two, "field 'imageDeliveryTwo'", ImageView.class);
    target.imageDeliveryThree = Utils.findRequiredViewAsType(source, R.id.image_delivery_three, "field 'imageDeliveryThree'", ImageView.class);
    target.imageDeliveryFour = Utils.findRequiredViewAsType(source, R.id.image_delivery_four, "field 'imageDeliveryFour'", ImageView.class);
    target.imageDeliveryFive = Utils.findRequiredViewAsType(source, R.id.image_delivery_five, "field 'imageDeliveryFive'", ImageView.class);
    target.tvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'tvDelivery'", TextView.class);
    target.imageQualityOne = Utils.findRequiredViewAsType(source, R.id.image_quality_one, "field 'imageQualityOne'", ImageView.class);
    target.imageQualityTwo = Utils.findRequiredViewAsType(source, R.id.image_quality_two, "field 'imageQualityTwo'", ImageView.class);
    target.imageQualityThree = Utils.findRequiredViewAsType(source, R.id.image_quality_three, "field 'imageQualityThree'", ImageView.class);
    target.imageQualityFour = Utils.findRequiredViewAsType(source, R.id.image_quality_four, "field 'imageQualityFour'", ImageView.class);
    target.imageQualityFive = Utils.findRequiredViewAsType(source, R.id.image_quality_five, "field 'imageQualityFive'", ImageView.class);
    target.tvQuality = Utils.findRequiredViewAsType(source, R.id.tv_quality, "field 'tvQuality'", TextView.class);
    target.imageAttitudeOne = Utils.findRequiredViewAsType(source, R.id.image_attitude_one, "field 'imageAttitudeOne'", ImageView.class);
    target.imageAttitudeTwo = Utils.findRequiredViewAsType(source, R.id.image_attitude_two, "field 'imageAttitudeTwo'", ImageView.class);
    target.imageAttitudeThree = Utils.findRequiredViewAsType(source, R.id.image_attitude_three, "field 'imageAttitudeThree'", ImageView.class);
    target.imageAttitudeFour = Utils.findRequiredViewAsType(source, R.id.image_attitude_four, "field 'imageAttitudeFour'", ImageView.class);
    target.imageAttitudeFive = Utils.findRequiredViewAsType(source, R.id.image_attitude_five, "field 'imageAttitudeFive'", ImageView.class);
    target.tvAttitude = Utils.findRequiredViewAsType(source, R.id.tv_attitude, "field 'tvAttitude'", TextView.class);
    target.imageLogo = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'imageLogo'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    // The list is bound as a plain RecyclerView; nothing here attaches an adapter or layout
    // manager to it.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'imageBack'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  /**
   * Releases the activity and its views so this binding no longer keeps them; subclasses that
   * override this must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    EvaluateActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is read into a local first, so the binding drops its own reference while the fields
    // are still reachable through the local.
    this.target = null;

    // Every field assigned in the constructor is nulled here, so a field added to one list must be
    // added to the other as well.
    target.btnCommit = null;
    target.imageAllOne = null;
    target.imageAllTwo = null;
    target.imageAllThree = null;
    target.imageAllFour = null;
    target.imageAllFive = null;
    target.tvAll = null;
    target.imageDeliveryOne = null;
    target.imageDeliveryTwo = null;
    target.imageDeliveryThree = null;
    target.imageDeliveryFour = null;
    target.imageDeliveryFive = null;
    target.tvDelivery = null;
    target.imageQualityOne = null;
    target.imageQualityTwo = null;
    target.imageQualityThree = null;
    target.imageQualityFour = null;
    target.imageQualityFive = null;
    target.tvQuality = null;
    target.imageAttitudeOne = null;
    target.imageAttitudeTwo = null;
    target.imageAttitudeThree = null;
    target.imageAttitudeFour = null;
    target.imageAttitudeFive = null;
    target.tvAttitude = null;
    target.imageLogo = null;
    target.tvName = null;
    target.tvMoney = null;
    target.recyclerView = null;
    target.tvTitle = null;
    target.imageBack = null;
    target.tvStatus = null;
  }
}
