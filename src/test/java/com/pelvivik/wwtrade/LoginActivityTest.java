/*
 * Drives the login screen under Robolectric against the test server. Each test starts signed out
 * with a freshly set-up LoginActivity, types into its fields and taps its views, then checks what
 * comes out: the activity started next, the toast or dialog shown, and the session kept in
 * MyApplication and PreferenceUtils. Password login, SMS-code login, the form checks, the server's
 * refusal and the resend countdown each get a test.
 */
package com.pelvivik.wwtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.InputType;
import android.widget.TextView;

import com.pelvivik.wwtrade.view.activity.HomeActivity;
import com.pelvivik.wwtrade.view.activity.LoginActivity;

import common.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J7 password login, J8 SMS-code login, J10 the code's resend countdown, on the login screen. */
public class LoginActivityTest extends AppTest {

    private ActivityController<LoginActivity> controller;
    private LoginActivity login;

    @Before
    public void openLogin() {
        // Run before the activity is built, so the token checks below start from the state
        // signedOut leaves and not from an earlier test's login.
        signedOut();
        // setup() creates, starts and resumes the activity, so its views exist before the tests
        // fill them.
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
    }

    @Test
    public void passwordLoginStoresTheSessionAndOpensHome() throws Exception {
        register("13700000001", "abc12345", 1);
        login.etMobile.setText("13700000001");
        login.etPassword.setText("abc12345");
        // The eye switches the password field to a visible-text input type, and the assertion
        // checks the exact OR of both flags.
        tap(login.imageEye);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, login.etPassword.getInputType());
        tap(login.btnLogin);

        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertFalse(MyApplication.authToken.isEmpty());
        assertEquals(MyApplication.authToken, PreferenceUtils.get("token", ""));
        assertEquals("13700000001", PreferenceUtils.get("phone", ""));
        // The market id saved is the 1 passed as register's last argument.
        assertEquals(1, PreferenceUtils.get("marketId", -1));
        assertFalse(((String) PreferenceUtils.get("marketName", "")).isEmpty());
        assertEquals(PreferenceUtils.get("marketName", ""), MyApplication.marketName);
    }

    @Test
    public void passwordLoginChecksTheFormAndShowsTheServersRefusal() throws Exception {
        register("13700000002", "abc12345", 1);
        // The form is checked in order, one toast per tap: an empty mobile, then a 10-digit one,
        // then a 5-character password.
        tap(login.btnLogin);
        assertEquals("手机号码未输入", ShadowToast.getTextOfLatestToast());
        login.etMobile.setText("1370000000");
        tap(login.btnLogin);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        login.etMobile.setText("13700000002");
        login.etPassword.setText("abc12");
        tap(login.btnLogin);
        assertEquals("登录密码格式不正确", ShadowToast.getTextOfLatestToast());

        // A well-formed but wrong password passes the local checks, so the refusal comes back from
        // the server later, hence the wait for a MessageDialog.
        login.etPassword.setText("abc123456");
        tap(login.btnLogin);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof app.dialog.MessageDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("账号或密码错误", ((TextView) dialog.findViewById(com.google.android.material.R.id.message)).getText().toString());
        assertFalse(login.isFinishing());
        // Because the test started signed out, an empty token here shows the refusal stored no
        // session.
        assertTrue(MyApplication.authToken.isEmpty());
    }

    @Test
    public void smsLoginSendsTheCodeAndLogsIn() throws Exception {
        register("13700000003", "abc12345", 1);
        // In SMS mode the login button stays disabled until a code has been sent.
        tap(login.tvChange);
        assertFalse(login.btnLogin.isEnabled());
        login.etMobile.setText("13700000003");
        tap(login.tvSendSms);
        waitUntil(() -> login.btnLogin.isEnabled());
        tap(login.btnLogin);
        assertEquals("短信验证码未输入", ShadowToast.getTextOfLatestToast());

        // The code is the one the test server recorded for this number.
        login.etSmsCode.setText(server.lastSmsCode("13700000003"));
        tap(login.btnLogin);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(MyApplication.authToken.isEmpty());
        assertEquals(MyApplication.authToken, PreferenceUtils.get("token", ""));
    }

    @Test
    public void sentCodeLocksResendForTheCountdownThenFreesIt() throws Exception {
        tap(login.tvChange);
        login.etMobile.setText("13700000004");
        tap(login.tvSendSms);
        // The label reading 59s is the countdown's first tick after the send; while it runs,
        // resend is locked but login is open.
        waitUntil(() -> login.tvSendSms.getText().toString().equals("59s后重新获取"));
        assertFalse(login.tvSendSms.isEnabled());
        assertTrue(login.btnLogin.isEnabled());
        // away from the app for a moment: back, the countdown goes on
        controller.pause().stop().restart().resume();

        // Shortening END_TIME to 1 lets the countdown run out within the test.
        login.END_TIME = 1;
        waitUntil(() -> login.tvSendSms.getText().toString().equals("发送验证码"));
        assertTrue(login.tvSendSms.isEnabled());
        login.etSmsCode.setText(server.lastSmsCode("13700000004"));
        tap(login.btnLogin);
        // Once the countdown has ended, a correct code is still turned away with the send-first
        // toast, so a new code must be sent.
        assertEquals("请先发送短信验证码", ShadowToast.getTextOfLatestToast());
    }
}
