/*
 * Pages through the user's points-exchange records, with a load-more footer and an empty
 * placeholder. Each resume sets mPage to 1 and calls loadData, which subscribes to
 * pointsProductsLogs with the page size and the current page. The result arrives in onSuccess as
 * "pointsProductsLogs". There it either starts data afresh or appends to it, and it enables
 * load-more until the page reaches last_page. initData then shows either the list or llNoMessage.
 * PointsPresenter provides the bound view for the request and sends error logs.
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
import com.pelvivik.wwtrade.adapter.MyExchangeAdapter;
import com.pelvivik.wwtrade.base.BaseMvpActivity;
import com.pelvivik.wwtrade.bean.MyPointExchangeBean;
import com.pelvivik.wwtrade.view.MyRecyclerView;

import java.util.ArrayList;

@Route(path = "/app/MyExchangeActivity")
public class MyExchangeActivity extends BaseMvpActivity<PointsPresenter> implements AutoDisposeView {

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
    private MyExchangeAdapter myExchangeAdapter;
    /**
     * Records from every page fetched so far. It is the list handed to myExchangeAdapter.
     */
    private ArrayList<MyPointExchangeBean.Data> data = new ArrayList<>();
    /**
     * Starts at 1. Reset by onResume and onRefresh, advanced by onLoadMore, and checked against
     * last_page after each reply.
     */
    private int mPage = 1;
    /**
     * Sent as the first request argument on every call. Only the page number after it changes.
     */
    private String perPage = "10";

    private void loadData() {
        // Request one page of exchange records; the result is delivered to onSuccess
        if (mePresenter.isViewAttached()) {
            JsonUtils.applySchedulers(ApiClient.getInstance().createService().getPointsProductLogs(perPage, String.valueOf(mPage)))
                    .to(mePresenter.view.bindAutoDispose())
                    .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), mePresenter.view,
                            new ViewCallback(mePresenter.view, "pointsProductsLogs")));
        }
    }

    @Override
    public void initView() {
        tvTitle.setText("兑换记录");
        mePresenter = new PointsPresenter();
        mePresenter.view = this;
        myExchangeAdapter = new MyExchangeAdapter();
        myExchangeAdapter.setMContext(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(myExchangeAdapter);
    }

    private void initData() {

        // Chooses the visible area: records go to the adapter with the list shown. A null or empty
        // list swaps in llNoMessage, for example when the first page is empty.
        if (data != null && data.size() > 0) {
            refreshLayout.setVisibility(View.VISIBLE);
            llNoMessage.setVisibility(View.GONE);
            // 刷新页面
            myExchangeAdapter.setList(data);
        } else {
            refreshLayout.setVisibility(View.GONE);
            llNoMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_exchange;
    }

    @Override
    public void initClick() {
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Pull-down is turned off, so pages advance only through load-more and resets happen in
        // onResume.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves to the following page before requesting, for example from 2 to 3.
                mPage++;
                loadData();
            }
        });
    }

    @Override
    public void onSuccess(String data, String type) {
        switch (type) {
            case "pointsProductsLogs":
                MyPointExchangeBean myPointExchangeBean = JsonUtils.fromJson(data, MyPointExchangeBean.class);
                // Any page after the first appends and ends the footer animation. Page 1 replaces
                // the whole list.
                if (mPage != 1) {
                    this.data.addAll(myPointExchangeBean.getData());
                    refreshLayout.finishLoadMore();
                } else {
                    this.data = myPointExchangeBean.getData();
                }
                // With last_page 2, loading page 2 turns load-more off. A page below last_page
                // keeps it on.
                if (mPage == myPointExchangeBean.getLast_page()) {
                    refreshLayout.setEnableLoadMore(false);
                } else {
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
        if ("pointsProductsLogs".equals(errorType) && mPage != 1) {
            mPage--;
            refreshLayout.finishLoadMore(false);
        }
        if ("appLogs".equals(errorType)) {
            showNormalDialog(MyApplication.networkErrorMessage, true, false);
        } else {
            showNormalDialog(error, false, false);
        }
    }

    @Override
    public void onErrorTwo(final String errorCode, final String errorMsg, String url) {
        // as in onError
        if ("pointsProductsLogs".equals(url) && mPage != 1) {
            mPage--;
            refreshLayout.finishLoadMore(false);
        }
        // "去登录" goes to login and closes this screen. Other messages are uploaded with the url and
        // a timestamp.
        if (!TextUtils.isEmpty(errorMsg) && errorMsg.equals("去登录")) {
            toActivity("/activity/LoginActivity");
            finish();
        } else {
            mePresenter.uploadAppLogs(getResources().getString(R.string.app_name), "HTTP错误", errorMsg, MyApplication.userName, CommonUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"), url, "");
        }
    }

    @Override
    public void onResume() {
        // Every resume restarts at page 1, so records loaded past the first page are fetched again
        // only by further load-more.
        super.onResume();
        mPage = 1;
        loadData();
    }

}
