/*
 * Looks up each required child of the fragment's root view by numeric id and stores it in the
 * matching field of MainFragment, then clears all of those fields again in unbind. The constructor
 * has to run once with the inflated root view, before the fragment touches any of these fields.
 * unbind works once only: the target reference is its guard, and a second call throws. A layout
 * that lacks any of these ids, or has one of them on a view of another class, makes the
 * constructor fail and leaves the fields after that lookup unset.
 */
package com.pelvivik.wwtrade.view.fragment;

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
        target.llChangeMarket = Utils.findRequiredViewAsType(source, 2131230998, "field 'llChangeMarket'", LinearLayout.class);
        target.tvMarket = Utils.findRequiredViewAsType(source, 2131231322, "field 'tvMarket'", TextView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, 2131230874, "field 'etSearch'", EditText.class);
        target.tvSearch = Utils.findRequiredViewAsType(source, 2131231370, "field 'tvSearch'", TextView.class);
        target.viewpagerBanner = Utils.findRequiredViewAsType(source, 2131231413, "field 'viewpagerBanner'", ViewPager.class);
        target.rlViewpager = Utils.findRequiredViewAsType(source, 2131231164, "field 'rlViewpager'", RelativeLayout.class);
        target.imageViewpager = Utils.findRequiredViewAsType(source, 2131230956, "field 'imageViewpager'", ImageView.class);
        // Three lookups in a row return RecyclerView instances, each from its own id, so each list
        // keeps its own view and adapter slot.
        target.vpRecyclerview = Utils.findRequiredViewAsType(source, 2131231415, "field 'vpRecyclerview'", RecyclerView.class);
        target.recycleViewH = Utils.findRequiredViewAsType(source, 2131231145, "field 'recycleViewH'", RecyclerView.class);
        target.recyclerRecommend = Utils.findRequiredViewAsType(source, 2131231143, "field 'recyclerRecommend'", RecyclerView.class);
        target.llMore = Utils.findRequiredViewAsType(source, 2131231027, "field 'llMore'", LinearLayout.class);
        target.llShop = Utils.findRequiredViewAsType(source, 2131231050, "field 'llShop'", LinearLayout.class);
        target.tvType = Utils.findRequiredViewAsType(source, 2131231388, "field 'tvType'", TextView.class);
        target.tvSales = Utils.findRequiredViewAsType(source, 2131231367, "field 'tvSales'", TextView.class);
        target.tvGoodReputation = Utils.findRequiredViewAsType(source, 2131231311, "field 'tvGoodReputation'", TextView.class);
        target.tvDelivery = Utils.findRequiredViewAsType(source, 2131231301, "field 'tvDelivery'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, 2131231144, "field 'recyclerView'", RecyclerView.class);
        target.rl = Utils.findRequiredViewAsType(source, 2131231157, "field 'rl'", RelativeLayout.class);
        target.mScroll = Utils.findRequiredViewAsType(source, 2131231172, "field 'mScroll'", ScrollView.class);
        // Each "Top" field is looked up by its own id, separate from the plain field (llScreen,
        // tvSalesTop versus tvSales and so on), so the fragment gets two independent copies of the
        // filter row.
        target.llScreenTop = Utils.findRequiredViewAsType(source, 2131231048, "field 'llScreenTop'", LinearLayout.class);
        target.llScreen = Utils.findRequiredViewAsType(source, 2131231047, "field 'llScreen'", LinearLayout.class);
        target.tvTypeTop = Utils.findRequiredViewAsType(source, 2131231389, "field 'tvTypeTop'", TextView.class);
        target.tvSalesTop = Utils.findRequiredViewAsType(source, 2131231369, "field 'tvSalesTop'", TextView.class);
        target.tvGoodReputationTop = Utils.findRequiredViewAsType(source, 2131231312, "field 'tvGoodReputationTop'", TextView.class);
        target.tvDeliveryTop = Utils.findRequiredViewAsType(source, 2131231303, "field 'tvDeliveryTop'", TextView.class);
        target.llType = Utils.findRequiredViewAsType(source, 2131231055, "field 'llType'", LinearLayout.class);
        target.llSales = Utils.findRequiredViewAsType(source, 2131231045, "field 'llSales'", LinearLayout.class);
        target.llGoodReputation = Utils.findRequiredViewAsType(source, 2131231016, "field 'llGoodReputation'", LinearLayout.class);
        target.llDelivery = Utils.findRequiredViewAsType(source, 2131231007, "field 'llDelivery'", LinearLayout.class);
        target.llTypeTop = Utils.findRequiredViewAsType(source, 2131231056, "field 'llTypeTop'", LinearLayout.class);
        target.llSalesTop = Utils.findRequiredViewAsType(source, 2131231046, "field 'llSalesTop'", LinearLayout.class);
        target.llGoodReputationTop = Utils.findRequiredViewAsType(source, 2131231017, "field 'llGoodReputationTop'", LinearLayout.class);
        target.llDeliveryTop = Utils.findRequiredViewAsType(source, 2131231009, "field 'llDeliveryTop'", LinearLayout.class);
        // The arrow icons are bound in the same order as the labels above, type, sales, reputation
        // and delivery, first the plain set and then the "Top" set.
        target.ivType = Utils.findRequiredViewAsType(source, 2131230972, "field 'ivType'", ImageView.class);
        target.ivSales = Utils.findRequiredViewAsType(source, 2131230970, "field 'ivSales'", ImageView.class);
        target.ivGoodReputation = Utils.findRequiredViewAsType(source, 2131230967, "field 'ivGoodReputation'", ImageView.class);
        target.ivDelivery = Utils.findRequiredViewAsType(source, 2131230965, "field 'ivDelivery'", ImageView.class);
        target.ivTypeTop = Utils.findRequiredViewAsType(source, 2131230973, "field 'ivTypeTop'", ImageView.class);
        target.ivSalesTop = Utils.findRequiredViewAsType(source, 2131230971, "field 'ivSalesTop'", ImageView.class);
        target.ivGoodReputationTop = Utils.findRequiredViewAsType(source, 2131230968, "field 'ivGoodReputationTop'", ImageView.class);
        target.ivDeliveryTop = Utils.findRequiredViewAsType(source, 2131230966, "field 'ivDeliveryTop'", ImageView.class);
        // SmartRefreshLayout comes from the third-party refresh library imported above and is cast
        // like the platform views.
        target.refreshLayout = Utils.findRequiredViewAsType(source, 2131231149, "field 'refreshLayout'", SmartRefreshLayout.class);
        // Uses the untyped lookup, so mainLine is only known to be a View and no cast is checked.
        target.mainLine = Utils.findRequiredView(source, 2131231071, "field 'mainLine'");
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
