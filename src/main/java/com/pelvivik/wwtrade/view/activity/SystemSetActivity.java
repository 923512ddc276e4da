/*
 * Settings screen. initView fills in the title, the installed versionName and the current cache
 * size, and initClick wires each row. The contact-us, feedback and privacy rows navigate through
 * the router, while back, account deletion, cache clearing and current version go through onClick.
 * Presenter results arrive through onSuccess, which ignores them, and through the error callbacks,
 * which show a dialog or redirect to login.
 */
package com.pelvivik.wwtrade.view.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import app.presenter.SystemSetPresenter;
import app.util.CommonUtils;
import app.lib.common.listener.ConfirmCallback;
import app.view.OnSingleClickListener;
import app.model.AutoDisposeView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.base.BaseMvpActivity;

import common.util.PreferenceUtils;

@Route(path = "/activity/SystemSetActivity")
public class SystemSetActivity extends BaseMvpActivity<SystemSetPresenter> implements AutoDisposeView, View.OnClickListener {
    @BindView(R.id.image_back)
    public ImageView imageBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.ll_contact_us)
    public LinearLayout llContactUs;
    @BindView(R.id.ll_feedback)
    public LinearLayout llFeedback;
    @BindView(R.id.ll_delete)
    public LinearLayout llDelete;
    @BindView(R.id.ll_privacy)
    public LinearLayout llPrivacy;
    @BindView(R.id.ll_current_version)
    public LinearLayout llCurrentVersion;
    @BindView(R.id.ll_clear)
    public LinearLayout llClear;
    @BindView(R.id.tv_version)
    public TextView tvVersion;
    @BindView(R.id.tv_clear)
    public TextView tvClear;

    @Override
    public void onError(String msg, String access) {
        // Every error is shown as a dialog with the message exactly as given.
        showNormalDialog(msg,true,false);
    }

    @Override
    public void onErrorTwo(String code, String msg, String url) {
        // Only the 去登录 message is handled, by opening login and closing settings; other HTTP
        // errors are dropped.
        if (!TextUtils.isEmpty(msg) && msg.equals("去登录")) {
            toActivity("/activity/LoginActivity");
            finish();
        }
    }

    @Override
    public void onSuccess(String result, String mLastTag) {

    }


    @Override
    public void initView() {
        tvTitle.setText("我的设置");
        PackageInfo info = CommonUtils.getPackageInfo(this);
        // Concatenating with an empty string makes a null versionName display as the text null
        // instead of throwing.
        tvVersion.setText(info.versionName + "");
        try {
            // Computing the cache size can throw; in that case the label falls back to 0MB.
            tvClear.setText(PreferenceUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
            tvClear.setText("0MB");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_systemset;
    }

    @Override
    public void initClick() {
        imageBack.setOnClickListener(this);
        llContactUs.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                toActivity("/activity/ContactUsActivity");
            }
        });
        llFeedback.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                toActivity("/activity/FeedbackActivity");
            }
        });
        llDelete.setOnClickListener(this);
        llPrivacy.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Opens the privacy policy page in the web view with request code 1.
                ARouter.getInstance()
                        .build("/activity/WebViewActivity")
                        .withString("title", "沃沃农贸用户端隐私保护政策")
                        .withString("url", "https://www.vendor.example/user-agreements/WWTrade_private_agreement.html")
                        .navigation(SystemSetActivity.this,1);
            }
        });
        llCurrentVersion.setOnClickListener(this);
        llClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.image_back) {
            finish();
        } else if (vid == R.id.ll_delete) {
            // Account deletion is informational only: the dialog says customer service handles it,
            // and neither button does anything.
            showNormalDialog("账号注销后所有信息将无法恢复\r\n如需注销账号，请联系客服。将在15个工作日内完成操作。", true, new ConfirmCallback() {
                @Override
                public void confirm() {
                }

                @Override
                public void cancel() {

                }
            });
        } else if (vid == R.id.ll_clear) {
            showNormalDialog("是否确定清理缓存", false, new ConfirmCallback() {
                @Override
                public void confirm() {
                    Context context = SystemSetActivity.this;
                    // Deletes the internal cache. The external cache is deleted only when external
                    // storage is mounted, since getExternalCacheDir returns null when that storage
                    // is unavailable.
                    PreferenceUtils.deleteDir(context.getCacheDir());
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        PreferenceUtils.deleteDir(context.getExternalCacheDir());
                    }
                    try {
                        // Reads the size again so the label shows what remains. If that fails the
                        // label shows 0K, not the 0MB used in initView.
                        tvClear.setText(PreferenceUtils.getTotalCacheSize(SystemSetActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                        tvClear.setText("0K");
                    }
                }

                @Override
                public void cancel() {

                }
            });
        }
    }
}
