/*
 * Shows a paged list of shops that can be narrowed by a category tab and by three filter buttons
 * (monthly sales, rating, delivery). initView wires the presenter, adapter and listeners, and
 * initData requests categories under the tag "shopCategories". onSuccess turns them into tabs, and
 * selecting a tab calls loadData, whose "shops" response fills the adapter. The filter buttons
 * open a ThreeTabChoosePopup, whose clickOk or clickCancel callback updates the filter strings and
 * the presenter's tab indexes and reloads from page 1. Static fields on MyApplication are shared
 * with other screens: marketId gates loading, shopCategoryId preselects a category once, and needRefresh
 * triggers a reset when the fragment is shown again.
 */
package com.pelvivik.wwtrade.view.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.dialog.ThreeTabChoosePopup;
import app.view.callback.ViewCallback;
import app.model.AutoDisposeView;
import app.network.ApiClient;
import app.network.NetworkResponseObserver;
import app.presenter.TabPresenter;
import app.util.ActivityStack;
import app.util.CommonUtils;
import app.util.OptionFactory;
import common.log.AppLogRequest;
import core.shared.util.json.JsonUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.adapter.MainShopAdapter;
import com.pelvivik.wwtrade.base.BaseMvpFragment;
import com.pelvivik.wwtrade.bean.ShopCategories;
import com.pelvivik.wwtrade.bean.ShopsBean;

import java.util.ArrayList;
import java.util.List;

public class MarketFragment extends BaseMvpFragment<TabPresenter> implements AutoDisposeView, View.OnClickListener, ThreeTabChoosePopup.ThreeTabCallback, PopupWindow.OnDismissListener {


    /**
     * Which filter button was clicked last: 2 sales, 3 reputation, 4 delivery. onClick sets it,
     * and clickCancel and updateTabs read it.
     */
    private int flag;


    /**
     * Non-null only from a filter click until the popup is dismissed; onDismiss sets it back to
     * null.
     */
    private PopupWindow popupWindow;
    /**
     * Created lazily on the first click and reused afterwards; it reports back through clickOk and
     * clickCancel.
     */
    private ThreeTabChoosePopup marketChooseDialog;

    private MainShopAdapter mainShopAdapter;

    /**
     * One-based page number. It is reset to 1 whenever the filters or the category change and is
     * raised by load-more.
     */
    private int mPageNo = 1;
    /**
     * An empty string in any of these four filters means "no filter". They are sent as-is by
     * loadData.
     */
    private String shopCategoriesId = "";
    private String monthlySalesBy = "";
    private String starsBy = "";
    private String shippingMethod = "";
    private TabPresenter marketPresenter;
    /**
     * Stays null until categories arrive; initData treats null or empty as "categories not loaded
     * yet".
     */
    private String[] typeNames;
    /**
     * Index 0 is the added "全部" entry with id -1, and the rest follow in server order, so an index
     * here equals the tab position.
     */
    private ArrayList<ShopCategories> categories = new ArrayList<>();
    /**
     * Holds the list last given to the adapter. Page 1 replaces it and later pages append to it;
     * the item click indexes into it.
     */
    private ArrayList<ShopsBean.Data> data = new ArrayList<>();

