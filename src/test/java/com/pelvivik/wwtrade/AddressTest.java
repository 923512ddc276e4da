/*
 * Robolectric tests of the address screens against the class-wide stub server: the list order and
 * default marker, choosing an address for checkout, adding through the region picker dialogs, the
 * form's checks, editing and deleting. Each test logs in its own phone number and seeds addresses
 * straight through the server API with save. It then drives the activities, checking both the
 * screens and the server's stored list read by addresses(). Screens the app starts are caught with
 * nextStarted and built with open. The waits run the main looper because network answers are
 * delivered there.
 */
package com.pelvivik.wwtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ActivityStack;
import app.util.ToastHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvivik.wwtrade.view.activity.AddressActivity;
import com.pelvivik.wwtrade.view.activity.AddressListActivity;
import com.pelvivik.wwtrade.view.activity.PayActivity;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Addresses: the list and choosing one for checkout, adding with the region pickers, editing, deleting. */
public class AddressTest extends AppTest {

    /**
     * The held default address, the activity stack and the last toast are static. Without this
     * reset they would carry over between tests in the same JVM.
     */
    @Before
    public void freshApp() {
        MyApplication.defaultAddress = null;
        ActivityStack.activityStack = null;
        ToastHelper.toast = null;
    }

    /**
     * The list is opened with flag 2, in which tapping a row hands that address to
     * MyApplication.defaultAddress and closes the list. The address saved with is_default "1" is
     * listed first even though it was saved second.
     */
    @Test
    public void listShowsTheDefaultFirstAndHandsOnTheChosenAddress() throws IOException {
        // A different phone number per test keeps registrations apart, because the server lives
        // for the whole class.
        loggedIn("13800001001");
        ActivityController<AddressListActivity> screen = Robolectric.buildActivity(AddressListActivity.class,
                route(ARouter.getInstance().build("/activity/AddressListActivity").withInt("flag", 2))).setup();
        AddressListActivity list = screen.get();
        // Waiting for the empty state first proves the initial load has finished before the
        // addresses are saved behind the screen's back.
        waitUntil(() -> list.llEmpty.getVisibility() == View.VISIBLE);

        save("赵一", "13800001001", "110000", "110100", "110108", "中关村1号", "0");
        save("钱二", "13800001002", "310000", "310100", "310104", "衡山路2号", "1");
        // The list only fetches again when the screen resumes, so pause and resume stand in for
        // returning to it.
        screen.pause().resume();
        waitUntil(() -> list.recyclerView.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, list.scrollView.getVisibility());
        assertEquals(View.GONE, list.llEmpty.getVisibility());
        View first = row(list.recyclerView, 0);
        assertEquals("钱二", text(first, R.id.txt_name));
        // The address line joins the province, city and district names with the detail. The seeded
        // ids are shown by their region names.
        assertEquals("上海市上海市徐汇区衡山路2号", text(first, R.id.txt_address));
        assertEquals(View.VISIBLE, first.findViewById(R.id.txt_default).getVisibility());
        assertEquals(View.GONE, row(list.recyclerView, 1).findViewById(R.id.txt_default).getVisibility());

        // The row's image opens the edit form (type 1) prefilled with that row, whereas tapping
        // the row itself chooses it.
        row(list.recyclerView, 1).findViewById(R.id.image).performClick();
        AddressActivity edit = open(nextStarted(), AddressActivity.class);
        assertEquals(1, edit.type);
        assertEquals("赵一", edit.etName.getText().toString());
        // The confirm button opens the same form empty, with type 0.
        tap(list.btnConfirm);
        assertEquals(0, open(nextStarted(), AddressActivity.class).type);

        // clickRow idles the looper, so the hand-over and finish have already run when the asserts
        // check them.
        clickRow(list.recyclerView, 1);
        assertEquals("赵一", MyApplication.defaultAddress.getName());
        assertTrue(list.isFinishing());
    }

    /**
     * With no saved address, checkout for shop 1 offers to add one. The form it opens carries flag
     * 1, and a commit from there makes the new address the one the app holds.
     */
    @Test
    public void addFromCheckoutPicksTheRegionsAndBecomesTheDefault() throws IOException {
        loggedIn("13800001011");
        PayActivity pay = open(route(ARouter.getInstance().build("/activity/PayActivity").withInt("shopId", 1)), PayActivity.class);
        waitUntil(() -> pay.tvAddAddress.getVisibility() == View.VISIBLE);
        tap(pay.tvAddAddress);
        AddressActivity add = open(nextStarted(), AddressActivity.class);
        assertEquals(1, add.flag);

        fill(add, "孙三", "13700001011", "广东省", "深圳市", "南山区", "科技园3号");
        tap(add.btnCommit);
        waitUntil(add::isFinishing);
        assertEquals("新增地址成功", ShadowToast.getTextOfLatestToast());
        // The member had no addresses before, so index 0 is the new one.
        JsonObject saved = addresses().get(0).getAsJsonObject();
        assertEquals("孙三", saved.get("name").getAsString());
        // The picked district is sent as its numeric id.
        assertEquals(440305, saved.get("district_id").getAsInt());
        assertEquals("深圳市", saved.get("city_name").getAsString());
        // Matching on my_address_id shows the held default is the server's record rather than a
        // local copy.
        assertEquals(saved.get("my_address_id").getAsInt(), (int) MyApplication.defaultAddress.getMy_address_id());
    }

