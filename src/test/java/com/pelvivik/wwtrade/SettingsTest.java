/*
 * Exercises the settings screen and the screens it opens against the AppTest server. It covers the
 * version label, the cache size and clearing it on confirm, and a deletion item that only shows a
 * notice. It also covers the privacy page, contact details loaded from the server, sending and
 * checking feedback, and an HTTP error uploaded as an app log. Small helpers build the settings
 * screen, take the next started intent and cast the latest dialog. feedback() clicks the settings
 * item before it reads the intent that click started.
 */
package com.pelvivik.wwtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.dialog.MessageDialog;
import app.network.NetworkResponseObserver;
import app.util.ActivityStack;
import app.util.ToastHelper;
import app.view.callback.ViewCallback;

import com.pelvivik.wwtrade.view.activity.ContactUsActivity;
import com.pelvivik.wwtrade.view.activity.FeedbackActivity;
import com.pelvivik.wwtrade.view.activity.SystemSetActivity;
import com.pelvivik.wwtrade.view.activity.WebViewActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.HttpException;
import retrofit2.Response;

/** Settings: version and cache, the account-deletion notice, privacy, contact us, feedback, app logs. */
public class SettingsTest extends AppTest {

    @Before
    public void freshScreens() {
        // Clears static state so screens and toasts from earlier tests are not seen here.
        ActivityStack.activityStack = null;
        ToastHelper.toast = null;
    }

    private static SystemSetActivity settings() {
        return Robolectric.buildActivity(SystemSetActivity.class).setup().get();
    }

    private static Intent nextScreen() {
        // getNextStartedActivity removes the intent it returns, so each call gives the next
        // started screen in order, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static MessageDialog dialog() {
        // The cast fails if the latest dialog is not a MessageDialog.
        return (MessageDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void settingsShowTheVersionAndClearTheCacheOnConfirm() throws IOException {
        loggedIn("13900000061");
        // A 2048-byte file in a subfolder of the cache directory is the only cached data, so the
        // size label has an exact value to check.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_cache/1.png");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        SystemSetActivity settings = settings();
        assertEquals("1.0", settings.tvVersion.getText().toString());
        // 2048 bytes is shown as 2048 / 1024 = 2.00KB with two decimals, so the file in the
        // subfolder is counted.
        assertEquals("2.00KB", settings.tvClear.getText().toString());

        settings.llClear.performClick();
        assertEquals("是否确定清理缓存", dialog().message);
        // Confirming deletes the file, and the label then reads 0B.
        dialog().confirmButton.performClick();
        assertFalse(cached.exists());
        assertEquals("0B", settings.tvClear.getText().toString());
    }

    @Test
    public void accountDeletionIsOnlyANoticeAndPrivacyOpensItsPage() throws IOException {
        loggedIn("13900000062");
        SystemSetActivity settings = settings();
        settings.llDelete.performClick();
        assertTrue(dialog().message.contains("请联系客服"));
        // Confirming only closes the notice: the dialog is gone and the settings screen is not
        // finishing.
        dialog().confirmButton.performClick();
        assertFalse(dialog().isShowing());
        assertFalse(settings.isFinishing());

        settings.llPrivacy.performClick();
        WebViewActivity page = open(nextScreen(), WebViewActivity.class);
        assertEquals("沃沃农贸用户端隐私保护政策", page.tv_title.getText().toString());
        // The privacy page is checked by its title and by the end of its URL.
        assertTrue(page.mUrl.endsWith("WWTrade_private_agreement.html"));
    }

    @Test
    public void contactUsShowsTheOperatorsDetails() throws IOException {
        loggedIn("13900000063");
        settings().llContactUs.performClick();
        ContactUsActivity contact = open(nextScreen(), ContactUsActivity.class);
        // The details come from the server; the wait is on the phone field only, and the other
        // three are read right after.
        waitUntil(() -> contact.tvPhone.getText().length() > 0);
        assertEquals("400-000-0000", contact.tvPhone.getText().toString());
        assertEquals("示例商贸有限公司", contact.tvCompany.getText().toString());
        assertEquals("service@shop.example", contact.tvEmail.getText().toString());
        assertEquals("北京市东城区东直门内大街18号", contact.tvAddress.getText().toString());
    }

    private static FeedbackActivity feedback() {
        // The click must come before nextScreen(), which reads the intent this click started.
        settings().llFeedback.performClick();
        return open(nextScreen(), FeedbackActivity.class);
    }

    @Test
    public void feedbackIsSent() throws IOException {
        // Copies the logged-in phone into MyApplication.mobile, which the feedback form is
        // expected to show already filled in.
        MyApplication.mobile = loggedIn("13900000064").getPhone();
        FeedbackActivity feedback = feedback();
        assertEquals("13900000064", feedback.etPhone.getText().toString());
        feedback.etContent.setText("周末能否延长营业时间");
        feedback.btnConfirm.performClick();
        waitUntil(feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackChecksPhoneThenContent() throws IOException {
        MyApplication.mobile = loggedIn("13900000065").getPhone();
        FeedbackActivity feedback = feedback();
        // Each case is phone, content and the expected toast: a valid phone with empty content, a
        // ten-digit phone, and an empty phone.
        String[][] cases = {{"13900000065", "", "反馈内容未输入"}, {"1390000006", "好", "手机号码格式不正确"}, {"", "好", "手机号码未输入"}};
        for (String[] c : cases) {
            feedback.etPhone.setText(c[0]);
            feedback.etContent.setText(c[1]);
            // Moves the looper clock a second forward before each click, so the clicks are spaced
            // apart in time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            feedback.btnConfirm.performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the invalid cases closes the screen.
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void httpErrorIsUploadedAsAnAppLog() throws IOException {
        MyApplication.mobile = loggedIn("13900000066").getPhone();
        FeedbackActivity feedback = feedback();
        // The count taken before the call lets the wait detect exactly one new log, however many
        // earlier tests left.
        int before = server.appLogs().size();
        // Calls the observer's error path directly with a Retrofit HttpException for a 500 with an
        // empty body, so no request is made for the error itself.
        new NetworkResponseObserver(feedback, feedback, new ViewCallback(feedback, "informationFeedback"))
                .onError(new HttpException(Response.error(500, ResponseBody.create("", null))));
        waitUntil(() -> server.appLogs().size() == before + 1);
        List<Map<String, String>> logs = server.appLogs();
        Map<String, String> log = logs.get(logs.size() - 1);
        assertEquals(feedback.getString(R.string.app_name), log.get("title"));
        assertEquals("HTTP错误", log.get("type"));
        // The message joins the status code and the exception's own message, which Retrofit builds
        // from the code and Response.error()'s reason text.
        assertEquals("HTTP错误码500,HTTP 500 Response.error()", log.get("message"));
        assertEquals(MyApplication.userName, log.get("user"));
        // The time must be in year-month-day hour:minute:second form.
        assertTrue(log.get("time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }
}
