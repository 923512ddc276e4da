/*
 * Lists orders, filtered by five status tabs and loaded page by page. initView wires the presenter
 * to this fragment, sets up the adapter and listeners, selects the All tab and requests page 1.
 * loadData sends status, page size and mPage, and the reply comes back tagged "getBill" to
 * onSuccess or to the error handlers. Page 1 replaces the shown list and later pages are appended
 * to it; mPage is rolled back when a later page fails. Row actions arrive through ItemClick: some
 * navigate, others confirm in a dialog and then update or delete the order, after which page 1 is
 * reloaded.
 */
package com.pelvivik.wwtrade.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import app.dialog.MessageDialog;
import app.network.ApiClient;
import app.network.NetworkResponseObserver;
import app.presenter.OrderPresenter;
import app.common.base.listener.ItemClick;
import app.view.callback.ViewCallback;
import app.model.AutoDisposeView;
import app.util.CommonUtils;
import app.util.ActivityStack;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.adapter.BillAdapter;
import com.pelvivik.wwtrade.base.BaseMvpFragment;
import com.pelvivik.wwtrade.bean.MyBillBean;
import com.pelvivik.wwtrade.view.MyRecyclerView;

import autodispose2.ObservableSubscribeProxy;

import core.shared.util.json.JsonUtils;

import java.util.ArrayList;
import java.util.Objects;

public class BillFragment extends BaseMvpFragment<OrderPresenter> implements AutoDisposeView, View.OnClickListener, ItemClick {

    @BindView(R.id.recycler_view)
    public MyRecyclerView recyclerView;

    @BindView(R.id.tv_all)
    public TextView tvAll;

    @BindView(R.id.tv_no_payment)
    public TextView tvNoPayment;

    @BindView(R.id.tv_no_harvest)
    public TextView tvNoHarvest;

    @BindView(R.id.tv_pick_up)
    public TextView tvPickUp;

    @BindView(R.id.tv_payment)
    public TextView tvPayment;

    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;

