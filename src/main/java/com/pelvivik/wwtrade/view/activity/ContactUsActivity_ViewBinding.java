/*
 * Binds ContactUsActivity's nine view fields from a root view and clears them again. The
 * constructor requires each view to exist with the expected class and throws otherwise. unbind
 * nulls the same fields and rejects a second call.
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

/**
 * Same shape as the other bindings: one constructor fills the fields, and one unbind empties them
 * and can run only once.
 */
public class ContactUsActivity_ViewBinding implements Unbinder {
  public ContactUsActivity target;

  /**
   * Lookups run in field order; the first id that is missing or has the wrong class stops the
   * rest, and fields assigned before it stay set.
   */
  @UiThread
  public ContactUsActivity_ViewBinding(ContactUsActivity target, View source) {
    this.target = target;

    // The quoted string appears only in the exception message, so keep it matching the field name.
    target.imageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'imageBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvFax = Utils.findRequiredViewAsType(source, R.id.tv_fax, "field 'tvFax'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvWebsite = Utils.findRequiredViewAsType(source, R.id.tv_website, "field 'tvWebsite'", TextView.class);
    // imageCode must be an ImageView, since ContactUsActivity has Glide load the QR picture into
    // it.
    target.imageCode = Utils.findRequiredViewAsType(source, R.id.image_code, "field 'imageCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the method clear the field first and still reach the activity.
    ContactUsActivity target = this.target;
    // After this a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is nulled here, so the activity stops holding its views.
    target.imageBack = null;
    target.tvTitle = null;
    target.tvCompany = null;
    target.tvPhone = null;
    target.tvFax = null;
    target.tvEmail = null;
    target.tvAddress = null;
    target.tvWebsite = null;
    target.imageCode = null;
  }
}
