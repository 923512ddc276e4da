/*
 * Drives a three-step password reset for a phone account. sendSms requests a code and starts a
 * resend countdown. signSms checks the code and, on success, swaps the phone and code form for two
 * password fields. resetPwd then submits the new password with the phone and code saved from the
 * earlier step. Each request carries a name that comes back through onSuccess or onError to
 * advance the screen, and a java.util.Timer posts to looperHandler once per second, sharing
 * END_TIME and isSendMsg with updateSMSUi.
 */
package com.pelvivik.wwtrade.view.activity;

import common.log.AppLogRequest;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import app.model.AutoDisposeView;
import app.network.ApiClient;
import app.network.ApiService;
import app.network.NetworkResponseObserver;
import app.presenter.MiscPresenter;
import app.util.ActivityStack;
import app.util.CommonUtils;
import app.util.ToastHelper;
import app.widget.CountdownHandler;
import app.view.OnSingleClickListener;
import app.view.callback.ViewCallback;

import core.shared.util.json.JsonUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.base.BaseMvpActivity;

import common.util.PreferenceUtils;

import autodispose2.ObservableSubscribeProxy;

import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/activity/ResetPwdActivity")
public class ResetPwdActivity extends BaseMvpActivity<MiscPresenter> implements AutoDisposeView, View.OnClickListener {
    @BindView(R.id.image_back)
    public ImageView imageBack;
    @BindView(R.id.textView_title)
    public TextView tvTitle;

    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.et_sms_code)
    public EditText etSmsCode;
    @BindView(R.id.tv_send_sms)
    public TextView tvSendSms;
    @BindView(R.id.ll_phone)
    public LinearLayout llPhone;
    @BindView(R.id.ll_pwd_one)
    public LinearLayout llPwdOne;
    @BindView(R.id.et_pwd_one)
    public EditText etPwdOne;
    @BindView(R.id.ll_code)
    public LinearLayout llCode;
    @BindView(R.id.ll_pwd_two)
    public LinearLayout llPwdTwo;
    @BindView(R.id.et_pwd_two)
    public EditText etPwdTwo;
    @BindView(R.id.btn_next)
    public Button btnNext;
    @BindView(R.id.btn_confirm)
    public Button btnConfirm;

    /**
     * Created lazily in startTask; while it is non-null, startTask does nothing.
     */
    private CountdownHandler looperHandler;
    private Timer timer;
    private TimerTask task;
    /**
     * Tick period in milliseconds passed to timer.schedule.
     */
    private final int ONE_TIME = 1000;
    /**
     * Seconds left on the resend countdown. It starts at 61 because the first tick fires
     * immediately and decrements before displaying, so the label opens at 60.
     */
    public int END_TIME = 61;
    /**
     * True while a code has been sent and the countdown runs; updateSMSUi picks the disabled or
     * the enabled look from it.
     */
    private boolean isSendMsg = false;

    /**
     * Captured when signSms succeeds; resetPwd sends these rather than rereading the phone and
     * code fields, so later edits to those fields are ignored.
     */
    private String phone;
    private String smsCode;

    private MiscPresenter resetPresenter;

    private void sendSms() {
        // Validation stops at the first failing rule and only shows a toast; a number shorter than
        // 11 characters is rejected before CommonUtils.isPhoneNumber is consulted.
        if (JsonUtils.isEmpty(etPhone)) {
            ToastHelper.showToast("手机号码未输入");
        } else if (etPhone.getText().toString().length() < 11 || !CommonUtils.isPhoneNumber(etPhone.getText().toString())) {
            ToastHelper.showToast("手机号码格式不正确");
        } else {
            String phoneNumber = etPhone.getText().toString();
            // The request is only sent while the presenter reports its view attached, otherwise
            // the click silently does nothing; requireNonNull throws if the presenter has no
            // model.
            if (resetPresenter.isViewAttached()) {
                Objects.requireNonNull(resetPresenter.model);
                // The "sendSms" name given to ViewCallback is the request name that onSuccess and
                // onError compare against, so it must stay in step with those branches.
                AutoDisposeView view = resetPresenter.view;
                ((ObservableSubscribeProxy) JsonUtils.applySchedulers(ApiClient.getInstance().createService().sendSmsCode(phoneNumber, "1"))
                        .to(view.bindAutoDispose()))
                        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), view, new ViewCallback(view, "sendSms")));
            }
        }
    }

    private void signSms() {
        if (JsonUtils.isEmpty(etPhone)) {
            ToastHelper.showToast("手机号码未输入");
        } else if (etPhone.getText().toString().length() < 11 || !CommonUtils.isPhoneNumber(etPhone.getText().toString())) {
            ToastHelper.showToast("手机号码格式不正确");
        } else if (JsonUtils.isEmpty(etSmsCode)) {
            ToastHelper.showToast("短信验证码未输入");
        } else {
            String phoneNumber = etPhone.getText().toString();
            String code = etSmsCode.getText().toString();
            if (resetPresenter.isViewAttached()) {
                Objects.requireNonNull(resetPresenter.model);
                // A success named "signSms" leads to updateUI, which reveals the password step.
                AutoDisposeView view = resetPresenter.view;
                ((ObservableSubscribeProxy) JsonUtils.applySchedulers(ApiClient.getInstance().createService().checkSmsCode(phoneNumber, code))
                        .to(view.bindAutoDispose()))
                        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), view, new ViewCallback(view, "signSms")));
            }
        }
    }

    private void resetPwd() {
        if (JsonUtils.isEmpty(etPwdOne)) {
            ToastHelper.showToast("密码未输入");
        } else if (etPwdOne.getText().toString().length() < 6 || etPwdOne.getText().toString().length() > 20) {
            ToastHelper.showToast("密码格式不正确");
        } else if (JsonUtils.isEmpty(etPwdTwo)) {
            ToastHelper.showToast("密码未输入");
        } else if (etPwdTwo.getText().toString().length() < 6 || etPwdTwo.getText().toString().length() > 20) {
            ToastHelper.showToast("密码格式不正确");
        } else if (!etPwdOne.getText().toString().equals(etPwdTwo.getText().toString())) {
            ToastHelper.showToast("两次密码输入不一致");
        } else {
            String password = etPwdOne.getText().toString();
            if (resetPresenter.isViewAttached()) {
                Objects.requireNonNull(resetPresenter.model);
                ApiService apiService = ApiClient.getInstance().createService();
                // phone and smsCode come from the signSms success; if that step never succeeded
                // they are still null here.
                HashMap map = JsonUtils.mapOf("phone", phone, "password", password);
                map.put("sms_code", smsCode);
                AutoDisposeView view = resetPresenter.view;
                ((ObservableSubscribeProxy) JsonUtils.applySchedulers(apiService.resetPasswordBySms(map))
                        .to(view.bindAutoDispose()))
                        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), view, new ViewCallback(view, "resetPwd")));
            }
        }
    }

    @Override
    public int getLayoutId() {
        // Layout resource inflated for this screen.
        return R.layout.activity_reset_pwd;
    }

    @Override
    public void initView() {
        tvTitle.setText("忘记密码");
        // The presenter is created and wired to this activity here, so the request methods assume
        // initView has already run.
        resetPresenter = new MiscPresenter();
        resetPresenter.view = this;
    }

    @Override
    public void initClick() {
        imageBack.setOnClickListener(this);
        // The request buttons use OnSingleClickListener, while the back image goes through the
        // plain onClick below.
        tvSendSms.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                sendSms();
            }
        });
        btnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                signSms();
            }
        });
        // Disabled until a code send succeeds, which forces sending before verifying.
        btnNext.setEnabled(false);
        btnConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                resetPwd();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(String data, String request) {
        if ("resetPwd".equals(request)) {
            ToastHelper.showToast("密码重置成功");
            // Clears the global token before routing to the login screen and closing this one.
            MyApplication.authToken = "";
            toActivity("/activity/LoginActivity");
            finish();
        } else if ("sendSms".equals(request)) {
            isSendMsg = true;
            // btnNext becomes usable and the countdown restarts from 61.
            btnNext.setEnabled(true);
            END_TIME = 61;
            updateSMSUi();
            // stopTask must come first: startTask does nothing while looperHandler exists, so
            // without it an old timer would keep running and no fresh one would start.
            stopTask();
            startTask();
            ToastHelper.showToast("下发验证码成功");
        } else if ("signSms".equals(request)) {
            // Saves the verified values that resetPwd sends later.
            phone = etPhone.getText().toString();
            smsCode = etSmsCode.getText().toString();
            updateUI();
        }
    }

    private void updateUI() {
        // The phone and code are read again from the still-filled fields, then the phone, code and
        // next-button rows are hidden and both password rows and the confirm button are shown.
        phone = etPhone.getText().toString();
        smsCode = etSmsCode.getText().toString();
        llPhone.setVisibility(View.GONE);
        llCode.setVisibility(View.GONE);
        btnNext.setVisibility(View.GONE);
        llPwdOne.setVisibility(View.VISIBLE);
        llPwdTwo.setVisibility(View.VISIBLE);
        btnConfirm.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String error, String request) {
        // A failure of the log upload itself shows the stored MyApplication.networkErrorMessage; every
        // other failure shows the error text passed in.
        if ("appLogs".equals(request)) {
            showNormalDialog(MyApplication.networkErrorMessage, true, false);
        } else {
            showNormalDialog(error, false, false);
        }
    }

    @Override
    public void onErrorTwo(final String reason, final String msg, String code) {
        // A message equal to "去登录" sends the user to login; any other reason is reported through
        // an appLogs request, whose own failure lands in onError above.
        if (!TextUtils.isEmpty(msg) && msg.equals("去登录")) {
            toActivity("/activity/LoginActivity");
            finish();
        } else {
            // The log record combines a string resource, the fixed category "HTTP错误", the message,
            // the current user name and a formatted timestamp.
            String type = getResources().getString(R.string.app_name);
            String user = MyApplication.userName;
            String createTime = CommonUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss");
            if (resetPresenter.isViewAttached()) {
                Objects.requireNonNull(resetPresenter.model);
                AutoDisposeView view = resetPresenter.view;
                ((ObservableSubscribeProxy) JsonUtils.applySchedulers(ApiClient.getInstance().createService().postAppLog(AppLogRequest.create(type, "HTTP错误", msg, user, createTime)))
                        .to(view.bindAutoDispose()))
                        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), view, new ViewCallback(view, "appLogs")));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the countdown so no ticks reach the views while the screen is stopped; onRestart
        // starts it again.
        stopTask();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Back on the screen during the countdown: it goes on where onStop left it.
        if (isSendMsg) {
            startTask();
        }
    }

    private void startTask() {
        if (looperHandler == null) {
            // Each tick counts down or, once END_TIME is 0, restores the send button. Example:
            // ticks at 0 s through 60 s take END_TIME from 61 to 0 and show 60 down to 0. The tick
            // at 61 s finds 0 and re-enables sending, and later ticks keep restoring that state
            // until stopTask.
            looperHandler = new CountdownHandler(this, new CountdownHandler.CountdownListener() {
                @Override
                public void onTick() {
                    if (END_TIME == 0) {
                        isSendMsg = false;
                        updateSMSUi();
                    } else {
                        END_TIME--;
                        tvSendSms.setText(String.format("%ss后重新获取", END_TIME));
                    }
                }
            });

            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    // The Timer runs on its own background thread, so it only posts a message and
                    // leaves view updates to looperHandler.
                    CountdownHandler handler = looperHandler;
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(0));
                    }
                }
            };
            // First tick with no delay, then one every ONE_TIME ms.
            timer.schedule(task, 0, ONE_TIME);
        }
    }

    private void stopTask() {
        // Each piece is cancelled and nulled so that startTask sees looperHandler as null and
        // builds a fresh timer; removing pending messages also drops ticks already queued.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (looperHandler != null) {
            looperHandler.removeCallbacksAndMessages(null);
            looperHandler = null;
        }
    }

    private void updateSMSUi() {
        // Sent state is disabled with the 60-second label until the first tick overwrites it; the
        // other state is enabled with the send label, each with its own color and background
        // resource.
        if (isSendMsg) {
            tvSendSms.setEnabled(false);
            tvSendSms.setText("60s后重新获取");
            tvSendSms.setTextColor(getResources().getColor(R.color.btn_disable));
            tvSendSms.setBackground(getResources().getDrawable(R.drawable.shape_sms_gray));
        } else {
            tvSendSms.setEnabled(true);
            tvSendSms.setText("发送验证码");
            tvSendSms.setTextColor(getResources().getColor(R.color.tv_green));
            tvSendSms.setBackground(getResources().getDrawable(R.drawable.shape_sms_green));
        }
    }
}