    /**
     * The checks stop at the first rule that fails and show its toast. Name empty, name Chinese
     * only, name length, phone format, province, city, county and detail are checked in that
     * order. A 10-digit phone therefore outranks the missing province.
     */
    @Test
    public void addChecksTheFormBeforeSending() throws IOException {
        loggedIn("13800001021");
        AddressActivity add = open(route(ARouter.getInstance().build("/activity/AddressActivity").withInt("type", 0)), AddressActivity.class);
        // With no province chosen, tapping the city field only toasts and opens no dialog.
        add.tvCity.performClick();
        assertEquals("请先选择省份", ShadowToast.getTextOfLatestToast());
        // A valid phone is set first so that it does not mask the name and province checks.
        add.etPhone.setText("13700001021");
        assertEquals("收货人未输入", commitWith(add, "", "A座"));
        assertEquals("收货人姓名只能为汉字", commitWith(add, "Li Si", "A座"));
        // One character and eleven characters are both refused, so the accepted length runs from 2
        // to 10 inclusive.
        assertEquals("收货人姓名为2~10位汉字", commitWith(add, "李", "A座"));
        assertEquals("收货人姓名为2~10位汉字", commitWith(add, "李四李四李四李四李四李", "A座"));
        assertEquals("请选择省份", commitWith(add, "李四", "A座"));
        add.etPhone.setText("1370000102");
        assertEquals("手机号码格式不正确", commitWith(add, "李四", "A座"));
        add.etPhone.setText("13700001021");
        pick(add.tvProvince, "浙江省");
        assertEquals("请选择城市", commitWith(add, "李四", "A座"));
        pick(add.tvCity, "宁波市");
        assertEquals("请选择县城", commitWith(add, "李四", "A座"));
        pick(add.tvCounty, "鄞州区");
        assertEquals("请输入详细地址", commitWith(add, "李四", ""));
        // Nothing was sent: the form stays open and the server still holds no address.
        assertFalse(add.isFinishing());
        assertEquals(0, addresses().size());
    }

    /**
     * The edit form is filled from the chosen address. The image on the right is shown only when
     * editing an existing address, and the switch reflects is_default. Committing updates the
     * server record, and the held address too when it is the one edited.
     */
    @Test
    public void editSendsThePrefilledFormWithTheChanges() throws IOException {
        loggedIn("13800001031");
        save("冯七", "13800001032", "440000", "440100", "440104", "中山路7号", "0");
        save("周四", "13800001031", "440000", "440100", "440104", "北京路4号", "1");
        AddressListActivity list = open(route(ARouter.getInstance().build("/activity/AddressListActivity")), AddressListActivity.class);
        waitUntil(() -> list.recyclerView.getAdapter().getItemCount() == 2);
        // Row 0 is the default address, since the list puts it first.
        row(list.recyclerView, 0).findViewById(R.id.image).performClick();
        AddressActivity edit = open(nextStarted(), AddressActivity.class);
        assertEquals("13800001031", edit.etPhone.getText().toString());
        // The empty string turns the first + into string concatenation, because two CharSequence
        // operands alone would not compile.
        assertEquals("广东省广州市越秀区", edit.tvProvince.getText() + "" + edit.tvCity.getText() + edit.tvCounty.getText());
        assertEquals("北京路4号", edit.etAddress.getText().toString());
        assertEquals(View.VISIBLE, edit.imageRight.getVisibility());
        assertTrue(edit.imageSwitch.isChecked());

        // Only the county and the detail change; the province and city stay as prefilled.
        pick(edit.tvCounty, "天河区");
        edit.etAddress.setText("天河路8号");
        tap(edit.btnCommit);
        waitUntil(edit::isFinishing);
        assertEquals("修改地址成功", ShadowToast.getTextOfLatestToast());
        // The edited address is still first in the server's list, which the assertion message ties
        // to it still being the default.
        JsonObject saved = addresses().get(0).getAsJsonObject();
        assertEquals("still the default", "周四", saved.get("name").getAsString());
        assertEquals("天河区", saved.get("district_name").getAsString());
        assertEquals("天河路8号", saved.get("detailed_address").getAsString());
        assertEquals("天河路8号", MyApplication.defaultAddress.getDetailed_address());

        // an edit of another address leaves the one the app holds
        row(list.recyclerView, 1).findViewById(R.id.image).performClick();
        // Row 1 is the non-default address, so its switch starts unchecked.
        AddressActivity other = open(nextStarted(), AddressActivity.class);
        assertFalse(other.imageSwitch.isChecked());
        other.etAddress.setText("中山路9号");
        tap(other.btnCommit);
        waitUntil(other::isFinishing);
        // Committing an edit of a different address leaves the held address as it was.
        assertEquals("周四", MyApplication.defaultAddress.getName());
    }

