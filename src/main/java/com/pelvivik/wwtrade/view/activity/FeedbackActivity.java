/*
 * Collects a phone number and feedback text, checks them, and posts them to the server through the
 * API service. initView creates the LogPresenter with this activity as its view and fills
 * the phone field from MyApplication.mobile. The confirm button runs feedBack, which either toasts
 * the first validation error or sends the request. The reply returns through a ViewCallback tagged
 * "informationFeedback" to onSuccess, which toasts and closes, or to the error callbacks, which
 * show a dialog, send the user to login, or upload a log. An image view is shown only while
 * JsonUtils.isEmpty reports the content empty.
 */
package com.pelvivik.wwtrade.view.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.model.AutoDisposeView;
import app.network.ApiClient;
import app.network.ApiService;
import app.network.NetworkResponseObserver;
import app.presenter.LogPresenter;
import app.util.ActivityStack;
import app.util.CommonUtils;
import app.util.ToastHelper;
import app.view.OnSingleClickListener;
import app.view.callback.ViewCallback;

import core.shared.util.json.JsonUtils;
import autodispose2.ObservableSubscribeProxy;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.base.BaseMvpActivity;

import java.util.HashMap;
import java.util.Objects;

/**
 * @description 意见反馈
 */

@Route(path = "/activity/FeedbackActivity")
public class FeedbackActivity extends BaseMvpActivity<LogPresenter> implements AutoDisposeView {
    /**
     * Created in initView; feedBack and onErrorTwo both use it, so neither may run before
     * initView.
     */
    private LogPresenter logPresenter;

    @BindView(R.id.image_back) public ImageView imageBack;
    @BindView(R.id.tv_title) public TextView tvTitle;
    @BindView(R.id.et_phone) public EditText etPhone;
    @BindView(R.id.et_content) public EditText etContent;
    @BindView(R.id.btn_confirm) public Button btnConfirm;
    @BindView(R.id.image) public ImageView image;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        tvTitle.setText("意见反馈");
        logPresenter = new LogPresenter();
        // Assigned so that the request's observer and callback reach this activity through
        // presenter.view.
        logPresenter.view = this;

        etPhone.setText(MyApplication.mobile);
    }

    @Override
    public void initClick() {
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                feedBack();
            }
        });
        // The text watcher and the focus listener apply the same rule, so the image also updates
        // when focus moves without any typing.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!JsonUtils.isEmpty(etContent)) {
                    image.setVisibility(View.GONE);
                } else {
                    image.setVisibility(View.VISIBLE);
                }
            }
        });
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!JsonUtils.isEmpty(etContent)) {
                    image.setVisibility(View.GONE);
                } else {
                    image.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Validation stops at the first failure, in this order: empty phone, then a phone too short or
     * rejected by CommonUtils.isPhoneNumber, then empty content. For example, "12345" has length 5
     * < 11, so it gets the format message and isPhoneNumber is never consulted.
     */
    private void feedBack() {
        String message = "";
        if (JsonUtils.isEmpty(etPhone)) {
            message = "手机号码未输入";
        } else if (etPhone.getText().toString().length() < 11 ||
                !CommonUtils.isPhoneNumber(etPhone.getText().toString())) {
            message = "手机号码格式不正确";
        } else if (JsonUtils.isEmpty(etContent)) {
            message = "反馈内容未输入";
        } else {
            String content = etContent.getText().toString();
            String phone = etPhone.getText().toString();
            // If the presenter reports no attached view, nothing is sent and no toast appears,
            // because the return below still runs.
            if (logPresenter.isViewAttached()) {
                // Fails fast with a NullPointerException when the presenter has no model, even
                // though the request itself goes through ApiClient.
                Objects.requireNonNull(logPresenter.model);
                ApiService apiService = ApiClient.getInstance().createService();
                // The body holds content and phone from the fields plus a fixed remark.
                HashMap map = JsonUtils.mapOf("content", content, "phone", phone);
                map.put("remark", "示例商贸用户端");
                // The request is tied to the view's bindAutoDispose. Its observer gets the current
                // activity and a ViewCallback tagged "informationFeedback", the tag that onSuccess
                // matches.
                ((ObservableSubscribeProxy) JsonUtils.applySchedulers(apiService.postFeedback(map))
                        .to(logPresenter.view.bindAutoDispose()))
                        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), logPresenter.view,
                                new ViewCallback(logPresenter.view, "informationFeedback")));
            }
            // Returning here skips the toast, which is reached only when a validation message was
            // set.
            return;
        }
        ToastHelper.showToast(message);
    }

    @Override
    public void onSuccess(String message, String type) {
        // Only the feedback tag reacts; success replies of any other type are ignored.
        if ("informationFeedback" .equals(type)) {
            ToastHelper.showToast("反馈成功");
            finish();
        }
    }

    @Override
    public void onError(String message, String type) {
        // Failures of the "appLogs" upload show MyApplication.networkErrorMessage instead of the
        // server text; every other error shows its own message.
        if ("appLogs" .equals(type)) {
            showNormalDialog(MyApplication.networkErrorMessage, true, false);
        } else {
            showNormalDialog(message, false, false);
        }
    }

    @Override
    public void onErrorTwo(String msg, String type, String request) {
        // The type "去登录" sends the user to login and closes this screen. Any other HTTP error is
        // uploaded through the presenter together with the request, the user name and the current
        // time.
        if (!TextUtils.isEmpty(type) && type.equals("去登录")) {
            toActivity("/activity/LoginActivity");
            finish();
        } else {
            logPresenter.uploadAppLogs(getResources().getString(R.string.app_name),
                    "HTTP错误", type, MyApplication.userName,
                    CommonUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"), request, "");
        }
    }
}
