/*
 * Covers the shop page: its details, and a left category list linked to a right list of category
 * titles and products. The cart is saved as JSON in ShopDatabase for each shop and reloaded on
 * resume. The page also leads to the cart popup, checkout on the pay screen, the dialer, shop
 * information and a product detail page that shares the same cart. Each test resets static state
 * and logs in. openShop grants the storage permissions first and waits until the right list has
 * rows. Rows are reached through row(), which scrolls a position into view before taking its
 * child. The qualifier fixes a 360x600 dp screen, so which rows fit is the same on every run.
 */
package com.pelvivik.wwtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.pelvivik.wwtrade.bean.ProductsBean;
import com.pelvivik.wwtrade.bean.ShopLeft;
import com.pelvivik.wwtrade.view.activity.PayActivity;
import com.pelvivik.wwtrade.view.activity.ShopActivity;
import com.pelvivik.wwtrade.view.activity.ShopDetailActivity;
import com.pelvivik.wwtrade.view.activity.ShopInfoActivity;

import app.data.db.ShopDatabase;
import app.dialog.MessageDialog;
import app.util.ActivityStack;
import app.util.ToastHelper;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J24-J29: the shop page, its cart, the cart popup, checkout entry, the call and the shop information. */
@Config(qualifiers = "w360dp-h600dp")
public class ShopActivityTest extends AppTest {

    /**
     * The application, used for permissions, started intents and the database.
     */
    private Application app;
    /**
     * Kept so a test can pause and resume the same shop page.
     */
    private ActivityController<ShopActivity> page;