    /**
     * Choosing a row makes that address the held one. Deleting it through the edit form then
     * clears the held address and leaves only the other record on the server.
     */
    @Test
    public void deleteRemovesTheAddressAndForgetsItAsTheDefault() throws IOException {
        loggedIn("13800001041");
        save("吴五", "13800001041", "330000", "330100", "330106", "文三路5号", "1");
        save("郑六", "13800001042", "330000", "330200", "330203", "中山路6号", "0");
        AddressListActivity list = open(route(ARouter.getInstance().build("/activity/AddressListActivity")), AddressListActivity.class);
        waitUntil(() -> list.recyclerView.getAdapter().getItemCount() == 2);
        clickRow(list.recyclerView, 0);
        assertEquals("吴五", MyApplication.defaultAddress.getName());

        // A new list screen is opened so that the edit starts from a freshly loaded list.
        AddressListActivity again = open(route(ARouter.getInstance().build("/activity/AddressListActivity")), AddressListActivity.class);
        waitUntil(() -> again.recyclerView.getAdapter().getItemCount() == 2);
        row(again.recyclerView, 0).findViewById(R.id.image).performClick();
        AddressActivity edit = open(nextStarted(), AddressActivity.class);
        // In edit mode the image on the right deletes the address shown.
        edit.imageRight.performClick();
        waitUntil(edit::isFinishing);
        assertEquals("删除地址成功", ShadowToast.getTextOfLatestToast());
        assertNull(MyApplication.defaultAddress);
        JsonArray left = addresses();
        assertEquals(1, left.size());
        assertEquals("郑六", left.get(0).getAsJsonObject().get("name").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    /** The intent ARouter starts for this route. */
    static Intent route(com.alibaba.android.arouter.facade.Postcard postcard) {
        // navigation() makes ARouter start the screen. Robolectric records the start instead of
        // running it, so nextStarted returns the intent with its extras for open to build.
        postcard.navigation();
        return nextStarted();
    }

    static View row(RecyclerView list, int position) {
        // A holder exists only once layout has bound that position. A position that is never laid
        // out fails with the 15-second timeout.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
        // Idling runs whatever the click posted, such as a finish or a dialog dismiss, before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a region field and picks the named entry in the list that opens. */
    static void pick(TextView field, String name) {
        // Remembering the earlier dialog keeps a dialog left over from a previous pick from being
        // taken for the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        field.performClick();
        // Taps that only toast, such as city before province, open no dialog, and this wait then
        // times out.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // The rows appear once the region list has arrived from the server.
        waitUntil(() -> list.getChildCount() > 0);
        // Only rows currently laid out are searched. A name scrolled out of view ends in the
        // AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (name.equals(firstText(child))) {
                // The child index in the layout differs from the adapter position once the list
                // scrolls, so the position is looked up.
                clickRow(list, list.getChildAdapterPosition(child));
                return;
            }
        }
        throw new AssertionError("no " + name + " to pick");
    }

    /**
     * Returns the first TextView found depth first in the row, or null when the row holds none.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /**
     * The order matters: each region list needs its parent chosen first.
     */
    static void fill(AddressActivity add, String name, String phone, String province, String city, String county, String detail) {
        add.etName.setText(name);
        add.etPhone.setText(phone);
        pick(add.tvProvince, province);
        pick(add.tvCity, city);
        pick(add.tvCounty, county);
        add.etAddress.setText(detail);
    }

    /**
     * tap waits a second first, so a quick repeat is not swallowed. If a commit shows no new
     * toast, the previous toast's text is returned.
     */
    private static String commitWith(AddressActivity add, String name, String detail) {
        add.etName.setText(name);
        add.etAddress.setText(detail);
        tap(add.btnCommit);
        return ShadowToast.getTextOfLatestToast();
    }

    /** An address the member saved earlier. */
    static void save(String name, String phone, String province, String city, String district, String detail, String isDefault)
            throws IOException {
        // Ids are sent as form strings, and is_default "1" marks the member's default.
        api("POST", "/api/user/my-address-store", "name", name, "phone", phone, "province_id", province, "city_id", city,
                "district_id", district, "detailed_address", detail, "is_default", isDefault);
    }

    private static JsonArray addresses() throws IOException {
        // Reads the data array of the member's saved addresses as the server lists them.
        return api("GET", "/api/user/my-address?is_Default=").getAsJsonArray("data");
    }
}
