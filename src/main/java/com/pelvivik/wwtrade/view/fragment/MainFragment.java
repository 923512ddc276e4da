/*
 * Runs the home tab of a market-based shopping screen. Once a market is chosen
 * (MyApplication.marketId not -1), it clears the search box and the four filters and wires up the
 * adapters. It then requests the "home" data; that reply fills the shortcuts, the recommended
 * shops and the banner, and then starts the paged "shops" request. The first shop reply asks the
 * presenter for shop categories, which fill the category tab. Filter state lives in four string
 * fields plus the presenter's tab indexes. A FourTabChoosePopup edits them and calls back clickOk
 * or clickCancel, which reset to page 1 and reload. The banner is advanced by a Timer that posts
 * to a CountdownHandler every ONE_TIME ms, and onStop tears that down.
 */
package com.pelvivik.wwtrade.view.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import core.shared.util.json.JsonUtils;
import app.dialog.FourTabChoosePopup;
import app.network.ApiClient;
import app.network.NetworkResponseObserver;
import app.presenter.SettingsPresenter;
import app.util.ActivityStack;
import app.util.CommonUtils;
import app.util.OptionFactory;
import app.widget.CountdownHandler;
import app.view.callback.ViewCallback;
import app.model.AutoDisposeView;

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
import com.pelvivik.wwtrade.adapter.MainCircleAdapter;
import com.pelvivik.wwtrade.adapter.MainHAdapter;
import com.pelvivik.wwtrade.adapter.MainRecommendAdapter;
import com.pelvivik.wwtrade.adapter.MainShopAdapter;
import com.pelvivik.wwtrade.base.BaseMvpFragment;
import com.pelvivik.wwtrade.bean.Circle;
import com.pelvivik.wwtrade.bean.MainBean;
import com.pelvivik.wwtrade.bean.ShopCategories;
import com.pelvivik.wwtrade.bean.ShopsBean;
import com.pelvivik.wwtrade.view.activity.HomeActivity;

import autodispose2.ObservableSubscribeProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the presenter's view, so network replies come back through onSuccess, onError and
 * onErrorTwo tagged with a path string. It also receives clicks, the popup's OK and cancel
 * callbacks, and the popup's dismiss event.
 */
public class MainFragment extends BaseMvpFragment<SettingsPresenter> implements AutoDisposeView, View.OnClickListener, FourTabChoosePopup.FourTabCallback, PopupWindow.OnDismissListener {
    @BindView(R.id.ll_changeMarket)
    public LinearLayout llChangeMarket;
    @BindView(R.id.tv_market)
    public TextView tvMarket;
    @BindView(R.id.et_search)
    public EditText etSearch;
    @BindView(R.id.tv_search)
    public TextView tvSearch;
    @BindView(R.id.image_viewpager)
    public ImageView imageViewpager;//轮播图单张
    @BindView(R.id.viewpager_banner)
    public ViewPager viewpagerBanner;//轮播广告
    @BindView(R.id.vp_recyclerview)
    public RecyclerView vpRecyclerview;//轮播圆点RecyclerView
    @BindView(R.id.rl_viewpager)
    public RelativeLayout rlViewpager;

    @BindView(R.id.recycleViewH)
    public RecyclerView recycleViewH;//四个常用类型
    @BindView(R.id.ll_more)
    public LinearLayout llMore;
    @BindView(R.id.recyclerRecommend)
    public RecyclerView recyclerRecommend;//推荐店家
    @BindView(R.id.ll_shop)
    public LinearLayout llShop;
    @BindView(R.id.ll_type)
    public LinearLayout llType;
    @BindView(R.id.tv_type)
    public TextView tvType;
    @BindView(R.id.iv_type)
    public ImageView ivType;
    @BindView(R.id.ll_sales)
    public LinearLayout llSales;
    @BindView(R.id.tv_sales)
    public TextView tvSales;
    @BindView(R.id.iv_sales)
    public ImageView ivSales;
    @BindView(R.id.ll_goodReputation)
    public LinearLayout llGoodReputation;
    @BindView(R.id.tv_goodReputation)
    public TextView tvGoodReputation;
    @BindView(R.id.iv_goodReputation)
    public ImageView ivGoodReputation;
    @BindView(R.id.ll_delivery)
    public LinearLayout llDelivery;
    @BindView(R.id.tv_delivery)
    public TextView tvDelivery;
    @BindView(R.id.iv_delivery)
    public ImageView ivDelivery;
    @BindView(R.id.ll_screen)
    public LinearLayout llScreen;

