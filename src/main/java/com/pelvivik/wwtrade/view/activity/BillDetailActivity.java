/*
 * Shows the details of one order. initView requests the order by the routed orderId. onSuccess
 * parses the "getDetailBill" response into myBillDetailBean and calls initData, which uses the
 * status code to choose the icon, texts, visible rows and the bottom button's action. That action
 * is kept in bottomAction and read by onClick, which opens payment, evaluation or the shop page, or asks
 * the presenter to update the order; a successful "updateBill" closes the screen. Errors show a
 * dialog, open login, or upload a log entry through the same presenter.
 */
package com.pelvivik.wwtrade.view.activity;

import android.text.TextUtils;
import android.view.View;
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
import app.presenter.OrderPresenter;
import app.util.ActivityStack;
import app.util.CommonUtils;

import app.view.callback.ViewCallback;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.adapter.BillItemAdapter;
import com.pelvivik.wwtrade.base.BaseMvpActivity;
import com.pelvivik.wwtrade.bean.MyBillBean;
import com.pelvivik.wwtrade.bean.MyBillDetailBean;

import autodispose2.ObservableSubscribeProxy;

/**
 * 订单详情界面
 */
@Route(path = "/activity/BillDetailActivity")
public class BillDetailActivity extends BaseMvpActivity<OrderPresenter> implements AutoDisposeView, View.OnClickListener {

