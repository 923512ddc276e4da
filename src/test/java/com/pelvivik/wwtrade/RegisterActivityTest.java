/*
 * Walks registration from the form to the home screen against the test server. Each test starts
 * signed out with an empty market list and waits for the screen to fetch markets. Sending the SMS
 * code is what enables the register button, and the code is read back from the server. The form's
 * checks are hit one at a time in the order the screen applies them. A valid form then signs the
 * user in and leads through the profile screen, whose save goes home.
 */
package com.pelvivik.wwtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.wwtrade.dialog.MyBottomDialog;
import com.pelvivik.wwtrade.view.activity.HomeActivity;
import com.pelvivik.wwtrade.view.activity.RegisterActivity;
import com.pelvivik.wwtrade.view.activity.UserInfoActivity;
import com.pelvivik.wwtrade.view.activity.WebViewActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J11 register: code, passwords, both agreements, a market, then the automatic login and the profile. */
public class RegisterActivityTest extends AppTest {

    private ActivityController<RegisterActivity> controller;
    private RegisterActivity screen;

    @Before
    public void openRegister() {
        signedOut();
        // Cleared so the wait below proves this screen loaded the markets itself.
        MyApplication.markets = new ArrayList<>();
        controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        screen = controller.get();
        waitUntil(() -> !MyApplication.markets.isEmpty());
    }

    @Test
    public void registerLogsInAndGoesOnThroughTheProfileToHome() {
        screen.etPhone.setText("13700000011");
        tap(screen.tvSendSms);
        // The register button stays disabled until a code has been sent.
        waitUntil(() -> screen.btnRegister.isEnabled());
        screen.etSmsCode.setText(server.lastSmsCode("13700000011"));
        screen.etPwdOne.setText("abc12345");
        screen.etPwdTwo.setText("abc12345");
        screen.clickableSpanService.onClick(screen.tvAgree);
        // Each agreement link opens the web view, and opening both is required before registering.
        assertEquals(WebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
        screen.clickableSpanPrivate.onClick(screen.tvAgree);
        assertEquals(WebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(screen.imageMarket);
        RecyclerView markets = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyBottomDialog);
        // Row 1 is picked, so the stored market id must match markets.get(1) and not the first
        // entry.
        tap(markets.getChildAt(1));
        assertEquals(MyApplication.markets.get(1).getName(), screen.tvMarket.getText().toString());
        tap(screen.btnRegister);

        Intent profile = nextStarted();
        // The profile screen is told it follows a registration. Its save then goes on to home.
        assertEquals("register", profile.getStringExtra("flag"));
        assertTrue(screen.isFinishing());
        assertFalse(MyApplication.authToken.isEmpty());
        // The chosen market's id is stored as the user's market.
        assertEquals((int) MyApplication.markets.get(1).getId(), MyApplication.marketId);
        UserInfoActivity info = open(profile, UserInfoActivity.class);
        waitUntil(() -> info.tvPhone.getText().toString().equals("13700000011"));
        assertEquals(MyApplication.markets.get(1).getName(), info.tvMarket.getText().toString());
        tap(info.btnSave);

        HomeActivity home = open(nextStarted(), HomeActivity.class);
        assertTrue(info.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void registerChecksPasswordsAgreementsAndMarketAndShowsAWrongCode() {
        screen.etPhone.setText("13700000012");
        tap(screen.tvSendSms);
        waitUntil(() -> screen.btnRegister.isEnabled());
        // Whichever of the two codes differs from the one the server sent, so the code is sure to
        // be wrong.
        screen.etSmsCode.setText("000000".equals(server.lastSmsCode("13700000012")) ? "111111" : "000000");
        screen.etPwdOne.setText("abc12345");
        screen.etPwdTwo.setText("abc12346");
        // Mismatched passwords are the first check. Each later tap clears one more check in the
        // order the screen applies them.
        tap(screen.btnRegister);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        screen.etPwdTwo.setText("abc12345");
        tap(screen.btnRegister);
        assertEquals("请先查看用户服务协议", ShadowToast.getTextOfLatestToast());
        screen.clickableSpanService.onClick(screen.tvAgree);
        tap(screen.btnRegister);
        assertEquals("请先查看隐私保护政策", ShadowToast.getTextOfLatestToast());
        screen.clickableSpanPrivate.onClick(screen.tvAgree);
        tap(screen.btnRegister);
        assertEquals("请选择市场", ShadowToast.getTextOfLatestToast());

        tap(screen.imageMarket);
        RecyclerView markets = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        tap(markets.getChildAt(0));
        tap(screen.btnRegister);
        // Only a form that passes every local check reaches the server. Its error appears in a
        // message dialog, not a toast, and no token is stored.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof app.dialog.MessageDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(com.google.android.material.R.id.message);
        assertEquals("验证码错误或已过期", message.getText().toString());
        assertFalse(screen.isFinishing());
        assertTrue(MyApplication.authToken.isEmpty());

        // away from the app for a moment during the resend countdown: back, it goes on to its end
        controller.pause().stop().restart().resume();
        screen.END_TIME = 1;
        waitUntil(() -> screen.tvSendSms.getText().toString().equals("发送验证码"));
        assertTrue(screen.tvSendSms.isEnabled());
    }
}
