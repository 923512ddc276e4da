/*
 * Shows the current market choice and a list of markets fetched through UserPresenter, and lets
 * the user pick one. initView creates the presenter, points its view at this activity and calls
 * initData, which builds the adapter before requesting markets. initClick dereferences that
 * adapter, so it must run after initView. Replies come back through onSuccess, onError and
 * onErrorTwo, tagged with a type string. Tapping a row copies the market's id, name and address
 * into static fields of MyApplication, sets MyApplication.needRefresh to true, and navigates to the home
 * route.
 */
package com.pelvivik.wwtrade.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.presenter.UserPresenter;
import app.util.CommonUtils;
import app.model.AutoDisposeView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.adapter.MarketListAdapter;
import com.pelvivik.wwtrade.base.BaseMvpActivity;
import com.pelvivik.wwtrade.bean.MarketInfo;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/activity/MarketListActivity")
public class MarketListActivity extends BaseMvpActivity<UserPresenter> implements AutoDisposeView {

    @BindView(R.id.image_back)
    public ImageView imageBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_market_name)
    public TextView tvMarketName;
    @BindView(R.id.tv_market_address)
    public TextView tvMarketAddress;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * UserPresenter bound to this activity, used both for the market request and for uploading
     * HTTP error logs.
     */
    private UserPresenter loginPresenter;
    private MarketListAdapter marketListAdapter;
    /**
     * The last parsed market list. Row positions reported by the adapter index into it, so it must
     * stay the same list that was handed to the adapter.
     */
    private ArrayList<MarketInfo> data = new ArrayList<>();

    @Override
    public void initView() {
        tvTitle.setText("选择农贸市场");
        loginPresenter = new UserPresenter();
        loginPresenter.view = this;
        initData();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_market_list;
    }

    private void initData() {
        // Fills the header from MyApplication.marketName and MyApplication.marketAddress, the same fields the row click
        // below assigns from the chosen market's name and address.
        tvMarketName.setText(MyApplication.marketName);
        tvMarketAddress.setText(MyApplication.marketAddress);
        marketListAdapter = new MarketListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(marketListAdapter);

        // 获取市场
        loginPresenter.getMarkets();
    }

    @Override
    public void initClick() {
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        marketListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The position comes from the adapter but is looked up in data. This works because
                // onSuccess passes this same list to setList.
                MyApplication.marketId = data.get(position).getMarket_id();
                MyApplication.marketName = data.get(position).getName();
                MyApplication.marketAddress = data.get(position).getAddress();
                MyApplication.needRefresh = true;
                toActivity("/activity/HomeActivity");
                finish();
            }
        });
    }

    @Override
    public void onSuccess(String data, String type) {
        // Only a "markets" reply replaces data. Any other type passes the current list to the
        // adapter again unchanged.
        if ("markets".equals(type)) {
            Gson gson = new Gson();
            this.data = gson.fromJson(data,new TypeToken<List<MarketInfo>>() {}.getType());
        }
        // 刷新页面
        marketListAdapter.setList(this.data);
    }

    @Override
    public void onError(String error, String errorType) {
        if ("appLogs".equals(errorType)) {
            showNormalDialog(MyApplication.networkErrorMessage,true, false);
        } else {
            showNormalDialog(error,false, false);
        }
    }

    @Override
    public void onErrorTwo(final String errorCode, final String errorMsg, String url) {
        // The "去登录" message sends the user to login and closes this screen. Any other HTTP error
        // is uploaded with a string resource, MyApplication.userName, a formatted timestamp and the
        // request url.
        if (!TextUtils.isEmpty(errorMsg) && errorMsg.equals("去登录")) {
            toActivity("/activity/LoginActivity");
            finish();
        } else{
            loginPresenter.uploadAppLogs(getResources().getString(R.string.app_name), "HTTP错误", errorMsg, MyApplication.userName, CommonUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"), url,"");
        }
    }
}