    @BindView(R.id.image_back)
    public ImageView imageBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_name_right)
    public TextView tvNameRight;
    @BindView(R.id.image_logo)
    public ImageView imageLogo;
    @BindView(R.id.tv_one)
    public TextView tvOne;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_three)
    public TextView tvThree;

    @BindView(R.id.image_small_logo)
    public ImageView imageSmallLogo;
    @BindView(R.id.tv_shop_name)
    public TextView tvShopName;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    @BindView(R.id.ll_harvest_name)
    public LinearLayout llHarvestName;
    @BindView(R.id.tv_harvest_name)
    public TextView tvHarvestName;
    @BindView(R.id.ll_harvest_address)
    public LinearLayout llHarvestAddress;
    @BindView(R.id.tv_harvest_address)
    public TextView tvHarvestAddress;
    @BindView(R.id.ll_phone)
    public LinearLayout llPhone;
    @BindView(R.id.tv_phone)
    public TextView tvPhone;
    @BindView(R.id.ll_logistics_code)
    public LinearLayout llLogisticsCode;
    @BindView(R.id.tv_logistics_code)
    public TextView tvLogisticsCode;
    @BindView(R.id.ll_pick_code)
    public LinearLayout llPickCode;
    @BindView(R.id.tv_pick_code)
    public TextView tvPickCode;

    @BindView(R.id.ll_pick_time)
    public LinearLayout llPickTime;
    @BindView(R.id.tv_pick_time)
    public TextView tvPickTime;

    @BindView(R.id.ll_bill_code)
    public LinearLayout llBillCode;
    @BindView(R.id.tv_bill_code)
    public TextView tvBillCode;
    @BindView(R.id.ll_create_time)
    public LinearLayout llCreateTime;
    @BindView(R.id.tv_create_time)
    public TextView tvCreateTime;
    @BindView(R.id.ll_pay_time)
    public LinearLayout llPayTime;
    @BindView(R.id.tv_pay_time)
    public TextView tvPayTime;
    @BindView(R.id.ll_delivery_time)
    public LinearLayout llDeliveryTime;
    @BindView(R.id.tv_delivery_time)
    public TextView tvDeliveryTime;

    @BindView(R.id.ll_pay_type)
    public LinearLayout llPayType;
    @BindView(R.id.tv_pay_type)
    public TextView tvPayType;
    @BindView(R.id.ll_delivery_type)
    public LinearLayout llDeliveryType;
    @BindView(R.id.tv_delivery_type)
    public TextView tvDeliveryType;

    @BindView(R.id.tv_money)
    public TextView tvMoney;

    @BindView(R.id.ll_bottom)
    public LinearLayout llBottom;
    @BindView(R.id.tv_bottom_money)
    public TextView tvBottomMoney;
    @BindView(R.id.tv_bottom_next)
    public TextView tvBottomNext;

    /**
     * Defaults to -1 so initView can tell a missing "orderId" extra from a real id; the injector
     * keeps this default when the extra is absent.
     */
    @Autowired()
    public int orderId = -1;
    /**
     * The order summary passed in by the route; only the "toPay" action reads it, forwarding it
     * and its shop_id to the payment screen.
     */
    @Autowired()
    public MyBillBean.Data data;
    private OrderPresenter billPresenter;
    private BillItemAdapter billItemAdapter;
    /**
     * The bottom button's action key set by initData: "toPay", "confirmReceipt", "confirmPick" or
     * "toEvaluate". Statuses 4, 5 and 6 leave it empty and hide the bottom bar instead, and a tap
     * before the detail arrives finds it empty and does nothing.
     */
    private String bottomAction = "";
    /**
     * Stays null until the getDetailBill response is parsed, so initData and the clicks that read
     * it depend on that response having arrived.
     */
    private MyBillDetailBean myBillDetailBean;

    @Override
    public void initView() {
        tvTitle.setText("订单详情");

        // The presenter is created here with this activity as its view, so its callbacks come back
        // to onSuccess, onError and onErrorTwo of this screen.
        billPresenter = new OrderPresenter();
        billPresenter.view = this;
        if (orderId != -1) {
            String id = String.valueOf(orderId);
            if (billPresenter.isViewAttached()) {
                // The observable goes through the view's bindAutoDispose before subscribing. Its
                // ViewCallback is tagged "getDetailBill", the tag onSuccess matches to parse the
                // body.
                AutoDisposeView view = billPresenter.view;
                ((ObservableSubscribeProxy) JsonUtils.applySchedulers(ApiClient.getInstance().createService().getOrderDetail(id))
                        .to(billPresenter.view.bindAutoDispose()))
                        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), view,
                                new ViewCallback(view, "getDetailBill")));
            }
        } else {
            // Without an order id no request is sent, so initData never runs and the screen only
            // shows this dialog.
            showNormalDialog("数据传输异常", true, true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_detail;
    }

    @Override
    public void initClick() {
        // All three listeners go to onClick, which branches on the view id.
        imageBack.setOnClickListener(this);
        tvBottomNext.setOnClickListener(this);
        tvShopName.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        /*
        *         0:待付款
                  1:待收货
                  2:待自提
                  3:已完成
                  4.已超时
                  5.待发货
                  6:已取消
         */
        switch (myBillDetailBean.status) {
            // Status 0, awaiting payment: shows what is left of a 15 minute (900 second) window
            // counted from created_at.
            case 0:
                imageLogo.setImageDrawable(getResources().getDrawable(R.drawable.bill_status_to_pay));
                tvName.setText("待付款");
                tvNameRight.setVisibility(View.GONE);
                tvOne.setText("支付时长剩余:");

                // seconds left of the 15 minute payment window; created_at is in seconds
                long time = (System.currentTimeMillis() - myBillDetailBean.created_at * 1000L) / 1000L;
                // timeDiff stays 0 when time is not positive or the 900 seconds are used up; both
                // cases show "00:00". Example: created 125 s ago gives 900 - 125 = 775, shown as
                // "12:55".
                int timeDiff = 0;
                if (time > 0 && 15 * 60 - time > 0) {
                    timeDiff = (int) (15 * 60 - time);
                }
                if (timeDiff == 0) {
                    tvTime.setText("00:00");
                } else {
                    int seconds = timeDiff % 60;
                    // Whole minutes get an explicit ":00", since printing seconds of 0 would give
                    // "10:0" for timeDiff 600.
                    if (seconds != 0) {
                        tvTime.setText(timeDiff / 60 + ":" + (seconds < 10 ? "0" : "") + seconds);
                    } else {
                        tvTime.setText(timeDiff / 60 + ":00");
                    }
                }
                llLogisticsCode.setVisibility(View.GONE);
                llPickCode.setVisibility(View.GONE);
                llPayTime.setVisibility(View.GONE);
                llDeliveryTime.setVisibility(View.GONE);
                tvBottomNext.setText("去结算");
                bottomAction = "toPay";
                // express_type 2 is handled as delivery to a receiver: the receiver phone shows
                // and the pick-up time row is hidden. Any other value is handled as self pick-up:
                // the receiver rows are hidden and the pick-up phone is shown.
                if (myBillDetailBean.express_type == 2) {
                    tvPhone.setText(myBillDetailBean.receiver_phone);
                    llPickTime.setVisibility(View.GONE);
                } else {
                    tvPhone.setText(myBillDetailBean.self_delivery_phone);
                    llHarvestName.setVisibility(View.GONE);
                    llHarvestAddress.setVisibility(View.GONE);
                }
                break;
            // Status 1, awaiting receipt: the header line shows the delivery number and the button
            // confirms receipt.
            case 1:
                imageLogo.setImageDrawable(getResources().getDrawable(R.drawable.bill_status_to_receive));
                tvName.setText("待收货");
                tvNameRight.setVisibility(View.GONE);
                tvOne.setText("物流单号：" + myBillDetailBean.delivery_no);

                tvTime.setVisibility(View.GONE);
                tvThree.setVisibility(View.GONE);
                llPickCode.setVisibility(View.GONE);
                llPickTime.setVisibility(View.GONE);
                tvBottomNext.setText("确认收货");
                bottomAction = "confirmReceipt";
                tvPhone.setText(myBillDetailBean.receiver_phone);
                break;
            // Status 2, awaiting pick-up: tvNameRight is made visible only here, the header shows
            // the shop address, and the receiver and logistics rows are hidden.
            case 2:
                imageLogo.setImageDrawable(getResources().getDrawable(R.drawable.bill_status_to_pick));
                tvName.setText("待自提");
                tvNameRight.setVisibility(View.VISIBLE);
                tvOne.setText("商铺地址：" + myBillDetailBean.shop_address);

                tvTime.setVisibility(View.GONE);
                tvThree.setVisibility(View.GONE);
                llHarvestName.setVisibility(View.GONE);
                llHarvestAddress.setVisibility(View.GONE);
                llLogisticsCode.setVisibility(View.GONE);
                llDeliveryTime.setVisibility(View.GONE);
                tvBottomNext.setText("确认自提");
                bottomAction = "confirmPick";
                tvPhone.setText(myBillDetailBean.self_delivery_phone);
                break;
            // Status 3, completed: rows follow express_type as above. is_rated 1 turns the button
            // into "view evaluation", otherwise "go evaluate"; both use the "toEvaluate" action.
            case 3:
                imageLogo.setImageDrawable(getResources().getDrawable(R.drawable.bill_status_completed));
                tvName.setText("已完成");
                tvNameRight.setVisibility(View.GONE);

                tvTime.setVisibility(View.GONE);
                tvThree.setVisibility(View.GONE);
                if (myBillDetailBean.express_type == 2) {
                    tvPhone.setText(myBillDetailBean.receiver_phone);
                    llPickCode.setVisibility(View.GONE);
                    llPickTime.setVisibility(View.GONE);
                } else {
                    tvPhone.setText(myBillDetailBean.self_delivery_phone);
                    llHarvestName.setVisibility(View.GONE);
                    llHarvestAddress.setVisibility(View.GONE);
                    llLogisticsCode.setVisibility(View.GONE);
                    llDeliveryTime.setVisibility(View.GONE);
                }
                if (myBillDetailBean.is_rated == 1) {
                    tvOne.setText("您的订单已完成");
                    tvBottomNext.setText("查看评价");
                    tvBottomNext.setBackground(getResources().getDrawable(R.drawable.bg_bill_btn_view_rating));
                } else {
                    tvOne.setText("您的订单已完成,请尽快去评价");
                    tvBottomNext.setText("去评价");
                    tvBottomNext.setBackground(getResources().getDrawable(R.drawable.bg_bill_btn_rate));
                }
                bottomAction = "toEvaluate";
                break;
            // Status 4, timed out: the bottom bar is hidden, so bottomAction is never set and no button
            // action applies.
            case 4:
                imageLogo.setImageDrawable(getResources().getDrawable(R.drawable.bill_status_timeout));
                tvName.setText("已超时");
                tvNameRight.setVisibility(View.GONE);
                tvOne.setText("订单支付超时，请重新下单");
                tvTime.setVisibility(View.GONE);
                tvThree.setVisibility(View.GONE);

                llBottom.setVisibility(View.GONE);

                llPickCode.setVisibility(View.GONE);
                llLogisticsCode.setVisibility(View.GONE);
                llDeliveryTime.setVisibility(View.GONE);
                if (myBillDetailBean.express_type == 2) {
                    tvPhone.setText(myBillDetailBean.receiver_phone);
                    llPickTime.setVisibility(View.GONE);
                } else {
                    tvPhone.setText(myBillDetailBean.self_delivery_phone);
                    llHarvestName.setVisibility(View.GONE);
                    llHarvestAddress.setVisibility(View.GONE);
                }
                llPayTime.setVisibility(View.GONE);

                break;
            // Status 5, awaiting shipment: always shows the receiver phone and hides the bottom
            // bar.
            case 5:
                imageLogo.setImageDrawable(getResources().getDrawable(R.drawable.bill_status_to_ship));
                tvName.setText("待发货");
                tvNameRight.setVisibility(View.GONE);
                tvOne.setText("您的商品正在打包处理中，请耐心等待发货");
                tvTime.setVisibility(View.GONE);
                tvThree.setVisibility(View.GONE);

                llPickCode.setVisibility(View.GONE);
                llLogisticsCode.setVisibility(View.GONE);
                llDeliveryTime.setVisibility(View.GONE);
                llPickTime.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                tvPhone.setText(myBillDetailBean.receiver_phone);
                break;
            // Status 6, cancelled: hides the bottom bar and pay time, and splits the delivery rows
            // by express_type like statuses 0 and 4.
            case 6:
                imageLogo.setImageDrawable(getResources().getDrawable(R.drawable.bill_status_cancelled));
                tvName.setText("已取消");
                tvNameRight.setVisibility(View.GONE);
                tvOne.setText("您的订单已取消");
                tvTime.setVisibility(View.GONE);
                tvThree.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                llPayTime.setVisibility(View.GONE);

                llPickCode.setVisibility(View.GONE);
                llLogisticsCode.setVisibility(View.GONE);
                llDeliveryTime.setVisibility(View.GONE);
                if (myBillDetailBean.express_type == 2) {
                    tvPhone.setText(myBillDetailBean.receiver_phone);
                    llPickTime.setVisibility(View.GONE);
                } else {
                    tvPhone.setText(myBillDetailBean.self_delivery_phone);
                    llHarvestName.setVisibility(View.GONE);
                    llHarvestAddress.setVisibility(View.GONE);
                }
                break;
            // Unknown codes change no views. bottomAction stays unset, but the common fields below are
            // still filled.
            default:
                break;
        }

        // These run for every status, so rows hidden above still hold the values from this
        // response.
        tvShopName.setText(myBillDetailBean.shop_name);
        tvHarvestName.setText(myBillDetailBean.receiver_name);
        tvHarvestAddress.setText(myBillDetailBean.receiver_address);
        tvLogisticsCode.setText(myBillDetailBean.delivery_no);
        tvPickCode.setText(myBillDetailBean.delivery_code);

        tvBillCode.setText(myBillDetailBean.order_no);
        // created_at is the same seconds value the status 0 countdown multiplies by 1000; pay_at
        // and deliver_at go through the same formatter.
        tvCreateTime.setText(CommonUtils.formatDateTime(myBillDetailBean.created_at));
        tvPayTime.setText(CommonUtils.formatDateTime(myBillDetailBean.pay_at));
        tvDeliveryTime.setText(CommonUtils.formatDateTime(myBillDetailBean.deliver_at));
        tvPickTime.setText(myBillDetailBean.business_hours);
        tvPayType.setText(myBillDetailBean.payment_type_name);
        tvDeliveryType.setText(myBillDetailBean.express_type_name);
        // total_amount is divided by 100.0 before formatting, e.g. 1999 becomes 19.99, and the
        // same text goes to both price views.
        tvBottomMoney.setText("￥" + CommonUtils.formatPrice(myBillDetailBean.total_amount / 100.0));
        tvMoney.setText("￥" + CommonUtils.formatPrice(myBillDetailBean.total_amount / 100.0));

        // A new adapter is built each time initData runs, after the response arrives, and filled
        // with the order's product items.
        billItemAdapter = new BillItemAdapter();
        billItemAdapter.setMContext(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(billItemAdapter);
        billItemAdapter.setList(myBillDetailBean.product_order_items);

        // An empty or null logo URL falls back to a local drawable; both paths pass the same value
        // 3 to the helper.
        if (TextUtils.isEmpty(myBillDetailBean.shop_logo_url)) {
            CommonUtils.loadRoundedImage(this, 3, R.drawable.bill_default_shop_logo, imageSmallLogo);
        } else {
            CommonUtils.loadRoundedImageUrl(this, 3, myBillDetailBean.shop_logo_url, imageSmallLogo);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.tv_bottom_next:
                // Switches on the action initData chose for the current order status.
                switch (bottomAction) {
                    case "toPay":
                        ARouter.getInstance().build("/activity/PayActivity")
                                .withObject("data", data)
                                .withString("flag", "bill")
                                .withInt("shopId", data.shop_id)
                                .withBoolean("payTag", false)
                                .navigation();
                        break;
                    case "toEvaluate":
                        // The flag is set before navigating, as onSuccess also does after
                        // updateBill.
                        MyApplication.billsChanged = true;
                        ARouter.getInstance().build("/activity/EvaluateActivity")
                                .withString("flag", "billDetail")
                                .withObject("detailBean", myBillDetailBean)
                                .navigation();
                        // the detail screen closes once the evaluation screen is opened
                        finish();
                        break;
                    // Confirming receipt and confirming pick-up both send "3", the code initData
                    // shows as completed. The reply returns to onSuccess tagged "updateBill",
                    // which closes this screen.
                    case "confirmReceipt":
                        billPresenter.updateBill(String.valueOf(myBillDetailBean.order_id), "3");
                        break;
                    case "confirmPick":
                        billPresenter.updateBill(String.valueOf(myBillDetailBean.order_id), "3");
                        break;
                    default:
                        break;
                }
                break;
            case R.id.tv_shop_name:
                // Uses the shop_id from the detail response, whereas "toPay" takes it from the
                // routed data.
                // the shop is known once the detail has arrived
                if (myBillDetailBean != null) {
                    ARouter.getInstance().build("/activity/ShopActivity")
                            .withInt("shopId", myBillDetailBean.shop_id)
                            .navigation();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String errorMessage, String methodName) {
        // Errors tagged "appLogs" show the shared network message with different dialog flags.
        // Other errors show their own message.
        if ("appLogs".equals(methodName)) {
            showNormalDialog(MyApplication.networkErrorMessage, true, false);
        } else {
            showNormalDialog(errorMessage, false, false);
        }
    }

    @Override
    public void onErrorTwo(String errorCode, String errorMessage, String methodName) {
        // Only the exact message "去登录" opens login and closes this screen. Any other error shows
        // no dialog here and is only uploaded as a log entry with the method name that failed.
        if (!TextUtils.isEmpty(errorMessage)&&errorMessage.equals("去登录")){
            toActivity("/activity/LoginActivity");
            finish();
        }else {
            billPresenter.uploadAppLogs(getResources().getString(R.string.app_name),
                    "HTTP错误",
                    errorMessage,
                    MyApplication.userName,
                    CommonUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"),
                    methodName,
                    "");
        }
    }

    @Override
    public void onSuccess(String result, String methodName) {
        if ("getDetailBill".equals(methodName)) {
            // The parsed bean must be assigned before initData, which reads its fields throughout.
            myBillDetailBean = JsonUtils.fromJson(result, MyBillDetailBean.class);
            initData();
        } else if ("updateBill".equals(methodName)) {
            // After a successful status update the flag is set and the screen closes, instead of
            // reloading the detail.
            MyApplication.billsChanged = true;
            finish();
        }
    }
}
