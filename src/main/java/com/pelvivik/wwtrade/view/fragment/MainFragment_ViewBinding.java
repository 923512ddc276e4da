/*
 * Looks up each required child of the fragment's root view by id and stores it in the
 * matching field of MainFragment, then clears all of those fields again in unbind. The constructor
 * has to run once with the inflated root view, before the fragment touches any of these fields.
 * unbind works once only: the target reference is its guard, and a second call throws. A layout
 * that lacks any of these ids, or has one of them on a view of another class, makes the
 * constructor fail and leaves the fields after that lookup unset.
 */
package com.pelvivik.wwtrade.view.fragment;

import com.pelvivik.wwtrade.R;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MainFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind runs; null here means the bindings were already
     * cleared.
     */
    public MainFragment target;

    @UiThread
    public MainFragment_ViewBinding(MainFragment target, View source) {
        this.target = target;

        // The quoted description is what the library puts in its exception message when the id is
        // missing or the view is not a LinearLayout, so the failing field can be named.
        target.llChangeMarket = Utils.findRequiredViewAsType(source, R.id.ll_changeMarket, "field 'llChangeMarket'", LinearLayout.class);
        target.tvMarket = Utils.findRequiredViewAsType(source, R.id.tv_market, "field 'tvMarket'", TextView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
        target.viewpagerBanner = Utils.findRequiredViewAsType(source, R.id.viewpager_banner, "field 'viewpagerBanner'", ViewPager.class);
        target.rlViewpager = Utils.findRequiredViewAsType(source, R.id.rl_viewpager, "field 'rlViewpager'", RelativeLayout.class);
        target.imageViewpager = Utils.findRequiredViewAsType(source, R.id.image_viewpager, "field 'imageViewpager'", ImageView.class);
        // Three lookups in a row return RecyclerView instances, each from its own id, so each list
        // keeps its own view and adapter slot.
        target.vpRecyclerview = Utils.findRequiredViewAsType(source, R.id.vp_recyclerview, "field 'vpRecyclerview'", RecyclerView.class);
        target.recycleViewH = Utils.findRequiredViewAsType(source, R.id.recycleViewH, "field 'recycleViewH'", RecyclerView.class);
        target.recyclerRecommend = Utils.findRequiredViewAsType(source, R.id.recyclerRecommend, "field 'recyclerRecommend'", RecyclerView.class);
        target.llMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'llMore'", LinearLayout.class);
        target.llShop = Utils.findRequiredViewAsType(source, R.id.ll_shop, "field 'llShop'", LinearLayout.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvSales = Utils.findRequiredViewAsType(source, R.id.tv_sales, "field 'tvSales'", TextView.class);
        target.tvGoodReputation = Utils.findRequiredViewAsType(source, R.id.tv_goodReputation, "field 'tvGoodReputation'", TextView.class);
        target.tvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'tvDelivery'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
        target.mScroll = Utils.findRequiredViewAsType(source, R.id.mScroll, "field 'mScroll'", ScrollView.class);
        // Each "Top" field is looked up by its own id, separate from the plain field (llScreen,
        // tvSalesTop versus tvSales and so on), so the fragment gets two independent copies of the
        // filter row.
        target.llScreenTop = Utils.findRequiredViewAsType(source, R.id.ll_screen_top, "field 'llScreenTop'", LinearLayout.class);
        target.llScreen = Utils.findRequiredViewAsType(source, R.id.ll_screen, "field 'llScreen'", LinearLayout.class);
        target.tvTypeTop = Utils.findRequiredViewAsType(source, R.id.tv_type_top, "field 'tvTypeTop'", TextView.class);
        target.tvSalesTop = Utils.findRequiredViewAsType(source, R.id.tv_sales_top, "field 'tvSalesTop'", TextView.class);
        target.tvGoodReputationTop = Utils.findRequiredViewAsType(source, R.id.tv_goodReputation_top, "field 'tvGoodReputationTop'", TextView.class);
        target.tvDeliveryTop = Utils.findRequiredViewAsType(source, R.id.tv_delivery_top, "field 'tvDeliveryTop'", TextView.class);
        target.llType = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'llType'", LinearLayout.class);
        target.llSales = Utils.findRequiredViewAsType(source, R.id.ll_sales, "field 'llSales'", LinearLayout.class);
        target.llGoodReputation = Utils.findRequiredViewAsType(source, R.id.ll_goodReputation, "field 'llGoodReputation'", LinearLayout.class);
        target.llDelivery = Utils.findRequiredViewAsType(source, R.id.ll_delivery, "field 'llDelivery'", LinearLayout.class);
        target.llTypeTop = Utils.findRequiredViewAsType(source, R.id.ll_type_top, "field 'llTypeTop'", LinearLayout.class);
        target.llSalesTop = Utils.findRequiredViewAsType(source, R.id.ll_sales_top, "field 'llSalesTop'", LinearLayout.class);
        target.llGoodReputationTop = Utils.findRequiredViewAsType(source, R.id.ll_goodReputation_top, "field 'llGoodReputationTop'", LinearLayout.class);
        target.llDeliveryTop = Utils.findRequiredViewAsType(source, R.id.ll_delivery_top, "field 'llDeliveryTop'", LinearLayout.class);
        // The arrow icons are bound in the same order as the labels above, type, sales, reputation
        // and delivery, first the plain set and then the "Top" set.
        target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
        target.ivSales = Utils.findRequiredViewAsType(source, R.id.iv_sales, "field 'ivSales'", ImageView.class);
        target.ivGoodReputation = Utils.findRequiredViewAsType(source, R.id.iv_goodReputation, "field 'ivGoodReputation'", ImageView.class);
        target.ivDelivery = Utils.findRequiredViewAsType(source, R.id.iv_delivery, "field 'ivDelivery'", ImageView.class);
        target.ivTypeTop = Utils.findRequiredViewAsType(source, R.id.iv_type_top, "field 'ivTypeTop'", ImageView.class);
        target.ivSalesTop = Utils.findRequiredViewAsType(source, R.id.iv_sales_top, "field 'ivSalesTop'", ImageView.class);
        target.ivGoodReputationTop = Utils.findRequiredViewAsType(source, R.id.iv_goodReputation_top, "field 'ivGoodReputationTop'", ImageView.class);
        target.ivDeliveryTop = Utils.findRequiredViewAsType(source, R.id.iv_delivery_top, "field 'ivDeliveryTop'", ImageView.class);
        // SmartRefreshLayout comes from the third-party refresh library imported above and is cast
        // like the platform views.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        // Uses the untyped lookup, so mainLine is only known to be a View and no cast is checked.
        target.mainLine = Utils.findRequiredView(source, R.id.main_line, "field 'mainLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is nulled before anything else, so a
        // second unbind sees null and throws instead of clearing again.
        MainFragment fragment = target;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Nulling every view field drops the fragment's references to the old hierarchy; code that
        // reads these fields after unbind gets null.
        fragment.llChangeMarket = null;
        fragment.tvMarket = null;
        fragment.etSearch = null;
        fragment.tvSearch = null;
        fragment.viewpagerBanner = null;
        fragment.rlViewpager = null;
        fragment.imageViewpager = null;
        fragment.vpRecyclerview = null;
        fragment.recycleViewH = null;
        fragment.recyclerRecommend = null;
        fragment.llMore = null;
        fragment.llShop = null;
        fragment.tvType = null;
        fragment.tvSales = null;
        fragment.tvGoodReputation = null;
        fragment.tvDelivery = null;
        fragment.recyclerView = null;
        fragment.rl = null;
        fragment.mScroll = null;
        fragment.llScreenTop = null;
        fragment.llScreen = null;
        fragment.tvTypeTop = null;
        fragment.tvSalesTop = null;
        fragment.tvGoodReputationTop = null;
        fragment.tvDeliveryTop = null;
        fragment.llType = null;
        fragment.llSales = null;
        fragment.llGoodReputation = null;
        fragment.llDelivery = null;
        fragment.llTypeTop = null;
        fragment.llSalesTop = null;
        fragment.llGoodReputationTop = null;
        fragment.llDeliveryTop = null;
        fragment.ivType = null;
        fragment.ivSales = null;
        fragment.ivGoodReputation = null;
        fragment.ivDelivery = null;
        fragment.ivTypeTop = null;
        fragment.ivSalesTop = null;
        fragment.ivGoodReputationTop = null;
        fragment.ivDeliveryTop = null;
        fragment.refreshLayout = null;
        fragment.mainLine = null;
    }
}