    @Before
    public void reset() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ActivityStack.activityStack = null;
        ToastHelper.toast = null;
        // a user's finger puts the window in touch mode, where lists keep no selected row
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        loggedIn("13800000024");
    }

    private ShopActivity openShop(int shopId) {
        // Granted before the page is built; without these permissions nothing loads, as the
        // permission test shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page = Robolectric.buildActivity(ShopActivity.class, new Intent(app, ShopActivity.class).putExtra("shopId", shopId));
        ShopActivity shop = page.setup().get();
        // The right list gets rows only once the shop's data has loaded.
        waitUntil(() -> shop.listRight.getChildCount() > 0);
        return shop;
    }

    /** The row of the right-hand list at the given position, scrolled into view. */
    private static View row(ListView list, int position) {
        // A ListView holds child views only for visible rows, so the position is scrolled into
        // view first, and its child index is the position minus the first visible position.
        list.setSelection(position);
        waitUntil(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private ProductsBean savedCart(int shopId) {
        // The cart is stored under "shopManager" with the shop id as a string; an empty string
        // means no cart is saved, and it is returned as null.
        String json = new ShopDatabase(app).queryShopBean("shopManager", String.valueOf(shopId));
        return json.isEmpty() ? null : new Gson().fromJson(json, ProductsBean.class);
    }

    private static boolean selected(ListView left, int position) {
        // Reads the highlight flag on the ShopLeft item rather than the ListView's own selection.
        return ((ShopLeft) left.getAdapter().getItem(position)).isSelect;
    }

    @Test
    public void shopPageShowsDetailsAndLinkedMenuAndRecordsTheVisit() throws Exception {
        ShopActivity shop = openShop(1);
        assertEquals("老王蔬菜", shop.tvName.getText().toString());
        assertEquals("地址：东城农贸市场A区12号", shop.tvAddress.getText().toString());
        ListView left = shop.listLeft;
        ListView right = shop.listRight;
        assertEquals(3, left.getAdapter().getCount());
        assertEquals("根茎类", ((ShopLeft) left.getAdapter().getItem(1)).name);
        // 叶菜类 title, 2 products, 根茎类 title, 1 product, 瓜果类 title, 1 product
        assertEquals(7, right.getAdapter().getCount());
        // The first category is highlighted when the page opens.
        assertTrue(selected(left, 0));

        // a tap on the left scrolls the right list to that category's title
        left.performItemClick(left.getChildAt(1), 1, 1);
        // Runs 400 ms of looper time so the scroll started by the tap can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        int first = right.getFirstVisiblePosition();
        // The second category's title is at adapter position 3, after the first title and its two
        // products; the list must have moved off the top with that title in view.
        assertTrue(first > 0 && first <= 3 && 3 <= right.getLastVisiblePosition());
        // the 根茎类 title at the top, or the list at its end
        assertTrue(Math.abs(right.getChildAt(3 - first).getTop()) <= 2 || !right.canScrollList(1));
        assertTrue(selected(left, 1));

        // scrolling the right list back to the top highlights the first category again
        for (int i = 0; i < 5; i++) {
            // Five scrolls of 100 px upward, 500 px in all, with the looper drained after each so
            // the list lays out.
            right.scrollListBy(-100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The left highlight follows the window's scroll notifications, which are only sent when a
        // frame is drawn, so one is sent by hand.
        frameDrawnAfterScroll(right);
        assertEquals(0, right.getFirstVisiblePosition());
        assertTrue(selected(left, 0));
        assertFalse(selected(left, 1));

        // The browse table records the visit, and its first row's Id is this shop's id.
        Cursor browse = new ShopDatabase(app).database.query("browse", null, null, null, null, null, null);
        assertTrue(browse.moveToFirst());
        assertEquals("1", browse.getString(browse.getColumnIndex("Id")));
    }

    @Test
    public void withoutStoragePermissionNothingLoadsAndADenialOffersTheSettings() {
        // No permissions are granted here, so the page must ask for them.
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class,
                new Intent(app, ShopActivity.class).putExtra("shopId", 1)).setup().get();
        waitUntil(() -> true);
        // The page asks for both storage permissions, with WRITE_EXTERNAL_STORAGE second.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(shop).getLastRequestedPermission().requestedPermissions[1]);
        // With no permission, no adapter is set, so nothing has loaded.
        assertNull(shop.listRight.getAdapter());

        // Both permissions are denied under request code 1, which brings up the dialog pointing to
        // the settings screen.
        shop.onRequestPermissionsResult(1, shop.permissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals("权限申请未通过，请前往设置界面设置相应权限", dialog.message);
        assertNull(shop.listRight.getAdapter());
    }

    @Test
    public void plusAndMinusUpdateTheBarAndTheSavedCart() {
        ShopActivity shop = openShop(1);
        ListView right = shop.listRight;
        tap(row(right, 1).findViewById(R.id.iv_product_add));   // 油麦菜 3.00
        tap(row(right, 1).findViewById(R.id.iv_product_add));
        tap(row(right, 2).findViewById(R.id.iv_product_add));   // 菠菜 4.50
        // Two of the first product and one of the second: 2 × 3.00 + 4.50 = 10.50.
        assertEquals("已选3件商品", shop.tvCartTitle.getText().toString());
        assertEquals("￥10.50", shop.tvCartMoney.getText().toString());
        assertEquals("2", ((TextView) row(right, 1).findViewById(R.id.tv_product_num)).getText().toString());
        // Two distinct products are saved, the first one added with a count of 2.
        ProductsBean saved = savedCart(1);
        assertEquals(2, saved.getShop_products().size());
        assertEquals(2, saved.getShop_products().get(0).getNum());

        // One minus brings the first product to 1: three items become two, and 3.00 + 4.50 = 7.50.
        tap(row(right, 1).findViewById(R.id.iv_product_sub));
        assertEquals("已选2件商品", shop.tvCartTitle.getText().toString());
        assertEquals("￥7.50", shop.tvCartMoney.getText().toString());
        assertEquals(1, savedCart(1).getShop_products().get(0).getNum());

        // back from another screen, the page reloads the saved cart
        page.pause().resume();
        waitUntil(() -> right.getChildCount() > 0);
        assertEquals("已选2件商品", shop.tvCartTitle.getText().toString());
        assertEquals("1", ((TextView) row(right, 1).findViewById(R.id.tv_product_num)).getText().toString());

        // Both products go down to zero.
        tap(row(right, 1).findViewById(R.id.iv_product_sub));
        tap(row(right, 2).findViewById(R.id.iv_product_sub));
        page.pause().resume();
        waitUntil(() -> right.getChildCount() > 0);
        // An empty cart shows the tvCart placeholder, hides the buy bar and removes the saved
        // entry.
        assertEquals(View.VISIBLE, shop.tvCart.getVisibility());
        assertEquals(View.GONE, shop.llBuy.getVisibility());
        assertNull(savedCart(1));
        tap(shop.imageCart);
        // The cart icon is refused with a toast while the cart is empty.
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
        // at none, a row offers no minus
        assertEquals(View.GONE, row(right, 1).findViewById(R.id.iv_product_sub).getVisibility());
    }

    @Test
    public void anUnknownShopShowsTheServersMessage() {
        // Permissions are granted here directly, because openShop waits for rows that an unknown
        // shop never gets.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class,
                new Intent(app, ShopActivity.class).putExtra("shopId", 999)).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertEquals("店铺不存在", ((MessageDialog) ShadowDialog.getLatestDialog()).message);
        // The adapter is set but empty, so the page handled the server's refusal instead of
        // waiting.
        assertEquals(0, shop.listRight.getAdapter().getCount());
    }

    @Test
    public void cartPopupListsTheCartChangesItAndClearsIt() {
        ShopActivity shop = openShop(1);
        ListView right = shop.listRight;
        tap(shop.imageCart);
        // An empty cart opens no popup, only the toast.
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());

        tap(row(right, 1).findViewById(R.id.iv_product_add));   // 油麦菜 3.00
        tap(row(right, 4).findViewById(R.id.iv_product_add));   // 土豆 5.20
        tap(shop.imageCart);
        // The popup holds a RecyclerView with one row per product in the cart, in the order they
        // were added.
        waitUntil(() -> popupList() != null && popupList().getChildCount() == 2);
        RecyclerView list = popupList();
        assertEquals("油麦菜", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // Adds to the second popup row, the second product added: 3.00 + 2 × 5.20 = 13.40, three
        // items.
        tap(list.getChildAt(1).findViewById(R.id.img_add));
        assertEquals("已选3件商品", shop.tvCartTitle.getText().toString());
        assertEquals("￥13.40", shop.tvCartMoney.getText().toString());
        assertEquals(2, savedCart(1).getShop_products().get(1).getNum());
        // The matching row in the right list follows the change made in the popup.
        assertEquals("2", ((TextView) row(right, 4).findViewById(R.id.tv_product_num)).getText().toString());

        // A minus on a row with a count of 1 removes it from the popup and from the saved cart.
        tap(popupList().getChildAt(0).findViewById(R.id.img_down));
        waitUntil(() -> popupList().getChildCount() == 1);
        assertEquals("已选2件商品", shop.tvCartTitle.getText().toString());
        assertEquals(1, savedCart(1).getShop_products().size());

        // Clear closes the popup, deletes the saved cart and hides the counts on the rows.
        tap(popupRoot().findViewById(R.id.tvClear));
        waitUntil(() -> popupRoot() == null);
        assertEquals(View.VISIBLE, shop.tvCart.getVisibility());
        assertNull(savedCart(1));
        assertEquals(View.GONE, row(right, 4).findViewById(R.id.tv_product_num).getVisibility());
    }

    @Test
    public void chosenOpensPayForTheShopAndAnEmptyCartIsRefused() {
        // Shop 2, whose first product the pay screen later shows at 29.90.
        ShopActivity shop = openShop(2);
        tap(shop.tvBuy);
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
        // A refused purchase starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        tap(row(shop.listRight, 1).findViewById(R.id.iv_product_add));
        tap(shop.tvBuy);
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen gets the shop id, and the shop page finishes as it opens.
        assertEquals(2, pay.getIntExtra("shopId", 0));
        assertTrue(shop.isFinishing());
        PayActivity payment = open(pay, PayActivity.class);
        // The pay screen shows one product and its price once it has loaded.
        waitUntil(() -> "共计1件商品".equals(payment.tvBottomOne.getText().toString()));
        assertEquals("￥29.90", payment.tvBottomMoney.getText().toString());
    }

    @Test
    public void phoneDialsTheShopAndTheLogoOpensTheShopInformation() {
        ShopActivity shop = openShop(3);
        tap(shop.tvPhone);
        Intent dial = shadowOf(shop).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000003", dial.getDataString());

        tap(shop.imageLogo);
        ShopInfoActivity info = open(shadowOf(app).getNextStartedActivity(), ShopInfoActivity.class);
        assertEquals("张记鲜肉", info.tvShopName.getText().toString());
        assertEquals("自提", info.tvDeliveryType.getText().toString());
        // Only checks that the market name is non-null, not what it says.
        assertNotNull(info.tvMarketName.getText());
        tap(info.tvPhone);
        assertEquals("tel:13900000003", shadowOf(info).getNextStartedActivity().getDataString());
    }

    @Test
    public void productDetailShowsImagesAddsToTheCartListsRelatedProductsAndBuys() {
        ShopActivity shop = openShop(1);
        ListView right = shop.listRight;
        // Position 6 is the third category's product, right after its title at position 5;
        // clicking its row opens the detail page.
        right.performItemClick(row(right, 6), 6, 6);                    // 西红柿 3.50, two images
        ShopDetailActivity detail = open(nextStarted(), ShopDetailActivity.class);
        waitUntil(() -> detail.viewPager.getAdapter() != null);
        assertEquals("西红柿(500g)", detail.tvName.getText().toString());
        assertEquals(2, detail.viewPager.getAdapter().getCount());
        // The counter reads current image out of total, counting from 1.
        assertEquals("1/2", detail.tvVpNum.getText().toString());
        detail.viewPager.setCurrentItem(1);
        assertEquals("2/2", detail.tvVpNum.getText().toString());

        // with nothing chosen, 选好了 is refused
        tap(detail.tvBuy);
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());

        tap(detail.tvNormal);                                           // 加入购物车
        assertEquals("1", detail.tvNum.getText().toString());
        assertEquals("已选1件商品", detail.tvCartTitle.getText().toString());
        // The saved cart holds this product under id 104.
        assertEquals(104, savedCart(1).getShop_products().get(0).getShop_product_id());

        // the related products: up to three others not in the cart
        RecyclerView related = detail.recyclerView;
        // Exactly three related products are shown once they load.
        waitUntil(() -> related.getChildCount() == 3);
        assertEquals("油麦菜", ((TextView) related.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        tap(related.getChildAt(0).findViewById(R.id.img_add));
        assertEquals("已选2件商品", detail.tvCartTitle.getText().toString());
        // 3.50 for this product + 3.00 for the first related one = 6.50.
        assertEquals("￥6.50", detail.tvCartMoney.getText().toString());
        assertEquals(2, savedCart(1).getShop_products().size());

        tap(detail.imageCart);
        waitUntil(() -> popupList() != null && popupList().getChildCount() == 2);
        // this page's product, changed in the popup: the page's stepper follows
        tap(popupList().getChildAt(0).findViewById(R.id.img_add));
        assertEquals("2", detail.tvNum.getText().toString());
        tap(popupList().getChildAt(0).findViewById(R.id.img_down));
        assertEquals("1", detail.tvNum.getText().toString());
        tap(popupList().getChildAt(1).findViewById(R.id.img_add));     // 油麦菜 again
        assertEquals("已选3件商品", detail.tvCartTitle.getText().toString());
        // 3.50 + 2 × 3.00 = 9.50, for three items.
        assertEquals("￥9.50", detail.tvCartMoney.getText().toString());
        // The related product's own counter follows the change made in the popup.
        assertEquals("2", ((TextView) related.getChildAt(0).findViewById(R.id.tv_number)).getText().toString());
        assertEquals(2, savedCart(1).getShop_products().get(1).getNum());

        tap(detail.btnPhone);
        // The phone button dials shop 1's number.
        assertEquals("tel:13900000001", nextStarted().getDataString());

        // a related product opens in its own detail page, with the same cart
        tap(related.getChildAt(1));                                     // 菠菜
        // Called after the tap but before the new detail page is built, so that page's requests
        // find no server.
        offline();
        ShopDetailActivity spinach = open(nextStarted(), ShopDetailActivity.class);
        // The first detail page finishes when the related product's page opens.
        assertTrue(detail.isFinishing());
        assertEquals("菠菜(500g)", spinach.tvName.getText().toString());
        // The cart count carries over to the new page from the saved cart.
        assertEquals("已选3件商品", spinach.tvCartTitle.getText().toString());
        // its detail does not come: adding it waits for the detail
        waitUntil(() -> true);
        tap(spinach.tvNormal);
        // With no detail loaded, adding does nothing and the count stays at three.
        assertEquals("已选3件商品", spinach.tvCartTitle.getText().toString());
        // Points the app back at the test server before the purchase.
        pointAppAtServer();

        tap(spinach.tvBuy);
        Intent pay = nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen is for shop 1, the shop both detail pages belong to.
        assertEquals(1, pay.getIntExtra("shopId", 0));
    }

    /** Robolectric draws no frames; a drawn frame after a scroll tells the window's scroll listeners. */
    private static void frameDrawnAfterScroll(View view) throws ReflectiveOperationException {
        // dispatchOnScrollChanged is a non-public method of ViewTreeObserver, reached by
        // reflection; calling it notifies the registered scroll listeners.
        Method dispatch = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        dispatch.setAccessible(true);
        dispatch.invoke(view.getViewTreeObserver());
    }

    /** The content of the cart popup, or null when it is not shown. */
    private static View popupRoot() {
        // The latest popup window may be one already dismissed, so it counts only while isShowing
        // is true.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup.getContentView() : null;
    }

    private static RecyclerView popupList() {
        View root = popupRoot();
        // The popup's R.id.listView is taken as a RecyclerView; null when no popup is showing.
        return root == null ? null : root.findViewById(R.id.listView);
    }
}
