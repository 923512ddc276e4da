/*
 * Drives a phone-number sign-up screen: the user requests an SMS code, fills in two password
 * fields, opens both agreement pages and picks a market, then register() hands everything to
 * UserPresenter. Server replies come back through onSuccess, keyed by a flag string, and each
 * reply drives the next step. A "sendSms" reply starts the one-second countdown on the send
 * button, a "register" reply triggers a login with the same phone and password, and a "login"
 * reply stores the user fields in MyApplication statics and moves on. The market list is fetched
 * in initView and kept in MyApplication.markets. It is mirrored by name in marketName so that a
 * dialog index maps back to a market id.
 */
package com.pelvivik.wwtrade.view.activity;

import android.content.Intent;
import android.os.Message;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.presenter.UserPresenter;
import app.util.CommonUtils;
import app.util.ToastHelper;
import app.widget.CountdownHandler;
import app.view.OnSingleClickListener;
import app.model.AutoDisposeView;
import core.shared.util.json.JsonUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.base.BaseMvpActivity;
import com.pelvivik.wwtrade.bean.LoginBean;
import com.pelvivik.wwtrade.bean.MarketInfo;
import com.pelvivik.wwtrade.dialog.MyBottomDialog;

import common.util.PreferenceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/activity/RegisterActivity")
public class RegisterActivity extends BaseMvpActivity<UserPresenter> implements AutoDisposeView, View.OnClickListener, MyBottomDialog.ItemClickListener {

