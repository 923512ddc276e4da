/*
 * Robolectric tests of the home screen and its tabs against a server copy with eight extra shops
 * in market 1. They cover tab switching, the home feed and its paged, filtered shop list, the
 * shortcuts into the market tab, changing market and the market tab's own lists. Each test resets
 * the static app state and logs in a fresh numbered phone. Home activities are built through
 * home() and destroyed after the test. Filters are driven by opening their popup, tapping a grid
 * entry and then ok or cancel, and lists are read from adapter data. settle advances the main
 * looper's clock on each check so that layout passes, animations and delayed posts happen.
 */
package com.pelvivik.wwtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ActivityStack;
import app.util.ToastHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvivik.wwtrade.bean.ShopsBean;
import com.pelvivik.wwtrade.view.activity.HomeActivity;
import com.pelvivik.wwtrade.view.activity.LoginActivity;
import com.pelvivik.wwtrade.view.activity.MarketListActivity;
import com.pelvivik.wwtrade.view.activity.ShopActivity;
import com.pelvivik.wwtrade.view.fragment.BillFragment;
import com.pelvivik.wwtrade.view.fragment.MainFragment;
import com.pelvivik.wwtrade.view.fragment.MarketFragment;
import com.pelvivik.wwtrade.view.fragment.MeFragment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/**
 * Jobs J17-J23: the home tabs, the home feed and its shop list, the shortcut into the market tab,
 * changing the market and the market tab, after a login with market 1 (东城农贸市场).
 */
public class HomeTest extends AppTest {
    /**
     * The counter is static, so numbering continues across the class, whose server keeps every
     * registration. For example the first test logs in 13900000001 and the second 13900000002.
     */
    private static int phones;
    /**
     * Collects every home built in a test so that closeScreens can take each through its
     * lifecycle.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** The catalogue plus eight more shops in market 1 (13 there: two pages of 10), none of them hot. */
    @BeforeClass
    public static void moreShopsInMarketOne() throws IOException {
        // The server AppTest started for the class is stopped and replaced. Assigning to server
        // makes register, api and stopServer use the new one, and serve has already repointed the
        // app at it.
        server.stop();
        server = serve(catalog -> {
            JsonArray shops = catalog.getAsJsonArray("shops");
            for (int i = 0; i < 8; i++) {
                // Copies cycle through the first five shops. i from 0 to 4 gives a 2号档 copy of
                // each (i / 5 + 2 = 2), and i from 5 to 7 gives 3号档 copies of shops 0 to 2. For
                // example i = 6 copies shop 1 with id 107 and monthly sales 16. Monthly sales of
                // 10 + i keep the copies distinct for the sales sort.
                JsonObject shop = shops.get(i % 5).getAsJsonObject().deepCopy();
                shop.addProperty("id", 101 + i);
                shop.addProperty("name", shop.get("name").getAsString() + (i / 5 + 2) + "号档");
                shop.addProperty("monthly_sales", 10 + i);
                // No copy is hot, so the hot-shop row keeps only the catalogue's hot shops.
                shop.addProperty("is_hot", 0);
                shops.add(shop);
            }
        });
    }

    @Before
    public void freshSession() throws IOException, ReflectiveOperationException {
        // These statics are changed by the tests themselves, such as the pending tab and the
        // category handed to the market tab. They are reset so that each test starts from no
        // pending request.
        MyApplication.selectedIndex = -1;
        MyApplication.needRefresh = false;
        MyApplication.shopCategoryId = "";
        ActivityStack.activityStack = null;
        ToastHelper.toast = null;
        ToastHelper.lastMessage = null;
        // %04d pads the counter to four digits, and the pre-increment makes the first number 0001.
        loggedIn("1390000" + String.format("%04d", ++phones));
    }

