/*
 * Drives checkout end to end against the shared test server: each test signs in, seeds a cart row
 * straight into the shop database, opens the pay screen through the router and taps through it,
 * then checks both the screens and the order the server stored. WeChat Pay cannot complete here,
 * so its requests are counted from the SDK's log, and its answer is built with the SDK's own
 * message channel. The result screen is checked for retry, back and view-orders paths. The helpers
 * at the bottom are shared: item and cart build the stored cart, pickTime fills the required
 * pick-up slot, and orders lists what the server holds for the signed-in user.
 */
package com.pelvivik.wwtrade;

import static com.pelvivik.wwtrade.AddressTest.route;
import static com.pelvivik.wwtrade.AddressTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.data.db.ShopDatabase;
import app.util.ActivityStack;
import app.util.ToastHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvivik.wwtrade.bean.ProductsBean;
import com.pelvivik.wwtrade.view.activity.HomeActivity;
import com.pelvivik.wwtrade.view.activity.PayActivity;
import com.pelvivik.wwtrade.view.activity.ResultActivity;
import com.pelvivik.wwtrade.view.activity.WXPayEntryActivity;
import com.pelvivik.wwtrade.view.fragment.BillFragment;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Checkout from a cart, WeChat Pay and its answer, Alipay, the payment result screen. */
public class PayTest extends AppTest {

    @Before
    public void freshApp() throws ReflectiveOperationException {
        // screens of earlier tests are never destroyed here, so they would stay on the event bus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // The default EventBus is held in a private static field, so reflection is needed to clear
        // it. With it null, the next getDefault call builds a fresh bus, and subscribers left by
        // activities from earlier tests no longer receive this test's events.
        bus.setAccessible(true);
        // A static field takes a null receiver.
        bus.set(null, null);
        // The application keeps these in statics that outlive a single test, so each is reset to
        // its empty state before the next checkout runs.
        MyApplication.defaultAddress = null;
        MyApplication.selectedIndex = -1;
        ActivityStack.activityStack = null;
        ToastHelper.toast = null;
    }

    @Test
    public void checkoutOrdersTheCartForPickUpAndStartsWeChatPay() throws IOException {
        loggedIn("13800002001");
        save("王五", "13700002001", "330000", "330100", "330106", "文三路5号", "1");
        cart(1, item(101, "油麦菜", 300, 2), item(103, "土豆", 520, 1));
        PayActivity pay = checkout(1);
        waitUntil(() -> pay.tvPhone.getText().toString().equals("王五  13700002001"));
        assertEquals("老王蔬菜", pay.tvShopName.getText().toString());
        assertEquals(2, pay.recyclerView.getAdapter().getItemCount());
        assertEquals("共计3件商品", pay.tvBottomOne.getText().toString());
        assertEquals("￥11.20", pay.tvBottomMoney.getText().toString());
        assertEquals("东城农贸市场A区12号", pay.tvAddressPick.getText().toString());
        assertEquals("13800002001", pay.tvPickPhone.getText().toString());

        // The pay button refuses to order without a pick-up time, as the next test checks, so a
        // slot is picked first and its shown text is kept to compare with the server's
        // self_delivery_at.
        String time = pickTime(pay);
        tap(pay.btnPay);
        // No WeChat app is installed under Robolectric, so the SDK logs a failed signature check
        // for each payment request. One such line means the order was placed and payment was
        // started once.
        waitUntil(() -> weChatAsked() == 1);
        // Placing the order takes the shop's row out of the cart, so reading it back gives the
        // empty string.
        assertEquals("", cartRow(1));
        // A declined WeChat request leaves the pay screen open. It closes only when the answer
        // arrives, as the next test shows.
        assertFalse(pay.isFinishing());
        JsonObject order = orders().get(0).getAsJsonObject();
        JsonObject detail = api("GET", "/api/user/shop-product-orders/show?order_id=" + order.get("order_id")).getAsJsonObject("data");
        assertEquals(0, detail.get("status").getAsInt());
        assertEquals(1120, detail.get("total_amount").getAsInt());
        assertEquals(2, detail.getAsJsonArray("product_order_items").get(0).getAsJsonObject().get("shop_product_number").getAsInt());
        assertEquals(1, detail.get("express_type").getAsInt());
        // The server records the payment method chosen on the screen: 2 for the default WeChat
        // button here, 6 when the Alipay button is chosen in the Alipay test below.
        assertEquals(2, detail.get("payment_type").getAsInt());
        assertEquals(time, detail.get("self_delivery_at").getAsString());
        assertEquals("13800002001", detail.get("self_delivery_phone").getAsString());
        assertEquals("王五", detail.get("receiver_name").getAsString());
    }

