/*
 * Drives the reset-password screen from start to finish against the test server that AppTest
 * provides. A registered phone requests a code, and a wrong code is refused with a dialog while
 * the password step stays hidden. The real code then reveals the password fields, where a
 * mismatched pair is refused with a toast. A matching pair finishes the screen and opens login,
 * and signing in there with the new password reaches home.
 */
package com.pelvivik.wwtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.pelvivik.wwtrade.view.activity.HomeActivity;
import com.pelvivik.wwtrade.view.activity.LoginActivity;
import com.pelvivik.wwtrade.view.activity.ResetPwdActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J12 reset password: send a code, check it, set the new password; then it logs in. */
public class ResetPwdActivityTest extends AppTest {

    @Before
    public void signOut() {
        signedOut();
    }

    @Test
    public void resetRefusesAWrongCodeThenSetsTheNewPasswordThatLogsIn() throws Exception {
        register("13700000031", "abc12345", 1);
        ActivityController<ResetPwdActivity> controller = Robolectric.buildActivity(ResetPwdActivity.class).setup();
        ResetPwdActivity reset = controller.get();
        reset.etPhone.setText("13700000031");
        tap(reset.tvSendSms);
        // The test takes Next turning enabled as the sign that the code request has been answered,
        // before it looks up the code on the server.
        waitUntil(() -> reset.btnNext.isEnabled());
        // away from the app for a moment, to read the code: back, the resend countdown goes on
        controller.pause().stop().restart().resume();
        // The label text is the resend countdown with 58 seconds left, so the countdown must keep
        // ticking through the pause, stop, restart and resume above.
        waitUntil(() -> reset.tvSendSms.getText().toString().equals("58s后重新获取"));
        String code = server.lastSmsCode("13700000031");
        // Picks a six-digit code that can never equal the real one: if the server's code is all
        // zeros, the other constant is typed instead.
        reset.etSmsCode.setText("000000".equals(code) ? "111111" : "000000");
        tap(reset.btnNext);
        // The refusal comes as a MessageDialog whose text sits in the Material message view, and
        // says the code is wrong or expired.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof app.dialog.MessageDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(com.google.android.material.R.id.message);
        assertEquals("验证码错误或已过期", message.getText().toString());
        // After a refused code the password step must still be hidden.
        assertEquals(View.GONE, reset.llPwdOne.getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        reset.etSmsCode.setText(code);
        tap(reset.btnNext);
        waitUntil(() -> reset.llPwdOne.getVisibility() == View.VISIBLE);
        // Once the code is accepted, the phone step is hidden and only the password step shows.
        assertEquals(View.GONE, reset.llPhone.getVisibility());
        reset.etPwdOne.setText("new12345");
        reset.etPwdTwo.setText("new12346");
        tap(reset.btnConfirm);
        // The two passwords differ only in their last digit; the toast is read right after the tap
        // without any waiting, so the comparison happens on the screen itself.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        reset.etPwdTwo.setText("new12345");
        tap(reset.btnConfirm);
        // A matching pair starts login, shows the success toast and finishes the reset screen.
        LoginActivity login = open(nextStarted(), LoginActivity.class);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());

        login.etMobile.setText("13700000031");
        login.etPassword.setText("new12345");
        tap(login.btnLogin);
        // Logging in with the new password must open home and leave a non-empty token.
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(MyApplication.authToken.isEmpty());
    }
}
