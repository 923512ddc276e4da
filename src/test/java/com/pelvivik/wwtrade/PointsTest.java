/*
 * Tests the points features against the test server, whose catalogue is changed for this class so
 * that one sign-in earns 1000 points. Tests set up state through direct API calls (sign-in,
 * exchange) before opening each screen, or drive the screen itself, and wait for the asynchronous
 * answers with waitUntil. The product and exchange helpers open a points product screen once it
 * has loaded, tap exchange and open the result screen that follows. Lifecycle replays through
 * ActivityController check that screens reload when the user returns.
 */
package com.pelvivik.wwtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ActivityStack;
import app.util.ToastHelper;

import com.pelvivik.wwtrade.view.activity.ExchangeResultActivity;
import com.pelvivik.wwtrade.view.activity.HomeActivity;
import com.pelvivik.wwtrade.view.activity.MyExchangeActivity;
import com.pelvivik.wwtrade.view.activity.MyPointActivity;
import com.pelvivik.wwtrade.view.activity.MyPointMallActivity;
import com.pelvivik.wwtrade.view.activity.MySignInActivity;
import com.pelvivik.wwtrade.view.activity.PointProductActivity;
import com.pelvivik.wwtrade.view.fragment.MeFragment;

import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** Points: the Me header, the daily sign-in, the points log, the mall, the exchange and its records. */
public class PointsTest extends AppTest {
    private static final String SIGN_IN = "/api/member-center/sign";
    private static final String EXCHANGE = "/api/member-center/points-product-exchange";

    /** The shipped catalogue, except that a sign-in earns 1000 points, enough for several exchanges. */
    @BeforeClass
    public static void signInEarnsMore() throws IOException {
        // The shared server from AppTest is replaced for this whole class. Every test here expects
        // a sign-in to add 1000 points.
        server.stop();
        server = serve(catalog -> catalog.getAsJsonObject("points_rules").addProperty("sign_in", 1000));
    }

    @Before
    public void forgetPoints() {
        // The cached points info is a static that would otherwise carry one test's balance into
        // the next.
        MyApplication.pointsInfo = null;
        ActivityStack.activityStack = null;
        ToastHelper.toast = null;
    }

