/*
 * Shows the daily sign-in screen: today's date, the user's points, a sign-in area whose background
 * and clickability follow whether the user has signed today, and a list of sign-in point records.
 * Startup checks the cache: with MyApplication.pointsInfo present it loads the sign list at once,
 * otherwise it loads points first and then the list. Pressing the sign area sends the sign
 * request. Its success reloads points, which reloads the list, which re-renders through initData.
 * So the signed state shows only after that whole chain, and every screen update goes through the
 * "mySignList" reply.
 */
package com.pelvivik.wwtrade.view.activity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import core.shared.util.json.JsonUtils;
import app.model.AutoDisposeView;
import app.network.NetworkResponseObserver;
import app.network.ApiClient;
import app.presenter.PointsPresenter;
import app.util.ActivityStack;
import app.util.CommonUtils;
import app.util.ToastHelper;
import app.view.callback.ViewCallback;


import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.adapter.SignInAdapter;
import com.pelvivik.wwtrade.base.BaseMvpActivity;
import com.pelvivik.wwtrade.bean.MyPointListBean;
import com.pelvivik.wwtrade.bean.MyPointsBean;

import autodispose2.ObservableSubscribeProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Objects;

@Route(path = "/app/MySignInActivity")
public class MySignInActivity extends BaseMvpActivity<PointsPresenter> implements AutoDisposeView, View.OnClickListener {

    @BindView(R.id.image_back)
    public ImageView imageBack;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.image_bg)
    public ImageView imageBg;

    @BindView(R.id.image_date)
    public ImageView imageDate;

    @BindView(R.id.tv_date)
    public TextView tvDate;

    @BindView(R.id.tv_my_points)
    public TextView tvMyPoints;

    @BindView(R.id.view_sign)
    public View viewSign;

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    @BindView(R.id.ll_no_message)
    public LinearLayout llNoMessage;

    /**
     * Replaced by each "mySignList" reply; starting empty means the placeholder shows until rows
     * arrive.
     */
    private ArrayList<MyPointListBean.Data> data = new ArrayList<>();
    private SignInAdapter signInAdapter;
    private PointsPresenter mePresenter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_sign_in;
    }

    @Override
    public void initView() {
        tvTitle.setText("签到积分");

        // view must be set before the presenter is used, because replies return through it.
        mePresenter = new PointsPresenter();
        mePresenter.view = this;

        signInAdapter = new SignInAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(signInAdapter);

        setImageView();

        // Both branches reach initData only through "mySignList", after pointsInfo has been
        // assigned.
        if (MyApplication.pointsInfo != null) {
            mePresenter.getMySignList();
        } else {
            mePresenter.getMyPoints();
        }
    }

    private void initData() {
        // DateFormat.format takes the millisecond count as a Number and formats it in the device's
        // default time zone.
        tvDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()));
        tvMyPoints.setText(JsonUtils.newBuilder("我的积分：").append(MyApplication.pointsInfo.getPoints()).toString());

        // An is_signed_today value of 1 selects sign_in_no_bg; any other value shows sign_in_bg.
        imageBg.setImageDrawable(getResources().getDrawable(MyApplication.pointsInfo.is_signed_today() == 1 ?
                R.drawable.sign_in_no_bg : R.drawable.sign_in_bg));

        // setOnClickListener makes a view clickable, so this call has to come after the listener
        // is attached to take effect. initData runs only from a network reply, and once the user
        // has signed, this turns the sign area off.
        viewSign.setClickable(MyApplication.pointsInfo.is_signed_today() != 1);

        // An empty or null record list hides the list and shows the placeholder; the adapter keeps
        // earlier rows then.
        if (data != null && data.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            llNoMessage.setVisibility(View.GONE);
            signInAdapter.setList(data);
        } else {
            recyclerView.setVisibility(View.GONE);
            llNoMessage.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Always measures sign_in_bg, even when sign_in_no_bg is shown later, so both backgrounds
     * share one box: a 1080x540 drawable gives aspectRatio = 2, and a 1080-pixel-wide screen then gives a
     * height of 540.
     */
    private void setImageView() {
        Drawable d = getResources().getDrawable(R.drawable.sign_in_bg);
        float width = d.getIntrinsicWidth();
        float height = d.getIntrinsicHeight();
        float aspectRatio = width / height;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        float scaledHeight = (widthPixels / aspectRatio);
        ViewGroup.LayoutParams layoutParams = imageBg.getLayoutParams();
        layoutParams.height = (int) scaledHeight;
        layoutParams.width = widthPixels;
        imageBg.setLayoutParams(layoutParams);
    }

    @Override
    public void initClick() {
        imageBack.setOnClickListener(this);
        viewSign.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.view_sign: {
                // Send the sign-in request
                // Nothing is sent unless a view is attached; the "sign" tag on the ViewCallback
                // brings success back to onSuccess.
                if (mePresenter.isViewAttached()) {
                    // Fails fast when the presenter's model is missing, though the request itself
                    // goes through ApiClient.
                    Objects.requireNonNull(mePresenter.model);
                    AutoDisposeView baseView = mePresenter.view;
                    ((ObservableSubscribeProxy) JsonUtils.applySchedulers(ApiClient.getInstance().createService().signIn())
                            .to(baseView.bindAutoDispose()))
                            .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), baseView,
                                    new ViewCallback(baseView, "sign")));
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onSuccess(String response, String tag) {
        // The balance reply stores pointsInfo and chains the sign list, so rendering waits for
        // both.
        if ("myPoints".equals(tag)) {
            MyApplication.pointsInfo = JsonUtils.fromJson(response, MyPointsBean.class);
            mePresenter.getMySignList();
        } else if ("mySignList".equals(tag)) {
            MyPointListBean myPointListBean = JsonUtils.fromJson(response, MyPointListBean.class);
            data = myPointListBean.getData();
            initData();
        } else if ("sign".equals(tag)) {
            ToastHelper.showToast("签到成功");
            mePresenter.getMyPoints();
        }
    }

    @Override
    public void onError(String response, String tag) {
        // A failure tagged "appLogs" shows the shared network message; every other failure shows
        // the response text.
        if ("appLogs".equals(tag)) {
            showNormalDialog(MyApplication.networkErrorMessage, true, false);
        } else {
            showNormalDialog(response, false, false);
        }
    }

    @Override
    public void onErrorTwo(String key, String error, String errorParameter) {
        // When the error matches the fixed login text, the activity routes to login and finishes.
        if (!TextUtils.isEmpty(error) && error.equals("去登录")) {
            toActivity("/activity/LoginActivity");
            finish();
        } else {
            // Any other HTTP error is uploaded with the error code, the user name, a timestamp and
            // the failing parameters.
            mePresenter.uploadAppLogs(getResources().getString(R.string.error_code), "HTTP错误",
                    error, MyApplication.userName, CommonUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"),
                    errorParameter, "");
        }
    }
}
