/*
 * Shows the user's point balance, the points earned today and a list of point log entries, with
 * links back and to the points mall. initView connects a PointsPresenter to this activity and picks
 * the first request. If MyApplication.pointsInfo is already cached, it fetches the logs straight
 * away. Otherwise it fetches the balance first, and onSuccess asks for the logs once the
 * "myPoints" reply is stored. Only the "pointsLogs" reply renders, through initData, which reads
 * both the shared pointsInfo and the data field.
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
import app.presenter.PointsPresenter;
import app.util.CommonUtils;
import app.model.AutoDisposeView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.adapter.MyPointAdapter;
import com.pelvivik.wwtrade.base.BaseMvpActivity;
import com.pelvivik.wwtrade.bean.MyPointBean;
import com.pelvivik.wwtrade.bean.MyPointsBean;

import java.util.ArrayList;

@Route(path = "/app/MyPointActivity")
public class MyPointActivity extends BaseMvpActivity<PointsPresenter> implements AutoDisposeView, View.OnClickListener {

    @BindView(R.id.image_back)
    public ImageView imageBack;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.image_integral_bg)
    public ImageView imageIntegralBg;

    @BindView(R.id.tv_point_my)
    public TextView tvPointMy;

    @BindView(R.id.tv_integral_mall)
    public TextView tvIntegralMall;

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    @BindView(R.id.ll_no_message)
    public LinearLayout llNoMessage;

    @BindView(R.id.tv_point_today)
    public TextView tvPointToday;

    /**
     * Replaced as a whole by each "pointsLogs" reply; it starts empty, so the empty-state branch
     * of initData is the default.
     */
    private ArrayList<MyPointBean.Data> data = new ArrayList<>();
    private MyPointAdapter myPointAdapter;
    private PointsPresenter mePresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_point;
    }

    @Override
    public void initView() {
        tvTitle.setText("我的积分");

        // The presenter sends its results back through view, so view must be set before any get
        // call below.
        mePresenter = new PointsPresenter();
        mePresenter.view = this;

        myPointAdapter = new MyPointAdapter();
        myPointAdapter.setMContext(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(myPointAdapter);

        setImageView();

        // pointsInfo is shared across the application, so a cached value saves the balance
        // request; in both branches pointsInfo has been assigned before initData runs.
        if (MyApplication.pointsInfo != null) {
            mePresenter.getPointsLogs();
        } else {
            mePresenter.getMyPoints();
        }
    }

    private void initData() {
        tvPointMy.setText(String.valueOf(MyApplication.pointsInfo.getPoints()));
        tvPointToday.setText(String.valueOf(MyApplication.pointsInfo.getPoints_today()));

        // A null or empty list shows the ll_no_message placeholder instead; the adapter is updated
        // only when there are rows, so an empty reply leaves earlier rows in the hidden list.
        if (data != null && data.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            llNoMessage.setVisibility(View.GONE);
            myPointAdapter.setList(data);
        } else {
            recyclerView.setVisibility(View.GONE);
            llNoMessage.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sizes the header image to the full screen width and keeps the drawable's aspect ratio: a
     * 750x400 drawable gives aspectRatio = 1.875, and on a 1080-pixel-wide screen the height becomes 1080
     * / 1.875 = 576.
     */
    private void setImageView() {
        Drawable d = getResources().getDrawable(R.drawable.my_point_bg);
        float width = d.getIntrinsicWidth();
        float height = d.getIntrinsicHeight();
        float aspectRatio = width / height;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        float scaledHeight = (widthPixels / aspectRatio);
        ViewGroup.LayoutParams layoutParams = imageIntegralBg.getLayoutParams();
        // The int cast truncates, so a fractional height rounds down.
        layoutParams.height = (int) scaledHeight;
        layoutParams.width = widthPixels;
        imageIntegralBg.setLayoutParams(layoutParams);
    }

    @Override
    public void initClick() {
        imageBack.setOnClickListener(this);
        tvIntegralMall.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.tv_integral_mall:
                toActivity("/app/MyPointMallActivity");
                break;

            default:
                break;
        }
    }

    /**
     * The tag tells which request answered; the "myPoints" branch stores the balance and chains
     * the log request, so the screen renders only after both replies have arrived.
     */
    @Override
    public void onSuccess(String response, String tag) {
        if ("myPoints".equals(tag)) {
            MyApplication.pointsInfo = JsonUtils.fromJson(response, MyPointsBean.class);
            mePresenter.getPointsLogs();
        } else if ("pointsLogs".equals(tag)) {
            MyPointBean myPointBean = JsonUtils.fromJson(response, MyPointBean.class);
            data = myPointBean.getData();
            initData();
        }
    }

    @Override
    public void onError(String response, String tag) {
        // A failure tagged "appLogs" shows the shared network message; every other failure shows
        // the response text itself.
        if ("appLogs".equals(tag)) {
            showNormalDialog(MyApplication.networkErrorMessage, true, false);
        } else {
            showNormalDialog(response, false, false);
        }

    }

    @Override
    public void onErrorTwo(String key, String error, String errorParameter) {
        // isEmpty guards against null before the comparison; when the error equals the fixed login
        // text, the activity opens the login route and closes itself.
        if (!TextUtils.isEmpty(error) && error.equals("去登录")) {
            toActivity("/activity/LoginActivity");
            finish();
        } else {
            // Any other HTTP error is sent through uploadAppLogs, together with the error code
            // resource, the user name, a formatted timestamp and the failing parameters.
            mePresenter.uploadAppLogs(getResources().getString(R.string.error_code), "HTTP错误",
                    error, MyApplication.userName, CommonUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"),
                    errorParameter, "");
        }
    }
}
