/*
 * Shows the user's saved delivery addresses and lets them pick one, edit one or add a new one.
 * Each time the screen resumes, the presenter requests the list tagged "getAddress". onSuccess
 * parses the reply, moves the first default address to the front and hands the shared address list
 * to the adapter. Tapping a row stores that address in MyApplication.defaultAddress and closes the
 * screen. The edit callback and the add buttons open AddressActivity with type 1 or 0. Failures go
 * to onError or onErrorTwo, which either show a dialog, send the user to login or upload a log
 * entry.
 */
package com.pelvivik.wwtrade.view.activity;

import core.shared.util.json.JsonUtils;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.network.NetworkResponseObserver;
import app.network.ApiClient;
import app.presenter.LogPresenter;
import app.util.ActivityStack;
import app.util.CommonUtils;
import app.common.base.listener.UpdateAddressClick;
import app.view.callback.ViewCallback;
import app.model.AutoDisposeView;
import app.view.OnSingleClickListener;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.adapter.AddressAdapter;
import com.pelvivik.wwtrade.base.BaseMvpActivity;
import com.pelvivik.wwtrade.bean.AddressInfo;

import autodispose2.ObservableSubscribeProxy;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/activity/AddressListActivity")
public class AddressListActivity extends BaseMvpActivity<LogPresenter> implements AutoDisposeView, View.OnClickListener, UpdateAddressClick {
    @BindView(R.id.image_back)
    public ImageView imageBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.scroll_view)
    public ScrollView scrollView;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.btn_confirm)
    public Button btnConfirm;
    @BindView(R.id.tv_add_address)
    public TextView tvAddAddress;

    /**
     * Created in initView with this activity as its view, so request results come back to
     * onSuccess, onError and onErrorTwo here.
     */
    private LogPresenter addressListPresenter;

    /**
     * The same list is given to the adapter, so the positions passed to check and to the item
     * click listener index straight into it.
     */
    private ArrayList<AddressInfo> address = new ArrayList<>();
    private AddressAdapter addressAdapter;
    /**
     * Defaults to 1 and is overwritten by the "flag" int extra when ARouter injects it; the value
     * 1 disables the RecyclerView in initData.
     */
    @Autowired
    public int flag = 1;

    @Override
    public void initView() {
        tvTitle.setText("收货地址");
        // The presenter must exist before onResume and onErrorTwo use it, and the adapter built in
        // initData must exist before initClick registers its item listener.
        addressListPresenter = new LogPresenter();
        addressListPresenter.view = this;
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // reload the address list whenever the screen is shown
        LogPresenter presenter = addressListPresenter;
        // The "getAddress" tag given to ViewCallback is what selects the parsing branch in
        // onSuccess.
        if (presenter.isViewAttached()) {
            ((ObservableSubscribeProxy) JsonUtils.applySchedulers(ApiClient.getInstance().createService().getDefaultAddress(""))
                    .to(presenter.view.bindAutoDispose()))
                    .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), presenter.view,
                            new ViewCallback(presenter.view, "getAddress")));
        }
    }

    private void initData() {
        addressAdapter = new AddressAdapter();
        addressAdapter.setUpdateAddressClick(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(addressAdapter);
        if (flag ==1) {
            recyclerView.setEnabled(false);
        }
    }

    @Override
    public void check(int position) {
        ARouter.getInstance()
                .build("/activity/AddressActivity")
                .withInt("type", 1)
                .withObject("addressInfo",address.get(position))
                .navigation();
    }

    @Override
    public void onSuccess(String data, String flag) {
        if ("getAddress".equals(flag)) {
                ArrayList<AddressInfo> addressInfoList = new Gson().fromJson(data, new TypeToken<List<AddressInfo>>() {
                }.getType());
                // On an empty reply the old contents of address are kept and the adapter is not
                // updated; only the empty layout is swapped in.
                if (addressInfoList.size() > 0) {
                    address.clear();
                    // the default address is listed first
                    for (int i = 0; i < addressInfoList.size(); i++) {
                        if (addressInfoList.get(i).is_default().intValue() == 1){
                            address.add(addressInfoList.get(i));
                            addressInfoList.remove(i);
                            break;
                        }
                    }
                    for (int i = 0; i < addressInfoList.size(); i++) {
                            address.add(addressInfoList.get(i));
                    }
                    addressAdapter.setList(address);
                    scrollView.setVisibility(View.VISIBLE);
                    llEmpty.setVisibility(View.GONE);
                } else {
                    scrollView.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_address;
    }

    @Override
    public void initClick() {
        imageBack.setOnClickListener(this);
        // The confirm button and the add-address text both open AddressActivity in mode 0.
        btnConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ARouter.getInstance()
                        .build("/activity/AddressActivity")
                        .withInt("type", 0)
                        .navigation();
            }
        });
        tvAddAddress.setOnClickListener(this);

        addressAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The chosen address is shared through the application object, and finish returns
                // to the screen that opened this one.
                MyApplication.defaultAddress = address.get(position);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_address:
                ARouter.getInstance()
                        .build("/activity/AddressActivity")
                        .withInt("type", 0)
                        .navigation();
                break;
            case R.id.image_back:
                finish();
                break;
        }
    }

    @Override
    public void onError(String errorMessage, String flag) {
        // A failed "appLogs" request shows the shared network error text; any other failure shows
        // the server's message.
        if ("appLogs".equals(flag)) {
            showNormalDialog(MyApplication.networkErrorMessage, true, false);
        } else {
            showNormalDialog(errorMessage, false, false);
        }
    }

    @Override
    public void onErrorTwo(String errorMessage, String errorKey, String errorUrl) {
        // The key "去登录" sends the user to login and closes this screen; any other key is reported
        // through uploadAppLogs with the app version, the key, the user name, the current time and
        // the failing URL.
        if (!TextUtils.isEmpty(errorKey) && errorKey.equals("去登录")) {
            toActivity("/activity/LoginActivity");
            finish();
        } else {
            addressListPresenter.uploadAppLogs(getResources().getString(R.string.app_version),
                    "HTTP错误", errorKey, MyApplication.userName, CommonUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"),
                    errorUrl, "");
        }
    }
}
