/*
 * Exercises the orders tab of HomeActivity, BillDetailActivity, EvaluateActivity and
 * MyBillActivity against the test server. Before each test a new member logs in and the static app
 * state is reset. Orders are posted with placeOrder and moved on with setStatus, standing in for
 * the shop side, then the screens are opened and their rows, dialogs and handed-over intents are
 * checked against the server's detail. Row helpers scroll the RecyclerView before reading a row,
 * since a row that is not laid out has no view.
 */
package com.pelvivik.wwtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.MessageDialog;
import app.util.ToastHelper;

import com.google.gson.JsonObject;
import com.pelvivik.wwtrade.adapter.BillAdapter;
import com.pelvivik.wwtrade.adapter.MyOfflineBillAdapter;
import com.pelvivik.wwtrade.view.activity.BillDetailActivity;
import com.pelvivik.wwtrade.view.activity.EvaluateActivity;
import com.pelvivik.wwtrade.view.activity.HomeActivity;
import com.pelvivik.wwtrade.view.activity.MyBillActivity;
import com.pelvivik.wwtrade.view.activity.PayActivity;
import com.pelvivik.wwtrade.view.fragment.BillFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The orders tab, its row actions, the order detail, rating and the offline bills (J38-J43, J45, J50). */
public class OrdersTest extends AppTest {
    /**
     * Static because JUnit makes a new instance per test, so the counter keeps phone numbers
     * distinct across tests: 1390000 plus %04d of 1 gives 13900000001.
     */
    private static int members;
    private ActivityController<HomeActivity> home;
    private BillFragment bills;

    @Before
    public void member() throws Exception {
        // These statics outlive a test, so they are reset here before each one.
        MyApplication.billsChanged = false;
        MyApplication.selectedIndex = -1;
        ToastHelper.toast = null;
        ToastHelper.lastMessage = null;
        loggedIn("1390000" + String.format("%04d", ++members));
    }

    @Test
    public void ordersTabFiltersByChipAndLoadsMore() throws Exception {
        // Eleven orders: the oldest, pick, is moved to status 2, and the list shows newest first.
        // Page one therefore holds the ten unpaid orders, and pick arrives as row 10 on page two.
        int pick = placeOrder(1, 101, 1);
        for (int i = 0; i < 10; i++) {
            placeOrder(1, 102, 1);
        }
        setStatus(pick, 2);
        openOrdersTab();
        // A first page has ten rows here, and the eleventh only comes with a load-more.
        waitUntil(() -> rows() == 10);
        assertEquals("待付款", rowText(0, R.id.txt_status));
        assertEquals("取消订单", rowText(0, R.id.txt_delete));
        assertEquals("去支付", rowText(0, R.id.txt_join));

        // a page that fails to come is asked for again by the next pull
        failedLoadMore(bills.refreshLayout);
        loadMore(bills.refreshLayout);
        waitUntil(() -> "待自提".equals(rowText(10, R.id.txt_status)));
        // A pick-up row hides its delete action and offers confirm pick-up instead.
        assertEquals(View.GONE, row(10, R.id.txt_delete).getVisibility());
        assertEquals("确认自提", rowText(10, R.id.txt_join));
        // back from an order's detail, the list starts again from page 1
        MyApplication.billsChanged = true;
        // With billsChanged true, pausing and resuming the home screen reloads the list from page
        // 1, back to ten rows.
        home.pause().resume();
        waitUntil(() -> rows() == 10);

        // Filtering by pick-up leaves only pick. The unpaid filter shows a full first page, all
        // with status 0. No order is paid, so the paid filter is empty.
        bills.tvPickUp.performClick();
        waitUntil(() -> rows() == 1);
        assertEquals(pick, adapter().getData().get(0).order_id);
        bills.tvNoPayment.performClick();
        waitUntil(() -> rows() == 10);
        assertTrue(adapter().getData().stream().allMatch(d -> d.status == 0));
        bills.tvPayment.performClick();
        waitUntil(() -> rows() == 0);
    }

    @Test
    public void cancelConfirmAndDeleteGoThroughTheConfirmDialog() throws Exception {
        int unpaid = placeOrder(1, 101, 1);
        int toPick = placeOrder(1, 102, 1);
        setStatus(toPick, 2);
        openOrdersTab();
        waitUntil(() -> rows() == 2);

        // row 0 is the newest order: toPick; row 1: unpaid
        row(1, R.id.txt_delete).performClick();
        // Cancelling the dialog must leave the unpaid order at status 0 on the server.
        MessageDialog dialog = latestDialog("请您确认是否需要取消订单?");
        dialog.cancelButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, detail(unpaid).get("status").getAsInt());

