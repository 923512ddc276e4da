/*
 * Shows how to reach the market's operator: company name, phone, fax, e-mail, address, website and
 * the QR-code picture. initView connects a LogPresenter to this activity and requests getContact;
 * the "contact" reply fills the views from the Contact bean. Failures show a dialog, send the user
 * to login, or upload an app log, as on the other settings screens.
 */
package com.pelvivik.wwtrade.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import core.shared.util.json.JsonUtils;
import app.model.AutoDisposeView;
import app.network.ApiClient;
import app.network.NetworkResponseObserver;
import app.presenter.LogPresenter;
import app.util.ActivityStack;
import app.util.CommonUtils;
import app.view.callback.ViewCallback;

import autodispose2.ObservableSubscribeProxy;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.base.BaseMvpActivity;
import com.pelvivik.wwtrade.bean.Contact;

/**
 * @description 联系我们
 */

@Route(path = "/activity/ContactUsActivity")
public class ContactUsActivity extends BaseMvpActivity<LogPresenter> implements AutoDisposeView {
    /**
     * Used only in onErrorTwo, to upload an app log; the contact request in initView goes straight
     * through ApiClient, not through this presenter.
     */
    private LogPresenter logPresenter;

    /**
     * ContactUsActivity_ViewBinding writes these fields directly, so they cannot be private; a new
     * one also needs a matching line in that class's constructor and in its unbind.
     */
    @BindView(R.id.image_back) public ImageView imageBack;
    @BindView(R.id.tv_title) public TextView tvTitle;
    @BindView(R.id.tv_company) public TextView tvCompany;
    @BindView(R.id.tv_phone) public TextView tvPhone;
    @BindView(R.id.tv_fax) public TextView tvFax;
    @BindView(R.id.tv_email) public TextView tvEmail;
    @BindView(R.id.tv_address) public TextView tvAddress;
    @BindView(R.id.tv_website) public TextView tvWebsite;
    @BindView(R.id.image_code) public ImageView imageCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    public void initView() {
        tvTitle.setText("联系我们");
        logPresenter = new LogPresenter();
        // The presenter is given this screen as its view by hand, before the request starts, so it
        // is in place by the time a failure reaches onErrorTwo.
        logPresenter.view = this;

        ((ObservableSubscribeProxy) JsonUtils.applySchedulers(ApiClient.getInstance().createService().getContact())
                .to(bindAutoDispose()))
                .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), this,
                        new ViewCallback(this, "contact")));
    }

    @Override
    public void initClick() {
        // Back only finishes this screen; an unfinished contact request is tied to the screen
        // through bindAutoDispose.
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onSuccess(String data, String type) {
        // Only the "contact" tag is handled; a reply under any other tag, such as a finished log
        // upload, changes nothing.
        if ("contact".equals(type)) {
            Contact contact = JsonUtils.fromJson(data, Contact.class);
            // Each value goes straight into its TextView; a missing value (null) leaves the view
            // empty, since TextView.setText treats null as empty text.
            tvCompany.setText(contact.getCompany_neme());
            tvPhone.setText(contact.getPhone());
            tvFax.setText(contact.getFax());
            tvEmail.setText(contact.getE_mail());
            tvAddress.setText(contact.getCompany_address());
            tvWebsite.setText(contact.getWebsite());
            // Glide is called only with a non-empty URL; otherwise imageCode keeps whatever the
            // layout gives it.
            if (!TextUtils.isEmpty(contact.getImage_url())) {
                Glide.with(this).load(contact.getImage_url()).into(imageCode);
            }
        }
    }

    /**
     * A failed log upload shows the app-wide network message, and any other failure shows the
     * message it came with; the two showNormalDialog calls differ in their second flag.
     */
    @Override
    public void onError(String message, String type) {
        if ("appLogs".equals(type)) {
            showNormalDialog(MyApplication.networkErrorMessage, true, false);
        } else {
            showNormalDialog(message, false, false);
        }
    }

    /**
     * Despite its name, type holds the detail that ViewCallback passes, and request holds the
     * failing call's tag; a getContact failure arrives as (message, detail, "contact") and is
     * logged with detail as the message and "contact" in the url slot.
     */
    @Override
    public void onErrorTwo(String msg, String type, String request) {
        if (!TextUtils.isEmpty(type) && type.equals("去登录")) {
            toActivity("/activity/LoginActivity");
            // Finishing after opening login keeps this screen out of the back stack.
            finish();
        } else {
            logPresenter.uploadAppLogs(getResources().getString(R.string.error_code), "HTTP错误", type,
                    MyApplication.userName, CommonUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"), request, "");
        }
    }
}