    @Test
    public void checkoutChecksThePickUpTimeAndPhone() throws IOException {
        loggedIn("13800002011");
        save("冯七", "13700002011", "110000", "110100", "110101", "东四7号", "1");
        cart(1, item(102, "菠菜", 450, 1));
        PayActivity pay = checkout(1);
        waitUntil(() -> pay.tvPickPhone.getText().length() > 0);
        // With no slot chosen, the first tap is refused before any phone check. Each later tap
        // clears one more check, so the toasts come in this order.
        tap(pay.btnPay);
        assertEquals("请选择自提时间", ShadowToast.getTextOfLatestToast());
        pickTime(pay);
        pay.tvPickPhone.setText("");
        tap(pay.btnPay);
        assertEquals("请选择自提手机号码", ShadowToast.getTextOfLatestToast());
        // Ten digits: the field is filled but fails the format check.
        pay.tvPickPhone.setText("1380000201");
        tap(pay.btnPay);
        assertEquals("自提手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        // Failed checks create no order and leave the cart row in place.
        assertEquals(0, orders().size());
        assertFalse(cartRow(1).isEmpty());
    }

    @Test
    public void weChatsAnswerGoesToTheResultWhichRetriesTheSameOrder() throws IOException {
        loggedIn("13800002021");
        save("陈八", "13700002021", "440000", "440300", "440304", "福华路8号", "1");
        cart(1, item(103, "土豆", 520, 2));
        PayActivity pay = checkout(1);
        waitUntil(() -> pay.tvPickPhone.getText().length() > 0);
        pickTime(pay);
        tap(pay.btnPay);
        waitUntil(() -> weChatAsked() == 1);

        // -2 is the SDK's user-cancel code, which the entry screen reports with the cancelled
        // toast.
        Intent answer = weChatAnswers(-2);
        // ActivityInfo.targetActivity is set only for an activity-alias. The intent sent to the
        // package's .wxapi.WXPayEntryActivity must therefore resolve through an alias whose target
        // is this class.
        assertEquals(WXPayEntryActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(answer, 0).activityInfo.targetActivity);
        // Robolectric only records started intents, so the entry screen is built here from the
        // recorded answer.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        assertEquals("您已取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertTrue(pay.isFinishing());

        ResultActivity result = open(nextStarted(), ResultActivity.class);
        assertFalse(result.isSuccess);
        assertEquals("重新支付", result.btnRegister.getText().toString());
        // The result screen keeps the WeChat payment parameters, with the appid taken from the
        // answer's content. Its retry button can therefore ask the SDK again without placing a new
        // order.
        assertEquals("wx0000000000000000", result.wxBean.appid);
        tap(result.btnRegister);
        assertEquals(2, weChatAsked());
        assertEquals(0, orders().get(0).getAsJsonObject().get("status").getAsInt());

        tap(result.btnBack);
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Back from an unpaid result goes home with flag -1, unlike the 2 that the paid result
        // sends in the test below.
        assertEquals(-1, home.getIntExtra("flag", 0));
        assertTrue(result.isFinishing());
    }

    @Test
    public void alipayHandsTheServersOrderStringToTheSdkAndItsAnswerToTheResult() throws IOException {
        loggedIn("13800002031");
        cart(2, item(201, "红富士苹果", 2990, 1));
        PayActivity pay = checkout(2);
        // No address is saved for this user, so the pick-up phone is typed by hand before paying.
        waitUntil(() -> pay.tvAddAddress.getVisibility() == View.VISIBLE);
        pay.rbZfb.performClick();
        pickTime(pay);
        pay.tvPickPhone.setText("13800002031");
        tap(pay.btnPay);

        // The Alipay path skips the pay-and-wait step. The pay screen finishes at once and starts
        // the result screen, with flag "6" and the server's signed order string for the SDK.
        ResultActivity result = open(nextStarted(), ResultActivity.class);
        JsonObject order = orders().get(0).getAsJsonObject();
        assertFalse(result.isSuccess);
        assertEquals("6", result.flag);
        assertTrue(result.orderInfo.startsWith("app_id=2021000000000000&biz_content="));
        // The order string carries the order number the server stored, so the SDK is asked to pay
        // this exact order.
        assertTrue(result.orderInfo.contains(order.get("order_no").getAsString()));
        assertTrue(pay.isFinishing());
        JsonObject detail = api("GET", "/api/user/shop-product-orders/show?order_id=" + order.get("order_id")).getAsJsonObject("data");
        assertEquals(0, detail.get("status").getAsInt());
        assertEquals(6, detail.get("payment_type").getAsInt());
        // Without a saved address the order has an empty receiver name.
        assertEquals("", detail.get("receiver_name").getAsString());

        tap(result.btnRegister);
        waitUntil(result::isFinishing);
    }

    @Test
    public void paidResultOpensTheOrdersTab() throws IOException {
        loggedIn("13800002041");
        // The result screen is opened straight through the router as a paid result, so no order is
        // needed for this test.
        ResultActivity result = open(route(ARouter.getInstance().build("/app/ResultActivity").withBoolean("isSuccess", true)),
                ResultActivity.class);
        assertEquals("查看订单", result.btnRegister.getText().toString());
        tap(result.btnRegister);
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Flag 2 both picks the home tab and sets MyApplication.selectedIndex. The home screen
        // then checks the bill radio button and shows BillFragment.
        assertEquals(2, home.getIntExtra("flag", -1));
        assertEquals(2, MyApplication.selectedIndex);
        assertTrue(result.isFinishing());
        HomeActivity tabs = open(home, HomeActivity.class);
        assertTrue(tabs.rbBill.isChecked());
        boolean ordersShown = false;
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            // OR-ing keeps the flag true once any fragment is a visible BillFragment.
            ordersShown |= fragment instanceof BillFragment && !fragment.isHidden();
        }
        assertTrue(ordersShown);
    }

