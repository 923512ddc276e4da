/*
 * Shows the checkout screen for one shop and runs the order-then-pay sequence. onResume asks for
 * the shop details. When they arrive, shopInfo is stored and the screen is filled, either from the
 * locally stored cart for shopId or from an existing order passed in as data. Paying either
 * creates the order first or uses the existing one. It then goes through WeChat, using
 * server-signed fields, or through Alipay, which runs on a worker thread. Network replies reach
 * onSuccess or the error callbacks by tag. Every payment outcome ends in onRequest, which opens
 * the result screen and closes this one.
 */
package com.pelvivik.wwtrade.view.activity;

import common.log.AppLogRequest;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.data.db.ShopDatabase;
import app.event.MessageHolder;
import app.network.ApiClient;
import app.network.NetworkResponseObserver;
import app.presenter.PaymentPresenter;
import app.util.ActivityStack;
import app.util.CommonUtils;
import app.util.ToastHelper;
import app.view.MvpView;
import app.view.OnSingleClickListener;
import app.view.callback.ViewCallback;
import app.model.AutoDisposeView;
import common.util.PreferenceUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.adapter.PayAdapter;
import com.pelvivik.wwtrade.base.BaseMvpActivity;
import com.pelvivik.wwtrade.bean.AddressInfo;
import com.pelvivik.wwtrade.bean.BaseObjectBean;
import com.pelvivik.wwtrade.bean.BillResponseBean;
import com.pelvivik.wwtrade.bean.MyBillBean;
import com.pelvivik.wwtrade.bean.ProductsBean;
import com.pelvivik.wwtrade.bean.ProductsPay;
import com.pelvivik.wwtrade.bean.ShopInfo;
import com.pelvivik.wwtrade.bean.WXBean;
import com.pelvivik.wwtrade.dialog.PickChooseDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own MVP view: the PaymentPresenter built in initView points back at this activity,
 * and each request's ViewCallback tag decides which branch of onSuccess handles the reply. It also
 * receives the pick-up time from PickChooseDialog.
 */