    @BindView(R.id.rl)
    public RelativeLayout rl;
    @BindView(R.id.mScroll)
    public ScrollView mScroll;
    @BindView(R.id.ll_type_top)
    public LinearLayout llTypeTop;
    @BindView(R.id.tv_type_top)
    public TextView tvTypeTop;
    @BindView(R.id.iv_type_top)
    public ImageView ivTypeTop;
    @BindView(R.id.ll_sales_top)
    public LinearLayout llSalesTop;
    @BindView(R.id.tv_sales_top)
    public TextView tvSalesTop;
    @BindView(R.id.iv_sales_top)
    public ImageView ivSalesTop;
    @BindView(R.id.ll_goodReputation_top)
    public LinearLayout llGoodReputationTop;
    @BindView(R.id.tv_goodReputation_top)
    public TextView tvGoodReputationTop;
    @BindView(R.id.iv_goodReputation_top)
    public ImageView ivGoodReputationTop;
    @BindView(R.id.ll_delivery_top)
    public LinearLayout llDeliveryTop;
    @BindView(R.id.tv_delivery_top)
    public TextView tvDeliveryTop;
    @BindView(R.id.iv_delivery_top)
    public ImageView ivDeliveryTop;
    @BindView(R.id.ll_screen_top)
    public LinearLayout llScreenTop;
    @BindView(R.id.main_line)
    public View mainLine;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    private MainHAdapter mainHAdapter;//四个常用类型
    private MainRecommendAdapter mainRecommendAdapter;//推荐店家
    private MainShopAdapter mainShopAdapter;//店家列表
    private MainCircleAdapter mainCircleAdapter;//轮播圆点
    /**
     * Holds one ImageView per banner picture. initImageViews replaces the whole list, and bannerAdapter,
     * changePoints and the timer tick all read this field, so they pick up the new list.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<>();
    /**
     * Holds one Circle per banner page, with only the current page set to true. The list is
     * rebuilt on every page change and handed to mainCircleAdapter.
     */
    private ArrayList<Circle> circles = new ArrayList<>();
    /**
     * Reports size × 100 pages and maps each position back with position % size, so positions wrap
     * onto the same few images. For example, 3 images give 300 positions, and position 7 shows
     * image 1.
     */
    public PagerAdapter bannerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // Returns 0 while imageViews is empty, so the pager shows no pages until pictures are
            // loaded.
            return imageViews.size() * 100;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // addView throws when the view already has a parent, which happens when two live
            // positions map to one image. With 2 images, positions 4 and 6 both use image 0. The
            // exception is swallowed and the attached view is returned anyway.
            try {
                container.addView(imageViews.get(position % imageViews.size()));
            } catch (Exception e) {

            }
            return imageViews.get(position % imageViews.size());
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }
    };

    /**
     * Created on the first click in onClick and reused afterwards; its callback is this fragment.
     */
    private FourTabChoosePopup myChooseDialog;//四个筛选菜单栏目
    /**
     * Records which tab (1 category, 2 sales, 3 rating, 4 delivery) the open popup was opened
     * from. clickCancel uses it to choose what to reset.
     */
    private int flag;
    /**
     * Non-null only while a popup is open. onClick shows it when non-null, and onDismiss clears
     * it.
     */
    private PopupWindow popupWindow;
    /**
     * Holds the measured height of rl, refreshed on every layout pass. It is the scroll offset at
     * which the sticky tab row appears.
     */
    private int height = 0;
    private int mPageNo = 1;
    /**
     * An empty string in these four filter fields means no filter; each value is sent as-is to
     * getShops.
     */
    private String shopCategoriesId = "";//店铺分类
    private String monthlySalesBy = "";//销量
    private String starsBy = "";//好评率
    private String shippingMethod = "";//配送方式

    /**
     * Parallel to typeNames. The id that clickOk receives for tab 1 indexes into this list to find
     * the category id.
     */
    private ArrayList<ShopCategories> categories = new ArrayList<>();
    private ArrayList<ShopsBean.Data> data = new ArrayList<>();
    /**
     * Stays null until categories arrive. While it is null, tapping the category tab only requests
     * categories and opens no popup.
     */
    private String[] typeNames;

    /**
     * Holds the last home reply. The shortcut and recommended-shop click handlers index into its
     * lists by adapter position.
     */
    private MainBean mainBean;
    private HomeActivity homeActivity;

    private TimerTask task;
    private Timer timer;
    private CountdownHandler looperHandler;//轮播
    private final int ONE_TIME = 3000;//轮播时间
    /**
     * Holds the banner position last reached. Starting at -1 makes the first timer tick move to 0.
     */
    private int index = -1;
    private SettingsPresenter mainPresenter;

    /**
     * Builds the presenter with this fragment as its view before anything else, because
     * setCancelUi and initData both use the presenter.
     */
    @Override
    public void initView(View view) {
        mainPresenter = new SettingsPresenter(getActivity());
        mainPresenter.view = this;
        homeActivity = (HomeActivity) getActivity();
        // A marketId of -1 means no market has been chosen yet, so nothing is loaded and the
        // adapters stay unset.
        if (MyApplication.marketId != -1) {
            etSearch.setText("");
            setCancelUi(1);
            setCancelUi(2);
            setCancelUi(3);
            setCancelUi(4);
            initData();
        }
    }

    /**
     * Creates fresh adapters on every call, so each reload from initView, onHiddenChanged or
     * onResume starts with empty lists. initClick must run after the adapters exist, because it
     * attaches listeners to them.
     */
    private void initData() {
        mPageNo = 1;
        updateLocal();

        mainHAdapter = new MainHAdapter();
        mainHAdapter.setMContext(getActivity());
        // Lays the shortcuts out four per row. Nested scrolling is off on the grid, the shop list
        // and the dot row so that the outer mScroll does the scrolling.
        recycleViewH.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recycleViewH.setHasFixedSize(true);
        recycleViewH.setNestedScrollingEnabled(false);
        recycleViewH.setAdapter(mainHAdapter);

        mainRecommendAdapter = new MainRecommendAdapter();
        mainRecommendAdapter.setMContext(getActivity());
        recyclerRecommend.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerRecommend.setAdapter(mainRecommendAdapter);

        mainShopAdapter = new MainShopAdapter();
        mainShopAdapter.setMContext(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mainShopAdapter);

        mainCircleAdapter = new MainCircleAdapter();
        mainCircleAdapter.setMContext(getActivity());
        vpRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        vpRecyclerview.setHasFixedSize(true);
        vpRecyclerview.setNestedScrollingEnabled(false);
        vpRecyclerview.setAdapter(mainCircleAdapter);

        // Attaches click listeners to the adapters just created; calling it before they exist
        // would dereference null.
        initClick();
        //加载首页数据
        if (mainPresenter.isViewAttached()) {
            ((ObservableSubscribeProxy) JsonUtils.applySchedulers(ApiClient.getInstance().createService().getHome(String.valueOf(MyApplication.marketId)))
                    .to(mainPresenter.view.bindAutoDispose()))
                    .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), mainPresenter.view,
                            new ViewCallback(mainPresenter.view, "home")));
        }
    }

    //加载店铺列表
    private void loadData() {
        // Asks for page mPageNo, 10 shops per page, using the current four filter strings. The
        // reply arrives tagged "shops", where page 1 replaces the list and later pages append to
        // it.
        if (mainPresenter.isViewAttached()) {
            ((ObservableSubscribeProxy) JsonUtils.applySchedulers(ApiClient.getInstance().createService().getShops(String.valueOf(MyApplication.marketId), "",
                    shopCategoriesId, monthlySalesBy, starsBy, shippingMethod, "10", String.valueOf(mPageNo), null))
                    .to(mainPresenter.view.bindAutoDispose()))
                    .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), mainPresenter.view,
                            new ViewCallback(mainPresenter.view, "shops")));
        }
    }


    /**
     * Filter clicks from the in-page tab row and the sticky top row share the same cases. Each
     * sets flag and builds a popup; the code after the switch shows it.
     */
    @SuppressLint("Range")
    @Override
    public void onClick(View v) {
        // Sales and rating use the same sort options; delivery has its own set.
        String[] deliveryBeans = OptionFactory.deliveryOptions;// 配送方式
        String[] managerBeans = OptionFactory.sortOptions;//销量、好评率
        if (myChooseDialog == null) {
            myChooseDialog = new FourTabChoosePopup(getActivity());
            myChooseDialog.callback = this;
        }
        switch (v.getId()) {
            case R.id.ll_changeMarket:
                // Calls updateTabs with true, as setCancelUi does after a reset, then opens the
                // market list with request code 2 and finishes the host activity.
                mainPresenter.updateTabs(flag, true, tvTypeTop, tvSalesTop, tvGoodReputationTop, tvDeliveryTop, ivTypeTop, ivSalesTop, ivGoodReputationTop, ivDeliveryTop);
                toActivity("/activity/MarketListActivity", getActivity(),2);
                getActivity().finish();
                break;
            case R.id.tv_search:
                mainPresenter.updateTabs(flag, true, tvTypeTop, tvSalesTop, tvGoodReputationTop, tvDeliveryTop, ivTypeTop, ivSalesTop, ivGoodReputationTop, ivDeliveryTop);
                // Passes the trimmed search text as "keyword" and navigates with request code 3.
                ARouter.getInstance().build("/activity/SearchActivity").withString("keyword", etSearch.getText().toString().trim())
                                .navigation(getActivity(), 3);
                break;
            case R.id.ll_more://更多好店
            case R.id.ll_shop://特色店铺
                // Both the more-shops and the featured-shops links switch the host activity to tab
                // 1.
                homeActivity.setSwitchFlag(1);
                break;
            case R.id.ll_type_top://筛选店铺分类
            case R.id.ll_type://筛选店铺分类
                // On the first tap before categories have loaded, this only fetches them.
                // popupWindow stays null, so the show block below is skipped and the user must tap
                // again.
                if (typeNames == null) {
                    mainPresenter.getShopCategories();
                } else {
                    flag = 1;
                    popupWindow = myChooseDialog.createPopupWindow();
                    // The popup receives all four tabs' options, each marked with the presenter's
                    // current selection index, plus the tab number to open on.
                    myChooseDialog.setData(OptionFactory.toChooseBeans(typeNames, mainPresenter.firstTabIndex),
                            OptionFactory.toChooseBeans(managerBeans, mainPresenter.secondTabIndex),
                            OptionFactory.toChooseBeans(managerBeans, mainPresenter.thirdTabIndex),
                            OptionFactory.toChooseBeans(deliveryBeans, mainPresenter.fourthTabIndex), 1);
                    popupWindow.setOnDismissListener(this);
                }
                break;
            case R.id.ll_sales_top://销量
            case R.id.ll_sales://销量
                flag = 2;
                popupWindow = myChooseDialog.createPopupWindow();
                myChooseDialog.setData(OptionFactory.toChooseBeans(typeNames, mainPresenter.firstTabIndex),
                        OptionFactory.toChooseBeans(managerBeans, mainPresenter.secondTabIndex),
                        OptionFactory.toChooseBeans(managerBeans, mainPresenter.thirdTabIndex),
                        OptionFactory.toChooseBeans(deliveryBeans, mainPresenter.fourthTabIndex),2);
                popupWindow.setOnDismissListener(this);
                break;
            case R.id.ll_goodReputation_top://好评率
            case R.id.ll_goodReputation:
                flag = 3;
                popupWindow = myChooseDialog.createPopupWindow();
                myChooseDialog.setData(OptionFactory.toChooseBeans(typeNames, mainPresenter.firstTabIndex),
                        OptionFactory.toChooseBeans(managerBeans, mainPresenter.secondTabIndex),
                        OptionFactory.toChooseBeans(managerBeans, mainPresenter.thirdTabIndex),
                        OptionFactory.toChooseBeans(deliveryBeans, mainPresenter.fourthTabIndex),3);
                popupWindow.setOnDismissListener(this);
                break;
            case R.id.ll_delivery_top://筛选配送方式
            case R.id.ll_delivery:
                flag = 4;
                popupWindow = myChooseDialog.createPopupWindow();
                myChooseDialog.setData(OptionFactory.toChooseBeans(typeNames, mainPresenter.firstTabIndex),
                        OptionFactory.toChooseBeans(managerBeans, mainPresenter.secondTabIndex),
                        OptionFactory.toChooseBeans(managerBeans, mainPresenter.thirdTabIndex),
                        OptionFactory.toChooseBeans(deliveryBeans, mainPresenter.fourthTabIndex),4);
                popupWindow.setOnDismissListener(this);
                break;
        }

        // Runs only when a case above created a popup. It updates the top tabs, dims the window to
        // half alpha and drops the popup below mainLine.
        if (popupWindow != null) {
            mainPresenter.updateTabs(flag, false, tvTypeTop, tvSalesTop, tvGoodReputationTop, tvDeliveryTop, ivTypeTop, ivSalesTop, ivGoodReputationTop, ivDeliveryTop);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            darkenBackground(0.5f);// 0.5背景变暗
            popupWindow.showAsDropDown(mainLine);
        }

    }

    /**
     * 重置对应的筛选项
     */
    private void setCancelUi(int tab) {
        // Clears one filter: the request value becomes empty and the presenter index becomes -1.
        // Both the in-page and the sticky label go back to their default caption and white
        // background. Values outside 1–4 change nothing here and only call updateTabs.
        switch (tab) {
            case 1:
                shopCategoriesId = "";
                mainPresenter.firstTabIndex = -1;
                tvTypeTop.setText("业态");
                llTypeTop.setBackground(getActivity().getResources().getDrawable(R.drawable.white_background));
                tvType.setText("业态");
                tvType.setTextColor(getResources().getColor(R.color.black4));
                llType.setBackground(getActivity().getResources().getDrawable(R.drawable.white_background));
                break;
            case 2:
                monthlySalesBy = "";
                mainPresenter.secondTabIndex = -1;
                tvSalesTop.setText("月售");
                llSalesTop.setBackground(getActivity().getResources().getDrawable(R.drawable.white_background));
                tvSales.setText("月售");
                tvSales.setTextColor(getResources().getColor(R.color.black4));
                llSales.setBackground(getActivity().getResources().getDrawable(R.drawable.white_background));
                break;
            case 3:
                starsBy = "";
                mainPresenter.thirdTabIndex = -1;
                tvGoodReputationTop.setText("好评率");
                llGoodReputationTop.setBackground(getActivity().getResources().getDrawable(R.drawable.white_background));
                tvGoodReputation.setText("好评率");
                tvGoodReputation.setTextColor(getResources().getColor(R.color.black4));
                llGoodReputation.setBackground(getActivity().getResources().getDrawable(R.drawable.white_background));
                break;
            case 4:
                shippingMethod = "";
                mainPresenter.fourthTabIndex = -1;
                tvDeliveryTop.setText("配送方式");
                llDeliveryTop.setBackground(getActivity().getResources().getDrawable(R.drawable.white_background));
                tvDelivery.setText("配送方式");
                tvDelivery.setTextColor(getResources().getColor(R.color.black4));
                llDelivery.setBackground(getActivity().getResources().getDrawable(R.drawable.white_background));
                break;
        }
        mainPresenter.updateTabs(tab, true, tvTypeTop, tvSalesTop, tvGoodReputationTop, tvDeliveryTop, ivTypeTop, ivSalesTop, ivGoodReputationTop, ivDeliveryTop);
    }

    public void initClick() {
        llChangeMarket.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        llMore.setOnClickListener(this);
        llShop.setOnClickListener(this);
        llType.setOnClickListener(this);
        llSales.setOnClickListener(this);
        llGoodReputation.setOnClickListener(this);
        llDelivery.setOnClickListener(this);
        llTypeTop.setOnClickListener(this);
        llSalesTop.setOnClickListener(this);
        llGoodReputationTop.setOnClickListener(this);
        llDeliveryTop.setOnClickListener(this);
        // Re-reads rl's height after every layout pass, so the sticky-row threshold follows
        // content changes such as the banner or recommendations being hidden.
        rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                height = rl.getHeight();
            }
        });
        mScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The sticky row appears once the scroll passes height and hides only below height
                // − 5. With height 600, it shows at 601, hides at 594, and stays as it is from 595
                // to 600, which stops it flickering at the edge.
                int scrollY = mScroll.getScrollY();
                if (scrollY > height) {
                    llScreenTop.setVisibility(View.VISIBLE);
                } else {
                    if (scrollY < height - 5) {
                        llScreenTop.setVisibility(View.GONE);
                        mainPresenter.updateTabs(0,false,tvTypeTop,tvSalesTop,tvGoodReputationTop,tvDeliveryTop,
                                ivTypeTop,ivSalesTop,ivGoodReputationTop,ivDeliveryTop);
                    }
                }
            }
        });


        // Pull-to-refresh is off, so only load-more drives paging here.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {//下拉刷新
                mPageNo = 1;
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {//上拉加载
                // Increments the page before requesting it. onSuccess finishes the load-more
                // animation for every page after 1.
                mPageNo += 1;
                loadData();
            }
        });

        mainHAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {//四个常用功能
                // Stores the tapped shortcut's category id and sets needRefresh in MyApplication,
                // then switches the host to tab 1. The position matches because mainHAdapter was
                // filled from this same shortcuts list.
                MyApplication.shopCategoryId = String.valueOf(mainBean.getShortcuts().get(position).getShop_category_id());
                MyApplication.needRefresh = true;
                homeActivity.setSwitchFlag(1);
            }
        });

        mainRecommendAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {//推荐店家
                // Indexes hot_shops directly, which matches because mainRecommendAdapter was given
                // that list in onSuccess.
                int shopId = mainBean.getHot_shops().get(position).getShop_id();
                ARouter.getInstance().build("/activity/ShopActivity").withInt("shopId", shopId).navigation();
            }
        });

        mainShopAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {//店家列表
                // data is the same list that was last passed to mainShopAdapter, so adapter
                // positions index it directly.
                int shopId = data.get(position).getShop_id();
                ARouter.getInstance().build("/activity/ShopActivity").withInt("shopId", shopId).navigation();

            }
        });
    }

    /**
     * 初始化轮播图数据
     *
     * @param list 轮播图数据
     */
    private void initImageViews(ArrayList<MainBean.Carousels> list) {
        // One picture is shown as a static rounded image, and the pager and dot row are hidden.
        // Two or more start the rotating banner. An empty list changes nothing.
        if (list.size() == 1) {
            CommonUtils.loadRoundedImageUrl(getActivity(), 20, list.get(0).getPic(), imageViewpager);
            vpRecyclerview.setVisibility(View.GONE);
            viewpagerBanner.setVisibility(View.GONE);
        } else {
            if (list.size() > 1) {
                // Each picture gets its own ImageView with FIT_XY scaling and a corner radius of
                // 20. The first dot starts active.
                imageViews = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    ImageView imageView = new ImageView(getActivity());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    CommonUtils.loadRoundedImageUrl(getActivity(), 20, list.get(i).getPic(), imageView);
                    imageViews.add(imageView);
                }
                circles.clear();
                for (int i = 0; i < imageViews.size(); i++) {
                    if (i == 0) {
                        circles.add(new Circle(true));
                    } else {
                        circles.add(new Circle(false));
                    }
                }
                mainCircleAdapter.setList(circles);
                initVpBanner();
            }
        }
    }

    /**
     * Expects a position from 0 to size − 1, so callers reduce the pager position modulo the image
     * count first. For example, with 3 images, 0 gives dots true, false, false.
     */
    private void changePoints(int position) {
        circles.clear();
        for (int i = 0; i < imageViews.size(); i++) {
            if (position == i) {
                circles.add(new Circle(true));
            } else {
                circles.add(new Circle(false));
            }
        }
        mainCircleAdapter.setList(circles);
    }

    //开启轮播
    private void initVpBanner() {
        // Every page change records the position in index, so the timer continues from where a
        // manual swipe left off.
        viewpagerBanner.setAdapter(bannerAdapter);
        viewpagerBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                // Reduces the position modulo the image count so the dot index stays in range.
                // With 3 images, position 5 lights dot 2.
                changePoints(position % imageViews.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Only reached with at least two images, so the modulo in onTick never divides by zero.
        startTask();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    /**
     * Dismisses the popup, resets the filter of the tab it was opened from, and reloads the shop
     * list from page 1.
     */
    @Override
    public void clickCancel() {
        popupWindow.dismiss();
        setCancelUi(flag);
        mPageNo = 1;
        loadData();
    }

    /**
     * The flag parameter shadows the field: it is the tab the user confirmed in the popup, which
     * may differ from the tab that opened it. id is the chosen option's index.
     */
    @Override
    public void clickOk(String value, int id, int flag) {
        popupWindow.dismiss();
        switch (flag) {
            case 1://店铺分类
                // Assumes categories and typeNames line up index for index, since typeNames was
                // built from categories in onSuccess.
                shopCategoriesId = String.valueOf(categories.get(id).getShop_categories_id());
                mainPresenter.firstTabIndex = id;
                tvTypeTop.setText(value);
                llTypeTop.setBackground(getActivity().getResources().getDrawable(R.drawable.orange_background));
                tvType.setText(value);
                tvType.setTextColor(getResources().getColor(R.color.orange2));
                llType.setBackground(getActivity().getResources().getDrawable(R.drawable.orange_background));
                break;
            case 2://月售
                // Option 1 sorts ascending and any other id descending. For example, id 0 gives
                // "desc" and id 1 gives "asc".
                monthlySalesBy = id == 1 ? "asc" : "desc";
                mainPresenter.secondTabIndex = id;
                tvSalesTop.setText(value);
                llSalesTop.setBackground(getActivity().getResources().getDrawable(R.drawable.orange_background));
                tvSales.setText(value);
                tvSales.setTextColor(getResources().getColor(R.color.orange2));
                llSales.setBackground(getActivity().getResources().getDrawable(R.drawable.orange_background));
                break;
            case 3:
                starsBy = id == 1 ? "asc" : "desc";
                mainPresenter.thirdTabIndex = id;
                tvGoodReputationTop.setText(value);
                llGoodReputationTop.setBackground(getActivity().getResources().getDrawable(R.drawable.orange_background));
                tvGoodReputation.setText(value);
                tvGoodReputation.setTextColor(getResources().getColor(R.color.orange2));
                llGoodReputation.setBackground(getActivity().getResources().getDrawable(R.drawable.orange_background));
                break;
            case 4:
                // Delivery option 1 sends "1" and every other id sends "2".
                shippingMethod = id == 1 ? "1" : "2";
                mainPresenter.fourthTabIndex = id;
                tvDeliveryTop.setText(value);
                llDeliveryTop.setBackground(getActivity().getResources().getDrawable(R.drawable.orange_background));
                tvDelivery.setText(value);
                tvDelivery.setTextColor(getResources().getColor(R.color.orange2));
                llDelivery.setBackground(getActivity().getResources().getDrawable(R.drawable.orange_background));
                break;
        }
        // Any new choice restarts paging at page 1 so that onSuccess replaces the list instead of
        // appending.
        mPageNo = 1;
        loadData();
    }

    @Override
    public void onDismiss() {
        // Restores full window alpha and clears popupWindow, so the next onClick only shows a
        // popup that it creates itself.
        darkenBackground(1f);// 恢复背景亮度
        popupWindow = null;
    }

    //更新当前市场名称
    public void updateLocal() {
        tvMarket.setText(MyApplication.marketName);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again with a market chosen clears the search box and all filters and
        // reloads everything.
        if(!hidden&&MyApplication.marketId!=-1) {
            etSearch.setText("");
            setCancelUi(1);
            setCancelUi(2);
            setCancelUi(3);
            setCancelUi(4);
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears needRefresh before reloading, so a single request to refresh causes exactly one
        // reload.
        if (MyApplication.needRefresh){
            MyApplication.needRefresh=false;
            if(MyApplication.marketId != -1) {
                etSearch.setText("");
                setCancelUi(1);
                setCancelUi(2);
                setCancelUi(3);
                setCancelUi(4);
                initData();
            }
        }
    }

    /*
     *	黑暗背景
     */
    private void darkenBackground(Float alpha) {
        // Sets the host window's alpha, where 0.5 dims it and 1 restores it. FLAG_DIM_BEHIND is
        // added on every call.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onSuccess(String result, String path) {
        // Dispatches on the path tag given to ViewCallback when the request was sent.
        if ("home".equals(path)) {
            mainBean = JsonUtils.fromJson(result, MainBean.class);
            // Fills the sections only when the home JSON parses. loadData still runs either way,
            // so the shop list loads even if the home data does not.
            if (mainBean != null) {
                mainHAdapter.setList(mainBean.getShortcuts());
                // When there are no hot shops, the recommended row and its more-shops link are
                // hidden.
                if (mainBean.getHot_shops().size() == 0) {
                    recyclerRecommend.setVisibility(View.GONE);
                    llMore.setVisibility(View.GONE);
                } else {
                    recyclerRecommend.setVisibility(View.VISIBLE);
                    llMore.setVisibility(View.VISIBLE);
                    mainRecommendAdapter.setList(mainBean.getHot_shops());
                }
                initImageViews(mainBean.getCarousels());
            }
            loadData();
        } else if ("shops".equals(path)) {
            ShopsBean bean = JsonUtils.fromJson(result, ShopsBean.class);
            // Later pages are appended and end the load-more animation; page 1 replaces data with
            // the response's list.
            if (mPageNo != 1) {
                data.addAll(bean.getData());
                refreshLayout.finishLoadMore();
            } else
                data = bean.getData();
            // Turns off load-more when this page is the last. For example, with last_page 3, page
            // 3 disables it and pages 1 and 2 keep it on.
            if (mPageNo == bean.getLast_page()) {//最后一页
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
            mainShopAdapter.setList(data);
            // Categories are fetched after the first shop list, and again after later lists only
            // while none have arrived.
            if (typeNames == null) {
                mainPresenter.getShopCategories();
            }
        } else if ("shopCategories".equals(path)) {//商家类型
            categories = new Gson().fromJson(result, new TypeToken<List<ShopCategories>>() {
            }.getType());
            // typeNames is rebuilt only for a non-empty reply, so an empty category list keeps the
            // previous names.
            if (categories.size() > 0) {
                if (typeNames != null) {
                    typeNames = null;
                }
                typeNames = new String[categories.size()];
                for (int i = 0; i < categories.size(); i++) {
                    typeNames[i] = categories.get(i).getName();
                }
            }
        }
    }

    @Override
    public void onError(String message, String path) {
        // A failed further page stops the load-more spinner and is asked for again on the next pull.
        if ("shops".equals(path) && mPageNo != 1) {
            mPageNo--;
            refreshLayout.finishLoadMore(false);
        }
        // For the "appLogs" path it shows the message stored in MyApplication, with the dialog's
        // first flag true; any other path shows the message it received.
        if ("appLogs".equals(path)) {
            showNormalDialog(MyApplication.networkErrorMessage,true,false);
        }else {
            showNormalDialog(message,false,false);
        }
    }

    @Override
    public void onErrorTwo(String code, String message, String path) {
        // as in onError
        if ("shops".equals(path) && mPageNo != 1) {
            mPageNo--;
            refreshLayout.finishLoadMore(false);
        }
        // The login-prompt message sends the user to login and closes this activity. Any other
        // error is uploaded through the presenter along with the path and the current time.
        if (!TextUtils.isEmpty(message)&&message.equals("去登录")) {
            toActivity("/activity/LoginActivity");
            getActivity().finish();
        }else {
            mainPresenter.uploadAppLogs(getResources().getString(R.string.HTTPError), "HTTP错误", message, MyApplication.userName, CommonUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"), path, "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void startTask() {
        // Creates the handler and timer only when none exist, so a repeated banner setup does not
        // start a second timer.
        if (looperHandler == null) {
            looperHandler = new CountdownHandler(homeActivity, new CountdownHandler.CountdownListener() {
                @Override
                public void onTick() {
                    // Each tick advances index and moves the pager to index modulo the image
                    // count. With 3 images, index 3 goes to page 0, whose selection resets index
                    // to 0.
                    index++;
                    viewpagerBanner.setCurrentItem(index % imageViews.size());
                    changePoints(index % imageViews.size());
                }
            });
            timerTask();
        }
    }

    private void stopTask() {

        // Cancels the timer, its task and any pending handler messages, so no tick reaches the
        // pager after a stop. Nulling looperHandler lets startTask build a new one later.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != task) {
            task.cancel();
            task = null;
        }
        if (null != looperHandler) {
            looperHandler.removeCallbacksAndMessages(null);
            looperHandler = null;
        }
    }

    private void timerTask() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread and only posts message 0 to looperHandler, which runs
                // onTick.
                // read once: stopTask may null the field on the main thread meanwhile
                CountdownHandler handler = looperHandler;
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(0));
                }
            }
        };
        // The first run happens immediately, then one every ONE_TIME (3000) ms.
        timer.schedule(task, 0, ONE_TIME);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping clears looperHandler, so only a later initVpBanner, after a reload, starts the
        // rotation again.
        stopTask();
    }
}
