/*
 * Runs a shop search screen. The keyword passed in by route fills the search box, and a paged list
 * of shops is loaded through ShopPresenter, which reports back through onSuccess, onError and
 * onErrorTwo, keyed by a tag string. Four top filter tabs share one FourTabChoosePopup and one
 * PopupWindow: the tab that is tapped sets flag, and the popup's clickOk or clickCancel callback
 * stores or clears that tab's filter value and its index on the presenter, then reloads from page
 * one. Page one replaces the list, later pages are appended to it, and load-more is switched off
 * once the current page equals the last page the server reports. The category tab needs names from
 * a separate request, which is sent after shop results arrive or when that tab is tapped before
 * any names exist.
 */
package com.pelvivik.wwtrade.view.activity;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.adapter.SearchAdapter;
import com.pelvivik.wwtrade.base.BaseMvpActivity;
import com.pelvivik.wwtrade.bean.ShopCategories;
import com.pelvivik.wwtrade.bean.ShopsBean;

import app.dialog.FourTabChoosePopup;
import app.presenter.ShopPresenter;
import app.util.CommonUtils;
import app.util.OptionFactory;
import app.util.ToastHelper;
import app.base.common.listener.OnSearchClickListener;
import app.view.OnSingleClickListener;
import app.model.AutoDisposeView;
import core.shared.util.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
@Route(path = "/activity/SearchActivity")
public class SearchActivity extends BaseMvpActivity<ShopPresenter> implements AutoDisposeView,
        View.OnClickListener, FourTabChoosePopup.FourTabCallback, PopupWindow.OnDismissListener,
        OnSearchClickListener {

    /**
     * SearchActivity$$ARouter$$Autowired.inject fills this from the intent's "keyword" extra, and
     * initView copies it into key once; it is null when the extra is absent.
     */
    @Autowired public String keyword;

    /**
     * SearchActivity_ViewBinding assigns these views by layout id and sets them back to null in
     * unbind, so they can only be used between those two calls.
     */
    @BindView(R.id.imageBack) public ImageView imageBack;
    @BindView(R.id.et_search) public EditText etSearch;
    @BindView(R.id.tv_search) public TextView tvSearch;
    @BindView(R.id.recyclerView) public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout) public SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_type_top) public LinearLayout llTypeTop;
    @BindView(R.id.ll_sales_top) public LinearLayout llSalesTop;
    @BindView(R.id.ll_good_reputation_top) public LinearLayout llGoodReputationTop;
    @BindView(R.id.ll_delivery_top) public LinearLayout llDeliveryTop;
    /**
     * The arrow icons and labels of the four tabs are passed together to updateTabColors after
     * every confirm or cancel.
     */
    @BindView(R.id.iv_type_top) public ImageView ivTypeTop;
    @BindView(R.id.iv_sales_top) public ImageView ivSalesTop;
    @BindView(R.id.iv_good_reputation_top) public ImageView ivGoodReputationTop;
    @BindView(R.id.iv_delivery_top) public ImageView ivDeliveryTop;
    @BindView(R.id.tv_type_top) public TextView tvTypeTop;
    @BindView(R.id.tv_sales_top) public TextView tvSalesTop;
    @BindView(R.id.tv_good_reputation_top) public TextView tvGoodReputationTop;
    @BindView(R.id.tv_delivery_top) public TextView tvDeliveryTop;
    @BindView(R.id.ll_screen_top) public LinearLayout llScreenTop;
    /**
     * Every filter popup drops down below this view.
     */
    @BindView(R.id.search_line) public View searchLine;

    /**
     * Sends the shop and category requests and holds tab1Index to tab4Index, the chosen option for
     * each filter tab; a cancel sets that index to -1.
     */
    private ShopPresenter searchPresenter;
    private SearchAdapter searchAdapter;
    /**
     * The page number is 1-based and goes with each shop request; page 1 replaces the shown list
     * and any other page is appended to it.
     */
    private int mPageNo = 1;
    /**
     * Created on the first tab tap and reused after that; its callback is this activity.
     */
    private FourTabChoosePopup myChooseDialog;
    /**
     * Holds the one popup on screen, or null; onDismiss and the start of onClick both reset it so
     * two never stack.
     */
    private PopupWindow popupWindow;
    /**
     * Records which tab opened the popup (1 category, 2 monthly sales, 3 rating, 4 delivery),
     * matching the cases in clickOk and clickCancel.
     */
    private int flag;

    /**
     * Holds the search text sent with requests; it changes only when the search button is pressed
     * with non-blank text in the box.
     */
    private String key = "";
    /**
     * These filter values go to loadShops; an empty string means the filter is off.
     */
    private String shopCategoriesId = "";
    private String monthlySalesBy = "";
    private String starsBy = "";
    private String shippingMethod = "";
    /**
     * Category names in the same order as categories, so the option index returned by the popup
     * picks the matching id in clickOk; null until a non-empty category list arrives.
     */
    private String[] typeNames;
    private ArrayList<ShopCategories> categories = new ArrayList<>();
    /**
     * Holds the shops last handed to the adapter; item taps read their shop id from it by
     * position, so it must match what setList last received.
     */
    private ArrayList<ShopsBean.Data> data = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        searchPresenter = new ShopPresenter(this);
        // The presenter's view is set after construction, so its responses come back to this
        // activity's onSuccess and onError methods.
        searchPresenter.view = this;

        // key starts as the routed keyword, so the first request searches for it while the box
        // shows the same text.
        key = keyword;
        etSearch.setText(key);

        // initData builds the list adapter and sends the request for page 1.
        initData();
    }

    @Override
    public void onClick(View view) {
        String[] salesOptions = OptionFactory.sortOptions;
        String[] deliveryOptions = OptionFactory.deliveryOptions;

        // 初始化筛选弹窗，仅一次
        if (myChooseDialog == null) {
            myChooseDialog = new FourTabChoosePopup(this);
            myChooseDialog.callback = this;
        }
        // 所有筛选弹窗，共用一个popupWindow
        if (popupWindow != null) {
            // Any open popup is closed first, so tapping another tab switches popups instead of
            // layering them; dismiss also runs onDismiss, which clears the field too.
            popupWindow.dismiss();
            popupWindow = null;
        }

        switch (view.getId()) {
            case R.id.imageBack:
                finish();
                break;
            case R.id.ll_type_top:
                // With no names loaded, this tap only requests categories and shows nothing; once
                // onSuccess has filled typeNames, a second tap opens the popup.
                if (this.typeNames == null) {
                    searchPresenter.loadShopCategories();
                } else {
                    flag = 1;
                    popupWindow = myChooseDialog.createPopupWindow();
                    // All four option lists are rebuilt on every open, each with the presenter's
                    // stored index, so earlier choices stay marked; flag tells the popup which tab
                    // to show.
                    myChooseDialog.setData(
                            OptionFactory.toChooseBeans(this.typeNames, searchPresenter.tab1Index),
                            OptionFactory.toChooseBeans(salesOptions, searchPresenter.tab2Index),
                            OptionFactory.toChooseBeans(salesOptions, searchPresenter.tab3Index),
                            OptionFactory.toChooseBeans(deliveryOptions, searchPresenter.tab4Index),
                            flag);
                    // The dismiss listener is attached after creation so that closing the popup
                    // any way at all clears popupWindow.
                    popupWindow.setOnDismissListener(this);
                }
                break;
            case R.id.ll_sales_top:
                // Sales, rating and delivery open the same popup as the category tab without the
                // names check, differing only in flag.
                flag = 2;
                popupWindow = myChooseDialog.createPopupWindow();
                myChooseDialog.setData(
                        OptionFactory.toChooseBeans(this.typeNames, searchPresenter.tab1Index),
                        OptionFactory.toChooseBeans(salesOptions, searchPresenter.tab2Index),
                        OptionFactory.toChooseBeans(salesOptions, searchPresenter.tab3Index),
                        OptionFactory.toChooseBeans(deliveryOptions, searchPresenter.tab4Index),
                        flag);
                popupWindow.setOnDismissListener(this);
                break;
            case R.id.ll_good_reputation_top:
                flag = 3;
                popupWindow = myChooseDialog.createPopupWindow();
                myChooseDialog.setData(
                        OptionFactory.toChooseBeans(this.typeNames, searchPresenter.tab1Index),
                        OptionFactory.toChooseBeans(salesOptions, searchPresenter.tab2Index),
                        OptionFactory.toChooseBeans(salesOptions, searchPresenter.tab3Index),
                        OptionFactory.toChooseBeans(deliveryOptions, searchPresenter.tab4Index),
                        flag);
                popupWindow.setOnDismissListener(this);
                break;
            case R.id.ll_delivery_top:
                flag = 4;
                popupWindow = myChooseDialog.createPopupWindow();
                myChooseDialog.setData(
                        OptionFactory.toChooseBeans(this.typeNames, searchPresenter.tab1Index),
                        OptionFactory.toChooseBeans(salesOptions, searchPresenter.tab2Index),
                        OptionFactory.toChooseBeans(salesOptions, searchPresenter.tab3Index),
                        OptionFactory.toChooseBeans(deliveryOptions, searchPresenter.tab4Index),
                        flag);
                popupWindow.setOnDismissListener(this);
                break;
            default:
                break;
        }
        // Only the four tab cases leave a new popup here; the back tap and a category-loading tap
        // show nothing.
        if (popupWindow != null) {
            // The popup gets a background drawable before it is shown, so touches outside it can
            // close it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAsDropDown(searchLine);
        }
    }

    @Override
    public void onSuccess(String response, String tag) {
        if ("shopCategories".equals(tag)) {
            // The category JSON array replaces categories, and the names are then rebuilt index
            // for index from it.
            categories = new Gson().fromJson(response, new TypeToken<List<ShopCategories>>() {
            }.getType());
            // An empty list leaves typeNames as it was, so while it stays null each later shop
            // response requests categories again.
            if (categories.size() > 0) {
                if (typeNames != null) {
                    typeNames = null;
                }
                // 初始化类型
                typeNames = new String[categories.size()];
                for (int i = 0; i < categories.size(); i++) {
                    typeNames[i] = categories.get(i).getName();
                }
            }
        } else if ("shops".equals(tag)) {
            // On any page other than 1, the response list is appended to data and the load-more
            // animation is ended; on page 1, data becomes the response list.
            ShopsBean shopsBean = JsonUtils.fromJson(response, ShopsBean.class);
            if (mPageNo != 1) {
                data.addAll(shopsBean.getData());
                refreshLayout.finishLoadMore();
            } else {
                data = shopsBean.getData();
            }

            // Example: with last_page 3, pages 1 and 2 keep load-more on and page 3 turns it off.
            if (mPageNo == shopsBean.getLast_page()) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
            // The adapter gets the whole accumulated list each time, not just the new page.
            searchAdapter.setList(data);

            // 未请求过商铺类型，就请求
            if (typeNames == null) {
                searchPresenter.loadShopCategories();
            }
        }
    }

    /**
     * 背景变暗
     */
    private void darkenBackground(Float bgcolor) {
        // bgcolor becomes the window's alpha (1.0 is fully opaque, lower values fade the window),
        // and FLAG_DIM_BEHIND is added on every call.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgcolor;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    private void initData() {
        searchAdapter = new SearchAdapter();
        searchAdapter.setMContext(this);
        // This activity is the adapter's search-click handler; the adapter's check(id) calls lead
        // to toShop.
        searchAdapter.setSearchClick(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(searchAdapter);
        // The first page is requested as soon as the list is ready.
        loadData();
    }

    private void loadData() {
        // The status filter is MyApplication.marketId turned into a string, and is_recommend is
        // always passed as null.
        String status = String.valueOf(MyApplication.marketId);
        String is_recommend = null;
        // Every request carries the key, all four filters and mPageNo, so callers must set mPageNo
        // before calling this.
        searchPresenter.loadShops(status, key, shopCategoriesId, monthlySalesBy,
                starsBy, shippingMethod, "10", String.valueOf(mPageNo), is_recommend);
    }

    @Override
    public void initClick() {
        // Back and the four tabs all go to onClick, which branches on the view id.
        imageBack.setOnClickListener(this);
        tvSearch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

            }
        });
        llTypeTop.setOnClickListener(this);
        llSalesTop.setOnClickListener(this);
        llGoodReputationTop.setOnClickListener(this);
        llDeliveryTop.setOnClickListener(this);

        // Pull-to-refresh is disabled, so paging is driven only by load-more, which increments
        // mPageNo before each request.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageNo = 1;
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPageNo++;
                loadData();
            }
        });
        tvSearch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Blank or whitespace-only input shows a toast and sends nothing; otherwise the
                // trimmed text becomes key and the search restarts from page 1.
                if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    ToastHelper.showToast("请输入商铺或产品名称");
                } else {
                    mPageNo = 1;
                    key = etSearch.getText().toString().trim();
                    loadData();
                }
            }
        });
        searchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // The position indexes data, the list last shown, to find the shop id.
                toShop(data.get(position).getShop_id());
            }
        });

    }

    /**
     * 跳转商铺页
     */
    private void toShop(int shop_id) {
        // Opens the shop screen by route, passing the id in the int extra "shopId".
        ARouter.getInstance().build("/activity/ShopActivity")
                .withInt("shopId", shop_id).navigation();
    }

    @Override
    public void check(int id) {
        // Called by the adapter through OnSearchClickListener with a shop id, and opens that shop just
        // like an item tap.
        toShop(id);
    }

    @Override
    public void clickCancel() {
        // Cancel clears the filter of the tab that opened the popup: empty value, index -1,
        // default label and unchosen background, then page 1 is reloaded.
        popupWindow.dismiss();
        switch (flag) {
            case 1://业态
                shopCategoriesId = "";
                searchPresenter.tab1Index = -1;
                tvTypeTop.setText("业态");
                llTypeTop.setBackground(getResources().getDrawable(R.drawable.ic_shaixuan_unchoose));
                break;
            case 2://月售
                monthlySalesBy = "";
                searchPresenter.tab2Index = -1;
                tvSalesTop.setText("月售");
                llSalesTop.setBackground(getResources().getDrawable(R.drawable.ic_shaixuan_unchoose));
                break;
            case 3://好评率
                starsBy = "";
                searchPresenter.tab3Index = -1;
                tvGoodReputationTop.setText("好评率");
                llGoodReputationTop.setBackground(getResources().getDrawable(R.drawable.ic_shaixuan_unchoose));
                break;
            case 4://配送方式
                shippingMethod = "";
                searchPresenter.tab4Index = -1;
                tvDeliveryTop.setText("配送方式");
                llDeliveryTop.setBackground(getResources().getDrawable(R.drawable.ic_shaixuan_unchoose));
                break;
        }
        searchPresenter.updateTabColors(flag, true, tvTypeTop, tvSalesTop,
                tvGoodReputationTop, tvDeliveryTop, ivTypeTop, ivSalesTop, ivGoodReputationTop,
                ivDeliveryTop);
        mPageNo = 1;
        loadData();
    }

    @Override
    public void clickOk(String name, int position, int mode) {
        // Assumes the popup is still open; dismiss also runs onDismiss, which clears popupWindow.
        popupWindow.dismiss();
        switch (mode) {
            case 1://业态
                // For categories, position indexes typeNames, which lines up with
                // categories, so it picks that entry's id.
                shopCategoriesId = String.valueOf(categories.get(position).getShop_categories_id());
                searchPresenter.tab1Index = position;
                tvTypeTop.setText(name);
                llTypeTop.setBackground(getResources().getDrawable(R.drawable.ic_shaixuan_choose));
                break;
            case 2://月售
                // For sales and rating, option index 1 maps to "asc" and any other index to "desc"
                // (example: index 0 gives "desc"); for delivery, index 1 maps to "1" and any other
                // index to "2".
                monthlySalesBy = (position == 1 ? "asc" : "desc");
                searchPresenter.tab2Index = position;
                tvSalesTop.setText(name);
                llSalesTop.setBackground(getResources().getDrawable(R.drawable.ic_shaixuan_choose));
                break;
            case 3://好评率
                starsBy = (position == 1 ? "asc" : "desc");
                searchPresenter.tab3Index = position;
                tvGoodReputationTop.setText(name);
                llGoodReputationTop.setBackground(getResources().getDrawable(R.drawable.ic_shaixuan_choose));
                break;
            case 4://配送方式
                shippingMethod = (position == 1 ? "1" : "2");
                searchPresenter.tab4Index = position;
                tvDeliveryTop.setText(name);
                llDeliveryTop.setBackground(getResources().getDrawable(R.drawable.ic_shaixuan_choose));
                break;
        }

        searchPresenter.updateTabColors(this.flag, true, tvTypeTop, tvSalesTop,
                tvGoodReputationTop, tvDeliveryTop, ivTypeTop, ivSalesTop, ivGoodReputationTop,
                ivDeliveryTop);
        // A confirmed choice changes the results, so paging restarts at 1 and the list is
        // replaced.
        mPageNo = 1;
        loadData();
    }

    @Override
    public void onDismiss() {
        // Clears the reference however the popup closes, so onClick knows that none is open.
        popupWindow = null;
    }

    @Override
    public void onError(String message, String tag) {
        // A failed further page stops the load-more spinner and is asked for again on the next pull.
        if ("shops".equals(tag) && mPageNo != 1) {
            mPageNo--;
            refreshLayout.finishLoadMore(false);
        }
        // A failed "appLogs" request shows the app's fixed network message; any other failure
        // shows the error text it received.
        if ("appLogs".equals(tag)) {
            showNormalDialog(MyApplication.networkErrorMessage, true, false);
        } else {
            showNormalDialog(message, false, false);
        }
    }

    @Override
    public void onErrorTwo(String message, String detail, String tag) {
        // as in onError
        if ("shops".equals(tag) && mPageNo != 1) {
            mPageNo--;
            refreshLayout.finishLoadMore(false);
        }
        // 尝试重新登录
        if (!TextUtils.isEmpty(detail) && detail.equals("去登录")) {
            // Only the exact message "去登录" opens login and closes this screen; any other HTTP
            // error is sent through uploadAppLogs with the app name, user name, current time and
            // error text.
            toActivity("/activity/LoginActivity");
            finish();
        } else {
            searchPresenter.uploadAppLogs(getResources().getString(R.string.app_name),
                    "HTTP错误", detail, MyApplication.userName,
                    CommonUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"),
                    tag, "");
        }
    }
}