@Route(path = "/activity/PayActivity")
public class PayActivity extends BaseMvpActivity<PaymentPresenter> implements AutoDisposeView, View.OnClickListener, MvpView, PickChooseDialog.TimeResultListener {
    @BindView(R.id.image_back)
    public ImageView imageBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.image_arrow)
    public ImageView imageArrow;
    @BindView(R.id.tv_add_address)
    public TextView tvAddAddress;

    @BindView(R.id.rbZfb)
    public RadioButton rbZfb;
    @BindView(R.id.rbWeiXin)
    public RadioButton rbWeiXin;
    @BindView(R.id.tv_address)
    public TextView tvAddress;
    @BindView(R.id.tv_address_pick)
    public TextView tvAddressPick;

    @BindView(R.id.image_bill_buy_logo)
    public ImageView imageBillBuyLogo;
    @BindView(R.id.tv_shop_name)
    public TextView tvShopName;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_bottom_one)
    public TextView tvBottomOne;
    @BindView(R.id.tv_bottom_money)
    public TextView tvBottomMoney;
    @BindView(R.id.btn_pay)
    public Button btnPay;
    @BindView(R.id.rgPay)
    public RadioGroup rgPay;
    /**
     * The existing order, filled by ARouter injection; read only when payTag is false, and its
     * order_id is what gets paid in that case.
     */
    @Autowired
    public MyBillBean.Data data;

    @BindView(R.id.ll_top)
    public LinearLayout llTop;
    @BindView(R.id.ll_address_pick)
    public LinearLayout llAddressPick;
    @BindView(R.id.cardView)
    public CardView cardView;
    @BindView(R.id.rl_address)
    public RelativeLayout rlAddress;

    @BindView(R.id.ll_courier_select)
    public LinearLayout llCourierSelect;
    @BindView(R.id.ll_courier_unselect)
    public LinearLayout llCourierUnSelect;
    @BindView(R.id.ll_pick_select)
    public LinearLayout llPickSelect;

    @BindView(R.id.ll_pick_unselect)
    public LinearLayout llPickUnSelect;
    @BindView(R.id.rl_pick_info)
    public RelativeLayout rlPickInfo;
    @BindView(R.id.tv_pick_time)
    public TextView tvPickTime;

    @BindView(R.id.tv_pick_phone)
    public EditText tvPickPhone;
    @BindView(R.id.tv_phone)
    public TextView tvPhone;

    /**
     * false means self pick-up; createBill reads it to choose express_type ("1" pick-up, "2"
     * courier), the checks to run and which address fields to send.
     */
    private boolean isCourier = false;
    /**
     * Rows shown by PayAdapter; products below holds the matching id and quantity pairs sent to
     * the server, and initData rebuilds both from scratch.
     */
    private ArrayList<ProductsBean.ShopProducts> cartData = new ArrayList<>();
    private PayAdapter payAdapter;
    private ProductsBean productsBean;
    private String result;
    /**
     * Opened lazily only in the cart flow, so it can stay null; onDestroy closes it only when set.
     */
    private ShopDatabase myDBDao;
    private PaymentPresenter payPresenter;

    /**
     * Stays -1 unless an intent extra overrides it; it keys both the cart row in "shopManager" and
     * the shop details request.
     */
    @Autowired
    public int shopId = -1;
    /**
     * true pays the locally stored cart by creating a new order; false pays the existing order
     * held in data.
     */
    @Autowired
    public boolean payTag = true;
    /**
     * Sum of price times quantity over all items; it is divided by 100 only when displayed.
     */
    private double money;
    private int num;
    /**
     * Starts at "2", the value the radio listener assigns when rbWeiXin is checked; any other
     * choice sets "6". Every WeChat-or-Alipay branch tests this value.
     */
    private String paymentType = "2";
    private ShopInfo shopInfo;
    private ArrayList<ProductsPay> products = new ArrayList<>();
    /**
     * Order string fetched for the Alipay path, kept so onRequest can hand it to the result
     * screen.
     */
    private String orderInfo;
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Kept from the "pay" reply so onRequest can forward it once the WeChat outcome arrives.
     */
    private WXBean wxBean;

    private String selfDeliveryAt = "";
    private String selfDeliveryPhone = "";
    private String receiverName = "";
    private String receiverPhone = "";
    private String receiverAddress = "";
    /**
     * Request codes for the two address screens; onActivityResult does not read them.
     */
    private final int REQUEST_ONE = 1;
    private final int REQUEST_TWO = 2;
    private PickChooseDialog pickChooseDialog;
    /**
     * Pick-up time text from the dialog, sent as self_delivery_at; empty until the user picks one.
     */
    private String mTime = "";

    /**
     * Only selectTime is used, both displayed and stored; the first argument is ignored.
     */
    @Override
    public void resultTime(String time, String selectTime) {
        tvPickTime.setText(selectTime);
        mTime = selectTime;
    }


    @Override
    public int getLayoutId() {
        return R.layout.pay_activity;
    }

    @Override
    public void initView() {
        // The presenter is built by hand and pointed at this activity. Each request below checks
        // isViewAttached and casts view back to AutoDisposeView, so the subscription is tied to
        // this screen.
        payPresenter = new PaymentPresenter();
        payPresenter.view = this;
        // Paired with the unregister in onDestroy; the WeChat payment outcome reaches onEvent
        // through this registration.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs after every shop details reply and needs shopInfo already set. Both lists are cleared
     * first so that repeated runs do not add the items twice.
     */
    private void initData() {
        cartData.clear();
        products.clear();

        if (payTag) {
            if (myDBDao == null)
                myDBDao = new ShopDatabase(this);
            // The cart is stored as one JSON string per shop; an empty result leaves productsBean
            // unchanged and possibly null, in which case no rows are added.
            result = myDBDao.queryShopBean("shopManager", shopId + "");
            if (!TextUtils.isEmpty(result))
                productsBean = new Gson().fromJson(result, ProductsBean.class);
            if (productsBean != null) {
                money = 0;
                num = 0;
                // Worked example: items priced 1250 x 2 and 300 x 1 give money 2800 and num 3, and
                // the footer then shows formatPrice(28.0).
                for (int i = 0; i < productsBean.getShop_products().size(); i++) {
                    ProductsPay productsPay = new ProductsPay();
                    productsPay.setNumber(productsBean.getShop_products().get(i).getNum()+"");
                    productsPay.setShop_product_id(productsBean.getShop_products().get(i).getShop_product_id()+"");
                    products.add(productsPay);
                    money += productsBean.getShop_products().get(i).getPrice() * productsBean.getShop_products().get(i).getNum();
                    num += productsBean.getShop_products().get(i).getNum();
                    cartData.add(productsBean.getShop_products().get(i));
                }
            }
        } else {
            money = 0;
            num = 0;
            // Existing-order path: totals come from the order's stored prices and quantities, and
            // each line is mapped by getShopProducts so the same adapter can show it.
            for (int i = 0; i < data.product_order_items.size(); i++) {
                ProductsPay productsPay = new ProductsPay();
                productsPay.setNumber(data.product_order_items.get(i).shop_product_number+"");
                productsPay.setShop_product_id(data.product_order_items.get(i).shop_product_id+"");
                products.add(productsPay);

                money += data.product_order_items.get(i).shop_product_price * data.product_order_items.get(i).shop_product_number;
                num += data.product_order_items.get(i).shop_product_number;
                cartData.add(getShopProducts(data.product_order_items.get(i)));
            }
        }


        tvShopName.setText(shopInfo.shop.shop_name);
        CommonUtils.loadRoundedImageUrl(this, 10, shopInfo.shop.logo_url, imageBillBuyLogo);
        payAdapter = new PayAdapter();
        payAdapter.setMContext(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(payAdapter);
        payAdapter.setList(cartData);
        tvBottomOne.setText(new StringBuilder("共计").append(num + "").append("件商品").toString());
        // money is a double, so money / 100 keeps fractions; for example 2850 becomes 28.5 before
        // formatting.
        tvBottomMoney.setText(new StringBuilder("￥").append(CommonUtils.formatPrice(money / 100)).toString());
        // With no cached named default address, the list is fetched and handled in onSuccess under
        // "getAddress"; otherwise the cached address is shown at once.
        if (MyApplication.defaultAddress == null || TextUtils.isEmpty(MyApplication.defaultAddress.getName())) {
            if (payPresenter.isViewAttached())
                ApiClient.getInstance().createService().getDefaultAddress("")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .to(payPresenter.view.bindAutoDispose())
                        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), payPresenter.view, new ViewCallback(payPresenter.view, "getAddress")));
        } else {
            updateAddress();
        }
    }

    @Override
    public void initClick() {
        imageBack.setOnClickListener(this);
        tvAddAddress.setOnClickListener(this);
        imageArrow.setOnClickListener(this);
        tvPickTime.setOnClickListener(this);
        // Any checked id other than rbWeiXin, including -1 for a cleared group, selects "6".
        rgPay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rbWeiXin) {
                    paymentType = "2";
                } else
                    paymentType = "6";
            }
        });
        btnPay.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // For a new cart, createBill runs first and payment starts from its reply. For an
                // existing order, its order_id is paid directly, through the "pay" request for
                // WeChat or by fetching the Alipay order string.
                if (payTag) {
                    createBill();
                } else {

                    if (paymentType.equals("2")) {
                        payPresenter.pay(data.order_id + "", "3");
                    } else payPresenter.queryOrder(String.valueOf(data.order_id),  PayActivity.this::zfbSuccess);
                }

            }
        });
        rlAddress.setOnClickListener(this);
    }

    /**
     * Only forwards to super. A changed MyApplication.defaultAddress shows up after onResume
     * reloads shop details and updateAddress runs again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.imageBack:
                finish();
                break;
            case R.id.tvAddAddress:
                // Opens the add-address screen with flag 1; rl_address below opens the address
                // list with flag 2.
                ARouter.getInstance().build("/activity/AddressActivity")
                        .withInt("flag", 1)
                        .navigation(this, REQUEST_TWO);
                break;
            case R.id.rlAddress:
                ARouter.getInstance().build("/activity/AddressListActivity")
                        .withInt("flag", 2)
                        .navigation(this, REQUEST_ONE);
                break;
            case R.id.tvPickTime:
                // A fresh dialog is built on each tap, and its choice comes back through
                // resultTime.
                pickChooseDialog = new PickChooseDialog(this);
                pickChooseDialog.setClick(this);
                pickChooseDialog.setContent();
                pickChooseDialog.show();
                break;

            // Both rows of each option set the same mode; isCourier is what createBill reads
            // later.
            case R.id.ll_courier_select:
            case R.id.ll_courier_unselect:
                isCourier = true;
                updateLLTop();
                break;
            case R.id.ll_pick_select:
            case R.id.ll_pick_unselect:
                isCourier = false;
                updateLLTop();
                break;
            default:
                break;
        }
    }


    /**
     * Sets one fixed layout: courier rows and the delivery address row are hidden, while the
     * pick-up rows, pick-up address block and card are shown.
     */
    public void updateLLTop() {
        llCourierSelect.setVisibility(View.GONE);
        llCourierUnSelect.setVisibility(View.GONE);
        llPickSelect.setVisibility(View.VISIBLE);
        llPickUnSelect.setVisibility(View.VISIBLE);
        rlAddress.setVisibility(View.GONE);
        llAddressPick.setVisibility(View.VISIBLE);
        cardView.setVisibility(View.VISIBLE);
    }


    /**
     * Single entry point for all successful replies, dispatched by the tag string each
     * ViewCallback was given.
     */
    @Override
    public void onSuccess(String response, String tag) {
        if ("getAddress".equals(tag)) {
            // An empty list shows the add-address link and skips updateAddress. Otherwise the
            // entry whose is_default() is 1 is cached app-wide, falling back to the first entry
            // when no named default results.
            ArrayList<AddressInfo> addressInfoArrayList = new Gson().fromJson(response, new TypeToken<List<AddressInfo>>() {
            }.getType());
            if (addressInfoArrayList.size() == 0) {
                tvAddAddress.setVisibility(View.VISIBLE);
                rlAddress.setVisibility(View.GONE);
                return;
            } else {
                for (int i = 0; i < addressInfoArrayList.size(); i++) {
                    if (addressInfoArrayList.get(i).is_default() == 1) {
                        MyApplication.defaultAddress = addressInfoArrayList.get(i);
                        break;
                    }
                }
                if (MyApplication.defaultAddress == null || TextUtils.isEmpty(MyApplication.defaultAddress.getName())) {
                    MyApplication.defaultAddress = addressInfoArrayList.get(0);
                }
            }
            updateAddress();
        } else if ("shopDetails".equals(tag)) {
            // shopInfo must be assigned before updateAddress and initData, since both read
            // shopInfo.shop.
            shopInfo = new Gson().fromJson(response, ShopInfo.class);
            updateAddress();
            updateLLTop();
            initData();
        } else if ("createBill".equals(tag)) {
            BillResponseBean billResponseBean = new Gson().fromJson(response, BillResponseBean.class);
            // The local cart row is removed as soon as the order exists, before any payment result
            // is known.
            delete(shopId);
            if (paymentType.equals("2")) {
                payPresenter.pay(String.valueOf(billResponseBean.order_id), "3");
            } else payPresenter.queryOrder(String.valueOf(billResponseBean.order_id),  this::zfbSuccess);

        } else if ("pay".equals(tag)) {
            // Server-signed WeChat fields, stored for onRequest and passed on to the WeChat app.
            wxBean = new Gson().fromJson(response, WXBean.class);
            payWX(wxBean);
        }
    }

    /**
     * A message of "0" counts as success and anything else as failure; either way the screen
     * closes through onRequest.
     */
    @Subscribe
    public void onEvent(MessageHolder message) {
        onRequest("0".equals(message.message));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the token from preferences when the app-wide value is empty, before issuing the
        // request below.
        if (TextUtils.isEmpty(MyApplication.authToken)) {
            MyApplication.authToken = (String) PreferenceUtils.get("token", "");
        }
        // Runs on every resume, so coming back from the address screens refreshes the shop, the
        // address and the item list.
        if (payPresenter.isViewAttached())
            ApiClient.getInstance().createService().getShopDetails(String.valueOf(shopId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(payPresenter.view.bindAutoDispose())
                    .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), payPresenter.view, new ViewCallback(payPresenter.view, "shopDetails")));
    }

    @Override
    public void onError(String message, String tag) {
        // When the log upload itself fails, MyApplication.networkErrorMessage is shown instead of the
        // reply's message.
        if ("appLogs".equals(tag)) {
            showNormalDialog(MyApplication.networkErrorMessage, true, false);
        } else {
            showNormalDialog(message, false, false);
        }
    }

    @Override
    public void onErrorTwo(String code, String message, String tag) {
        // One fixed message string sends the user to login and closes checkout; any other failure
        // is uploaded as a log entry tagged "appLogs".
        if (!TextUtils.isEmpty(message) && message.equals("去登录")) {
            toActivity("/activity/LoginActivity");
            finish();
        } else {
            String layer = getResources().getString(R.string.log_layer_two);
            String userName = MyApplication.userName;
            // hh is a 12-hour field, so 14:05 is written as 02:05.
            String time = CommonUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss");
            if (payPresenter.isViewAttached())
                ApiClient.getInstance().createService().postAppLog(AppLogRequest.create(layer, "HTTP错误", message, userName, time))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .to(payPresenter.view.bindAutoDispose())
                        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), payPresenter.view, new ViewCallback(payPresenter.view, "appLogs")));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myDBDao != null) {
            myDBDao.close();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses myDBDao opened in initData, which happens only when payTag is true; the row id is the
     * shopId.
     */
    private void delete(int ids) {
        myDBDao.delete("shopManager", "Id = ?", new String[]{String.valueOf(ids)});
    }

    /**
     * Does nothing without a named default address. Otherwise the four address parts are joined
     * with no separator; for example A, B, C and D give "ABCD". The pick-up block gets the shop
     * address and the user's mobile.
     */
    private void updateAddress() {
        if (MyApplication.defaultAddress != null && !TextUtils.isEmpty(MyApplication.defaultAddress.getName())) {
            String address = MyApplication.defaultAddress.getProvince_name() + MyApplication.defaultAddress.getCity_name() + MyApplication.defaultAddress.getDistrict_name() + MyApplication.defaultAddress.getDetailed_address();
            tvAddress.setText(address);
            tvAddressPick.setText(shopInfo.shop.address);
            String str = MyApplication.defaultAddress.getName() + "  " + MyApplication.defaultAddress.getPhone();
            tvPhone.setText(str);
            tvPickPhone.setText(MyApplication.mobile);
        }
    }


    /**
     * Final step for both payment paths: a WeChat result carries wxBean and any other carries
     * orderInfo, and the activity finishes either way. For Alipay it is called from payZFB's
     * worker thread.
     */
    public void onRequest(boolean key2) {
        if ("2".equals(paymentType)) {
            ARouter.getInstance().build("/app/ResultActivity")
                    .withBoolean("isSuccess", key2)
                    .withString("flag", paymentType)
                    .withObject("wxBean", wxBean)
                    .navigation();
        } else
            ARouter.getInstance().build("/app/ResultActivity")
                    .withBoolean("isSuccess", key2)
                    .withString("flag", paymentType)
                    .withString("orderInfo", orderInfo)
                    .navigation();
        finish();
    }

    /**
     * Checks the chosen delivery mode, then posts the order, whose reply arrives in onSuccess
     * under "createBill". A failed check shows a toast and sends nothing.
     */
    private void createBill() {
        String expressType = isCourier ? "2" : "1";
        Gson gson = new Gson();
        // Products travel as one JSON array string inside the form map, each entry holding number
        // and shop_product_id as strings.
        String shopProducts = gson.toJson(products, new TypeToken<List<ProductsPay>>() {
        }.getType());

        if (isCourier) {
            if (TextUtils.isEmpty(tvAddress.getText().toString())) {
                ToastHelper.showToast("请选择收货地址");
                return;
            }
        } else {
            if (TextUtils.isEmpty(tvPickTime.getText().toString())) {
                ToastHelper.showToast("请选择自提时间");
                return;
            }
            if (TextUtils.isEmpty(tvPickPhone.getText().toString())) {
                ToastHelper.showToast("请选择自提手机号码");
                return;
            }

            // Both a length of at least 11 and CommonUtils.isPhoneNumber must hold.
            if (tvPickPhone.getText().toString().length() < 11 || !CommonUtils.isPhoneNumber(tvPickPhone.getText().toString())) {
                ToastHelper.showToast("自提手机号码格式不正确");
                return;
            }
        }


        // Courier orders send the delivery address with empty pick-up fields; pick-up orders send
        // the shop address plus time and phone. Receiver name and phone come from
        // MyApplication.defaultAddress, empty when a pick-up buyer has no saved address.
        receiverAddress = isCourier ? tvAddress.getText().toString() : tvAddressPick.getText().toString();
        selfDeliveryAt = isCourier ? "" : mTime;
        selfDeliveryPhone = isCourier ? "" : tvPickPhone.getText().toString();
        receiverName = MyApplication.defaultAddress == null ? "" : MyApplication.defaultAddress.getName();
        receiverPhone = MyApplication.defaultAddress == null ? "" : MyApplication.defaultAddress.getPhone();

        if (payPresenter.isViewAttached()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("shop_id", String.valueOf(shopId));
            map.put("shop_products", shopProducts);
            map.put("payment_type", paymentType);
            map.put("express_type", expressType);
            map.put("self_delivery_at", selfDeliveryAt);
            map.put("self_delivery_phone", selfDeliveryPhone);
            map.put("receiver_name", receiverName);
            map.put("receiver_phone", receiverPhone);
            map.put("receiver_address", receiverAddress);
            ApiClient.getInstance().createService().createShopOrder(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(payPresenter.view.bindAutoDispose())
                    .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), payPresenter.view, new ViewCallback(payPresenter.view, "createBill")));
        }
    }

    /**
     * Reply to queryOrder: getData() is cast to String and used as the Alipay order string.
     */
    @Override
    public void zfbSuccess(BaseObjectBean data) {
        orderInfo = (String) data.getData();
        Log.i("orderInfo====", orderInfo);
        payZFB(orderInfo);
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a newly started thread.
     */
    public void payZFB(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                String resultStatus = null;

                // 判断resultStatus 为9000则代表支付成功
                if (result != null) {
                    // Only resultStatus is used; result and memo are read into a local and
                    // dropped.
                    for (String key : result.keySet()) {
                        if (TextUtils.equals(key, "resultStatus")) {
                            resultStatus = result.get(key);
                        } else if (TextUtils.equals(key, "result") || TextUtils.equals(key, "memo")) {
                            String value = result.get(key);
                        }
                    }
                }
                // A null map leaves resultStatus null and key false. The branches below also leave
                // key false, so only "9000" counts as success.
                boolean key = TextUtils.equals(resultStatus, "9000");
                if (!key) {
                    if (TextUtils.equals(resultStatus, "6001"))
                        key = false;
                    else if (TextUtils.equals(resultStatus, "8000"))
                        key = false;
                    else key = false;
                }
                onRequest(key);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    public void payWX(WXBean wxBean) {
        // No app id is passed here; the request carries req.appId as returned by the server.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        PayReq req = new PayReq();
        //以下是支付信息 用server传回来的参数还有签名赋值给它
        req.appId = wxBean.appid;      //appid
        req.partnerId = wxBean.partnerid; //商户号
        req.prepayId = wxBean.prepayid; // 预支付交易会话id
        req.nonceStr = wxBean.noncestr;  //随机字符串
        req.timeStamp = wxBean.timestamp; //时间戳
        req.packageValue = wxBean.packagex; //扩展字段
        req.sign = wxBean.sign;  //签名
        req.extData = "app data";
        // The outcome does not return here; it arrives later as a MessageHolder on onEvent.
        api.sendReq(req);

    }

    /**
     * Adapts an order line to the cart item type by copying number, id, image, price and name, so
     * PayAdapter can show both sources.
     */
    private ProductsBean.ShopProducts getShopProducts(MyBillBean.Product product) {
        ProductsBean.ShopProducts products = new ProductsBean.ShopProducts();
        products.setNum(product.shop_product_number);
        products.setShop_product_id(product.shop_product_id);
        products.setImage(product.shop_product_image);
        products.setPrice(product.shop_product_price);
        products.setProduct_name(product.shop_product_name);
        return products;
    }
}
