/*
 * Shows the outcome of a payment, choosing the title, icon and main button text from route extras
 * injected before initView. After a failure the main button retries: flag "6" runs Alipay's
 * PayTask with orderInfo on a worker thread, and anything else sends a WeChat PayReq built from
 * wxBean. After a success it opens the home screen with flag 2. A MessageHolder event on the
 * EventBus, subscribed from initView until onDestroy, either reopens this screen as a success or
 * closes it with a toast.
 */
package com.pelvivik.wwtrade.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.event.MessageHolder;
import app.util.ToastHelper;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.base.BaseActivity;
import com.pelvivik.wwtrade.bean.WXBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/app/ResultActivity")
public class ResultActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.image_back)
    public ImageView imageBack;
    @BindView(R.id.textView_title)
    public TextView tvTitle;

    @BindView(R.id.image)
    public ImageView image;
    @BindView(R.id.btn_register)
    public Button btnRegister;
    @BindView(R.id.btn_back)
    public Button btnBack;

    @Autowired
    public String title;
    /**
     * Stays true when the launching route sets no "isSuccess" extra.
     */
    @Autowired
    public boolean isSuccess = true;
    /**
     * orderInfo is only used when flag is "6"; wxBean is used for every other flag.
     */
    @Autowired
    public String orderInfo;
    @Autowired
    public String flag;
    @Autowired
    public WXBean wxBean;

    private static final int SDK_PAY_FLAG = 1;

    @Subscribe
    public void onEvent(MessageHolder event) {
        // Message "0" counts as paid and reopens this screen in its success state; any other
        // message shows a failure toast and closes.
        if ("0".equals(event.message)) {
            //支付成功
            onRequest();
        } else {
            //支付失败
            ToastHelper.showToast("支付失败");
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_result;
    }

    @Override
    public void initView() {
        tvTitle.setText(title);
        if (isSuccess) {
            image.setImageDrawable(getResources().getDrawable(R.drawable.pay_success));
            btnRegister.setText("查看订单");
        } else {
            image.setImageDrawable(getResources().getDrawable(R.drawable.pay_fail));
            btnRegister.setText("重新支付");
        }
        // Registered here and released in onDestroy, so events only arrive between those two
        // calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initClick() {
        imageBack.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
            case R.id.btn_back:
                // The back arrow and the back button both open home with flag -1 and close this
                // screen.
                ARouter.getInstance()
                        .build("/activity/HomeActivity")
                        .withInt("flag", -1)
                        .navigation();
                finish();
                break;
            case R.id.btn_register:
                // The same button retries payment after a failure and shows orders after a
                // success.
                if (!isSuccess) {
                    //重新支付
                    if ("6".equals(flag)) {
                        payV2(orderInfo);
                    } else {
                        payWX(wxBean);
                    }
                } else {
                    // Sets the shared tab index and also passes 2 as the route flag.
                    MyApplication.selectedIndex = 2;
                    ARouter.getInstance()
                            .build("/activity/HomeActivity")
                            .withInt("flag", 2)
                            .navigation();
                    finish();
                }
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts a new instance of this route with only isSuccess set to true, so the new page gets no
     * title, orderInfo, flag or wxBean; the current page then closes.
     */
    public void onRequest() {
        //支付成功
        ARouter.getInstance()
                .build("/app/ResultActivity")
                .withBoolean("isSuccess", true)
                .navigation();
        finish();
    }

    /**
     * 支付宝支付业务
     */
    public void payV2(final String orderInfo) {
        // PayTask.payV2 blocks until the payment flow returns, so it runs on a new thread, and
        // onRequest or finish is then called from that thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ResultActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                String resultStatus = null;
                // Only the "resultStatus" entry decides the outcome; a null map leaves it null.
                if (result != null) {
                    for (String key : result.keySet()) {
                        if (TextUtils.equals(key, "resultStatus")) {
                            resultStatus = result.get(key);
                        } else if (TextUtils.equals(key, "result") || TextUtils.equals(key, "memo")) {
                            String value = result.get(key);
                        }
                    }
                }

                // Status "9000" reopens the page as a success; every other status, including null,
                // just closes it.
                if (TextUtils.equals(resultStatus, "9000")) {
                    //支付成功
                    onRequest();
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    finish();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    finish();
                } else {
                    finish();
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付业务
     */
    public void payWX(WXBean wxBean) {
        // The API object is created with a null app ID, and the request takes its appId from
        // wxBean. wxBean must be non-null, or reading its fields throws.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        PayReq req = new PayReq();
        //微信支付需要的生成的数据
        req.appId = wxBean.appid;//应用ID
        req.partnerId = wxBean.partnerid;//商户号
        req.prepayId = wxBean.prepayid;//预支付交易会话ID
        req.nonceStr = wxBean.noncestr;//随机字符串
        req.timeStamp = wxBean.timestamp;//时间戳
        req.packageValue = wxBean.packagex;//扩展字段
        req.sign = wxBean.sign;//签名
        req.extData = "app data";
        // Returns at once; this method does not receive the payment outcome.
        msgApi.sendReq(req);
    }
}