    @BindView(R.id.image_back)
    public ImageView imageBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.et_sms_code)
    public EditText etSmsCode;
    @BindView(R.id.et_pwd_one)
    public EditText etPwdOne;
    @BindView(R.id.et_pwd_two)
    public EditText etPwdTwo;
    @BindView(R.id.btn_register)
    public Button btnRegister;
    @BindView(R.id.image_status)
    public ImageView imageStatus;
    @BindView(R.id.tv_to_login)
    public TextView tvToLogin;
    @BindView(R.id.tv_send_sms)
    public TextView tvSendSms;
    @BindView(R.id.image_one)
    public ImageView imageOne;
    @BindView(R.id.image_two)
    public ImageView imageTwo;
    @BindView(R.id.image_market)
    public ImageView imageMarket;
    @BindView(R.id.tv_market)
    public TextView tvMarket;
    @BindView(R.id.tv_agree)
    public TextView tvAgree;

    /**
     * Created in initView; every network call goes through it and is answered through onSuccess,
     * onError or onErrorTwo with a flag.
     */
    private UserPresenter loginPresenter;
    private Timer timer;
    private TimerTask task;
    /**
     * Receives the timer's messages and runs onTick; it is non-null from startTask until stopTask,
     * and startTask uses that to avoid scheduling a second timer.
     */
    private CountdownHandler looperHandler;
    /**
     * Set when the matching agreement page is opened; register() refuses to submit until both are
     * true, and nothing here sets them back to false.
     */
    private boolean serviceAgreement = false;
    private boolean privateAgreement = false;
    /**
     * True while the send-code button is locked by a countdown; it chooses which look updateSMSUi
     * applies.
     */
    private boolean isSendMsg = false;
    private final int ONE_TIME = 1000;
    /**
     * Countdown seconds, reset to 61 on each successful send. The first tick fires at once and
     * decrements to 60, so the label reads 60s, 59s and so on down to 0s. The tick after that sees
     * 0 and unlocks the button.
     */
    public int END_TIME = 61;
    private boolean isOpenOne = false;
    private boolean isOpenTwo = false;
    private MyBottomDialog myBottomDialog;
    /**
     * Names in the same order as MyApplication.markets, so the dialog's index selects the matching
     * MarketInfo.
     */
    private ArrayList<String> marketName = new ArrayList<>();
    /**
     * Stays -1 until a market is picked in clickList; it is sent as a string with the
     * registration.
     */
    private int marketId = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        tvTitle.setText("注册");
        loginPresenter = new UserPresenter();
        // The presenter reports back through its view field, so it must be wired to this activity
        // before getMarkets is called.
        loginPresenter.view = this;
        loginPresenter.getMarkets();
        initData();
    }

    @Override
    public void initClick() {
        imageBack.setOnClickListener(this);
        // Stays disabled until a code has been sent successfully; the sendSms branch of onSuccess
        // enables it.
        btnRegister.setEnabled(false);
        // Register and send-code go through OnSingleClickListener rather than this activity's
        // onClick, so they have no case in its switch.
        btnRegister.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                register();
            }
        });
        tvToLogin.setOnClickListener(this);
        tvSendSms.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                sendSms();
            }
        });
        imageOne.setOnClickListener(this);
        imageTwo.setOnClickListener(this);
        imageMarket.setOnClickListener(this);
        // Both password fields start masked; setUi toggles them from the eye icons.
        etPwdOne.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etPwdTwo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private void initData() {
        // Colours two character ranges of the agreement text, 7–22 and 23–38. The click spans set
        // next use the same offsets, so all of them must change together with
        // R.string.registration_agreements.
        SpannableStringBuilder spannableStringBuilder = PreferenceUtils.createSpannable(this, getResources()
                .getString(R.string.registration_agreements), new int[]{7, 22}, new int[]{23, 38},
                new int[]{R.color.feature_one_color, R.color.feature_one_color});
        spannableStringBuilder.setSpan(clickableSpanService, 7, 22, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpanPrivate, 23, 38, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvAgree.setText(spannableStringBuilder);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tvAgree.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Marks the service agreement as viewed before opening it in WebViewActivity with request code
     * 1, which onActivityResult checks.
     */
    public ClickableSpan clickableSpanService = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            serviceAgreement = true;
            ARouter.getInstance()
                    .build("/activity/WebViewActivity")
                    .withString("title", "青禾商城用户端用户服务协议")
                    .withString("url", "https://www.agreements.example/user-agreements/service_agreement.html")
                    .navigation(RegisterActivity.this, 1);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Keeps the link coloured but not underlined.
            ds.setUnderlineText(false);
        }
    };

    /**
     * Same as the service span, but sets privateAgreement.
     */
    public ClickableSpan clickableSpanPrivate = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            privateAgreement = true;
            ARouter.getInstance()
                    .build("/activity/WebViewActivity")
                    .withString("title", "青禾商城用户端隐私保护政策")
                    .withString("url", "https://www.agreements.example/user-agreements/private_agreement.html")
                    .navigation(RegisterActivity.this, 1);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    /**
     * Dispatches on the flag the presenter passes with each successful reply.
     */
    @Override
    public void onSuccess(String result, String flag) {
        if ("register".equals(flag)) {
            // Registration succeeded, so this logs in right away with the entered phone and first
            // password to obtain a token.
            loginPresenter.login(etPhone.getText().toString(), etPwdOne.getText().toString());
        } else if ("sendSms".equals(flag)) {
            isSendMsg = true;
            // A successful send is what unlocks the register button.
            btnRegister.setEnabled(true);
            END_TIME = 61;
            updateSMSUi();
            // Stopping first means a repeat send restarts the countdown instead of being skipped
            // by startTask's null check.
            stopTask();
            startTask();
        } else if ("signSms".equals(flag)) {
            // Sends the same request as register(), but without its input checks.
            loginPresenter.register(etPhone.getText().toString(), etPwdOne.getText().toString(), etSmsCode.getText().toString(), JsonUtils.appendToString(new StringBuilder(), marketId, ""));
        } else if ("markets".equals(flag)) {
            // The reply is a JSON array of MarketInfo; TypeToken keeps the generic element type
            // for Gson.
            Type marketListType = new TypeToken<List<MarketInfo>>() {
            }.getType();
            ArrayList<MarketInfo> marketList = new Gson().fromJson(result, marketListType);
            // Names are cleared only when an earlier list existed. The global list is then
            // replaced and marketName rebuilt from it.
            if (MyApplication.markets.size() > 0) {
                MyApplication.markets.clear();
                marketName.clear();
            }
            MyApplication.markets = marketList;
            for (int i = 0; i < MyApplication.markets.size(); i++) {
                marketName.add(MyApplication.markets.get(i).getName());
            }
        } else if ("login".equals(flag)) {
            // Stores the token and user fields in MyApplication statics for later screens, then
            // opens UserInfoActivity with flag "register" and closes this screen.
            LoginBean loginBean = JsonUtils.fromJson(result, LoginBean.class);
            MyApplication.authToken = loginBean.getToken();
            MyApplication.userName = loginBean.getName();
            MyApplication.mobile = loginBean.getPhone();
            MyApplication.cardNo = loginBean.getCard_no();
            MyApplication.avatarUrl = loginBean.getAvatar();
            MyApplication.marketId = loginBean.getMarket_id();
            MyApplication.marketName = loginBean.getMarket_name();
            MyApplication.marketAddress = loginBean.getMarket_address();
            ARouter.getInstance()
                    .build("/activity/UserInfoActivity")
                    .withString("flag", "register")
                    .navigation();
            finish();
        }
    }

    @Override
    public void onErrorTwo(String resultCode, String resultMsg, String exceptionMsg) {
        // A message equal to "去登录" sends the user to the login screen; any other HTTP error is
        // uploaded as an app log.
        if (!TextUtils.isEmpty(resultMsg) && resultMsg.equals("去登录")) {
            toActivity("/activity/LoginActivity");
            finish();
        } else {
            loginPresenter.uploadAppLogs(getResources().getString(R.string.str_demand), "HTTP错误", resultMsg,
                    MyApplication.userName, CommonUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"), exceptionMsg, "");
        }
    }

    @Override
    public void onError(String exceptionMsg, String flag) {
        // If uploading the log itself fails ("appLogs"), a generic network message is shown
        // instead of the exception text.
        if ("appLogs".equals(flag)) {
            showNormalDialog(MyApplication.networkErrorMessage, true, false);
        } else {
            showNormalDialog(exceptionMsg, false, false);
        }
    }

    /**
     * Checks run in order and stop at the first failure, showing one toast. The phone must be
     * present, at least 11 characters and accepted by CommonUtils.isPhoneNumber, and the code must
     * be present. Both passwords must be 6–20 characters and equal, both agreement pages must have
     * been opened, and a market must be chosen. Only then is the registration sent, with marketId
     * turned into a string.
     */
    private void register() {
        if (JsonUtils.isEmpty(etPhone)) {
            ToastHelper.showToast("手机号码未输入");
        } else if (etPhone.getText().toString().length() < 11
                || !CommonUtils.isPhoneNumber(etPhone.getText().toString())) {
            ToastHelper.showToast("手机号码格式不正确");
        } else if (JsonUtils.isEmpty(etSmsCode)) {
            ToastHelper.showToast("短信验证码未输入");
        } else if (JsonUtils.isEmpty(etPwdOne)) {
            ToastHelper.showToast("密码未输入");
        } else if (etPwdOne.getText().toString().length() < 6 || etPwdOne.getText().toString().length() > 20) {
            ToastHelper.showToast("密码格式不正确");
        } else if (JsonUtils.isEmpty(etPwdTwo)) {
            ToastHelper.showToast("密码未输入");
        } else if (etPwdTwo.getText().toString().length() < 6 || etPwdTwo.getText().toString().length() > 20) {
            ToastHelper.showToast("密码格式不正确");
        } else if (!etPwdOne.getText().toString().equals(etPwdTwo.getText().toString())) {
            ToastHelper.showToast("两次密码输入不一致");
        } else if (!serviceAgreement) {
            ToastHelper.showToast("请先查看用户服务协议");
        } else if (!privateAgreement) {
            ToastHelper.showToast("请先查看隐私保护政策");
        } else if (TextUtils.isEmpty(tvMarket.getText().toString())) {
            ToastHelper.showToast("请选择市场");
        } else {
            loginPresenter.register(etPhone.getText().toString(), etPwdOne.getText().toString(), etSmsCode.getText().toString(), JsonUtils.appendToString(new StringBuilder(), marketId, ""));
        }
    }

    /**
     * Uses the same phone checks as register(); the countdown starts only when the server confirms
     * through onSuccess.
     */
    private void sendSms() {
        if (JsonUtils.isEmpty(etPhone)) {
            ToastHelper.showToast("手机号码未输入");
        } else if (etPhone.getText().toString().length() < 11 || !CommonUtils.isPhoneNumber(etPhone.getText().toString())) {
            ToastHelper.showToast("手机号码格式不正确");
        } else {
            loginPresenter.sendSms(etPhone.getText().toString());
        }
    }

    /**
     * isOpen true shows the open-eye icon and plain text; false switches back to the hidden icon
     * and a masked field.
     */
    private void setUi(ImageView imageView, EditText editText, boolean isOpen) {
        if (isOpen) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.view_gray));
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.hide_gray));
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * A new dialog is built on each open from the current marketName, and this activity receives
     * the choice in clickList.
     */
    private void showBottomDialog() {
        myBottomDialog = new MyBottomDialog(this);
        myBottomDialog.setContent(marketName);
        myBottomDialog.setClick(this);
        myBottomDialog.show();
    }

    @Override
    public void clickList(String result, int index) {
        tvMarket.setText(result);
        // Relies on index lining up with MyApplication.markets, because marketName was built from
        // that list in the same order.
        marketId = MyApplication.markets.get(index).getId();
        myBottomDialog = null;
    }

    /**
     * 启动定时器
     */
    private void startTask() {
        // Does nothing if a countdown is already active; callers run stopTask first to restart it.
        if (looperHandler == null) {
            looperHandler = new CountdownHandler(this, new CountdownHandler.CountdownListener() {
                @Override
                public void onTick() {
                    if (END_TIME == 0) {
                        isSendMsg = false;
                        updateSMSUi();
                    } else {
                        END_TIME--;
                        tvSendSms.setText(END_TIME + "s后重新获取");
                    }
                }
            });
            // The Timer runs on its own thread and only hands each tick to looperHandler as a
            // message, so views are changed in onTick rather than on the timer thread.
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    // read once: stopTask may null the field on the main thread meanwhile
                    CountdownHandler handler = looperHandler;
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(0));
                    }
                }
            };
            // The first tick comes at once, then one every ONE_TIME (1000 ms).
            timer.schedule(task, 0, ONE_TIME);
        }
    }


    /**
     * 停止定时器
     */
    private void stopTask() {
        // Each part is checked for null, so calling this with no countdown does nothing. Nulling
        // looperHandler lets the next startTask build a fresh set.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (looperHandler != null) {
            // Passing null drops any tick messages already queued, so none arrive after the stop.
            looperHandler.removeCallbacksAndMessages(null);
            looperHandler = null;
        }
    }


    /**
     * 设置发送验证码UI
     */
    private void updateSMSUi() {
        if (isSendMsg) {
            tvSendSms.setEnabled(false);
            // The locked label starts at 60s to match the value the first tick writes.
            tvSendSms.setText("60s后重新获取");
            tvSendSms.setTextColor(getResources().getColor(R.color.color_while));
            tvSendSms.setBackground(getResources().getDrawable(R.drawable.bg_gray_button));
        } else {
            tvSendSms.setEnabled(true);
            tvSendSms.setText("发送验证码");
            tvSendSms.setTextColor(getResources().getColor(R.color.color_theme));
            tvSendSms.setBackground(getResources().getDrawable(R.drawable.grary_border_bg));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
            case R.id.tv_to_login:
                // Back and to-login share this case; only to-login opens LoginActivity before
                // finishing.
                if (v.getId() == R.id.tv_to_login) {
                    toActivity("/activity/LoginActivity");
                }
                finish();
                break;
            case R.id.image_one:
                // Each eye icon flips its own flag and reapplies that field's input mode.
                if (isOpenOne) {
                    isOpenOne = false;
                } else {
                    isOpenOne = true;
                }
                setUi(imageOne, etPwdOne, isOpenOne);
                break;
            case R.id.image_two:
                if (isOpenTwo) {
                    isOpenTwo = false;
                } else {
                    isOpenTwo = true;
                }
                setUi(imageTwo, etPwdTwo, isOpenTwo);
                break;
            case R.id.image_market:
                // Clearing the label first means register() rejects the form until a market is
                // picked again.
                tvMarket.setText("");
                showBottomDialog();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both agreement links launch with request code 1. The check icon turns on once both flags
        // are set, and nothing here turns it off.
        if (requestCode == 1) {
            if (serviceAgreement && privateAgreement) {
                imageStatus.setImageDrawable(getResources().getDrawable(R.drawable.select));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the timer and any queued ticks whenever the screen stops.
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
}
