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
    target.btnCommit = Utils.findRequiredViewAsType(source, 2131230807, "field 'btnCommit'", Button.class);
    target.imageAllOne = Utils.findRequiredViewAsType(source, 2131230905, "field 'imageAllOne'", ImageView.class);
    target.imageAllTwo = Utils.findRequiredViewAsType(source, 2131230907, "field 'imageAllTwo'", ImageView.class);
    target.imageAllThree = Utils.findRequiredViewAsType(source, 2131230906, "field 'imageAllThree'", ImageView.class);
    target.imageAllFour = Utils.findRequiredViewAsType(source, 2131230904, "field 'imageAllFour'", ImageView.class);
    target.imageAllFive = Utils.findRequiredViewAsType(source, 2131230903, "field 'imageAllFive'", ImageView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, 2131231270, "field 'tvAll'", TextView.class);
    // IDs within a group do not follow field order. The Delivery group, for example, runs
    // 2131230923, 2131230925, 2131230924, 2131230922, 2131230921 for One to Five, so each line has
    // to be checked on its own when a view is renamed.
    target.imageDeliveryOne = Utils.findRequiredViewAsType(source, 2131230923, "field 'imageDeliveryOne'", ImageView.class);
    target.imageDeliveryTwo = Utils.findRequiredViewAsType(source, 2131230925, "field 'imageDeliveryTwo'", ImageView.class);
    target.imageDeliveryThree = Utils.findRequiredViewAsType(source, 2131230924, "field 'imageDeliveryThree'", ImageView.class);
    target.imageDeliveryFour = Utils.findRequiredViewAsType(source, 2131230922, "field 'imageDeliveryFour'", ImageView.class);
    target.imageDeliveryFive = Utils.findRequiredViewAsType(source, 2131230921, "field 'imageDeliveryFive'", ImageView.class);
    target.tvDelivery = Utils.findRequiredViewAsType(source, 2131231301, "field 'tvDelivery'", TextView.class);
    target.imageQualityOne = Utils.findRequiredViewAsType(source, 2131230940, "field 'imageQualityOne'", ImageView.class);
    target.imageQualityTwo = Utils.findRequiredViewAsType(source, 2131230942, "field 'imageQualityTwo'", ImageView.class);
    target.imageQualityThree = Utils.findRequiredViewAsType(source, 2131230941, "field 'imageQualityThree'", ImageView.class);
    target.imageQualityFour = Utils.findRequiredViewAsType(source, 2131230939, "field 'imageQualityFour'", ImageView.class);
    target.imageQualityFive = Utils.findRequiredViewAsType(source, 2131230938, "field 'imageQualityFive'", ImageView.class);
    target.tvQuality = Utils.findRequiredViewAsType(source, 2131231359, "field 'tvQuality'", TextView.class);
    target.imageAttitudeOne = Utils.findRequiredViewAsType(source, 2131230911, "field 'imageAttitudeOne'", ImageView.class);
    target.imageAttitudeTwo = Utils.findRequiredViewAsType(source, 2131230913, "field 'imageAttitudeTwo'", ImageView.class);
    target.imageAttitudeThree = Utils.findRequiredViewAsType(source, 2131230912, "field 'imageAttitudeThree'", ImageView.class);
    target.imageAttitudeFour = Utils.findRequiredViewAsType(source, 2131230910, "field 'imageAttitudeFour'", ImageView.class);
    target.imageAttitudeFive = Utils.findRequiredViewAsType(source, 2131230909, "field 'imageAttitudeFive'", ImageView.class);
    target.tvAttitude = Utils.findRequiredViewAsType(source, 2131231272, "field 'tvAttitude'", TextView.class);
    target.imageLogo = Utils.findRequiredViewAsType(source, 2131230933, "field 'imageLogo'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, 2131231329, "field 'tvName'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, 2131231326, "field 'tvMoney'", TextView.class);
    // The list is bound as a plain RecyclerView; nothing here attaches an adapter or layout
    // manager to it.
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131231144, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, 2131231384, "field 'tvTitle'", TextView.class);
    target.imageBack = Utils.findRequiredViewAsType(source, 2131230914, "field 'imageBack'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, 2131231380, "field 'tvStatus'", TextView.class);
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
