/*
 * Shows the user's profile page: store logo, user name and point balance, plus entries that open
 * other screens. initView connects a PointsPresenter to this fragment and requests the points. The
 * presenter answers through onSuccess, onErrorTwo or onError. A "myPoints" success stores the
 * parsed balance in the shared MyApplication state, and initData then paints the header from that
 * state. Points are fetched again each time the fragment is shown. Clicks are routed by view id to
 * an ARouter path, to the host HomeActivity or to a logout dialog.
 */
package com.pelvivik.wwtrade.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import android.graphics.drawable.Drawable;
import app.presenter.PointsPresenter;
import app.util.CommonUtils;
import app.util.ToastHelper;
import app.lib.common.listener.ConfirmCallback;
import app.model.AutoDisposeView;
import core.shared.util.json.JsonUtils;
import common.util.PreferenceUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.base.BaseMvpFragment;
import com.pelvivik.wwtrade.bean.MyPointsBean;
import com.pelvivik.wwtrade.view.activity.HomeActivity;

/**
 * 我的
 */
public class MeFragment extends BaseMvpFragment<PointsPresenter> implements AutoDisposeView, View.OnClickListener {

    @BindView(R.id.llUserInfo)
    public LinearLayout llUserInfo;
    @BindView(R.id.llBillSmall)
    public LinearLayout llBillSmall;
    @BindView(R.id.llAddress)
    public LinearLayout llAddress;
    @BindView(R.id.llMeSet)
    public LinearLayout llMeSet;
    @BindView(R.id.llMeIntegral)
    public LinearLayout llMeIntegral;
    @BindView(R.id.llLoginOut)
    public LinearLayout llLoginOut;
    @BindView(R.id.tvBill)
    public TextView tvBill;
    @BindView(R.id.tvBrowse)
    public TextView tvBrowse;
    @BindView(R.id.tvCoupon)
    public TextView tvCoupon;
    @BindView(R.id.imageLogo)
    public ImageView imageLogo;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvPoint)
    public TextView tvPoint;
    @BindView(R.id.tvSignIn)
    public TextView tvSignIn;
    @BindView(R.id.tvIntegral)
    public TextView tvIntegral;
    @BindView(R.id.tvIntegralMall)
    public TextView tvIntegralMall;
    @BindView(R.id.llLookHistory)
    public LinearLayout llLookHistory;
    /**
     * Created in initView. The refresh in onHiddenChanged and the log upload in onErrorTwo depend
     * on initView having run first.
     */
    private PointsPresenter mePresenter;
    /**
     * Cast from the host activity, so initView throws ClassCastException if the host is not a
     * HomeActivity.
     */
    private HomeActivity homeActivity;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initView(View view) {
        mePresenter = new PointsPresenter();
        // The presenter reports results back through view, so this must be set before getMyPoints
        // is called below.
        mePresenter.view = this;
        homeActivity = (HomeActivity) getActivity();
        initClick();
        // The reply comes back to onSuccess with the tag "myPoints", which fills the header.
        mePresenter.getMyPoints();
    }

    /**
     * Every view shares this fragment as its listener, so onClick tells them apart by id.
     */
    public void initClick() {
        llUserInfo.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        llMeSet.setOnClickListener(this);
        llMeIntegral.setOnClickListener(this);
        llLoginOut.setOnClickListener(this);
        tvBill.setOnClickListener(this);
        tvBrowse.setOnClickListener(this);
        tvCoupon.setOnClickListener(this);
        llLookHistory.setOnClickListener(this);
        tvSignIn.setOnClickListener(this);
        tvIntegral.setOnClickListener(this);
        tvIntegralMall.setOnClickListener(this);
        llBillSmall.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String pathType = "";
        // Set before the switch, so it is recorded on every click, including ones that end in
        // default.
        MyApplication.selectedIndex = 3;
        switch (v.getId()) {
            case R.id.llUserInfo:
                // Opens user info with a flag naming this fragment as the caller, then returns
                // instead of reaching the shared toActivity call.
                ARouter.getInstance().build("/activity/UserInfoActivity").withString("flag", "meFragment").navigation();
                return;
            case R.id.llAddress:
                pathType = "/activity/AddressListActivity";
                break;
            case R.id.llLoginOut:
                showNormalDialog("是否确定退出登录", false, new ConfirmCallback() {
                    @Override
                    public void confirm() {
                        // On confirm, the stored token is overwritten with an empty string and the
                        // login screen is opened. The host activity is then finished.
                        PreferenceUtils.put("token", "");
                        toActivity("/activity/LoginActivity");
                        ToastHelper.showToast("退出登录成功");
                        getActivity().finish();
                    }

                    @Override
                    public void cancel() {

                    }
                });
                return;
            case R.id.tvBill:
                // Switches the host to tab 2 instead of opening a new screen.
                homeActivity.setSwitchFlag(2);
                return;
            case R.id.llBillSmall:
                pathType = "/app/MyBillActivity";
                break;
            case R.id.tvBrowse:
            // The browse text and the history row both open the same history screen.
            case R.id.llLookHistory:
                pathType = "/activity/HistoryActivity";
                break;
            case R.id.tvCoupon:
                pathType = "/activity/CouponListActivity";
                break;
            case R.id.llMeSet:
                pathType = "/activity/SystemSetActivity";
                break;
            case R.id.tvSignIn:
                pathType = "/app/MySignInActivity";//我的签到
                break;
            case R.id.tvIntegral:
                pathType = "/app/MyPointActivity";//我的积分
                break;
            case R.id.tvIntegralMall:
                pathType = "/app/MyPointMallActivity";//积分商城
                break;
            default:
                // Ids without a case return here, so toActivity below only receives one of the
                // paths set above, never the empty default.
                return;
        }
        toActivity(pathType);
    }

    private void initData() {
        // The logo loads only when a store name is known. Otherwise imageLogo keeps what the
        // layout shows, and the title behaves the same way for an empty userName.
        if (!TextUtils.isEmpty(MyApplication.avatarUrl)) {
            // load the logo image with the transform and disk cache options into imageLogo
            RequestBuilder<Drawable> request = Glide.with(getActivity()).load(MyApplication.avatarUrl).centerCrop();
            request.apply(RequestOptions.bitmapTransform(new CircleCrop())).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageLogo);
        }
        if (!TextUtils.isEmpty(MyApplication.userName)) {
            tvTitle.setText(MyApplication.userName);
        }
        // A null pointsInfo, as before the first reply, shows "0". Otherwise the parsed points
        // value is shown.
        tvPoint.setText(MyApplication.pointsInfo != null ? String.valueOf(MyApplication.pointsInfo.getPoints()) : "0");
    }

    @Override
    public void onSuccess(String api, String tag) {
        if ("myPoints".equals(tag)) {
            // Replies with other tags are ignored. The balance goes into the shared MyApplication
            // state that initData reads.
            MyApplication.pointsInfo = JsonUtils.fromJson(api, MyPointsBean.class);
            initData();
        }
    }

    @Override
    public void onErrorTwo(String code, String msg, String tag) {
        // Only a message of exactly "去登录" sends the user to login and finishes the host. Any other
        // failure goes to uploadAppLogs with the error-code string, the message, the user name, a
        // formatted timestamp and the request tag.
        if (!TextUtils.isEmpty(msg) && msg.equals("去登录")) {
            toActivity("/activity/LoginActivity");
            getActivity().finish();
        } else {
            mePresenter.uploadAppLogs(getResources().getString(R.string.error_code), "HTTP错误", msg, MyApplication.userName, CommonUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"), tag, "");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing and hiding fragments does not rerun initView, so the balance is refreshed each
        // time this one becomes visible.
        if (!hidden) {
            mePresenter.getMyPoints();
        }
    }

    @Override
    public void onError(String code, String msg) {
        // This checks the message, not the code. "appLogs" shows the shared network error text,
        // and anything else shows the code itself in the dialog.
        if ("appLogs".equals(msg)) {
            showNormalDialog(MyApplication.networkErrorMessage, true, false);
        } else {
            showNormalDialog(code, false, false);
        }
    }
}
