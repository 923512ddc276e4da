/*
 * Connects a ResetPwdActivity to its layout. The constructor finds each view under source by ID
 * and stores it in the matching public field, and unbind clears those fields again. A lookup fails
 * with an exception when a view is missing or has the wrong type, and the quoted field name is
 * used in the message. Binding must happen before the activity touches any bound field, and unbind
 * may run only once.
 */
package com.pelvivik.wwtrade.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvivik.wwtrade.R;

public class ResetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null marks the bindings as already released.
   */
  public ResetPwdActivity target;

  @UiThread
  public ResetPwdActivity_ViewBinding(ResetPwdActivity target, View source) {
    this.target = target;

    target.imageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'imageBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'tvTitle'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);
    target.tvSendSms = Utils.findRequiredViewAsType(source, R.id.tv_send_sms, "field 'tvSendSms'", TextView.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.llPwdOne = Utils.findRequiredViewAsType(source, R.id.ll_pwd_one, "field 'llPwdOne'", LinearLayout.class);
    target.etPwdOne = Utils.findRequiredViewAsType(source, R.id.et_pwd_one, "field 'etPwdOne'", EditText.class);
    target.llCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'llCode'", LinearLayout.class);
    target.llPwdTwo = Utils.findRequiredViewAsType(source, R.id.ll_pwd_two, "field 'llPwdTwo'", LinearLayout.class);
    target.etPwdTwo = Utils.findRequiredViewAsType(source, R.id.et_pwd_two, "field 'etPwdTwo'", EditText.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPwdActivity target = this.target;
    // A second unbind call throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this binding no longer holds the
    // activity.
    this.target = null;

    // Nulls every bound view so the activity keeps no reference to the layout after unbinding.
    target.imageBack = null;
    target.tvTitle = null;
    target.etPhone = null;
    target.etSmsCode = null;
    target.tvSendSms = null;
    target.llPhone = null;
    target.llPwdOne = null;
    target.etPwdOne = null;
    target.llCode = null;
    target.llPwdTwo = null;
    target.etPwdTwo = null;
    target.btnNext = null;
    target.btnConfirm = null;
  }
}