    @After
    public void closeScreens() {
        // Homes the app has already had destroyed are skipped. Each remaining one is taken through
        // pause, stop and destroy in lifecycle order.
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    // ---------------------------------------------------------------- J17 home tabs

    @Test
    public void bottomTabsShowTheirFragments() {
        HomeActivity home = home(homeIntent());
        assertTrue(shown(home) instanceof MainFragment);
        home.rbMarket.performClick();
        settle(() -> shown(home) instanceof MarketFragment);
        home.rbBill.performClick();
        settle(() -> shown(home) instanceof BillFragment);
        home.rbMe.performClick();
        settle(() -> shown(home) instanceof MeFragment);
        home.rbMain.performClick();
        settle(() -> shown(home) instanceof MainFragment);
        // Each tab's fragment is added once and then only hidden or shown, so four tabs leave four
        // fragments. shown() relies on exactly one being visible.
        assertEquals(4, home.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void flagExtraAndPendingIndexPickTheTab() {
        // The flag extra selects the tab by index, so 2 is the bill tab.
        HomeActivity billTab = home(homeIntent().putExtra("flag", 2));
        settle(() -> shown(billTab) instanceof BillFragment);
        assertTrue(billTab.rbBill.isChecked());

        // a screen opened from the Me tab asks for it once; the next resume is back on tab 0
        MyApplication.selectedIndex = 3;
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, homeIntent()).setup();
        controllers.add(controller);
        HomeActivity home = controller.get();
        settle(() -> shown(home) instanceof MeFragment);
        assertTrue(home.rbMe.isChecked());
        assertEquals(-1, MyApplication.selectedIndex);
        controller.pause().resume();
        settle(() -> shown(home) instanceof MainFragment);
        assertTrue(home.rbMain.isChecked());
    }

    @Test
    public void homeSendsToLoginWithoutMarketOrSession() {
        // The login's market name is kept so that the second half can restore it.
        String market = MyApplication.marketName;
        // With no market chosen, home starts login at once and finishes.
        MyApplication.marketId = -1;
        MyApplication.marketName = "";
        HomeActivity home = home(homeIntent());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(home.isFinishing());

        // a session the server no longer knows: the home feed answers 401
        MyApplication.marketId = 1;
        MyApplication.marketName = market;
        // A token the server does not know makes the feed request fail with 401, which also sends
        // the member to login.
        MyApplication.authToken = "expired";
        HomeActivity expired = home(homeIntent());
        settle(() -> expired.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- J18 home feed

    @Test
    public void homeFeedShowsTheMarketsShortcutsHotShopsAndRotatingBanner() {
        MainFragment main = feed(home(homeIntent()));
        assertEquals("东城农贸市场", main.tvMarket.getText().toString());
        assertEquals(List.of("蔬菜", "水果", "肉禽蛋", "水产海鲜", "粮油副食"), texts(main.recycleViewH, R.id.tv_desc));
        assertEquals(List.of("张记鲜肉", "老王蔬菜", "鲜果坊"), texts(main.recyclerRecommend, R.id.tv_name));
        assertEquals(View.VISIBLE, main.llMore.getVisibility());
        // two pictures for every market and one for market 1: the pager turns, one dot per picture
        assertEquals(3, main.vpRecyclerview.getAdapter().getItemCount());
        int first = main.viewpagerBanner.getCurrentItem();
        // (first + 1) % 3 wraps from the last picture back to the first.
        waitUntil(() -> main.viewpagerBanner.getCurrentItem() == (first + 1) % 3);
    }

    // ---------------------------------------------------------------- J19 home shop list

    @Test
    public void homeShopListFiltersByCategoryResetsAndLoadsToTheLastPage() {
        MainFragment main = feed(home(homeIntent()));
        // Market 1 has 13 shops and a page holds 10, so the first load shows 10.
        assertEquals(10, shops(main.recyclerView).size());
        // a page that fails to come is asked for again by the next pull
        failedLoadMore(main.refreshLayout);
        assertTrue(main.refreshLayout.autoLoadMore());
        // The second page adds the remaining 3.
        settle(() -> shops(main.recyclerView).size() == 13);
        // After the last page has come, autoLoadMore returns false.
        assertFalse("page 2 is the last", main.refreshLayout.autoLoadMore());

        PopupWindow popup = openPopup(main.llType);
        // Position 1 of the category grid.
        pick(popup, 1);                                        // 水果
        popup.getContentView().findViewById(R.id.ok_text).performClick();
        // The category filter loads from page 1 again with just the 3 shops of that category.
        settle(() -> shops(main.recyclerView).size() == 3);
        assertEquals(List.of("鲜果坊", "鲜果坊2号档", "鲜果坊3号档"), shops(main.recyclerView));
        assertEquals("水果", main.tvType.getText().toString());
        assertFalse(popup.isShowing());

        popup = openPopup(main.llType);
        // Cancel clears the category filter, reloads the unfiltered first page and restores the
        // default label.
        popup.getContentView().findViewById(R.id.cancel_text).performClick();
        settle(() -> shops(main.recyclerView).size() == 10);
        assertEquals("业态", main.tvType.getText().toString());
    }

    @Test
    public void homeFilterOkNeedsAPickAndSortsByMonthlySales() {
        MainFragment main = feed(home(homeIntent()));
        PopupWindow popup = openPopup(main.llSales);
        // the sticky row marks the filter whose popup is open
        assertEquals(color(R.color.colorText), main.tvSalesTop.getCurrentTextColor());
        assertEquals(color(R.color.colorGrey4), main.tvTypeTop.getCurrentTextColor());
        // Ok without a pick only toasts; the popup stays open and the label is unchanged.
        popup.getContentView().findViewById(R.id.ok_text).performClick();
        assertEquals("请先选择相应选择业态", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        assertEquals("月售", main.tvSales.getText().toString());

        pick(popup, 1);                                        // 从低到高
        popup.getContentView().findViewById(R.id.ok_text).performClick();
        // settle keeps checking until the reloaded list arrives in the new order.
        settle(() -> shops(main.recyclerView).get(0).equals("老王蔬菜2号档"));
        assertEquals("从低到高", main.tvSales.getText().toString());

        // a pick counts only in the list it was made in: not in a popup opened later, nor in another tab
        popup = openPopup(main.llType);
        pick(popup, 3);                                        // 水产海鲜
        popup.getContentView().findViewById(R.id.ok_text).performClick();
        // The sales sort chosen before still applies after the category changes.
        settle(() -> shops(main.recyclerView).equals(List.of("海之味水产2号档", "海之味水产")));
        popup = openPopup(main.llSales);
        // The earlier sales pick was made in the previous popup, so this popup counts it as no
        // pick.
        popup.getContentView().findViewById(R.id.ok_text).performClick();
        assertTrue(popup.isShowing());
        pick(popup, 0);                                        // 从高到低
        // Switching the popup to another tab drops the pick made in the sales list, so ok is
        // refused again and both labels keep their text.
        popup.getContentView().findViewById(R.id.tab_four_layout).performClick();
        popup.getContentView().findViewById(R.id.ok_text).performClick();
        assertTrue(popup.isShowing());
        assertEquals("从低到高", main.tvSales.getText().toString());
        assertEquals("配送方式", main.tvDelivery.getText().toString());
    }

    // ---------------------------------------------------------------- J20 shortcut -> market tab

    @Test
    public void shortcutOpensTheMarketTabOnItsCategory() {
        HomeActivity home = home(homeIntent());
        MainFragment main = feed(home);
        // Child 2 is the third shortcut.
        main.recycleViewH.getChildAt(2).performClick();        // 肉禽蛋
        settle(() -> shown(home) instanceof MarketFragment);
        MarketFragment market = (MarketFragment) shown(home);
        settle(() -> shops(market.recyclerViewList).size() == 3);
        assertEquals(List.of("张记鲜肉", "张记鲜肉2号档", "张记鲜肉3号档"), shops(market.recyclerViewList));
        assertEquals("肉禽蛋", market.tableLayout.getTabAt(market.tableLayout.getSelectedTabPosition()).getText());
        // The market tab takes the category handed over through this static and then clears it.
        assertEquals("", MyApplication.shopCategoryId);

        // again, with the market tab already made
        home.rbMain.performClick();
        settle(() -> shown(home) instanceof MainFragment);
        feed(home).recycleViewH.getChildAt(1).performClick();  // 水果
        settle(() -> shown(home) == market && shops(market.recyclerViewList).equals(List.of("鲜果坊", "鲜果坊2号档", "鲜果坊3号档")));
        assertEquals("水果", market.tableLayout.getTabAt(market.tableLayout.getSelectedTabPosition()).getText());

        // and once more onto the category shown, with a filter set there: the filter is cleared and the list loaded again
        PopupWindow popup = openPopup(market.llSales);
        pick(popup, 1);                                        // 从低到高
        popup.getContentView().findViewById(R.id.ok_text).performClick();
        settle(() -> shops(market.recyclerViewList).equals(List.of("鲜果坊2号档", "鲜果坊3号档", "鲜果坊")));
        home.rbMain.performClick();
        settle(() -> shown(home) instanceof MainFragment);
        feed(home).recycleViewH.getChildAt(1).performClick();  // 水果
        settle(() -> shown(home) == market && shops(market.recyclerViewList).equals(List.of("鲜果坊", "鲜果坊2号档", "鲜果坊3号档")));
        // The sales label is back to its default text.
        assertEquals("月售", market.tvSales.getText().toString());
    }

    // ---------------------------------------------------------------- J21 open a shop

    @Test
    public void hotShopShopRowAndMoreLinkLeadToShops() {
        HomeActivity home = home(homeIntent());
        MainFragment main = feed(home);
        // The first hot shop opens ShopActivity for shop 3.
        main.recyclerRecommend.getChildAt(0).performClick();   // 张记鲜肉
        assertEquals(3, shopIdOf(nextStarted()));
        // Row 1 of the home shop list is shop 2.
        main.recyclerView.getChildAt(1).performClick();
        assertEquals(2, shopIdOf(nextStarted()));              // page 1 in catalogue order: 老王蔬菜, 鲜果坊, ...
        // The more link switches to the market tab instead of starting a screen.
        main.llMore.performClick();
        settle(() -> shown(home) instanceof MarketFragment);
    }

    // ---------------------------------------------------------------- J22 change market

    @Test
    public void changingTheMarketReloadsHomeAndMarketTab() {
        HomeActivity home = home(homeIntent());
        // Changing market finishes home and starts the market list, which names the current
        // market.
        feed(home).llChangeMarket.performClick();
        assertTrue(home.isFinishing());
        MarketListActivity list = open(nextStarted(), MarketListActivity.class);
        assertEquals("东城农贸市场", list.tvMarketName.getText().toString());
        settle(() -> texts(list.recyclerView, R.id.tv_item_market_name).size() == 2);
        // Row 1 is market 2, and choosing it sets the app's market id straight away.
        list.recyclerView.getChildAt(1).performClick();        // 海淀农贸市场
        assertEquals(2, MyApplication.marketId);

        // The market list starts a new home for the chosen market.
        HomeActivity second = home(nextStarted());
        MainFragment main = feed(second);
        assertEquals("海淀农贸市场", main.tvMarket.getText().toString());
        assertEquals(List.of("绿野蔬菜", "四季果园", "李师傅土鸡蛋", "渔港鲜货", "五谷杂粮铺"), shops(main.recyclerView));
        assertEquals(List.of("绿野蔬菜", "四季果园", "渔港鲜货"), texts(main.recyclerRecommend, R.id.tv_name));
        second.rbMarket.performClick();
        settle(() -> shown(second) instanceof MarketFragment
                && shops(((MarketFragment) shown(second)).recyclerViewList).size() == 5);
        // The market's address is stored along with its id and name.
        assertEquals("北京市海淀区中关村大街66号", MyApplication.marketAddress);
    }

    // ---------------------------------------------------------------- J23 market tab

    @Test
    public void marketTabListsShopsByCategoryWithFiltersAndLoadMore() {
        HomeActivity home = home(homeIntent());
        home.rbMarket.performClick();
        settle(() -> shown(home) instanceof MarketFragment);
        MarketFragment market = (MarketFragment) shown(home);
        // Six tabs: 全部 first, then the five categories.
        settle(() -> market.tableLayout.getTabCount() == 6 && shops(market.recyclerViewList).size() == 10);
        assertEquals("全部", market.tableLayout.getTabAt(0).getText());
        // a page that fails to come is asked for again by the next pull
        failedLoadMore(market.refreshLayout);
        assertTrue(market.refreshLayout.autoLoadMore());
        settle(() -> shops(market.recyclerViewList).size() == 13);
        assertFalse(market.refreshLayout.autoLoadMore());

        // Tab 1 holds the 3 shops of its category.
        market.tableLayout.getTabAt(1).select();               // 蔬菜
        settle(() -> shops(market.recyclerViewList).size() == 3);

        PopupWindow popup = openPopup(market.llSales);
        pick(popup, 1);                                        // 从低到高
        popup.getContentView().findViewById(R.id.ok_text).performClick();
        settle(() -> shops(market.recyclerViewList).equals(List.of("老王蔬菜2号档", "老王蔬菜3号档", "老王蔬菜")));
        assertEquals("从低到高", market.tvSales.getText().toString());

        market.recyclerViewList.getChildAt(0).performClick();
        // Id 101 is the copy made at i = 0, which sorts first at the lowest monthly sales of 10.
        assertEquals(101, shopIdOf(nextStarted()));
        // Opening a shop from the market tab records tab 1, so that home comes back to it.
        assertEquals(1, MyApplication.selectedIndex);
    }

    @Test
    public void marketFilterOkNeedsAPickAndCancelClearsIt() {
        HomeActivity home = home(homeIntent());
        home.rbMarket.performClick();
        settle(() -> shown(home) instanceof MarketFragment);
        MarketFragment market = (MarketFragment) shown(home);
        settle(() -> shops(market.recyclerViewList).size() == 10);

        // The delivery popup refuses ok until an entry is picked.
        PopupWindow popup = openPopup(market.llDelivery);
        popup.getContentView().findViewById(R.id.ok_text).performClick();
        assertEquals("请先选择相应选择业态", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());

        pick(popup, 0);                                        // 快递: shops that ship
        popup.getContentView().findViewById(R.id.ok_text).performClick();
        // The delivery filter leaves a full page of 10 that no longer contains a shop that does
        // not ship.
        settle(() -> shops(market.recyclerViewList).size() == 10
                && !shops(market.recyclerViewList).contains("张记鲜肉"));
        assertEquals("快递", market.tvDelivery.getText().toString());
        // a filter that holds a pick is marked, the others not
        assertEquals(color(R.color.colorText), market.tvDelivery.getCurrentTextColor());
        assertEquals(color(R.color.colorGrey4), market.tvSales.getCurrentTextColor());

        // a pick counts only in the list it was made in: not in a popup opened later, nor in another tab
        popup = openPopup(market.llSales);
        popup.getContentView().findViewById(R.id.ok_text).performClick();
        assertTrue(popup.isShowing());
        pick(popup, 1);                                        // 从低到高
        // Switching to the good-reputation list in the popup drops the sales pick, so ok is
        // refused and neither label changes.
        popup.getContentView().findViewById(R.id.tab_three_layout).performClick();
        popup.getContentView().findViewById(R.id.ok_text).performClick();
        assertTrue(popup.isShowing());
        assertEquals("月售", market.tvSales.getText().toString());
        assertEquals("好评率", market.tvGoodReputation.getText().toString());
        // Cancel here closes the sales popup without an applied pick.
        popup.getContentView().findViewById(R.id.cancel_text).performClick();

        popup = openPopup(market.llDelivery);
        // Cancelling the delivery popup clears that filter, and the hidden shop returns.
        popup.getContentView().findViewById(R.id.cancel_text).performClick();
        settle(() -> shops(market.recyclerViewList).contains("张记鲜肉"));
        assertEquals("配送方式", market.tvDelivery.getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    private static Intent homeIntent() {
        // An explicit intent with no extras opens home on its default tab.
        return new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
    }

    /** Home as started with this intent, closed after the test. */
    private HomeActivity home(Intent intent) {
        // The check catches an intent the app meant for another screen before a home is built from
        // it.
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The home tab once its feed and first shop page are on the screen. */
    private static MainFragment feed(HomeActivity home) {
        // The cast assumes the home tab is the one showing.
        MainFragment main = (MainFragment) shown(home);
        // The feed counts as loaded once both the shortcut row and the shop list have laid out
        // rows.
        settle(() -> main.recyclerView.getChildCount() > 0 && main.recycleViewH.getChildCount() > 0);
        return main;
    }

    private static Fragment shown(HomeActivity home) {
        // Returns the first fragment that is not hidden, or null before any has been added.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /** Taps a filter until its popup opens (the category filter first waits for the categories). */
    private static PopupWindow openPopup(View filter) {
        // Remembering the previous popup separates a newly opened one from a popup left from an
        // earlier step.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        settle(() -> {
            PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (latest != before && latest != null && latest.isShowing()) {
                return true;
            }
            // The filter is tapped again on each check until a new popup shows, because the
            // category filter ignores taps until its categories have loaded.
            filter.performClick();
            return false;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void pick(PopupWindow popup, int position) {
        // The grid shows the list of the popup's current tab.
        RecyclerView grid = popup.getContentView().findViewById(R.id.choose_three_recycle);
        // The position must be laid out before it can be tapped.
        settle(() -> grid.getChildCount() > position);
        grid.getChildAt(position).performClick();
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    private static int shopIdOf(Intent intent) {
        assertEquals(ShopActivity.class.getName(), intent.getComponent().getClassName());
        // The id is -1 when the intent carries no shopId.
        return intent.getIntExtra("shopId", -1);
    }

    /** The names of the shops a shop list holds (the market tab shows them in a scrolling list). */
    private static List<String> shops(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Adapter data includes rows scrolled out of view. The cast assumes the list's adapter
        // holds shops.
        for (Object shop : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((ShopsBean.Data) shop).getName());
        }
        return names;
    }

    /** The texts of one view in every row the list shows. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Only laid-out rows are read, and rows without that view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** Like waitUntil, and lets the main looper's clock run on, so layout passes and animations happen. */
    private static void settle(BooleanSupplier condition) {
        waitUntil(() -> {
            // The 50 ms step moves the looper's fake clock forward, so delayed posts run between
            // checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }
}