    // ------------------------------------------------------------------ helpers

    static ProductsBean.ShopProducts item(int id, String name, double price, int num) {
        // The price is in cents, as the totals in the first test show.
        ProductsBean.ShopProducts product = new ProductsBean.ShopProducts();
        product.setShop_product_id(id);
        product.setProduct_name(name);
        product.setPrice(price);
        product.setNum(num);
        return product;
    }

    /** A cart as the shop screen keeps it: one row per shop in shopManager, the products as JSON. */
    static void cart(int shopId, ProductsBean.ShopProducts... products) {
        ProductsBean bean = new ProductsBean();
        bean.setShopId(shopId);
        ArrayList<ProductsBean.ShopProducts> list = new ArrayList<>();
        for (ProductsBean.ShopProducts product : products) {
            list.add(product);
        }
        bean.setShop_products(list);
        // One row per shop, keyed by the shop id, with the whole bean stored as Gson JSON under
        // shopBean. Calling this twice for one shop inserts a second row for the same key.
        ContentValues values = new ContentValues();
        values.put("Id", shopId);
        values.put("shopBean", new Gson().toJson(bean));
        ShopDatabase db = new ShopDatabase(RuntimeEnvironment.getApplication());
        db.insert("shopManager", "shopName", values);
        db.close();
    }

    static String cartRow(int shopId) {
        ShopDatabase db = new ShopDatabase(RuntimeEnvironment.getApplication());
        String row = db.queryShopBean("shopManager", String.valueOf(shopId));
        db.close();
        return row;
    }

    /** Checkout as the shop's buy button opens it. */
    private static PayActivity checkout(int shopId) {
        return open(route(ARouter.getInstance().build("/activity/PayActivity").withInt("shopId", shopId)), PayActivity.class);
    }

    /** The first pick-up slot the chooser offers, as the time field then shows it. */
    private static String pickTime(PayActivity pay) {
        // Tapping the time field opens a dialog. Its right-hand list holds the slots, and row 0 is
        // taken.
        tap(pay.tvPickTime);
        RecyclerView slots = ShadowDialog.getLatestDialog().findViewById(R.id.listViewRight);
        AddressTest.clickRow(slots, 0);
        String time = pay.tvPickTime.getText().toString();
        // An empty field here would mean the tap on the slot did not reach the screen.
        assertFalse(time.isEmpty());
        return time;
    }

    /** How often the WeChat SDK was asked to pay (no WeChat here: it declines each time). */
    private static int weChatAsked() {
        int asked = 0;
        // Each payment request fails the SDK's signature check with this exact message, so the
        // count of matching lines equals the number of requests made since the logs were last
        // cleared.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            asked += item.msg.equals("sendReq failed for wechat app signature check failed") ? 1 : 0;
        }
        return asked;
    }

    /**
     * WeChat's answer to a payment, sent through the SDK's own channel to where WeChat sends it:
     * the app package's .wxapi.WXPayEntryActivity.
     */
    private static Intent weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = "app data";
        Bundle bundle = new Bundle();
        // The response is written into a Bundle the way the SDK sends it, then handed to
        // MMessageActV2.send with the target class and content.
        resp.toBundle(bundle);
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=wx0000000000000000";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        // send only starts an activity, which Robolectric records. The recorded intent is taken
        // here, and the token extra is added before the caller builds the entry screen from it.
        Intent answer = nextStarted();
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return answer;
    }

    private static JsonArray orders() throws IOException {
        // The first page of up to ten of the user's orders. The tests create one order each, so
        // get(0) is that order.
        return api("GET", "/api/user/shop-product-orders?status=-1&page_size=10&page=1")
                .getAsJsonObject("data").getAsJsonArray("data");
    }
}
