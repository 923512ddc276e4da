/*
 * Shows one order's shop logo, name, amount, status and item list, and lets the user give four 1–5
 * star ratings (overall, delivery, quality, attitude) and send them. The order arrives through
 * route injection either as a MyBillBean.Data, when flag is "bill", or as a MyBillDetailBean
 * otherwise, and every later step reads whichever bean flag selects. initView creates the
 * presenter and fills the screen through initData. Each category setter stores its score in a
 * shared int field and redraws five star images through setStart. The commit button posts those
 * four fields through rateBill, and the result returns through onSuccess, onError or onErrorTwo,
 * keyed by a type string.
 */
package com.pelvivik.wwtrade.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.network.ApiClient;
import app.network.ApiService;
import app.network.NetworkResponseObserver;
import app.presenter.OrderPresenter;
import app.util.ActivityStack;
import app.util.CommonUtils;
import app.util.ToastHelper;
import app.view.OnSingleClickListener;
import app.view.callback.ViewCallback;
import app.model.AutoDisposeView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.adapter.EvaluateItemAdapter;
import com.pelvivik.wwtrade.base.BaseMvpActivity;
import com.pelvivik.wwtrade.bean.MyBillBean;
import com.pelvivik.wwtrade.bean.MyBillDetailBean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;

/**
 * desc:评价订单
 */
@Route(path = "/activity/EvaluateActivity")
public class EvaluateActivity extends BaseMvpActivity<OrderPresenter> implements AutoDisposeView, View.OnClickListener {