    private BillAdapter billAdapter;
    private MyBillBean myBillBean;
    /**
     * Rows shown in the adapter. A page-1 reply replaces this list with the reply's own list, and
     * later pages are appended to it.
     */
    private ArrayList<MyBillBean.Data> data = new ArrayList<>();
    private OrderPresenter billPresenter;
    /**
     * status is the filter sent with each request: "-1" for the All tab and "0" to "3" for the
     * other four, set by setCheck. mPerPage is the page size, kept as a string like every request
     * argument.
     */
    private String status = "-1", mPerPage = "10";
    /**
     * 1-based page being requested. It is raised before a load-more request and lowered again if
     * that request fails.
     */
    private int mPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bill;
    }

    @Override
    public void initView(View view) {
        // The presenter's view is set before loadData, which checks isViewAttached and reads
        // billPresenter.view to bind and report the request.
        billPresenter = new OrderPresenter();
        billPresenter.view = this;
        initData();
        initClick();
        // Selecting tab 1 sets status to "-1" before the first request.
        setCheck(1);
        mPage = 1;
        loadData();
    }

    private void initData() {
        billAdapter = new BillAdapter();
        billAdapter.setMContext(getActivity());
        billAdapter.setItemClick(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(billAdapter);
    }

    /**
     * Maps tab index 1 to 5 onto a status value, paints the chosen tab white and paints the rest
     * in the navigation color; any other index changes nothing. It does not load, so callers reset
     * mPage and call loadData themselves.
     */
    private void setCheck(int index) {
        switch (index) {
            case 1://all
                status = "-1";
                tvAll.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                tvNoPayment.setTextColor(getActivity().getResources().getColor(R.color.colorNavigation));
                tvNoHarvest.setTextColor(getActivity().getResources().getColor(R.color.colorNavigation));
                tvPickUp.setTextColor(getActivity().getResources().getColor(R.color.colorNavigation));
                tvPayment.setTextColor(getActivity().getResources().getColor(R.color.colorNavigation));
                break;
            case 2:
                status = "0";
                tvAll.setTextColor(getActivity().getResources().getColor(R.color.colorNavigation));
                tvNoPayment.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                tvNoHarvest.setTextColor(getActivity().getResources().getColor(R.color.colorNavigation));
                tvPickUp.setTextColor(getActivity().getResources().getColor(R.color.colorNavigation));
                tvPayment.setTextColor(getActivity().getResources().getColor(R.color.colorNavigation));
                break;
            case 3:
                status = "1";
                tvAll.setTextColor(getActivity().getResources().getColor(R.color.colorNavigation));
                tvNoPayment.setTextColor(getActivity().getResources().getColor(R.color.colorNavigation));
                tvNoHarvest.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                tvPickUp.setTextColor(getActivity().getResources().getColor(R.color.colorNavigation));
                tvPayment.setTextColor(getActivity().getResources().getColor(R.color.colorNavigation));
                break;
            case 4:
                status = "2";
                tvAll.setTextColor(getActivity().getResources().getColor(R.color.colorNavigation));
                tvNoPayment.setTextColor(getActivity().getResources().getColor(R.color.colorNavigation));
                tvNoHarvest.setTextColor(getActivity().getResources().getColor(R.color.colorNavigation));
                tvPickUp.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                tvPayment.setTextColor(getActivity().getResources().getColor(R.color.colorNavigation));
                break;
            case 5:
                status = "3";
                tvAll.setTextColor(getActivity().getResources().getColor(R.color.colorNavigation));
                tvNoPayment.setTextColor(getActivity().getResources().getColor(R.color.colorNavigation));
                tvNoHarvest.setTextColor(getActivity().getResources().getColor(R.color.colorNavigation));
                tvPickUp.setTextColor(getActivity().getResources().getColor(R.color.colorNavigation));
                tvPayment.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                break;
            }
    }

    public void initClick() {
        tvAll.setOnClickListener(this);
        tvNoPayment.setOnClickListener(this);
        tvNoHarvest.setOnClickListener(this);
        tvPickUp.setOnClickListener(this);
        tvPayment.setOnClickListener(this);

        // 关闭下拉刷新，上拉加载下一页
        refreshLayout.setEnableRefresh(false);
        // With refresh off, onLoadMore drives the paging. onRefresh only resets the page number
        // and sends no request.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented first so the request asks for the next page, e.g. 1 becomes 2.
                // onError or onErrorTwo undo this if the request fails.
                mPage++;
                loadData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the five tabs register this listener, and each maps to its setCheck index.
        switch (v.getId()) {
            case R.id.tv_all:
                setCheck(1);
                break;
            case R.id.tv_no_payment:
                setCheck(2);
                break;
            case R.id.tv_no_harvest:
                setCheck(3);
                break;
            case R.id.tv_pick_up:
                setCheck(4);
                break;
            case R.id.tv_payment:
                setCheck(5);
                break;
        }
        // Back to page 1 so onSuccess replaces the list instead of appending the new tab's rows to
        // the old tab's.
        mPage = 1;
        loadData();
    }

    private void loadData() {
        // 按状态分页请求订单列表
        if (billPresenter.isViewAttached()) {
            // Nothing is sent and no callback fires when the view is not attached. requireNonNull
            // throws NullPointerException if the model is unset. The reply is bound to the view's
            // auto-dispose scope and comes back through ViewCallback with the tag "getBill", which
            // onSuccess and onError check.
            Objects.requireNonNull(billPresenter.model);
            ((ObservableSubscribeProxy) JsonUtils.applySchedulers(ApiClient.getInstance().createService().getShopProductOrders(status, mPerPage, String.valueOf(mPage)))
                    .to(billPresenter.view.bindAutoDispose()))
                    .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), billPresenter.view,
                            new ViewCallback(billPresenter.view, "getBill")));
        }
    }

    @Override
    public void toDetail(int orderId, MyBillBean.Data data) {
        MyApplication.selectedIndex = 2;
        ARouter.getInstance().build("/activity/BillDetailActivity").withInt("orderId", orderId).withObject("data", data).navigation();
    }

    @Override
    public void toShop(int shopId) {
        MyApplication.selectedIndex = 2;
        ARouter.getInstance().build("/activity/ShopActivity").withInt("shopId", shopId).navigation();
    }

    @Override
    public void cancel(final String orderId, final String newStatus) {
        // The order is updated only after the user confirms, and a success tagged "updateBill"
        // reloads page 1 in onSuccess. confirmReceipt and confirmPick follow the same pattern with
        // their own messages.
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.message = "请您确认是否需要取消订单?";
        dialog.listener = new MessageDialog.DialogActionListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                billPresenter.updateBill(orderId, newStatus);
            }
        };
        dialog.show();
    }

    @Override
    public void confirmReceipt(final String orderId, final String newStatus) {
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.message = "请您确认是否已经收货?";
        dialog.listener = new MessageDialog.DialogActionListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                billPresenter.updateBill(orderId, newStatus);
            }
        };
        dialog.show();
    }

    @Override
    public void confirmPick(final String orderId, final String newStatus) {
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.message = "请您确认是否已经自提?";
        dialog.listener = new MessageDialog.DialogActionListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                billPresenter.updateBill(orderId, newStatus);
            }
        };
        dialog.show();
    }

    @Override
    public void toPay(MyBillBean.Data data) {
        // data must not be null, since its shop_id is read for the shopId extra.
        ARouter.getInstance()
                .build("/activity/PayActivity")
                .withObject("data", data)
                .withString("flag", "bill")
                .withInt("shopId", data.shop_id)
                .withBoolean("payTag", false)
                .navigation();
    }

    @Override
    public void delete(final String orderId, String tag) {
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.message = "请您确认是否需要删除订单?";
        dialog.listener = new MessageDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                OrderPresenter presenter = billPresenter;
                // Same attached check as loadData. The reply is tagged "deleteBill", so a success
                // reloads page 1 under the current status.
                if (presenter.isViewAttached()) {
                    Objects.requireNonNull(presenter.model);
                    ((ObservableSubscribeProxy) JsonUtils.applySchedulers(ApiClient.getInstance().createService().deleteOrder(orderId))
                            .to(presenter.view.bindAutoDispose()))
                            .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), presenter.view,
                                    new ViewCallback(presenter.view, "deleteBill")));
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        };

        dialog.show();
    }

    @Override
    public void toEvaluate(MyBillBean.Data data) {
        // Set before leaving so that onResume reloads page 1 when this fragment comes back into
        // view.
        MyApplication.billsChanged = true;
        ARouter.getInstance()
                .build("/activity/EvaluateActivity")
                .withString("flag", "bill")
                .withObject("data", data)
                .navigation();
    }

    @Override
    public void onSuccess(String model, String tag) {
        if ("getBill".equals(tag)) {
            // The reply is parsed into MyBillBean, and its data list and last_page drive the steps
            // below.
            myBillBean = JsonUtils.fromJson(model, MyBillBean.class);
            // e.g. mPage 3 appends the third page to the rows already shown and stops the
            // load-more spinner, while mPage 1 replaces the rows outright.
            if (mPage != 1) {
                this.data.addAll(myBillBean.data);
                refreshLayout.finishLoadMore();
            } else {
                this.data = myBillBean.data;
            }
            // Load-more is turned off once the page just loaded equals last_page. With last_page 3
            // it stops after page 3, and a single-page result disables it right after page 1.
            if (mPage == myBillBean.last_page) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
            // The adapter always gets the full accumulated list, not just the new page.
            billAdapter.setList(this.data);
        } else if ("updateBill".equals(tag) || "deleteBill".equals(tag)) {
            // Any successful update or delete restarts from page 1 under the current status
            // filter.
            mPage = 1;
            loadData();
        }
    }

    @Override
    public void onError(String errorMsg, String tag) {
        // A failed further page stops the load-more spinner and is asked for again on the next pull.
        if ("getBill".equals(tag) && mPage != 1) {
            // finishLoadMore(false) ends the spinner as a failure. A page-1 failure leaves mPage
            // at 1.
            mPage--;
            refreshLayout.finishLoadMore(false);
        }
        // Errors tagged "appLogs" show the shared network error message with the first flag true.
        // Every other error shows its own message with both flags false.
        if ("appLogs".equals(tag)) {
            showNormalDialog(MyApplication.networkErrorMessage, true, false);
        } else {
            showNormalDialog(errorMsg, false, false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again it returns to the All tab and page 1, so a
        // previously chosen tab is not kept.
        if (!hidden) {
            setCheck(1);
            mPage = 1;
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one change triggers one reload.
        if (MyApplication.billsChanged) {
            MyApplication.billsChanged = false;
            mPage = 1;
            loadData();
        }
    }

    @Override
    public void onErrorTwo(String num, String errorMsg, String toastMsg) {
        // as in onError
        if ("getBill".equals(toastMsg) && mPage != 1) {
            // The third argument is matched against the "getBill" tag here and is also sent as a
            // field of the uploaded log.
            mPage--;
            refreshLayout.finishLoadMore(false);
        }
        // Only the exact message "去登录" opens the login page and finishes the host activity. Any
        // other error, including an empty one, is uploaded as an "HTTP错误" log with the device id,
        // user name and current time in yyyy-MM-dd HH:mm:ss form.
        if (!TextUtils.isEmpty(errorMsg) && errorMsg.equals("去登录")) {
            toActivity("/activity/LoginActivity");
            getActivity().finish();
        } else {
            billPresenter.uploadAppLogs(getResources().getString(R.string.device_id), "HTTP错误",
                    errorMsg, MyApplication.userName, CommonUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"),
                    toastMsg, "");
        }

    }
}
