/*
 * Shows one points-mall product and lets the user exchange it for points. On every resume it
 * either loads the user's points first, when MyApplication.pointsInfo is still null, or goes
 * straight to the product detail. onSuccess chains those requests by their flag strings and then
 * fills the views in initData. The exchange button sends one unit of productId and opens the
 * exchange result screen with flag 1 on success or -1 on failure. Results arrive through
 * onSuccess, onError and onErrorTwo, keyed by request name.
 */
package com.pelvivik.wwtrade.view.activity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import core.shared.util.json.JsonUtils;
import app.network.ApiClient;
import app.network.ApiService;
import app.network.NetworkResponseObserver;
import app.presenter.PointsPresenter;
import app.util.ActivityStack;
import app.util.CommonUtils;
import app.view.callback.ViewCallback;
import app.model.AutoDisposeView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.base.BaseMvpActivity;
import com.pelvivik.wwtrade.bean.MyPointMallBean;
import com.pelvivik.wwtrade.bean.MyPointsBean;

import autodispose2.ObservableSubscribeProxy;

import java.util.HashMap;

@Route(path = "/app/PointProductActivity")
public class PointProductActivity extends BaseMvpActivity<PointsPresenter>
                                  implements AutoDisposeView, View.OnClickListener {

    /**
     * Filled from the intent's "flag" extra. Only the value 1 shows the exchange button, and -1
     * stays when the extra is missing.
     */
    @Autowired
    public int flag = -1;

    /**
     * The product to show and exchange, read from the "productId" intent extra and sent as
     * points_product_id.
     */
    @Autowired
    public String productId = "";

    @BindView(R.id.imageBack)
    public ImageView imageBack;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.imageIntegralMallBg)
    public ImageView imageIntegralMallBg;
    @BindView(R.id.tvName)
    public TextView tvName;
    @BindView(R.id.tvPoint)
    public TextView tvPoint;
    @BindView(R.id.tvInventory)
    public TextView tvInventory;
    @BindView(R.id.tvNum)
    public TextView tvNum;
    @BindView(R.id.tvContent)
    public TextView tvContent;
    @BindView(R.id.btnExchange)
    public Button btnExchange;

    private PointsPresenter mePresenter;
    /**
     * The last product detail parsed in onSuccess. initData reads it, so initData must not run
     * before a detail response has arrived.
     */
    private MyPointMallBean.Data data;

    @Override
    public int getLayoutId() {
        return R.layout.activity_point_product;
    }

    /**
     * The presenter is wired by hand here, so every later presenter call depends on initView
     * having run first.
     */
    @Override
    public void initView() {
        tvTitle.setText("商品详情");
        mePresenter = new PointsPresenter();
        mePresenter.view = this;
    }

    @Override
    public void initClick() {
        imageBack.setOnClickListener(this);
        btnExchange.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageBack:
                finish();
                break;
            case R.id.btnExchange:
                // The exchange is sent only while the presenter still has its view attached;
                // otherwise a tap does nothing.
                if (mePresenter.isViewAttached()) {
                    ApiService apiService = ApiClient.getInstance().createService();
                    HashMap<String, String> map = new HashMap<>();
                    // The request carries productId and a fixed number of 1. The name passed to
                    // ViewCallback below, pointsProductsExchange, is the flag that onSuccess and
                    // onError later match on.
                    map.put("points_product_id", productId);
                    map.put("number", "1");
                    // the request is bound to the view's lifecycle
                    ((ObservableSubscribeProxy) JsonUtils.applySchedulers(apiService.exchangePointsProduct(map))
                            .to(mePresenter.view.bindAutoDispose()))
                            .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), mePresenter.view,
                                    new ViewCallback(mePresenter.view, "pointsProductsExchange")));
                }
                break;
        }
    }

    /**
     * Dispatches each response by its request flag; a flag that matches none of the three is
     * ignored.
     */
    @Override
    public void onSuccess(String response, String tag) {
        if ("myPoints".equals(tag)) {
            // Caching the points globally lets later resumes skip straight to the detail request.
            // Here the detail request is made only after this cache is filled.
            MyApplication.pointsInfo = JsonUtils.fromJson(response, MyPointsBean.class);
            mePresenter.getPointsProductDetail(productId);
        } else if ("pointsProductsDetail".equals(tag)) {
            this.data = JsonUtils.fromJson(response, MyPointMallBean.Data.class);
            initData();
        } else if ("pointsProductsExchange".equals(tag)) {
            // A successful exchange opens the result screen with flag 1; this activity is not
            // finished.
            // The exchange spent points, so the next resume loads the balance again.
            MyApplication.pointsInfo = null;
            ARouter.getInstance().build("/app/ExchangeResultActivity")
                    .withInt("flag",1)
                    .navigation();
        }
    }

    /**
     * An exchange failure goes to the result screen with flag -1 and the server message. Any other
     * failed request is shown as a dialog instead.
     */
    @Override
    public void onError(String errMessage, String tag) {
        if ("pointsProductsExchange".equals(tag)) {
            ARouter.getInstance().build("/app/ExchangeResultActivity")
                    .withInt("flag",-1)
                    .withString("errMessage",errMessage)
                    .navigation();
        }else {
            showNormalDialog(errMessage, true, false);
        }
    }

    /**
     * When detail equals exactly 去登录, the user is sent to login and this screen closes. Every other
     * error is uploaded as an app log together with the request tag and the current time.
     */
    @Override
    public void onErrorTwo(String message, String detail, String tag) {
        if (!TextUtils.isEmpty(detail) && detail.equals("去登录")) {
            toActivity("/activity/LoginActivity");
            finish();
        }else {
            mePresenter.uploadAppLogs(getResources().getString(R.string.app_name), "HTTP错误", detail,
                    MyApplication.userName, CommonUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"), tag, "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // the user's points are loaded first when they are not known yet
        if (MyApplication.pointsInfo != null) {
            // This runs on every resume, so returning from the result screen reloads the detail
            // and refreshes the stock text and button state.
            mePresenter.getPointsProductDetail(productId);
        } else {
            mePresenter.getMyPoints();
        }
    }

    private void initData() {
        // Without a picture URL, a local drawable is used only to size the image view. Otherwise
        // the URL and imageIntegralMallBg are passed through Glide.with(this).load(...).into(...).
        if (TextUtils.isEmpty(data.getPic_url())) {
            setImageView(R.drawable.point_product_default);
        } else {
            Glide.with(this).load(data.getPic_url()).into(imageIntegralMallBg);
        }
        tvName.setText(data.getPoints_product_name());
        tvPoint.setText(data.getPrice() + "积分");
        // Stock above 999 reads as plentiful, 1 to 999 as low, and 0 or less as sold out. For
        // example, 1000 gives 库存充足 and 5 gives 低库存.
        if (data.getStock() > 999) {
            tvInventory.setText("库存充足");
        } else if (data.getStock() > 0) {
            tvInventory.setText("低库存");
        } else {
            tvInventory.setText("已兑完");
        }
        tvNum.setText("已兑" + data.getSales() + "件");
        // Empty content leaves whatever text tvContent already shows.
        if (!TextUtils.isEmpty(data.getContent())) {
            tvContent.setText(data.getContent());
        }

        // The button is shown only when flag is 1, and it is enabled only when the cached points
        // cover the price. For example, 500 points against a price of 300 enables it, while 200
        // against 300 disables it with the other background.
        if (flag == 1) {
            btnExchange.setVisibility(View.VISIBLE);
            if (MyApplication.pointsInfo.getPoints() >= data.getPrice()) {
                btnExchange.setBackground(getResources().getDrawable(R.drawable.bg_exchange_enabled));
                btnExchange.setEnabled(true);
            } else {
                btnExchange.setBackground(getResources().getDrawable(R.drawable.bg_exchange_disabled));
                btnExchange.setEnabled(false);
            }
        }else {
            btnExchange.setVisibility(View.GONE);
        }
    }
    /**
     * Sizes imageIntegralMallBg to the full screen width and to a height that keeps the drawable's
     * own aspect ratio.
     */
    private void setImageView(int drawableId) {
        //获取图片资源
        Drawable drawable = getResources().getDrawable(drawableId);
        //获取图片宽高参数，若大于0，表示有固定宽高
        int imgWidth = drawable.getIntrinsicWidth();
        int imgHeight = drawable.getIntrinsicHeight();
        //获取屏幕宽度
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        ViewGroup.LayoutParams layoutParams = imageIntegralMallBg.getLayoutParams();
        // 按照图片的宽高比例 计算 ，当前imageView实际高
        int viewHeight = (int) (screenWidth / ((float) imgWidth / imgHeight));
        layoutParams.height = viewHeight;
        layoutParams.width = screenWidth;
        // Setting the params back makes the view pick up the changed width and height.
        imageIntegralMallBg.setLayoutParams(layoutParams);
    }
}
