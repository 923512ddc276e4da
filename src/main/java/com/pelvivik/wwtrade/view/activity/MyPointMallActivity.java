/*
 * Shows the points mall: the available points and a three-column grid of point products, each of
 * which opens a product screen. Loading starts in onResume, so every return to this screen
 * refreshes. getMyPoints stores the balance in MyApplication.pointsInfo. Its "myPoints" reply then
 * sends the pointsProducts request directly through ApiClient, with the presenter's view as
 * callback target. Only the "pointsProducts" reply calls initData, so the balance label and the
 * grid render together. The data field is shared by initData and the item click handler, which
 * indexes it by adapter position.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import core.shared.util.json.JsonUtils;
import app.model.AutoDisposeView;
import app.network.NetworkResponseObserver;
import app.network.ApiClient;
import app.presenter.PointsPresenter;
import app.util.ActivityStack;
import app.util.CommonUtils;
import app.view.callback.ViewCallback;


import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.adapter.MyPointMallAdapter;
import com.pelvivik.wwtrade.base.BaseMvpActivity;
import com.pelvivik.wwtrade.bean.MyPointMallBean;
import com.pelvivik.wwtrade.bean.MyPointsBean;

import autodispose2.ObservableSubscribeProxy;

import java.util.ArrayList;
import java.util.Objects;

@Route(path = "/app/MyPointMallActivity")
public class MyPointMallActivity extends BaseMvpActivity<PointsPresenter> implements AutoDisposeView, View.OnClickListener {

    @BindView(R.id.image_back)
    public ImageView imageBack;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.image_integral_mall_bg)
    public ImageView imageIntegralMallBg;

    @BindView(R.id.tv_point)
    public TextView tvPoint;

    @BindView(R.id.tv_exchange)
    public TextView tvExchange;

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    @BindView(R.id.ll_no_message)
    public LinearLayout llNoMessage;

    /**
     * Replaced by each "pointsProducts" reply and read by the click handler; it is the same list
     * handed to the adapter, so positions match.
     */
    private ArrayList<MyPointMallBean.Data> data = new ArrayList<>();
    private MyPointMallAdapter myPointMallAdapter;
    private PointsPresenter mePresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_point_mall;
    }

    @Override
    public void initView() {
        tvTitle.setText("积分商城");

        // The presenter reports back through view, so view must be assigned before onResume's
        // first request.
        mePresenter = new PointsPresenter();
        mePresenter.view = this;

        myPointMallAdapter = new MyPointMallAdapter();
        myPointMallAdapter.setOnItemClickListener(new OnItemClickListener() {
            // position indexes data, which lines up with the adapter because initData passes this
            // same list to setList; the route gets flag 1 and the product id as a string.
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                ARouter.getInstance().build("/app/PointProductActivity").withInt("flag", 1).withString("productId", String.valueOf(data.get(position).getPoints_product_id())).navigation();

            }
        });
        myPointMallAdapter.setMContext(this);
        // Lays products out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        recyclerView.setAdapter(myPointMallAdapter);

        // Unlike the point-log screen, no request starts here; loading is left to onResume.
        setImageView();

    }

    private void initData() {
        // Appends the balance to the fixed prefix; pointsInfo was assigned by the "myPoints" reply
        // that comes before every product request.
        tvPoint.setText(JsonUtils.newBuilder("可用积分：").append(String.valueOf(MyApplication.pointsInfo.getPoints())).toString());

        // A null or empty product list hides the grid and shows the placeholder; the adapter keeps
        // its previous rows in that case.
        if (data != null && data.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            llNoMessage.setVisibility(View.GONE);
            myPointMallAdapter.setList(data);
        } else {
            recyclerView.setVisibility(View.GONE);
            llNoMessage.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fits the header to the screen width with the drawable's aspect ratio: a 600x300 drawable
     * gives aspectRatio = 2, so a 720-pixel-wide screen yields a height of 360.
     */
    private void setImageView() {
        Drawable d = getResources().getDrawable(R.drawable.my_point_mall_bg);
        float width = d.getIntrinsicWidth();
        float height = d.getIntrinsicHeight();
        float aspectRatio = width / height;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        float scaledHeight = (widthPixels / aspectRatio);
        ViewGroup.LayoutParams layoutParams = imageIntegralMallBg.getLayoutParams();
        layoutParams.height = (int) scaledHeight;
        layoutParams.width = widthPixels;
        imageIntegralMallBg.setLayoutParams(layoutParams);
    }

    @Override
    public void initClick() {
        imageBack.setOnClickListener(this);
        tvExchange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.tv_exchange:
                toActivity("/app/MyExchangeActivity");
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(String response, String tag) {
        // Replies come back by tag: products render the screen, and the balance reply stores
        // pointsInfo and then asks for products.
        if ("pointsProducts".equals(tag)) {
            MyPointMallBean myPointMallBean = JsonUtils.fromJson(response, MyPointMallBean.class);
            data = myPointMallBean.getData();
            initData();
        } else if ("myPoints".equals(tag)) {
            MyApplication.pointsInfo = JsonUtils.fromJson(response, MyPointsBean.class);
            // Points are known now, so request the product list
            // The product request goes out only while the presenter still has a view attached, so
            // a balance reply that arrives after detachment starts nothing.
            if (mePresenter.isViewAttached()) {
                // requireNonNull fails fast when the presenter's model is missing, even though the
                // request below goes through ApiClient and not the model.
                Objects.requireNonNull(mePresenter.model);
                // bindTo ties the subscription to the scope from bindAutoDispose; the ViewCallback
                // labels the result "pointsProducts", which brings it back into onSuccess.
                AutoDisposeView baseView = mePresenter.view;
                ((ObservableSubscribeProxy) JsonUtils.applySchedulers(ApiClient.getInstance().createService().getPointsProducts())
                        .to(baseView.bindAutoDispose()))
                        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), baseView,
                                new ViewCallback(baseView, "pointsProducts")));
            }
        }
    }

    @Override
    public void onError(String response, String tag) {
        // A failure tagged "appLogs" shows the shared network message; other failures show the
        // response text.
        if ("appLogs".equals(tag)) {
            showNormalDialog(MyApplication.networkErrorMessage, true, false);
        } else {
            showNormalDialog(response, false, false);
        }
    }

    @Override
    public void onErrorTwo(String key, String error, String errorParameter) {
        // Null or empty errors skip the comparison; a match with the fixed login text opens login
        // and closes this screen.
        if (!TextUtils.isEmpty(error) && error.equals("去登录")) {
            toActivity("/activity/LoginActivity");
            finish();
        } else {
            // Any other HTTP error is uploaded with the error code, the user name, a timestamp and
            // the request parameters.
            mePresenter.uploadAppLogs(getResources().getString(R.string.error_code), "HTTP错误",
                    error, MyApplication.userName, CommonUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"),
                    errorParameter, "");
        }
    }

    /**
     * Runs on every resume, so coming back from the exchange or product screens reloads the
     * balance and then the products.
     */
    @Override
    public void onResume() {
        super.onResume();
        mePresenter.getMyPoints();
    }
}
