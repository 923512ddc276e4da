/*
 * Shows the shops the user has browsed, newest first. initView creates the ShopPresenter and then
 * calls initData, which reads every Id from the local "browse" table, reverses the list, turns it
 * into a JSON array and asks the presenter for the matching shops. The "shops" reply comes back
 * through onSuccess, which replaces the data list and hands it to the adapter. When the table has
 * no rows, no request is made and the empty-state layout is shown instead. Tapping a row opens the
 * shop screen with that row's shop_id.
 */
package com.pelvivik.wwtrade.view.activity;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import core.shared.util.json.JsonUtils;
import app.data.db.ShopDatabase;
import app.presenter.ShopPresenter;
import app.util.CommonUtils;
import app.model.AutoDisposeView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.adapter.HistoryAdapter;
import com.pelvivik.wwtrade.base.BaseMvpActivity;
import com.pelvivik.wwtrade.bean.ShopsBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/activity/HistoryActivity")
public class HistoryActivity extends BaseMvpActivity<ShopPresenter> implements AutoDisposeView {


    @BindView(R.id.image_back)
    public ImageView imageBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_show)
    public TextView tvShow;
    @BindView(R.id.no_message)
    public LinearLayout noMessage;

    /**
     * Shop Id strings read from the browse table. After initData they are in the reverse order of
     * the table rows.
     */
    private ArrayList<String> shopIds = new ArrayList<>(); // 浏览集合
    private HistoryAdapter historyAdapter;
    /**
     * List the adapter currently shows. Item clicks index into it, so it must stay the same list
     * that was passed to setList.
     */
    private ArrayList<ShopsBean.Data> data = new ArrayList<>(); // 集合数据
    private ShopPresenter searchPresenter;
    private ShopDatabase myDBDao;

    @Override
    public void initView() {

        searchPresenter = new ShopPresenter(this);
        // The presenter reports back to this activity through its view field, so it must be set
        // before initData can start a request.
        searchPresenter.view = this;

        tvTitle.setText("最近浏览");

        // Runs after the presenter is ready, because initData may call loadShops straight away.
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    public void initClick() {

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onError(String msg, String type) {

        // A failure of type "appLogs" shows the shared network error message instead of msg.
        if ("appLogs".equals(type)) {

            showNormalDialog(MyApplication.networkErrorMessage, true, false);

        } else {

            showNormalDialog(msg, false, false);
        }
    }

    @Override
    public void onErrorTwo(String msg, String type, String appLogs) {

        // A "去登录" type sends the user to the login screen and closes this one. Any other HTTP
        // error is reported through uploadAppLogs with the current time.
        if (!TextUtils.isEmpty(type) && type.equals("去登录")) {

            toActivity("/activity/LoginActivity");
            finish();

        } else {

            searchPresenter.uploadAppLogs(getResources().getString(R.string.app_name),
                    "HTTP错误", type, MyApplication.userName,
                    CommonUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"),
                    appLogs, "");
        }
    }

    @Override
    public void onSuccess(String data, String type) {

        if ("shops".equals(type)) { // 店铺列表查询结果

            // Only the bean's data list is kept. It replaces this.data, so click positions point
            // at the same entries the adapter shows.
            ShopsBean bean = JsonUtils.fromJson(data, ShopsBean.class);
            this.data = bean.getData();
            historyAdapter.setList(this.data);
        }
    }

    private void initData() {
        // 1,读取本地数据返回一个浏览的ShopId对象
        if (myDBDao == null) {

            myDBDao = new ShopDatabase(this);
        }

        // 从浏览表中读取所有店铺Id
        ArrayList<String> list;
        // Locks on the shared database object so this query does not overlap other code that locks
        // on the same instance.
        synchronized (myDBDao) {
            list = new ArrayList<>();
            Cursor cursor = myDBDao.database.query("browse", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                // Each row adds its "Id" column as a string. Repeated Ids in the table stay
                // repeated here.
                list.add(cursor.getString(cursor.getColumnIndex("Id")));
            }
            cursor.close();
        }
        shopIds = list;

        // With zero rows no request is sent. The adapter below is still created and attached, but
        // the list view is hidden.
        if (shopIds.size() == 0) {

            noMessage.setVisibility(View.VISIBLE);
            tvShow.setText("暂无浏览记录~");
            recyclerView.setVisibility(View.GONE);

        } else {

            // 集合逆序(就是按照浏览时间最近来倒序显示)
            Collections.reverse(shopIds);

            // 转成JSON字符串
            Gson gson = new Gson();
            // For example, rows "3", "7", "9" become the reversed list and then the string
            // ["9","7","3"].
            String shopIdsJson = gson.toJson(shopIds, new TypeToken<List<String>>() {}.getType());
            Log.i("string","string======"+shopIdsJson);

            // The JSON Id list is the last argument. onSuccess uses historyAdapter, which is only
            // assigned below, so the reply must arrive after this method returns.
            searchPresenter.loadShops(String.valueOf(MyApplication.marketId),"","","",
                    "","","100","1", shopIdsJson);
        }

        //2,把获取到的数据给适配器
        historyAdapter = new HistoryAdapter();

        // 把本页面作为他的上下文传给适配器
        historyAdapter.setMContext(this);

        //历史数据的item的点击事件
        historyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                // position indexes whatever list onSuccess last stored in data.
                int shopId = data.get(position).getShop_id();

                toShop(shopId);
            }
        });
        // 设置RecyclerViewd的布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 设置RecyclerViewd的适配器
        recyclerView.setAdapter(historyAdapter);
    }

    /**
     * Opens the shop screen through ARouter, passing the id as the int extra "shopId".
     */
    private void toShop(int shopId) {

        ARouter.getInstance().build("/activity/ShopActivity")
                .withInt("shopId", shopId)
                .navigation();
    }
}