    @BindView(R.id.image_back)
    public ImageView imageBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.image_logo)
    public ImageView imageLogo;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_money)
    public TextView tvMoney;
    @BindView(R.id.tv_status)
    public TextView tvStatus;
    @BindView(R.id.btn_commit)
    public Button btnCommit;
    @BindView(R.id.tv_all)
    public TextView tvAll;
    /**
     * The five star images of each category act as tap targets in onClick only while the order is
     * unrated; position one through five becomes the score passed to that category's setter.
     */
    @BindView(R.id.image_all_one)
    public ImageView imageAllOne;
    @BindView(R.id.image_all_two)
    public ImageView imageAllTwo;
    @BindView(R.id.image_all_three)
    public ImageView imageAllThree;
    @BindView(R.id.image_all_four)
    public ImageView imageAllFour;
    @BindView(R.id.image_all_five)
    public ImageView imageAllFive;
    @BindView(R.id.tv_delivery)
    public TextView tvDelivery;
    @BindView(R.id.image_delivery_one)
    public ImageView imageDeliveryOne;
    @BindView(R.id.image_delivery_two)
    public ImageView imageDeliveryTwo;
    @BindView(R.id.image_delivery_three)
    public ImageView imageDeliveryThree;
    @BindView(R.id.image_delivery_four)
    public ImageView imageDeliveryFour;
    @BindView(R.id.image_delivery_five)
    public ImageView imageDeliveryFive;
    @BindView(R.id.tv_quality)
    public TextView tvQuality;
    @BindView(R.id.image_quality_one)
    public ImageView imageQualityOne;
    @BindView(R.id.image_quality_two)
    public ImageView imageQualityTwo;
    @BindView(R.id.image_quality_three)
    public ImageView imageQualityThree;
    @BindView(R.id.image_quality_four)
    public ImageView imageQualityFour;
    @BindView(R.id.image_quality_five)
    public ImageView imageQualityFive;
    @BindView(R.id.tv_attitude)
    public TextView tvAttitude;
    @BindView(R.id.image_attitude_one)
    public ImageView imageAttitudeOne;
    @BindView(R.id.image_attitude_two)
    public ImageView imageAttitudeTwo;
    @BindView(R.id.image_attitude_three)
    public ImageView imageAttitudeThree;
    @BindView(R.id.image_attitude_four)
    public ImageView imageAttitudeFour;
    @BindView(R.id.image_attitude_five)
    public ImageView imageAttitudeFive;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    /**
     * Created anew inside initData on each call, and fed the order's product_order_items.
     */
    private EvaluateItemAdapter evaluateItemAdapter;
    /**
     * Its view field is set to this activity in initView; the commit handler then uses that view
     * for auto-dispose binding and as the callback target.
     */
    private OrderPresenter billPresenter;
    /**
     * Filled from the launching Intent when flag is "bill"; either this or detailBean must be
     * non-null, and it must be the one that flag selects.
     */
    @Autowired
    public MyBillBean.Data data;
    @Autowired
    public MyBillDetailBean detailBean;
    /**
     * Only the exact value "bill" selects data; any other value, including null, selects
     * detailBean.
     */
    @Autowired
    public String flag;
    /**
     * Each starts at 1, so submitting without tapping a star sends 1 for that category; the
     * setters only ever store values from 1 to 5.
     */
    public int all=1,delivery=1,quality=1,attitude=1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    public void initView() {
        // The view must be assigned before the commit handler runs, because it reads
        // billPresenter.view for bindAutoDispose and ViewCallback.
        billPresenter = new OrderPresenter();
        billPresenter.view = this;
        tvTitle.setText("订单评价");
        initData();
    }

    private void initData() {
        // Only the case where both beans are missing is caught here; if just one is present, the
        // branch below still reads the one flag names.
        if (data==null && detailBean==null) {
            showNormalDialog("数据传输异常", true, true);
            return;
        }
        if ("bill".equals(flag)) {
            // Maps the status code to a label and colour: 3 uses text_match, 4 and 6 use red, and
            // 0, 1, 2 and 5 use text_default; any other code leaves the status view as the layout
            // set it.
            switch (data.status){
                case 3:
                    tvStatus.setText("已完成");
                    tvStatus.setTextColor(getResources().getColor(R.color.text_match));
                    break;
                case 0:
                    tvStatus.setText("待付款");
                    tvStatus.setTextColor(getResources().getColor(R.color.text_default));
                    break;
                case 1:
                    tvStatus.setText("待收货");
                    tvStatus.setTextColor(getResources().getColor(R.color.text_default));
                    break;
                case 2:
                    tvStatus.setText("待自提");
                    tvStatus.setTextColor(getResources().getColor(R.color.text_default));
                    break;
                case 5:
                    tvStatus.setText("待发货");
                    tvStatus.setTextColor(getResources().getColor(R.color.text_default));
                    break;
                case 4:
                    tvStatus.setText("已超时");
                    tvStatus.setTextColor(getResources().getColor(R.color.red));
                    break;
                case 6:
                    tvStatus.setText("已取消");
                    tvStatus.setTextColor(getResources().getColor(R.color.red));
                    break;
            }
            // A rated order shows its stored four scores and hides the commit button; an unrated
            // one keeps the layout's initial stars while the fields stay at 1.
            if (data.is_rated==1){
                setAllStart(data.rating_overall);
                setDeliveryStart(data.rating_speed);
                setQualityStart(data.rating_quality);
                setAttitudeStart(data.rating_attitude);
                btnCommit.setVisibility(View.GONE);
            }else {
                btnCommit.setVisibility(View.VISIBLE);
            }
            // With no logo URL a bundled drawable is shown instead, both loaded with a corner
            // radius argument of 10.
            if (TextUtils.isEmpty(data.shop_logo_url))
                CommonUtils.loadRoundedImage(this,10,R.drawable.food_small,imageLogo);
            else
                CommonUtils.loadRoundedImageUrl(this, 10, data.shop_logo_url, imageLogo);
            tvName.setText(data.shop_name);
            // total_amount is divided by 100.0 before formatting, so 1250 becomes 12.5 before it
            // reaches formatPrice.
            tvMoney.setText("￥" + CommonUtils.formatPrice(data.total_amount/100.0));
            // Order items scroll horizontally in a single row, not reversed.
            recyclerView.setLayoutManager(new LinearLayoutManager(this,OrientationHelper.HORIZONTAL,false));
            evaluateItemAdapter = new EvaluateItemAdapter();
            evaluateItemAdapter.setMContext(this);
            recyclerView.setAdapter(evaluateItemAdapter);
            evaluateItemAdapter.setList(data.product_order_items);

        }else{
            // Same status mapping as the bill branch, read from detailBean.
            switch (detailBean.status){
                case 3:
                    tvStatus.setText("已完成");
                    tvStatus.setTextColor(getResources().getColor(R.color.text_match));
                    break;
                case 0:
                    tvStatus.setText("待付款");
                    tvStatus.setTextColor(getResources().getColor(R.color.text_default));
                    break;
                case 1:
                    tvStatus.setText("待收货");
                    tvStatus.setTextColor(getResources().getColor(R.color.text_default));
                    break;
                case 2:
                    tvStatus.setText("待自提");
                    tvStatus.setTextColor(getResources().getColor(R.color.text_default));
                    break;
                case 5:
                    tvStatus.setText("待发货");
                    tvStatus.setTextColor(getResources().getColor(R.color.text_default));
                    break;
                case 4:
                    tvStatus.setText("已超时");
                    tvStatus.setTextColor(getResources().getColor(R.color.red));
                    break;
                case 6:
                    tvStatus.setText("已取消");
                    tvStatus.setTextColor(getResources().getColor(R.color.red));
                    break;
            }
            // Same rated or unrated split as the bill branch, read from detailBean.
            if (detailBean.is_rated==1){
                setAllStart(detailBean.rating_overall);
                setDeliveryStart(detailBean.rating_speed);
                setQualityStart(detailBean.rating_quality);
                setAttitudeStart(detailBean.rating_attitude);
                btnCommit.setVisibility(View.GONE);
            }else {
                btnCommit.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(detailBean.shop_logo_url))
                CommonUtils.loadRoundedImage(this,10,R.drawable.food_small,imageLogo);
            else
                CommonUtils.loadRoundedImageUrl(this, 10, detailBean.shop_logo_url, imageLogo);
            tvName.setText(detailBean.shop_name);
            // Here the raw double is concatenated directly, so 1250 shows as ￥12.5 using Java's
            // default double text.
            tvMoney.setText("￥" + detailBean.total_amount/100.0);
            recyclerView.setLayoutManager(new LinearLayoutManager(this,OrientationHelper.HORIZONTAL,false));
            evaluateItemAdapter = new EvaluateItemAdapter();
            evaluateItemAdapter.setMContext(this);
            recyclerView.setAdapter(evaluateItemAdapter);
            evaluateItemAdapter.setList(detailBean.product_order_items);
        }
    }

    /**
     * 设置总体星级
     */
    private void setAllStart(int start) {
        // Values 1 to 5 store the score and set the matching label; any other value leaves all and
        // the label unchanged but is still passed on to setStart.
        switch (start) {
            case 1:
                all = 1;
                tvAll.setText("非常不满意");
                break;
            case 2:
                all = 2;
                tvAll.setText("不满意");
                break;
            case 3:
                all = 3;
                tvAll.setText("一般");
                break;
            case 4:
                all = 4;
                tvAll.setText("基本满意");
                break;
            case 5:
                all = 5;
                tvAll.setText("满意");
                break;
        }
        // Redraws the overall row after the label, so text and stars stay in step.
        setStart(start, imageAllOne, imageAllTwo, imageAllThree, imageAllFour, imageAllFive);
    }

    /**
     * 设置服务态度星级
     */
    private void setAttitudeStart(int start){
        // Same 1-to-5 mapping as the overall rating, written into attitude and tvAttitude.
        switch (start) {
            case 1:
                attitude = 1;
                tvAttitude.setText("非常不满意");
                break;
            case 2:
                attitude = 2;
                tvAttitude.setText("不满意");
                break;
            case 3:
                attitude = 3;
                tvAttitude.setText("一般");
                break;
            case 4:
                attitude = 4;
                tvAttitude.setText("基本满意");
                break;
            case 5:
                attitude = 5;
                tvAttitude.setText("满意");
                break;
        }
        setStart(start, imageAttitudeOne, imageAttitudeTwo, imageAttitudeThree, imageAttitudeFour, imageAttitudeFive);
    }

    /**
     * 设置配送星级
     */
    private void setDeliveryStart(int start){
        // Same 1-to-5 mapping, written into delivery and tvDelivery.
        switch (start) {
            case 1:
                delivery = 1;
                tvDelivery.setText("非常不满意");
                break;
            case 2:
                delivery = 2;
                tvDelivery.setText("不满意");
                break;
            case 3:
                delivery = 3;
                tvDelivery.setText("一般");
                break;
            case 4:
                delivery = 4;
                tvDelivery.setText("基本满意");
                break;
            case 5:
                delivery = 5;
                tvDelivery.setText("满意");
                break;
        }
        setStart(start, imageDeliveryOne, imageDeliveryTwo, imageDeliveryThree, imageDeliveryFour, imageDeliveryFive);
    }

    /**
     * 设置商品质量星级
     */
    private void setQualityStart(int start){
        // Same 1-to-5 mapping, written into quality and tvQuality.
        switch (start) {
            case 1:
                quality = 1;
                tvQuality.setText("非常不满意");
                break;
            case 2:
                quality = 2;
                tvQuality.setText("不满意");
                break;
            case 3:
                quality = 3;
                tvQuality.setText("一般");
                break;
            case 4:
                quality = 4;
                tvQuality.setText("基本满意");
                break;
            case 5:
                quality = 5;
                tvQuality.setText("满意");
                break;
        }
        setStart(start, imageQualityOne, imageQualityTwo, imageQualityThree, imageQualityFour, imageQualityFive);
    }

    // Lights all stars, then greys out the ones after the chosen rating
    private void setStart(int start, ImageView imageOne, ImageView imageTwo, ImageView imageThree, ImageView imageFour, ImageView imageFive){
        imageOne.setImageDrawable(getResources().getDrawable(R.drawable.able_start));
        imageTwo.setImageDrawable(getResources().getDrawable(R.drawable.able_start));
        imageThree.setImageDrawable(getResources().getDrawable(R.drawable.able_start));
        imageFour.setImageDrawable(getResources().getDrawable(R.drawable.able_start));
        imageFive.setImageDrawable(getResources().getDrawable(R.drawable.able_start));
        // Cases fall through on purpose: entering at case k greys every star after k until the
        // break under case 4. For example, start 2 greys stars three, four and five. Start 5, or
        // any value outside 1 to 4, leaves all five lit.
        switch (start) {
            case 1:
                imageTwo.setImageDrawable(getResources().getDrawable(R.drawable.grey_start));
            case 2:
                imageThree.setImageDrawable(getResources().getDrawable(R.drawable.grey_start));
            case 3:
                imageFour.setImageDrawable(getResources().getDrawable(R.drawable.grey_start));
            case 4:
                imageFive.setImageDrawable(getResources().getDrawable(R.drawable.grey_start));
                break;
            case 5:
                break;
        }
    }

    @Override
    public void initClick() {
        btnCommit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The id comes from the same bean that initData displayed, chosen by the same flag
                // test.
                String order_id = "";
                if ("bill".equals(flag))
                    order_id = String.valueOf(data.order_id);
                else
                    order_id = String.valueOf(detailBean.order_id);
                // Nothing is sent unless the presenter reports its view attached; the tap then
                // does nothing.
                if (billPresenter.isViewAttached()) {
                    ApiService apiService = ApiClient.getInstance().createService();
                    // Every value is sent as a string, and the scores are read when the button is
                    // tapped, so the last star chosen in each row is what goes out.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("order_id", order_id);
                    map.put("rating_overall", String.valueOf(all));
                    map.put("rating_speed", String.valueOf(delivery));
                    map.put("rating_quality", String.valueOf(quality));
                    map.put("rating_attitude", String.valueOf(attitude));
                    // The request runs on the io scheduler and its result on the main thread;
                    // bindAutoDispose ties the subscription to the view, and the "rateBill" tag on
                    // ViewCallback is what onSuccess matches.
                    apiService.rateOrder(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .to(billPresenter.view.bindAutoDispose())
                            .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), billPresenter.view,
                                    new ViewCallback(billPresenter.view, "rateBill")));
                }
            }
        });
        // Star listeners are attached only for an unrated order, so a rated order's stars stay
        // read-only; this also reads the bean that flag selects, and with none there are no star
        // listeners. The back button is wired in every case.
        if (("bill".equals(flag) && data != null && data.is_rated != 1) || (!"bill".equals(flag) && detailBean != null && detailBean.is_rated != 1)){
            imageAllOne.setOnClickListener(this);
            imageAllTwo.setOnClickListener(this);
            imageAllThree.setOnClickListener(this);
            imageAllFour.setOnClickListener(this);
            imageAllFive.setOnClickListener(this);
            imageDeliveryOne.setOnClickListener(this);
            imageDeliveryTwo.setOnClickListener(this);
            imageDeliveryThree.setOnClickListener(this);
            imageDeliveryFour.setOnClickListener(this);
            imageDeliveryFive.setOnClickListener(this);
            imageQualityOne.setOnClickListener(this);
            imageQualityTwo.setOnClickListener(this);
            imageQualityThree.setOnClickListener(this);
            imageQualityFour.setOnClickListener(this);
            imageQualityFive.setOnClickListener(this);
            imageAttitudeOne.setOnClickListener(this);
            imageAttitudeTwo.setOnClickListener(this);
            imageAttitudeThree.setOnClickListener(this);
            imageAttitudeFour.setOnClickListener(this);
            imageAttitudeFive.setOnClickListener(this);
        }
        imageBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each star id calls its category setter with that star's position; any other id is
        // ignored.
        switch (v.getId()){
            case R.id.image_back:
                finish();
                break;
            case R.id.image_all_one:
                setAllStart(1);
                break;
            case R.id.image_all_two:
                setAllStart(2);
                break;
            case R.id.image_all_three:
                setAllStart(3);
                break;
            case R.id.image_all_four:
                setAllStart(4);
                break;
            case R.id.image_all_five:
                setAllStart(5);
                break;
            case R.id.image_delivery_one:
                setDeliveryStart(1);
                break;
            case R.id.image_delivery_two:
                setDeliveryStart(2);
                break;
            case R.id.image_delivery_three:
                setDeliveryStart(3);
                break;
            case R.id.image_delivery_four:
                setDeliveryStart(4);
                break;
            case R.id.image_delivery_five:
                setDeliveryStart(5);
                break;
            case R.id.image_quality_one:
                setQualityStart(1);
                break;
            case R.id.image_quality_two:
                setQualityStart(2);
                break;
            case R.id.image_quality_three:
                setQualityStart(3);
                break;
            case R.id.image_quality_four:
                setQualityStart(4);
                break;
            case R.id.image_quality_five:
                setQualityStart(5);
                break;
            case R.id.image_attitude_one:
                setAttitudeStart(1);
                break;
            case R.id.image_attitude_two:
                setAttitudeStart(2);
                break;
            case R.id.image_attitude_three:
                setAttitudeStart(3);
                break;
            case R.id.image_attitude_four:
                setAttitudeStart(4);
                break;
            case R.id.image_attitude_five:
                setAttitudeStart(5);
                break;
        }
    }

    @Override
    public void onSuccess(String response, String type) {
        // Only the rating response is handled: a toast is shown and the screen closes, so a second
        // submit cannot follow.
        if ("rateBill".equals(type)) {
            ToastHelper.showToast("评价成功");
            finish();
        }
    }

    @Override
    public void onError(String message, String type) {
        // An "appLogs" failure shows the stored MyApplication.networkErrorMessage instead of the
        // message passed in; every other type shows the message itself.
        if ("appLogs".equals(type))
            showNormalDialog(MyApplication.networkErrorMessage, true, false);
        else
            showNormalDialog(message, false, false);
    }

    @Override
    public void onErrorTwo(String description, String message, String url) {
        // A message exactly equal to the login marker string opens the login route and closes this
        // screen; anything else, including an empty message, is reported through the presenter's
        // uploadAppLogs with the app name, message, device info, current time and url.
        if (!TextUtils.isEmpty(message) && message.equals("去登录")) {
            toActivity("/activity/LoginActivity");
            finish();
        } else {
            billPresenter.uploadAppLogs(getResources().getString(R.string.app_Name), "HTTP错误", message, MyApplication.userName, CommonUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"), url, "");
        }
    }
}