        row(1, R.id.txt_delete).performClick();
        latestDialog("请您确认是否需要取消订单?").confirmButton.performClick();
        // Once cancelled, the row's delete action changes from cancel to delete.
        waitUntil(() -> "已取消".equals(rowText(1, R.id.txt_status)));
        assertEquals("删除订单", rowText(1, R.id.txt_delete));

        row(0, R.id.txt_join).performClick();
        latestDialog("请您确认是否已经自提?").confirmButton.performClick();
        waitUntil(() -> "已完成".equals(rowText(0, R.id.txt_status)));
        // A completed pick-up row then offers to rate the order.
        assertEquals("去评价", rowText(0, R.id.txt_join));

        row(1, R.id.txt_delete).performClick();
        latestDialog("请您确认是否需要删除订单?").confirmButton.performClick();
        waitUntil(() -> rows() == 1);
        assertEquals(toPick, adapter().getData().get(0).order_id);
        // After deletion the row leaves the list, and the server answers 404 for the order's
        // detail.
        assertEquals(404, detailAnswer(unpaid).get("code").getAsInt());
    }

    @Test
    public void aStaleRowShowsTheServersRefusal() throws Exception {
        int order = placeOrder(1, 101, 1);
        setStatus(order, 2);
        openOrdersTab();
        waitUntil(() -> rows() == 1);
        // picked up and confirmed elsewhere while this list was showing
        setStatus(order, 3);
        // The row still shows the old state and offers confirm pick-up, and the server's refusal
        // is expected as the message of a MessageDialog.
        row(0, R.id.txt_join).performClick();
        latestDialog("请您确认是否已经自提?").confirmButton.performClick();
        // Both conditions are polled, as the refusal dialog only appears once the server has
        // answered.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog
                && "订单已完成，不能再修改状态".equals(((MessageDialog) ShadowDialog.getLatestDialog()).message));
    }

    @Test
    public void payAnUnpaidOrderFromTheListAndTheDetail() throws Exception {
        // Two units of product 103, left unpaid.
        int order = placeOrder(1, 103, 2);
        openOrdersTab();
        waitUntil(() -> rows() == 1);
        row(0, R.id.txt_join).performClick();
        // Tapping the unpaid row's pay action hands the order straight to PayActivity.
        assertPayHandOver(nextStarted(), order);

        // Tapping a product opens the order's detail, whose bottom button for an unpaid order
        // hands over the same intent.
        productOf(0).performClick();
        BillDetailActivity detail = open(nextStarted(), BillDetailActivity.class);
        waitUntil(() -> "去结算".equals(detail.tvBottomNext.getText().toString()));
        detail.tvBottomNext.performClick();
        assertPayHandOver(nextStarted(), order);
    }

    @Test
    public void orderDetailShowsTheOrderAndConfirmsPickUp() throws Exception {
        int order = placeOrder(1, 103, 2);
        setStatus(order, 2);
        // The pick-up code is read from the server first, to compare with what the detail screen
        // shows.
        String code = detail(order).get("delivery_code").getAsString();
        openOrdersTab();
        waitUntil(() -> rows() == 1);
        productOf(0).performClick();
        Intent intent = nextStarted();
        assertEquals(order, intent.getIntExtra("orderId", -1));
        BillDetailActivity detail = open(intent, BillDetailActivity.class);
        waitUntil(() -> "待自提".equals(detail.tvName.getText().toString()));
        assertEquals(code, detail.tvPickCode.getText().toString());
        // Two units of product 103: 2 × ￥5.20, the price the offline bill test sees for one unit,
        // gives ￥10.40.
        assertEquals("￥10.40", detail.tvMoney.getText().toString());
        assertEquals(1, detail.recyclerView.getAdapter().getItemCount());
        assertEquals("确认自提", detail.tvBottomNext.getText().toString());

        detail.tvBottomNext.performClick();
        // Confirming pick-up finishes the detail screen, moves the order to status 3 and sets
        // billsChanged so the orders list reloads.
        waitUntil(detail::isFinishing);
        assertEquals(3, detail(order).get("status").getAsInt());
        assertTrue(MyApplication.billsChanged);

        // Opened with no orderId extra, the detail screen shows an error dialog and finishes once
        // it is confirmed.
        BillDetailActivity noId = open(new Intent(RuntimeEnvironment.getApplication(), BillDetailActivity.class), BillDetailActivity.class);
        assertEquals("数据传输异常", ((MessageDialog) ShadowDialog.getLatestDialog()).message);
        ((MessageDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        assertTrue(noId.isFinishing());

        // an order the server does not know: with no detail, the bottom button and the shop name do nothing
        BillDetailActivity unknown = open(new Intent(RuntimeEnvironment.getApplication(), BillDetailActivity.class)
                .putExtra("orderId", 999999), BillDetailActivity.class);
        // Waits for the dialog shown for the unknown order. The two taps are then made and the
        // main looper idled, so any activity they start would be recorded.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        unknown.tvBottomNext.performClick();
        unknown.tvShopName.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void rateACompletedOrderThenSeeItsScores() throws Exception {
        int order = placeOrder(1, 101, 1);
        setStatus(order, 3);
        openOrdersTab();
        waitUntil(() -> rows() == 1);
        assertEquals("去评价", rowText(0, R.id.txt_join));
        row(0, R.id.txt_join).performClick();
        EvaluateActivity rate = open(nextStarted(), EvaluateActivity.class);
        // The chosen stars give 4, 5, 3 and 2, stored as overall, speed, quality and attitude.
        rate.imageAllFour.performClick();
        rate.imageDeliveryFive.performClick();
        rate.imageQualityThree.performClick();
        rate.imageAttitudeTwo.performClick();
        rate.btnCommit.performClick();
        waitUntil(rate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        JsonObject rated = detail(order);
        assertEquals(4, rated.get("rating_overall").getAsInt());
        assertEquals(5, rated.get("rating_speed").getAsInt());
        assertEquals(3, rated.get("rating_quality").getAsInt());
        assertEquals(2, rated.get("rating_attitude").getAsInt());

        // After resuming, the row's action is awaited until it turns to viewing the rating.
        home.pause().resume();
        waitUntil(() -> "查看评价".equals(rowText(0, R.id.txt_join)));
        row(0, R.id.txt_join).performClick();
        EvaluateActivity view = open(nextStarted(), EvaluateActivity.class);
        // In view mode each stored score shows as its label, and the commit button is hidden.
        assertEquals("基本满意", view.tvAll.getText().toString());
        assertEquals("满意", view.tvDelivery.getText().toString());
        assertEquals("一般", view.tvQuality.getText().toString());
        assertEquals("不满意", view.tvAttitude.getText().toString());
        assertEquals(View.GONE, view.btnCommit.getVisibility());

        // the rated pick-up order's detail gives the pick-up phone
        BillDetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), BillDetailActivity.class)
                .putExtra("orderId", order), BillDetailActivity.class);
        waitUntil(() -> "查看评价".equals(detail.tvBottomNext.getText().toString()));
        // The phone shown is MyApplication.mobile, which placeOrder sent as self_delivery_phone.
        assertEquals(MyApplication.mobile, detail.tvPhone.getText().toString());

        // opened with no order, the rating screen says so
        open(new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class), EvaluateActivity.class);
        assertEquals("数据传输异常", ((MessageDialog) ShadowDialog.getLatestDialog()).message);
    }

    @Test
    public void offlineBillsListAndLoadMore() throws Exception {
        // The new member has no orders yet, so the empty-state view appears.
        MyBillActivity empty = open(new Intent(RuntimeEnvironment.getApplication(), MyBillActivity.class), MyBillActivity.class);
        waitUntil(() -> empty.llNoMessage.getVisibility() == View.VISIBLE);
        // Eleven orders: a full first page of ten plus one for the next page.
        for (int i = 0; i < 11; i++) {
            placeOrder(1, 103, 1);
        }
        MyBillActivity bills = open(new Intent(RuntimeEnvironment.getApplication(), MyBillActivity.class), MyBillActivity.class);
        MyOfflineBillAdapter list = (MyOfflineBillAdapter) bills.recyclerView.getAdapter();
        waitUntil(() -> list.getData().size() == 10);
        View first = bills.recyclerView.getLayoutManager().findViewByPosition(0);
        // The order number text ends with order_no, so a prefix before it is allowed.
        assertTrue(((TextView) first.findViewById(R.id.tv_order_no)).getText().toString()
                .endsWith(list.getData().get(0).getOrder_no()));
        // One unit of product 103 costs ￥5.20.
        assertEquals("￥5.20", ((TextView) first.findViewById(R.id.tv_pay_cost)).getText().toString());
        // a page that fails to come is asked for again by the next pull
        failedLoadMore(bills.refreshLayout);
        loadMore(bills.refreshLayout);
        waitUntil(() -> list.getData().size() == 11);
    }

    // ------------------------------------------------------------------ helpers

    private void openOrdersTab() {
        // With flag 2 the fragment manager holds the BillFragment that the stream below picks out.
        home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("flag", 2)).setup();
        bills = home.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BillFragment).map(f -> (BillFragment) f).findFirst().get();
    }

    private BillAdapter adapter() {
        return (BillAdapter) bills.recyclerView.getAdapter();
    }

    private int rows() {
        return adapter().getData().size();
    }

    /** A view of a row, scrolled to as the user scrolls down to it. */
    private View row(int position, int id) {
        // Scrolling and then idling 50 ms lets the layout bind the row. A row that is not laid out
        // gives null, which waitUntil checks simply retry.
        bills.recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View row = bills.recyclerView.getLayoutManager().findViewByPosition(position);
        return row == null ? null : row.findViewById(id);
    }

    private String rowText(int position, int id) {
        View view = row(position, id);
        // Null-safe, so "x".equals(rowText(...)) inside waitUntil is false rather than throwing
        // while a row is missing.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** The first product of a row, where a tap opens the order's detail. */
    private View productOf(int position) {
        // Each row holds a nested RecyclerView of products, and position 0 is the first product.
        RecyclerView products = (RecyclerView) row(position, R.id.recycle_bill);
        return products.getLayoutManager().findViewByPosition(0);
    }

    private static MessageDialog latestDialog(String message) {
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, dialog.messageText.getText().toString());
        return dialog;
    }

    private static void assertPayHandOver(Intent intent, int order) {
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        // payTag must be false, shopId must be the shop 1 that placeOrder uses, and the data extra
        // is JSON holding the order's order_id.
        assertFalse(intent.getBooleanExtra("payTag", true));
        assertEquals(1, intent.getIntExtra("shopId", -1));
        assertEquals(order, new com.google.gson.Gson().fromJson(intent.getStringExtra("data"), JsonObject.class)
                .get("order_id").getAsInt());
    }

    /** Pulls the list up past its end, as the user does to load the next page. */
    private static void loadMore(SmartRefreshLayout layout) {
        // Idling the main looper for 2 s lets the load request and its callback run before the
        // test reads the list.
        layout.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** An order posted to createShopOrder with the form PayActivity.createBill sends for a pick-up. */
    static int placeOrder(int shopId, int productId, int number) throws Exception {
        // shop_products is sent as a JSON array string, and the receiver fields stay empty because
        // the order is a pick-up.
        JsonObject answer = api("POST", "/api/user/shop-product-orders", "shop_id", String.valueOf(shopId),
                "shop_products", "[{\"shop_product_id\":\"" + productId + "\",\"number\":\"" + number + "\"}]",
                "payment_type", "2", "express_type", "1", "self_delivery_at", "明天 10:00",
                "self_delivery_phone", MyApplication.mobile, "receiver_name", "", "receiver_phone", "", "receiver_address", "");
        return answer.getAsJsonObject("data").get("order_id").getAsInt();
    }

    /** The server's set-status, as the shop side moves an order on (to 待自提, or 已完成). */
    static void setStatus(int orderId, int status) throws Exception {
        JsonObject answer = api("PUT", "/api/user/shop-product-orders/set-status", "order_id", String.valueOf(orderId),
                "status", String.valueOf(status));
        // On failure the whole answer becomes the assertion message.
        assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
    }

    static JsonObject detailAnswer(int orderId) throws Exception {
        // Returns the whole answer, not only its data, so callers can read the code, such as the
        // 404 after a deletion.
        return api("GET", "/api/user/shop-product-orders/show?order_id=" + orderId);
    }

    static JsonObject detail(int orderId) throws Exception {
        return detailAnswer(orderId).getAsJsonObject("data");
    }
}
