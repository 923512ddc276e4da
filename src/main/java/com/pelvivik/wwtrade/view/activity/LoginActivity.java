/*
 * Lets the user sign in with a password or with an SMS code. The login button checks the phone
 * number, and in password mode a length of 6 to 20, then either calls UserPresenter.login or posts
 * phone and code to smsLogin directly. Both paths report back to onSuccess as "login" or
 * "smsLogin", which copies the LoginBean fields into MyApplication statics and preferences and
 * opens the home screen. A "sendSms" success enables login and starts a one-second countdown from
 * END_TIME that blocks resending until it ends. isPwd and isSendMsg together decide whether login
 * may go ahead.
 */
package com.pelvivik.wwtrade.view.activity;

import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import core.shared.util.json.JsonUtils;
import app.model.AutoDisposeView;
import app.network.ApiClient;
import app.network.ApiService;
import app.network.NetworkResponseObserver;
import app.presenter.UserPresenter;
import app.util.ActivityStack;
import app.util.CommonUtils;
import app.util.ToastHelper;
import app.widget.CountdownHandler;
import app.view.OnSingleClickListener;
import app.view.callback.ViewCallback;


import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.base.BaseMvpActivity;
import com.pelvivik.wwtrade.bean.LoginBean;

import common.util.PreferenceUtils;

import autodispose2.ObservableSubscribeProxy;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/activity/LoginActivity")
public class LoginActivity extends BaseMvpActivity<UserPresenter> implements AutoDisposeView, View.OnClickListener {


    @BindView(R.id.btn_login)
    public Button btnLogin;
    @BindView(R.id.image_eye)
    public ImageView imageEye;
    @BindView(R.id.tv_register)
    public TextView tvRegister;
    @BindView(R.id.et_mobile)
    public EditText etMobile;
    @BindView(R.id.et_password)
    public EditText etPassword;
    @BindView(R.id.et_sms_code)
    public EditText etSmsCode;
    @BindView(R.id.tv_reset)
    public TextView tvReset;
    @BindView(R.id.tv_change)
    public TextView tvChange;
    @BindView(R.id.tv_send_sms)
    public TextView tvSendSms;
    @BindView(R.id.ll_password)
    public LinearLayout llPassword;
    @BindView(R.id.ll_code)
    public LinearLayout llCode;

    private UserPresenter loginPresenter;
    /**
     * Toggled by the eye icon and mirrored in the password field's input type.
     */
    private boolean isOpen = false; // 密码是否是明文显示
    /**
     * true for password mode. In false (SMS mode), login needs isSendMsg.
     */
    private boolean isPwd = true; // 密码登录还是短信登录
    /**
     * Set true by a successful send. Set false when the countdown ends or the user switches back
     * to password mode.
     */
    private boolean isSendMsg = false;
    /**
     * Countdown tick period in milliseconds.
     */
    private final int ONE_TIME = 1000;
    private CountdownHandler looperHandler;
    private Timer timer;
    private TimerTask task;
    /**
     * Starts at 61 because the first tick fires at once and decrements before showing. So 61 shows
     * "60s", the 61st tick shows "0s" at about 60 s, and the next tick re-enables sending.
     */
    public int END_TIME = 60 + 1;


