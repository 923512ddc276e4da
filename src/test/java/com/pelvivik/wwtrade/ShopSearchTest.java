/*
 * Drives the shop search screen and the recently browsed list against the shared server
 * replacement. The class first swaps in a server whose catalogue has twelve extra stalls. Before
 * each test, the fixture clears the activity stack and the last toast, then logs in. The first
 * test searches, pages, filters and taps through the results. The history tests open shop pages
 * through `visit` first and then read `HistoryActivity`. The helpers `names`, `row` and `filter`
 * read the result list and drive the filter popups, so each test only states inputs and expected
 * names.
 */
package com.pelvivik.wwtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvivik.wwtrade.bean.ShopsBean;
import com.pelvivik.wwtrade.view.activity.HistoryActivity;
import com.pelvivik.wwtrade.view.activity.SearchActivity;
import com.pelvivik.wwtrade.view.activity.ShopActivity;

import app.util.ActivityStack;
import app.util.ToastHelper;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** J32 search, J33 recently browsed shops. */
public class ShopSearchTest extends AppTest {

    /**
     * Set again before each test; `filter` uses it to find the latest popup and `visit` uses it to
     * grant storage permissions.
     */
    private Application app;

    /** The catalogue plus twelve vegetable stalls in market 1: 城东菜摊1-8 sell 蔬菜, 9-12 水果; odd ones offer pick-up. */
    @BeforeClass
    public static void stallsInMarketOne() throws IOException {
        // The server from the base class is stopped before `serve` starts one with the edited
        // catalogue.
        server.stop();
        server = serve(catalog -> {
            JsonArray shops = catalog.getAsJsonArray("shops");
            for (int i = 1; i <= 12; i++) {
                // A deep copy of the first shop gives each stall every field of that shop, so only
                // the fields set below differ, and no two stalls share one JSON object. For
                // example, i = 3 gives id 203, name 城东菜摊3, category 1, pick-up 1 and monthly sales
                // 30.
                JsonObject shop = shops.get(0).getAsJsonObject().deepCopy();
                shop.addProperty("id", 200 + i);
                shop.addProperty("name", "城东菜摊" + i);
                shop.addProperty("category_id", i <= 8 ? 1 : 2);
                // i % 2 is 1 for odd stalls and 0 for even ones, which is the pick-up split that
                // the filter test relies on.
                shop.addProperty("is_self_mention", i % 2);
                shop.addProperty("monthly_sales", 10 * i);
                shop.addProperty("is_hot", 0);
                shops.add(shop);
            }
        });
    }