    private static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void meTabShowsTheBalance() throws IOException {
        loggedIn("13900000051");
        api("POST", SIGN_IN);
        // Flag 3 opens home with the Me tab selected.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent(HomeActivity.class).putExtra("flag", 3)).setup().get();
        MeFragment me = null;
        // The last MeFragment found is kept. The loop leaves me null if the tab was never added.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                me = (MeFragment) f;
            }
        }
        // The lambda needs an effectively final variable, and me is reassigned inside the loop.
        MeFragment shown = me;
        waitUntil(() -> "1000".equals(shown.tvPoint.getText().toString()));
    }

    @Test
    public void signInOnceADay() throws IOException {
        loggedIn("13900000052");
        MySignInActivity signIn = Robolectric.buildActivity(MySignInActivity.class, intent(MySignInActivity.class)).setup().get();
        // A new user has no sign-in log, so the empty view is the sign that loading has finished.
        waitUntil(() -> signIn.llNoMessage.getVisibility() == View.VISIBLE);
        assertEquals("我的积分：0", signIn.tvMyPoints.getText().toString());
        assertTrue(signIn.viewSign.isClickable());

        signIn.viewSign.performClick();
        waitUntil(() -> signIn.recyclerView.getVisibility() == View.VISIBLE);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals("我的积分：1000", signIn.tvMyPoints.getText().toString());
        assertEquals(1, rows(signIn.recyclerView));
        // After today's sign-in the button is no longer clickable, which limits it to once a day.
        assertFalse(signIn.viewSign.isClickable());
    }

    @Test
    public void myPointsShowBalanceTodayAndLog() throws IOException {
        loggedIn("13900000053");
        api("POST", SIGN_IN);
        // Product 1 costs 10 points, as exchangeWhatTheBalanceCovers shows, so the balance is 1000
        // − 10 = 990 while today's earnings stay at 1000.
        api("POST", EXCHANGE, "points_product_id", "1", "number", "1");
        MyPointActivity points = Robolectric.buildActivity(MyPointActivity.class, intent(MyPointActivity.class)).setup().get();
        // the balance and the log come in two answers
        waitUntil(() -> points.recyclerView.getVisibility() == View.VISIBLE && "990".equals(points.tvPointMy.getText().toString()));
        assertEquals("1000", points.tvPointToday.getText().toString());
        // Two log rows: the sign-in and the exchange.
        assertEquals(2, rows(points.recyclerView));
    }

    @Test
    public void mallTapOpensTheProduct() throws IOException {
        loggedIn("13900000054");
        MyPointMallActivity mall = Robolectric.buildActivity(MyPointMallActivity.class, intent(MyPointMallActivity.class)).setup().get();
        waitUntil(() -> mall.recyclerView.getVisibility() == View.VISIBLE);
        assertEquals("可用积分：0", mall.tvPoint.getText().toString());
        // A new user sees all four products with a balance of 0.
        assertEquals(4, rows(mall.recyclerView));

        // Without a measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        mall.recyclerView.measure(0, 0);
        mall.recyclerView.layout(0, 0, 1080, 1920);
        mall.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PointProductActivity product = open(next, PointProductActivity.class);
        // Position 1 is product id "2", opened with flag 1, the same extras the product helper
        // sends.
        assertEquals("2", product.productId);
        assertEquals(1, product.flag);
    }

    private static PointProductActivity product(String id) {
        PointProductActivity product = Robolectric.buildActivity(PointProductActivity.class,
                intent(PointProductActivity.class).putExtra("flag", 1).putExtra("productId", id)).setup().get();
        // the stock label reads one of the screen's three texts once the product is shown
        waitUntil(() -> List.of("库存充足", "低库存", "已兑完").contains(product.tvInventory.getText().toString()));
        return product;
    }

    private static ExchangeResultActivity exchange(PointProductActivity product) {
        product.btnExchange.performClick();
        // peek waits without taking the intent, so the next line can still take it.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), ExchangeResultActivity.class);
    }

    @Test
    public void exchangeWhatTheBalanceCovers() throws IOException {
        loggedIn("13900000055");
        api("POST", SIGN_IN);
        PointProductActivity bag = product("1");
        assertEquals("10积分", bag.tvPoint.getText().toString());
        assertEquals("库存充足", bag.tvInventory.getText().toString());
        assertEquals("已兑25件", bag.tvNum.getText().toString());
        // The button is enabled because the 1000 points cover the 10 the product costs.
        assertTrue(bag.btnExchange.isEnabled());
        assertEquals("恭喜您，兑换成功！", exchange(bag).tvResult.getText().toString());

        // Checked with the 990 points left after the exchange above.
        assertFalse(product("3").btnExchange.isEnabled());
    }

    @Test
    public void exchangeRefusedByTheServerShowsWhy() throws IOException {
        loggedIn("13900000056");
        api("POST", SIGN_IN);
        PointProductActivity apron = product("4");
        // The stock label reads sold out, yet the tap still reaches the server. Its refusal text
        // is passed to the result screen.
        assertEquals("已兑完", apron.tvInventory.getText().toString());
        assertEquals("库存不足，兑换失败", exchange(apron).tvResult.getText().toString());
    }

    @Test
    public void spentBalanceTurnsTheButtonOffOnReturn() throws IOException {
        loggedIn("13900000057");
        api("POST", SIGN_IN);
        ActivityController<PointProductActivity> controller = Robolectric.buildActivity(PointProductActivity.class,
                intent(PointProductActivity.class).putExtra("flag", 1).putExtra("productId", "2")).setup();
        PointProductActivity box = controller.get();
        waitUntil(() -> box.btnExchange.isEnabled());
        exchange(box);
        // Returning to the screen reloads the balance. After one exchange from 1000 points it no
        // longer covers product 2, so the button turns off.
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> !box.btnExchange.isEnabled());
    }

    @Test
    public void exchangeRecordsPageAndShowAnEmptyView() throws IOException {
        loggedIn("13900000058");
        ActivityController<MyExchangeActivity> controller = Robolectric.buildActivity(MyExchangeActivity.class,
                intent(MyExchangeActivity.class)).setup();
        MyExchangeActivity records = controller.get();
        // Empty before any exchange.
        waitUntil(() -> records.llNoMessage.getVisibility() == View.VISIBLE);

        api("POST", SIGN_IN);
        // Eleven exchanges at 10 points each cost 110 of the 1000. With ten rows on a page, one
        // row is left for the second page.
        for (int i = 0; i < 11; i++) {
            api("POST", EXCHANGE, "points_product_id", "1", "number", "1");
        }
        // A pause and resume reloads the first page.
        controller.pause().resume();
        waitUntil(() -> records.refreshLayout.getVisibility() == View.VISIBLE);
        assertEquals(10, rows(records.recyclerView));
        // a page that fails to come is asked for again by the next pull
        failedLoadMore(records.refreshLayout);
        // After the failed page, the next load-more must ask for the same page again. Its one
        // remaining row makes the total 11.
        records.refreshLayout.autoLoadMore();
        waitUntil(() -> rows(records.recyclerView) == 11);
    }
}