    @BindView(R.id.llTop)
    public LinearLayout llTop;
    @BindView(R.id.tableLayout)
    public TabLayout tableLayout;
    @BindView(R.id.llSales)
    public LinearLayout llSales;
    @BindView(R.id.ivSales)
    public ImageView ivSales;
    @BindView(R.id.tvSales)
    public TextView tvSales;
    @BindView(R.id.llGoodReputation)
    public LinearLayout llGoodReputation;
    @BindView(R.id.ivGoodReputation)
    public ImageView ivGoodReputation;
    @BindView(R.id.tvGoodReputation)
    public TextView tvGoodReputation;
    @BindView(R.id.llDelivery)
    public LinearLayout llDelivery;
    @BindView(R.id.ivDelivery)
    public ImageView ivDelivery;
    @BindView(R.id.tvDelivery)
    public TextView tvDelivery;
    @BindView(R.id.recyclerViewList)
    public RecyclerView recyclerViewList;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    private String TAG = "MarketFragment";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_market;
    }

    @Override
    public void initView(View view) {
        // The presenter is built here and given this fragment as its view by hand, because
        // loadData and the other requests check isViewAttached and subscribe through
        // presenter.view.
        marketPresenter = new TabPresenter(getActivity());
        marketPresenter.view = this;
        mainShopAdapter = new MainShopAdapter();
        mainShopAdapter.setMContext(getActivity());
        recyclerViewList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewList.setAdapter(mainShopAdapter);

        mainShopAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                MyApplication.selectedIndex = 1;
                // Sets MyApplication.selectedIndex to 1, then opens the shop screen with the
                // clicked shop's id taken from data at the same position.
                ARouter.getInstance().build("/activity/ShopActivity").withInt("shopId", data.get(position).getShop_id()).navigation();
            }
        });
        initClick();
        // clearUi needs the presenter and the bound views, so it has to come after both exist. It
        // resets the filters without loading anything.
        shopCategoriesId = "";
        clearUi();
        //初始化列表数据
        if (MyApplication.marketId != -1) {
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        // The popup's first two tabs both offer the sort options, and its third offers the
        // delivery options.
        String[] deliveryOptions = OptionFactory.deliveryOptions;
        String[] sortOptions = OptionFactory.sortOptions;
        if (marketChooseDialog == null) {
            marketChooseDialog = new ThreeTabChoosePopup(getActivity());
            marketChooseDialog.callback = this;
        }
        int viewId = v.getId();
        boolean isFilter = true;
        // Maps the clicked button to flag. Any other view leaves isFilter false, so no new popup
        // is built.
        if (viewId == R.id.llSales) {
            flag = 2;
        } else if (viewId == R.id.llGoodReputation) {
            flag = 3;
        } else if (viewId == R.id.llDelivery) {
            flag = 4;
        } else {
            isFilter = false;
        }

        if (isFilter) {
            // A fresh PopupWindow is built on every filter click. setData gets the three option
            // lists, each marked with the presenter's current index (-1 = none), plus flag to say
            // which tab is active.
            popupWindow = marketChooseDialog.createPopupWindow();
            marketChooseDialog.setData(
                    OptionFactory.toChooseBeans(sortOptions, marketPresenter.firstTabIndex),
                    OptionFactory.toChooseBeans(sortOptions, marketPresenter.secondTabIndex),
                    OptionFactory.toChooseBeans(deliveryOptions, marketPresenter.thirdTabIndex),
                    flag
            );

            // The dismiss listener clears popupWindow, so a later non-filter click finds null and
            // shows nothing.
            popupWindow.setOnDismissListener(this);
        }

        if (popupWindow != null) {
            //处理popWindow 显示内容
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Opens the popup just below the category tab strip.
            popupWindow.showAsDropDown(tableLayout);

        }
    }


    @Override
    public void onErrorTwo(String code, String msg, String error) {
        // as in onError
        if ("shops".equals(error) && mPageNo != 1) {
            mPageNo--;
            refreshLayout.finishLoadMore(false);
        }

        // The message "去登录" sends the user to login and closes the host activity. Any other HTTP
        // error is posted to the log endpoint under the tag "appLogs".
        if (!TextUtils.isEmpty(msg) && msg.equals("去登录")) {
            toActivity("/activity/LoginActivity");
            getActivity().finish();

        } else {
            String text = getResources().getString(R.string.app_log_http);
            String info = msg;
            String userName = MyApplication.userName;
            String timeFormatted = CommonUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss");
            // Skips the log upload if the presenter no longer has its view; its result or failure
            // comes back through the "appLogs" callback.
            if (marketPresenter.isViewAttached()) {
                JsonUtils.applySchedulers(ApiClient.getInstance().createService()
                        .postAppLog(AppLogRequest.create(text, "HTTP错误", info, userName, timeFormatted)))
                        .to(marketPresenter.view.bindAutoDispose())
                        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), marketPresenter.view,
                                new ViewCallback(marketPresenter.view, "appLogs")));
            }
        }
    }

    @Override
    public void onSuccess(String success, String tags) {

        // Responses are told apart by the tag given to the ViewCallback when the request was made.
        if ("shopCategories".equals(tags)) {
            ArrayList<ShopCategories> list = new Gson().fromJson(success, new TypeToken<List<ShopCategories>>() {
            }.getType());
            // An empty category list leaves the existing tabs and categories as they were.
            if (list.size() > 0) {
                categories.clear();
                if (typeNames != null) {
                    typeNames = null;
                }
                tableLayout.removeAllTabs();
                ShopCategories shopCategories = new ShopCategories();
                shopCategories.setName("全部");
                shopCategories.setShop_categories_id(-1);
                categories.add(shopCategories);
                categories.addAll(list);
                typeNames = new String[categories.size()];
                for (int i = 0; i < categories.size(); i++) {
                    typeNames[i] = categories.get(i).getName();
                }
                for (int i = 0; i < typeNames.length; i++) {
                    // TabLayout auto-selects the first tab added to an empty strip, so position 0
                    // fires onTabSelected at once. Example: the server returns ids 5 and 7 and
                    // shopCategoryId is "7". Tab 0 gives "" ≠ "7", so nothing loads; at i = 2 selectTab
                    // fires with "7" and loads page 1. With an empty shopCategoryId, tab 0 alone loads all
                    // shops.
                    tableLayout.addTab(tableLayout.newTab());
                    tableLayout.getTabAt(i).setText(typeNames[i]);
                    if (String.valueOf(categories.get(i).getShop_categories_id()).equals(MyApplication.shopCategoryId)) {
                        tableLayout.selectTab(tableLayout.getTabAt(i), true);
                    }
                }
                // A preselection that no tab matches is dropped, and all shops are loaded.
                if (!TextUtils.isEmpty(MyApplication.shopCategoryId) && tableLayout.getSelectedTabPosition() == 0) {
                    MyApplication.shopCategoryId = "";
                    mPageNo = 1;
                    loadData();
                }
                // Overwrites whatever the tab listener set, so the category used matches the
                // pending preselection or "all".
                if (!TextUtils.isEmpty(MyApplication.shopCategoryId)) {
                    this.shopCategoriesId = MyApplication.shopCategoryId;
                } else {
                    this.shopCategoriesId = "";
                }

            }
        } else if ("shops".equals(tags)) {
            ShopsBean mainShopBean = JsonUtils.fromJson(success, ShopsBean.class);
            // On pages after the first, the new shops are appended and the load-more spinner is
            // stopped; page 1 replaces the list.
            if (mPageNo != 1) {
                data.addAll(mainShopBean.getData());
                refreshLayout.finishLoadMore();
            } else {
                data = mainShopBean.getData();
            }


            // Load-more is switched off on the last page. For example, with last_page 3 it is
            // disabled once mPageNo reaches 3.
            if (mPageNo == mainShopBean.getLast_page()) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
            mainShopAdapter.setList(data);
            // Clearing shopCategoryId after the first shops response makes the category preselection apply
            // only once.
            if (!TextUtils.isEmpty(MyApplication.shopCategoryId)) {
                MyApplication.shopCategoryId = "";
            }
        }
    }

    /**
     * Resets all three filters and the presenter indexes to -1, and restores the default labels
     * and gray backgrounds. It does not reload; callers decide that.
     */
    private void clearUi() {
        monthlySalesBy = "";
        starsBy = "";
        shippingMethod = "";

        marketPresenter.firstTabIndex = -1;
        tvSales.setText("月售");
        llSales.setBackground(getResources().getDrawable(R.drawable.bg_btn_gray));
        marketPresenter.secondTabIndex = -1;
        tvGoodReputation.setText("好评率");
        llGoodReputation.setBackground(getResources().getDrawable(R.drawable.bg_btn_gray));
        marketPresenter.thirdTabIndex = -1;
        tvDelivery.setText("配送方式");
        llDelivery.setBackground(getResources().getDrawable(R.drawable.bg_btn_gray));
        marketPresenter.updateTabs(flag,
                true,
                tvSales,
                tvGoodReputation,
                tvDelivery,
                ivSales,
                ivGoodReputation,
                ivDelivery
        );
    }

    /**
     * 设置窗口的透明度
     *
     * @param bgAlpha :0.0f(全透明)-1.0f(不透明)
     */
    private void darkenBackground(Float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }


    /**
     * Clears only the filter named by flag, refreshes the tab icons, then reloads from page 1.
     */
    @Override
    public void clickCancel() {
        popupWindow.dismiss();
        switch (flag) {
            case 2:
                monthlySalesBy = "";
                marketPresenter.firstTabIndex = -1;
                tvSales.setText("月售");
                llSales.setBackground(getResources().getDrawable(R.drawable.bg_btn_gray));
                break;
            case 3:
                starsBy = "";
                marketPresenter.secondTabIndex = -1;
                tvGoodReputation.setText("好评率");
                llGoodReputation.setBackground(getResources().getDrawable(R.drawable.bg_btn_gray));
                break;
            case 4:
                shippingMethod = "";
                marketPresenter.thirdTabIndex = -1;
                tvDelivery.setText("配送方式");
                llDelivery.setBackground(getResources().getDrawable(R.drawable.bg_btn_gray));
                break;

        }
        marketPresenter.updateTabs(flag,
                true,
                tvSales,
                tvGoodReputation,
                tvDelivery,
                ivSales,
                ivGoodReputation,
                ivDelivery
        );

        mPageNo = 1;
        loadData();
    }

    /**
     * Requests one page of 10 shops for the current marketId, category and filters. The result
     * comes back through onSuccess with the tag "shops". Nothing is sent while the presenter is
     * detached.
     */
    private void loadData() {
        if (marketPresenter.isViewAttached()) {
            JsonUtils.applySchedulers(ApiClient.getInstance().createService().getShops(String.valueOf(MyApplication.marketId)
                    , ""
                    , shopCategoriesId
                    , monthlySalesBy
                    , starsBy
                    , shippingMethod
                    , "10"
                    , String.valueOf(mPageNo)
                    , null
            ))
                    .to(marketPresenter.view.bindAutoDispose())
                    .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), marketPresenter.view,
                            new ViewCallback(marketPresenter.view, "shops")));
        }
    }

    /**
     * Here, index picks the filter, with the same 2/3/4 meaning as flag. For sales and rating, id
     * 1 means "asc" and any other id "desc". For delivery, id 1 sends "1" and any other id "2".
     * For example, picking id 2 under sales gives monthlySalesBy "desc" and firstTabIndex 2, and
     * the button turns blue with the chosen label.
     */
    @Override
    public void clickOk(String name, int id, int index) {
        popupWindow.dismiss();
        switch (index) {
            case 2:
                monthlySalesBy = id == 1 ? "asc" : "desc";
                marketPresenter.firstTabIndex = id;
                tvSales.setText(name);
                llSales.setBackground(getResources().getDrawable(R.drawable.bg_btn_blue));
                break;
            case 3:
                starsBy = id == 1 ? "asc" : "desc";
                marketPresenter.secondTabIndex = id;
                tvGoodReputation.setText(name);
                llGoodReputation.setBackground(getResources().getDrawable(R.drawable.bg_btn_blue));
                break;
            case 4:
                shippingMethod = id == 1 ? "1" : "2";
                marketPresenter.thirdTabIndex = id;
                tvDelivery.setText(name);
                llDelivery.setBackground(getResources().getDrawable(R.drawable.bg_btn_blue));
                break;
        }
        marketPresenter.updateTabs(flag,
                true,
                tvSales,
                tvGoodReputation,
                tvDelivery,
                ivSales,
                ivGoodReputation,
                ivDelivery
        );
        mPageNo = 1;
        loadData();
    }


    /**
     * Registers the three filter buttons, the category tab listener and paging. Pull-to-refresh is
     * off, so only load-more can fetch further pages.
     */
    public void initClick() {
        llSales.setOnClickListener(this);
        llGoodReputation.setOnClickListener(this);
        llDelivery.setOnClickListener(this);

        tableLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the "全部" tab and maps to an empty id (all categories); any other
                // position uses that category's id.
                shopCategoriesId = tab.getPosition() == 0 ? "" : String.valueOf(categories.get(tab.getPosition()).getShop_categories_id());
                // While a preselected shopCategoryId is pending, only the tab that matches it loads, so
                // the auto-selected first tab does not fire an extra request.
                if (!TextUtils.isEmpty(MyApplication.shopCategoryId)) {
                    if (shopCategoriesId.equals(MyApplication.shopCategoryId)) {
                        //初始化列表数据
                        mPageNo = 1;
                        loadData();
                        Log.i(TAG, "getPosition=========" + tab.getPosition());
                    }
                } else {
                    //初始化列表数据
                    mPageNo = 1;
                    loadData();
                    Log.i(TAG, "getPosition=========" + tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves to the next page; because mPageNo is no longer 1, onSuccess appends these
                // shops.
                mPageNo++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
    }

    /**
     * Requests categories only the first time. After that it re-selects the tab that matches a
     * pending shopCategoryId and sets shopCategoriesId. Selecting a tab that is already selected counts as
     * a reselect, and the empty reselect handler does not load.
     */
    private void initData() {
        if (typeNames == null || typeNames.length <= 0) {
            //店铺分类数据
            if (marketPresenter.isViewAttached()) {
                JsonUtils.applySchedulers(ApiClient.getInstance().createService().getShopCategories())
                        .to(marketPresenter.view.bindAutoDispose())
                        .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), marketPresenter.view,
                                new ViewCallback(marketPresenter.view, "shopCategories")));
            }
        } else {
            for (int i = 0; i < typeNames.length; i++) {
                if (String.valueOf(categories.get(i).getShop_categories_id()).equals(MyApplication.shopCategoryId)) {
                    tableLayout.selectTab(tableLayout.getTabAt(i), true);
                }
            }
            if (!TextUtils.isEmpty(MyApplication.shopCategoryId)) {
                this.shopCategoriesId = MyApplication.shopCategoryId;
            } else {
                this.shopCategoriesId = "";
            }
        }
    }

    @Override
    public void onDismiss() {
        // Dropping the reference marks the popup as closed for onClick's null check.
        popupWindow = null;
    }

    @Override
    public void onError(String msg, String code) {
        // A failed further page stops the load-more spinner and is asked for again on the next pull.
        if ("shops".equals(code) && mPageNo != 1) {
            mPageNo--;
            refreshLayout.finishLoadMore(false);
        }
        // A failed log upload shows the shared network error message; any other failure shows its
        // own message.
        if ("appLogs".equals(code)) {
            showNormalDialog(MyApplication.networkErrorMessage, true, false);
        } else {
            showNormalDialog(msg, false, false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs each time the fragment becomes visible again. After a login it takes over shopCategoryId,
        // resets the filters and consumes the needRefresh flag, and it loads only once marketId
        // is set. The reset list is loaded again through a fresh tab selection: the asked-for
        // category's, made by initData, or else "全部".
        if (!hidden) {
            if (MyApplication.needRefresh) {
                shopCategoriesId = MyApplication.shopCategoryId;
                clearUi();
                MyApplication.needRefresh = false;
                tableLayout.selectTab(null);
                if (TextUtils.isEmpty(MyApplication.shopCategoryId) && tableLayout.getTabCount() > 0) {
                    tableLayout.selectTab(tableLayout.getTabAt(0));
                }
            }
            if (MyApplication.marketId != -1) {
                //-------------初始化数据-----------------------
                initData();
            }
        }
    }
}