    @Override
    public void initView() {
        loginPresenter = new UserPresenter();
        loginPresenter.view = this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initClick() {

        btnLogin.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {


                // In SMS mode, login is refused until a code has been sent.
                if (isPwd || isSendMsg) {

                    login();
                } else {

                    ToastHelper.showToast("请先发送短信验证码");

                }

            }
        });
        tvRegister.setOnClickListener(this);
        tvReset.setOnClickListener(this);
        imageEye.setOnClickListener(this);
        tvChange.setOnClickListener(this);
        tvSendSms.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                sendSms();
            }
        });

        // The field starts masked, matching isOpen being false.
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void onClick(View view) {

        // Only register and reset set a path. The other cases change state in place and leave path
        // null.
        String path = null;
        switch (view.getId()) {

            case R.id.tv_reset: // 重置密码

                path = "/activity/ResetPwdActivity";
                break;
            case R.id.tv_register:

                path = "/activity/RegisterActivity";
                break;
            case R.id.image_eye: // 显示密码

                if (isOpen) {

                    isOpen = false;
                    imageEye.setImageDrawable(getResources().getDrawable(R.mipmap.ico_eye_off));
                    // Changing the input type is what switches the field between masked and plain
                    // text.
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                } else {

                    isOpen = true;
                    imageEye.setImageDrawable(getResources().getDrawable(R.mipmap.ico_eye_on));
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }

                break;
            case R.id.tv_change: // 切换登录方式

                if (isPwd) {

                    isPwd = false;
                    tvChange.setText("切换密码登录");

                    llPassword.setVisibility(View.GONE);
                    llCode.setVisibility(View.VISIBLE);

                    // The login button stays disabled in SMS mode until a "sendSms" success turns
                    // it on again.
                    btnLogin.setEnabled(false);
                } else {

                    isPwd = true;
                    tvChange.setText("切换短信登录");

                    llPassword.setVisibility(View.VISIBLE);
                    llCode.setVisibility(View.GONE);

                    btnLogin.setEnabled(true);

                    // Going back to password mode drops the sent-code state and restores the send
                    // button's idle look.
                    isSendMsg = false;
                    updateSMSUi();
                }

                break;
        }

        if (path != null) {

            toActivity(path);
        }

    }

    // 登录
    private void login() {

        String msg = "";

        if (JsonUtils.isEmpty(etMobile)) {

            msg = "手机号码未输入";
            ToastHelper.showToast(msg);
            return;
        }

        // Input shorter than 11 characters is rejected before the CommonUtils pattern check runs.
        if (etMobile.getText().toString().length() < 11 ||
                !CommonUtils.isPhoneNumber(etMobile.getText().toString())) {

            msg = "手机号码格式不正确";
            ToastHelper.showToast(msg);
            return;
        }

        if (isPwd) {

            // 密码登录
            if (JsonUtils.isEmpty(etPassword)) {

                msg = "登录密码未输入";
                ToastHelper.showToast(msg);
                return;
            }
            // Accepted length is 6 to 20 inclusive: 5 characters is rejected, 20 is accepted.
            if (etPassword.getText().toString().length() < 6 ||
                    etPassword.getText().toString().length() > 20) {

                msg = "登录密码格式不正确";
                ToastHelper.showToast(msg);
                return;
            }

            loginPresenter.login(etMobile.getText().toString(), etPassword.getText().toString());

        } else {

            // 短信登录
            if (JsonUtils.isEmpty(etSmsCode)) {

                msg = "短信验证码未输入";
                ToastHelper.showToast(msg);
                return;
            }

            UserPresenter loginPresenter = this.loginPresenter;
            String mobile = etMobile.getText().toString();
            String smsCode = etSmsCode.getText().toString();
            // Nothing is sent, and no message is shown, when the presenter has no attached view.
            if (loginPresenter.isViewAttached()) {
                ApiService apiService = ApiClient.getInstance().createService();
                HashMap map = new HashMap<>();
                map.put("phone", mobile);
                map.put("code", smsCode);
                // The reply reaches this activity through ViewCallback tagged "smsLogin", which
                // onSuccess handles the same way as "login".
                AutoDisposeView view = loginPresenter.view;
                // 请求随页面生命周期自动解除订阅
                ((ObservableSubscribeProxy) JsonUtils.applySchedulers(apiService.loginByMobileSms(map))
                        .to(view.bindAutoDispose()))
                        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), view,
                                new ViewCallback(view, "smsLogin")));
            }
        }

    }

    private void sendSms() {

        String msg = "";

        if (JsonUtils.isEmpty(etMobile)) {

            msg = "手机号码未输入";
            ToastHelper.showToast(msg);
            return;
        }

        // Same phone rules as login. The result comes back in onSuccess as "sendSms".
        if (etMobile.getText().toString().length() < 11 ||
                !CommonUtils.isPhoneNumber(etMobile.getText().toString())) {

            msg = "手机号码格式不正确";
            ToastHelper.showToast(msg);
            return;
        }

        loginPresenter.sendSms(etMobile.getText().toString());
    }

    @Override
    public void onError(String msg, String type) {

        if ("appLogs".equals(type)) {

            showNormalDialog(MyApplication.networkErrorMessage, true, false);

        } else {

            showNormalDialog(msg, false, false);
        }
    }

    @Override
    public void onSuccess(String data, String type) {

        if ("login".equals(type) || "smsLogin".equals(type)) {

            // Each value is stored both in a MyApplication static and in preferences under the key
            // shown, so later screens can read either one.
            LoginBean loginBean = JsonUtils.fromJson(data, LoginBean.class);

            MyApplication.authToken = loginBean.getToken();
            MyApplication.userName = loginBean.getName();
            MyApplication.mobile = loginBean.getPhone();
            MyApplication.cardNo = loginBean.getCard_no();
            MyApplication.avatarUrl = loginBean.getAvatar();
            MyApplication.marketId = loginBean.getMarket_id();
            MyApplication.marketName = loginBean.getMarket_name();
            MyApplication.marketAddress = loginBean.getMarket_address();

            PreferenceUtils.put("token", MyApplication.authToken);
            PreferenceUtils.put("username", MyApplication.userName);
            PreferenceUtils.put("phone", MyApplication.mobile);
            PreferenceUtils.put("cardNo", MyApplication.cardNo);
            PreferenceUtils.put("imageUrl", MyApplication.avatarUrl);
            PreferenceUtils.put("marketId", MyApplication.marketId);
            PreferenceUtils.put("marketName", MyApplication.marketName);
            PreferenceUtils.put("marketAddress", MyApplication.marketAddress);

            // finish removes the login screen, so Back from home does not return here.
            toActivity("/activity/HomeActivity");
            finish();

        } else if ("sendSms".equals(type)) {

            isSendMsg = true;
            btnLogin.setEnabled(true);

            // Resets the countdown so a second successful send starts again from 60s.
            END_TIME = 60 + 1;

            updateSMSUi();

            // startTask does nothing while looperHandler exists. Stopping first is what lets a
            // resend restart the countdown.
            stopTask();
            startTask();
        }
    }

    @Override
    public void onErrorTwo(String msg, String type, String appLogs) {

        // Same handling as the other screens: "去登录" reopens login, and other HTTP errors are sent
        // to uploadAppLogs.
        if (!TextUtils.isEmpty(type) && type.equals("去登录")) {

            toActivity("/activity/LoginActivity");
            finish();

        } else {

            loginPresenter.uploadAppLogs(getResources().getString(R.string.app_name),
                    "HTTP错误", type, MyApplication.userName,
                    CommonUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"),
                    appLogs, "");
        }
    }

    private void startTask() {

        // Only one countdown runs at a time; a running one must be stopped before a new one
        // starts.
        if (looperHandler == null) {

            looperHandler = new CountdownHandler(LoginActivity.this, new CountdownHandler.CountdownListener() {
                @Override
                public void onTick() {

                    // Once END_TIME reaches 0, each later tick resets the send button instead of
                    // counting below zero.
                    if (END_TIME == 0) {

                        isSendMsg = false;
                        updateSMSUi();

                    } else {

                        END_TIME--;
                        tvSendSms.setText(END_TIME + "s后重新获取");
                    }
                }
            });

            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {

                    // Runs on the Timer's thread and only posts a message, so the view changes
                    // happen in looperHandler's onTick.
                    // read once: stopTask may null the field on the main thread meanwhile
                    CountdownHandler handler = looperHandler;
                    if (handler != null) {
                        handler.sendMessage(new Message());
                    }
                }
            };
            // First run is immediate, then one every ONE_TIME milliseconds.
            timer.schedule(task, 0, ONE_TIME);
        }
    }

    private void stopTask() {

        // Each part is checked for null, so stopTask can be called repeatedly or before any
        // countdown has started.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (looperHandler != null) {
            // Drops ticks already queued, so none reach onTick after stopping.
            looperHandler.removeCallbacksAndMessages(null);
            looperHandler = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Leaving the screen stops the countdown; END_TIME and isSendMsg stay as they were.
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

    private void updateSMSUi() {

        if (isSendMsg) {

            tvSendSms.setEnabled(false);

            // A fixed starting text; the next tick overwrites it with the decremented count.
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
