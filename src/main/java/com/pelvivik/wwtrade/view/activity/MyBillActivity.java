/*
 * Lists the user's offline bills page by page, with pull-up loading and an empty-state view.
 * onResume resets to page 1 and calls loadData, which subscribes to myOfflineBill with a fixed
 * status and size. The reply returns to onSuccess tagged "myOfflineBill". There it replaces or
 * extends data and switches load-more on or off by comparing against last_page. It then calls
 * initData to choose between the list and the empty view. PointsPresenter supplies the attached
 * view for the request and the error-log upload.
 */
package com.pelvivik.wwtrade.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import core.shared.util.json.JsonUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.view.callback.ViewCallback;
import app.model.AutoDisposeView;
import app.network.ApiClient;
import app.network.NetworkResponseObserver;
import app.presenter.PointsPresenter;
import app.util.ActivityStack;
import app.util.CommonUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.adapter.MyOfflineBillAdapter;
import com.pelvivik.wwtrade.base.BaseMvpActivity;
import com.pelvivik.wwtrade.bean.MyOfflineBillBean;
import com.pelvivik.wwtrade.view.MyRecyclerView;

import java.util.ArrayList;

@Route(path = "/app/MyBillActivity")
public class MyBillActivity extends BaseMvpActivity<PointsPresenter> implements AutoDisposeView {

    @BindView(R.id.image_back)
    public ImageView imageBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    public MyRecyclerView recyclerView;
    @BindView(R.id.ll_no_message)
    public LinearLayout llNoMessage;
    private PointsPresenter mePresenter;
    private MyOfflineBillAdapter myOfflineBillAdapter;
    /**
     * Bills gathered across loaded pages: replaced on page 1 and appended to on later pages.
     */
    private ArrayList<MyOfflineBillBean.Data> data = new ArrayList<>();

    /**
     * Both values are sent unchanged with every request. Only the third argument, built from
     * mPage, varies.
     */
    private final String status = "-1";
    /**
     * 1-based page counter. onResume and onRefresh reset it, onLoadMore raises it before
     * requesting, and onSuccess compares it with last_page.
     */
    private int mPage  = 1;
    private String perPage = "10";


    private void loadData(){
        // Request one page of offline bills; the result is delivered to onSuccess
        if (mePresenter.isViewAttached()) {
            JsonUtils.applySchedulers(ApiClient.getInstance().createService().getMemberOrders(status, perPage, String.valueOf(mPage)))
                    .to(mePresenter.view.bindAutoDispose())
                    .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), mePresenter.view,
                            new ViewCallback(mePresenter.view, "myOfflineBill")));
        }
    }

    @Override
    public void initView() {
        tvTitle.setText("我的订单");
        mePresenter = new PointsPresenter();
        mePresenter.view = this;
        myOfflineBillAdapter = new MyOfflineBillAdapter();
        myOfflineBillAdapter.setMContext(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(myOfflineBillAdapter);
    }

    private void initData() {

        // A non-empty list shows refreshLayout and goes to the adapter. A null or empty list hides
        // it and shows llNoMessage, as when page 1 returns zero bills.
        if (data != null && data.size() > 0) {
            refreshLayout.setVisibility(View.VISIBLE);
            llNoMessage.setVisibility(View.GONE);
            // 刷新页面
            myOfflineBillAdapter.setList(data);
        } else {
            refreshLayout.setVisibility(View.GONE);
            llNoMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_bill;
    }

    @Override
    public void initClick() {
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pull-down refresh is disabled here. New data arrives through onResume and load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
            }
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before loadData so the request asks for the next page, for example page 2
                // after the first screen.
                mPage++;
                loadData();
            }
        });
    }

    @Override
    public void onSuccess(String data, String type) {
        switch (type) {
            case "myOfflineBill":
                MyOfflineBillBean myOfflineBillBean = JsonUtils.fromJson(data, MyOfflineBillBean.class);
                // Later pages append and close the load-more spinner. Page 1 replaces data
                // outright, discarding any earlier pages.
                if (mPage != 1){
                    this.data.addAll(myOfflineBillBean.getData());
                    refreshLayout.finishLoadMore();
                }else {
                    this.data = myOfflineBillBean.getData();
                }
                // Load-more stays on until mPage equals last_page. With last_page 3, pages 2 and 3
                // load, and then it turns off.
                if (mPage == myOfflineBillBean.getLast_page()){
                    refreshLayout.setEnableLoadMore(false);
                }else {
                    refreshLayout.setEnableLoadMore(true);
                }
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String error, String errorType) {
        // A failed further page stops the load-more spinner and is asked for again on the next pull.
        if ("myOfflineBill".equals(errorType) && mPage != 1) {
            mPage--;
            refreshLayout.finishLoadMore(false);
        }
        if ("appLogs".equals(errorType)) {
            showNormalDialog(MyApplication.networkErrorMessage,true, false);
        } else {
            showNormalDialog(error,false, false);
        }
    }

    @Override
    public void onErrorTwo(final String errorCode, final String errorMsg, String url) {
        // as in onError
        if ("myOfflineBill".equals(url) && mPage != 1) {
            mPage--;
            refreshLayout.finishLoadMore(false);
        }
        // "去登录" redirects to login and closes this screen. Other HTTP errors are uploaded with the
        // url and a formatted time.
        if (!TextUtils.isEmpty(errorMsg) && errorMsg.equals("去登录")) {
            toActivity("/activity/LoginActivity");
            finish();
        } else{
            mePresenter.uploadAppLogs(getResources().getString(R.string.app_name), "HTTP错误", errorMsg, MyApplication.userName, CommonUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"), url,"");
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning to this screen drops the extra pages and fetches the
        // first page again.
        super.onResume();
        mPage = 1;
        loadData();
    }

}
