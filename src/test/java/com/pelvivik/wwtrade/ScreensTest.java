/*
 * Opens every activity in the manifest, except aliases, with the extras its callers would give it.
 * After its requests settle, each one must show a visible content view. For the home screen it
 * also clicks the four tabs and checks that each fragment has a view. Failures are collected with
 * a shortened stack trace instead of being thrown, so one broken screen does not hide the rest,
 * and one assertion at the end reports them all. Before the loop, a shop's details and a newly
 * placed order are fetched to serve as those extras.
 */
package com.pelvivik.wwtrade;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.util.ActivityStack;

import com.pelvivik.wwtrade.view.activity.HomeActivity;

import com.google.gson.JsonObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Every screen of the manifest (and the four tabs of the home screen) opens under Robolectric for a
 * logged-in member: its layout inflates, its views bind, it shows, and what the server answers is
 * filled in, with no missing resource or view.
 */
public class ScreensTest extends AppTest {

    @Test
    public void everyScreenOpens() throws Exception {
        // Clears the static activity stack so screens from earlier tests are not in it.
        ActivityStack.activityStack = null;
        loggedIn("13800000091");
        // the extras a screen's callers give it: a shop's details, an order of the member's
        JsonObject shopInfo = api("GET", "/api/user/shop-details?shop_id=1").getAsJsonObject("data");
        // Placing an order first means the order list fetched next has at least one entry; get(0)
        // would throw on an empty list.
        api("POST", "/api/user/shop-product-orders", "shop_id", "1", "shop_products", "[{\"shop_product_id\":101,\"number\":1}]",
                "payment_type", "2", "express_type", "2", "receiver_name", "张三",
                "receiver_phone", "13800000091", "receiver_address", "北京市东城区东直门内大街18号");
        JsonObject order = api("GET", "/api/user/shop-product-orders?status=&per_page=10&page=1").getAsJsonObject("data")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        // Keyed by simple class name, and each array holds flat name/value pairs. A null value
        // stands for the order's numeric id, which is put as an int extra rather than a string, so
        // BillDetailActivity gets orderId that way.
        Map<String, String[]> extras = Map.of(
                "ShopInfoActivity", new String[]{"shopInfo", shopInfo.toString()},
                "EvaluateActivity", new String[]{"flag", "bill", "data", order.toString()},
                "BillDetailActivity", new String[]{"orderId", null, "data", order.toString()},
                "UserInfoActivity", new String[]{"flag", "meFragment"});
        StringBuilder failures = new StringBuilder();
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            // An entry with a targetActivity is an alias for another activity, and that activity
            // is opened under its own entry.
            if (info.targetActivity != null) {
                continue;
            }
            try {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(info.name));
                // The simple name is everything after the last dot; a screen with no entry gets an
                // empty array and is opened without extras.
                String[] given = extras.getOrDefault(info.name.substring(info.name.lastIndexOf('.') + 1), new String[0]);
                for (int i = 0; i < given.length; i += 2) {
                    // The null marker becomes the order id from the fetched order, as an int.
                    if (given[i + 1] == null) {
                        intent.putExtra(given[i], order.get("order_id").getAsInt());
                    } else {
                        intent.putExtra(given[i], given[i + 1]);
                    }
                }
                Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
                // Gives the screen's requests time to answer and be shown before its content is
                // checked.
                settle();
                ViewGroup content = activity.findViewById(android.R.id.content);
                // The first child of the content frame must exist and be visible, otherwise the
                // screen counts as showing nothing.
                assertTrue(info.name + " shows nothing", content.getChildCount() > 0 && content.getChildAt(0).getVisibility() == View.VISIBLE);
                if (activity instanceof HomeActivity) {
                    HomeActivity home = (HomeActivity) activity;
                    // Clicks each tab in turn, ending on rbMain, and settles after each so that
                    // tab's fragment has loaded before the next click.
                    for (View tab : new View[]{home.rbMarket, home.rbBill, home.rbMe, home.rbMain}) {
                        tab.performClick();
                        settle();
                    }
                    for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
                        assertTrue(tab + " has no view", tab.getView() != null);
                    }
                    // Exactly four fragments must be held by the manager, one for each tab
                    // clicked.
                    assertTrue("tabs", home.getSupportFragmentManager().getFragments().size() == 4);
                }
            } catch (Throwable e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                // Keeps at most the first 3000 characters of each trace; Math.min guards traces
                // shorter than that.
                failures.append("\n== ").append(info.name).append(": ").append(trace.toString(), 0, Math.min(3000, trace.toString().length()));
            }
        }
        // Passes only when nothing was recorded; the failure message lists every screen that
        // failed, with its trace.
        assertTrue(failures.toString(), failures.length() == 0);
    }

    /** Lets the screen's requests come back and be shown. */
    private static void settle() {
        // Runs twenty rounds of draining the main looper and then sleeping 50 ms, about a second
        // of real time. This lets answers arriving on other threads post their results and have
        // them run.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt is rethrown as an unchecked exception so settle needs no throws
                // clause.
                throw new IllegalStateException(e);
            }
        }
        // A last drain runs whatever the final sleep let in.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
