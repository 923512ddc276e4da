/*
 * Launch screen that controls entry to the app. A fresh install must first accept the privacy
 * agreement; after that the screen asks SettingsPresenter for the latest app version and compares
 * it with the installed versionCode. A newer version leads to a storage-permission check and an
 * update prompt. Otherwise, or when the user cancels the prompt, a one-second countdown starts;
 * when it reaches zero, or when the skip label is tapped, the screen routes to the guide or login
 * page and finishes. The presenter reports back through onSuccess, onError and onErrorTwo, and
 * startTask, stopTask and onStop share the countdown state (timer, task, looperHandler, END_TIME).
 */
package com.pelvivik.wwtrade.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import app.dialog.MessageDialog;
import app.dialog.PrivacyDialog;
import app.dialog.UpdateDialog;
import app.presenter.SettingsPresenter;
import app.util.CommonUtils;
import app.util.PermissionHelper;
import app.widget.CountdownHandler;
import app.model.AutoDisposeView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.base.BaseMvpActivity;
import com.pelvivik.wwtrade.bean.AppBean;

import core.shared.util.json.JsonUtils;
import common.util.PreferenceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends BaseMvpActivity<SettingsPresenter> implements AutoDisposeView, View.OnClickListener, PrivacyDialog.PrivacyListener
{
    @BindView(R.id.go_main)
    public TextView goMain;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.textView)
    public TextView textView;
    @BindView(R.id.upgrade)
    public Button upgrade;
    @BindView(R.id.ll_down)
    public LinearLayout llDown;
    /**
     * Created in initView before isSign runs. Version requests and log uploads go through it, so
     * nothing that uses it may run earlier.
     */
    private SettingsPresenter mainPresenter;
    private PrivacyDialog privateAgreementDialog;
    /**
     * Set by clickOk so that isSign skips the agreement for the rest of this activity instance
     * while launcherStatus is still true. It is not written to preferences here.
     */
    private boolean isAgree = false;
    private long downloadLength = 0;
    private long contentLength = 0;
    private String appName = "VendorApp.apk";
    /**
     * Filled from the version response in onSuccess. Both update dialogs and the permission
     * callback read it, so they assume a response has already arrived.
     */
    private AppBean appBean;

    /**
     * Countdown period in milliseconds.
     */
    private final int ONE_TIME = 1000;
    /**
     * Seconds left on the countdown. stopTask does not reset it, so a restarted countdown
     * continues from where it stopped.
     */
    public int END_TIME = 6;
    /**
     * timer, task and looperHandler are created together in startTask and cleared together in
     * stopTask. A null looperHandler is what marks the countdown as not running.
     */
    private Timer timer;
    private TimerTask task;
    private CountdownHandler looperHandler; // 定时器
    private boolean countingDown;
    /**
     * launcherStatus defaults to true when it was never stored, so a first launch shows the
     * agreement dialog. Once the user has agreed in this instance, or when the flag is false, the
     * method goes straight to the version check with argument 3.
     */
    private void isSign() {
        if ((boolean) PreferenceUtils.get("launcherStatus", true) && !isAgree) {
            // 首次登录展示用户协议
            if (privateAgreementDialog == null) {
                privateAgreementDialog = new PrivacyDialog(this);
            }
            // The listener is reassigned before every show so the reused dialog reports its clicks
            // to this activity.
            privateAgreementDialog.listener = this;
            privateAgreementDialog.show();
        } else {
            mainPresenter.getAppVersion("3");
        }
    }

    /**
     * Builds the update dialog from the response, with remark as the body and url as the hint.
     * cancelHidden is set only when is_force is 1.
     */
    private void showLoadDialog(AppBean latest) {
        UpdateDialog updateDialog = new UpdateDialog(StartActivity.this);
        updateDialog.content = latest.remark;
        updateDialog.downloadUrl = latest.url;
        if (latest.is_force == 1) {
            updateDialog.cancelHidden = true;
        } else {
            updateDialog.cancelHidden = false;
        }
        updateDialog.listener = new UpdateDialog.UpdateListener() {
            @Override
            public void onCancel() {
                updateDialog.dismiss();
                // stopTask must come first because startTask does nothing while looperHandler
                // exists. Together the pair guarantees a fresh countdown.
                stopTask();
                startTask();
            }

            @Override
            public void onUpdate() {
            }
        };
        updateDialog.show();
    }

    /**
     * Prompt for an optional update, shown before the update dialog. Confirm escalates to the
     * update dialog built from appBean; cancel resumes the countdown, as in the other dialog.
     */
    private void showLoadDialog(String hint, String url) {
        MessageDialog dialog = new MessageDialog(StartActivity.this);
        dialog.message = hint;
        dialog.cancelLabel = "取消";
        dialog.confirmLabel = "下载";
        dialog.listener = new MessageDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                showLoadDialog(appBean);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                stopTask();
                startTask();
            }
        };
        dialog.show();
    }

    /**
     * Always finishes this activity after routing. While launcherStatus is still true (the
     * default) it opens the guide. Otherwise it copies saved preference entries into
     * MyApplication's static fields, each with an empty-string or 0 default, and opens the login
     * screen.
     */
    private void startNextActivity() {
        if ((boolean) PreferenceUtils.get("launcherStatus", true)) {
            // 首次登录，进入引导页
            ARouter.getInstance().build("/activity/GuideActivity").navigation();
        } else {
            MyApplication.authToken = (String) PreferenceUtils.get("token","");
            MyApplication.userName = (String) PreferenceUtils.get("username","");
            MyApplication.mobile = (String) PreferenceUtils.get("phone","");
            MyApplication.cardNo = (String) PreferenceUtils.get("cardNo","");
            MyApplication.avatarUrl = (String) PreferenceUtils.get("imageUrl","");
            MyApplication.marketId = (int) PreferenceUtils.get("marketId", 0);
            MyApplication.marketName = (String) PreferenceUtils.get("marketName","");
            MyApplication.marketAddress = (String) PreferenceUtils.get("marketAddress","");
            toActivity("/activity/LoginActivity");
        }
        finish();
    }

    /**
     * Starts a countdown only when none is running. The TimerTask fires at once and then every
     * ONE_TIME ms on the Timer thread. It only sends an empty Message to looperHandler, so the
     * label update and navigation stay in onTick.
     */
    public final void startTask() {
        if (looperHandler == null) {
            // 每秒倒数一次，数到0时进入下一页
            looperHandler = new CountdownHandler(this, new CountdownHandler.CountdownListener() {
                @Override
                public void onTick() {
                    // The value is checked before it is decremented. Starting from 6, six ticks
                    // show 5s down to 0s, and the seventh tick finds 0 and calls
                    // startNextActivity.
                    if (END_TIME == 0) {
                        startNextActivity();
                    } else {
                        END_TIME = END_TIME - 1;
                        goMain.setText(new StringBuilder().append("跳过").append(END_TIME).append("s").toString());
                    }
                }
            });
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    // read once: stopTask may null the field on the main thread meanwhile
                    CountdownHandler handler = looperHandler;
                    if (handler != null) {
                        handler.sendMessage(new Message());
                    }
                }
            };
            timer.schedule(task, 0, ONE_TIME);
        }
    }

    /**
     * Cancels and drops all three countdown objects and removes queued handler messages, so a tick
     * sent before the cancel is not delivered. Fields that are already null are skipped.
     */
    public final void stopTask() {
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
    public String[] permissons = new String[]{ Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * The presenter must be wired before isSign, which may request the app version immediately.
     */
    @Override
    public void initView() {
        mainPresenter = new SettingsPresenter(this);
        mainPresenter.view = (this);
        isSign();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // clickService and clickPrivate both use request code 1, so returning from either
        // agreement page shows the privacy dialog again.
        if (requestCode == 1) {
            if (privateAgreementDialog == null) {
                privateAgreementDialog = new PrivacyDialog(this);
            }
            privateAgreementDialog.listener = this;
            privateAgreementDialog.show();
        }
    }

    @Override
    public void onSuccess(String result, String mLastTag) {
        if ("getAppVersion".equals(mLastTag)) {
            appBean = JsonUtils.fromJson(result, AppBean.class);
            PackageInfo info = CommonUtils.getPackageInfo(this);
            // Widened to double so it can be compared with appBean.version. For example, server 12
            // against installed 11 takes the update branch, while equal values restart the
            // countdown.
            double versionCode = info.versionCode;
            if (appBean.version > versionCode) {
                int writePermission = ContextCompat.checkSelfPermission(getApplication(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Without storage write permission, the prompt waits for the permission callback.
                // With it, is_force 1 goes straight to the update dialog and any other value shows
                // the optional prompt first.
                if (writePermission != PackageManager.PERMISSION_GRANTED) {
                    PermissionHelper.getInstance().requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, iPermissionsResult);
                }else{
                    if (appBean.is_force == 1) {
                        showLoadDialog(appBean);
                    } else {
                        showLoadDialog("您的APP版本过低，请下载安装更新最新版本", appBean.url);
                    }
                }
            } else {
                // Already up to date, so the countdown is restarted to leave the screen.
                stopTask();
                startTask();
            }
        }
    }

    @Override
    public void onError(String msg, String access) {
        // Failures tagged appLogs get the generic network message; all other failures show the raw
        // message.
        if ("appLogs".equals(access)) {
            showNormalDialog(MyApplication.networkErrorMessage, true, false);
        } else {
            showNormalDialog(msg, false, false);
        }
    }

    @Override
    public void onErrorTwo(String code, String msg, String url) {
        // A 去登录 message sends the user to login and closes this screen. Any other HTTP error is
        // reported through uploadAppLogs with the current time.
        if (!TextUtils.isEmpty(msg) && msg.equals("去登录")) {
            toActivity("/activity/LoginActivity");
            finish();
        } else {
            mainPresenter.uploadAppLogs(getResources().getString(R.string.internet_error),
                    "HTTP错误", msg, MyApplication.userName, CommonUtils
                            .currentTimeFormatted("yyyy-MM-dd HH:mm:ss"), url, "");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results so PermissionHelper can settle the request made in onSuccess.
        PermissionHelper.getInstance().onRequestPermissionsResult(requestCode,grantResults);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    public void initClick() {
        goMain.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.go_main){
            startNextActivity();
        }
    }

    /**
     * Callback for the storage permission request made in onSuccess. Both answers show the same
     * update prompts as the granted branch there, chosen by is_force.
     */
    public PermissionHelper.PermissionCallback iPermissionsResult = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
            if (appBean.is_force == 1) {
                showLoadDialog(appBean);
            } else {
                showLoadDialog("您的APP版本过低，请下载安装更新最新版本", appBean.url);
            }
        }

        @Override
        public void onDenied() {
            if (appBean.is_force == 1) {
                showLoadDialog(appBean);
            } else {
                showLoadDialog("您的APP版本过低，请下载安装更新最新版本", appBean.url);
            }
        }
    };

    /**
     * 跳转WebViewActivity
     */
    @Override
    public void clickService() {
        ARouter.getInstance()
                .build("/activity/WebViewActivity")
                .withString("title", "沃沃农贸用户端用户服务协议")
                .withString("url", "https://www.vendor.example/user-agreements/WWTrade_service_agreement.html")
                .navigation(this, 1);
    }

    /**
     * 跳转WebViewActivity
     */
    @Override
    public void clickPrivate() {
        ARouter.getInstance()
                .build("/activity/WebViewActivity")
                .withString("title", "沃沃农贸用户端隐私保护政策")
                .withString("url", "https://www.vendor.example/user-agreements/WWTrade_private_agreement.html")
                .navigation(this, 1);
    }

    @Override
    public void clickOk() {
        // Records agreement for this instance and runs the version check that isSign would
        // otherwise run.
        isAgree = true;
        mainPresenter.getAppVersion("3");
    }

    @Override
    public void clickCancel() {
        // Declining the agreement closes the launch screen.
        finish();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the countdown here keeps it from navigating while the screen is not visible;
        // one that was running goes on in onRestart.
        countingDown = looperHandler != null;
        stopTask();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (countingDown) {
            startTask();
        }
    }

}