    @Before
    public void reset() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The activity stack and the toast state are static, so they are cleared here to keep one
        // test's screens and last toast out of the next.
        ActivityStack.activityStack = null;
        ToastHelper.toast = null;
        ToastHelper.lastMessage = null;
        loggedIn("13800000032");
    }

    /** The names of the shops the list holds (it shows them in a scrolling list). */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's data, not the rows on screen, so rows scrolled out of view are
        // counted too; any other adapter or item type fails the casts.
        for (Object shop : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((ShopsBean.Data) shop).getName());
        }
        return names;
    }

    /** The row at the position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView only binds holders for laid-out positions, so the lookup returns null
        // until the scroll has been laid out; hence the wait.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks the option of the search's filter tab and confirms it. */
    private void filter(View tab, int option) {
        tap(tab);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView grid = popup.getContentView().findViewById(R.id.choose_three_recycle);
        // The grid's children appear only after layout, and the option is a child index, so it
        // waits until that child exists.
        waitUntil(() -> grid.getChildCount() > option);
        grid.getChildAt(option).performClick();
        tap(popup.getContentView().findViewById(R.id.ok_text));
        assertFalse(popup.isShowing());
    }

    @Test
    public void searchRefusesABlankKeywordThenListsShopsWithFourFiltersAndLoadsMore() {
        // Opened with an empty keyword; the list still fills before any search is typed.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(app, SearchActivity.class).putExtra("keyword", "")).setup().get();
        RecyclerView list = search.recyclerView;
        waitUntil(() -> list.getChildCount() > 0);

        search.etSearch.setText("   ");
        tap(search.tvSearch);
        assertEquals("请输入商铺或产品名称", ShadowToast.getTextOfLatestToast());

        search.etSearch.setText("菜");
        tap(search.tvSearch);
        // Page one holds 10 names; 城东菜摊1 must be among them.
        waitUntil(() -> names(list).size() == 10 && names(list).contains("城东菜摊1"));
        // a page that fails to come is asked for again by the next pull
        failedLoadMore(search.refreshLayout);
        // The second page brings the total to 13: the twelve stalls plus 老王蔬菜, all of whose names
        // hold 菜, with 10 on page one and 3 on page two.
        assertTrue(search.refreshLayout.autoLoadMore());
        // Runs the main-looper work posted within the next two seconds, so the delayed page
        // request and its rows go through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        assertFalse("page 2 is the last", search.refreshLayout.autoLoadMore());

        filter(search.llTypeTop, 0);                    // 蔬菜
        filter(search.llDeliveryTop, 1);                // 自提
        filter(search.llSalesTop, 1);                   // 月售从低到高
        filter(search.llGoodReputationTop, 0);          // 好评率从高到低
        // Stalls 1-8 are 蔬菜, and of those only 1, 3, 5 and 7 offer pick-up. Their monthly sales of
        // 10, 30, 50 and 70 rise in the order that 从低到高 asks for.
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(List.of("城东菜摊1", "城东菜摊3", "城东菜摊5", "城东菜摊7", "老王蔬菜"), names(list));
        assertEquals("蔬菜", search.tvTypeTop.getText().toString());
        assertEquals("自提", search.tvDeliveryTop.getText().toString());
        assertEquals("从低到高", search.tvSalesTop.getText().toString());
        assertEquals("从高到低", search.tvGoodReputationTop.getText().toString());

        // 老王蔬菜 shows the products the keyword found; a tap on them or on the shop opens it
        View shop = row(list, 4);
        assertEquals("老王蔬菜", ((TextView) shop.findViewById(R.id.tvName)).getText().toString());
        RecyclerView products = shop.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, products.getVisibility());
        waitUntil(() -> products.getChildCount() > 0);
        products.getChildAt(1).performClick();
        assertEquals(1, nextStarted().getIntExtra("shopId", 0));
        // Row 0 is 城东菜摊1, whose id is 200 + 1 = 201.
        tap(row(list, 0));
        Intent stall = nextStarted();
        assertEquals(ShopActivity.class.getName(), stall.getComponent().getClassName());
        assertEquals(201, stall.getIntExtra("shopId", 0));

        // a new search: 老王蔬菜 now stands in the row 城东菜摊1 had, without products, and shows its strip
        search.etSearch.setText("菠菜");
        tap(search.tvSearch);
        waitUntil(() -> names(list).equals(List.of("老王蔬菜")));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void historyListsTheBrowsedShopsNewestFirstAndOpensOne() {
        // No shop has been visited yet in this test, so the empty notice shows in place of the
        // list.
        HistoryActivity empty = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals("暂无浏览记录~", empty.tvShow.getText().toString());
        assertEquals(View.VISIBLE, empty.noMessage.getVisibility());
        assertEquals(View.GONE, empty.recyclerView.getVisibility());

        // Shop 2 is visited twice. The newest-first order is 3, 2, 1 (张记鲜肉, 鲜果坊, 老王蔬菜), with the
        // repeat of 2 counted once, so row 1 opens shop 2.
        visit(2, 1, 2, 3);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = history.recyclerView;
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(List.of("张记鲜肉", "鲜果坊", "老王蔬菜"), names(list));
        assertEquals("张记鲜肉", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        tap(row(list, 1));
        assertEquals(2, nextStarted().getIntExtra("shopId", 0));
    }

    @Test
    public void historyKeepsTheTwentyLatestShops() {
        // Twenty-one distinct ids are visited. The oldest, shop 1, falls out. The newest, 9, is
        // 渔港鲜货 at the top, and shop 2, 鲜果坊, is last at index 19.
        visit(1, 2, 3, 4, 5, 201, 202, 203, 204, 205, 206, 207, 208, 209, 210, 211, 212, 6, 7, 8, 9);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        waitUntil(() -> history.recyclerView.getAdapter().getItemCount() > 0);
        List<String> names = names(history.recyclerView);
        assertEquals(20, names.size());
        assertEquals("渔港鲜货", names.get(0));
        assertEquals("鲜果坊", names.get(19));
    }

    /** Opens and leaves the shop pages one after the other. */
    private void visit(int... shopIds) {
        // Storage read and write are granted before any shop page opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int shopId : shopIds) {
            // Each page runs to destroy before the next one is built, so the visits happen one
            // after the other in the given order.
            Robolectric.buildActivity(ShopActivity.class, new Intent(app, ShopActivity.class).putExtra("shopId", shopId))
                    .setup().pause().stop().destroy();
        }
    }
}
