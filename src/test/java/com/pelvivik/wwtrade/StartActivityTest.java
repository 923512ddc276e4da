/*
 * Launches `StartActivity` under Robolectric and drives its dialogs: the privacy agreement, the
 * version prompt, the update download and the skip countdown. Every launch goes through `launch`,
 * which records its controller so that `stopCountdowns` can stop each countdown after the test.
 * The tests that set `launcherStatus` to false go straight to the version check; the others first
 * get the agreement. The version tests start their own server through `serverWithVersion` and stop
 * it in a `finally` block. That block runs even when an assertion fails.
 */
package com.pelvivik.wwtrade;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.dialog.MessageDialog;
import app.dialog.PrivacyDialog;
import app.dialog.UpdateDialog;
import app.util.ActivityStack;

import com.google.gson.JsonObject;
import com.pelvivik.wwtrade.view.activity.GuideActivity;
import com.pelvivik.wwtrade.view.activity.LoginActivity;
import com.pelvivik.wwtrade.view.activity.StartActivity;
import com.pelvivik.wwtrade.view.activity.WebViewActivity;

import common.util.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ShopServer;

/** Jobs of the launch screen: privacy agreement, version check and update, countdown, guide. */
public class StartActivityTest extends AppTest {
    /**
     * Holds every controller built by `launch` during one test, so no countdown outlives its test.
     */
    private final List<ActivityController<StartActivity>> started = new ArrayList<>();

    @Before
    public void freshStack() {
        ActivityStack.activityStack = null;
    }

    @After
    public void stopCountdowns() {
        for (ActivityController<StartActivity> controller : started) {
            controller.get().stopTask();
        }
    }

    @Test
    public void privacyAgreementOnFirstLaunch() {
        StartActivity start = launch();
        // On a first launch the latest dialog is the agreement; the cast fails if another dialog
        // came last.
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // each agreement link opens its page; coming back shows the agreement again
        clickLink(dialog.contentText, "《用户服务协议》");
        // The agreement hides while its page is open.
        assertFalse(dialog.isShowing());
        assertAgreementPage(start, "沃沃农贸用户端用户服务协议");
        assertTrue(dialog.isShowing());
        clickLink(dialog.contentText, "《隐私保护政策》");
        assertAgreementPage(start, "沃沃农贸用户端隐私保护政策");
        assertTrue(dialog.isShowing());

        // Agree: the version check finds the installed version current, so the countdown starts
        dialog.okButton.performClick();
        assertFalse(dialog.isShowing());
        waitUntil(() -> countingDown(start));

        // Decline closes the app
        StartActivity other = launch();
        ((PrivacyDialog) ShadowDialog.getLatestDialog()).cancelButton.performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void newerVersionDownloadsTheUpdateAndHandsItToTheInstaller() throws IOException {
        // Version 2 with `is_force` 0 is offered: newer than the installed app, but not forced.
        ShopServer newer = serverWithVersion(2, 0);
        try {
            // Marks this as a later run, so the agreement is skipped and the version check runs at
            // once.
            PreferenceUtils.put("launcherStatus", false);
            StartActivity start = launch();
            // the update needs storage: the app asks, the user allows
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
            assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadowOf(start).getLastRequestedPermission().requestedPermissions);
            // The grant is recorded in the shadow first, so later permission checks see it. The
            // result is then handed to the activity directly with request code 1.
            shadowOf(application()).grantPermissions(WRITE_EXTERNAL_STORAGE);
            start.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

            MessageDialog prompt = (MessageDialog) ShadowDialog.getLatestDialog();
            assertTrue(prompt.isShowing());
            assertEquals("您的APP版本过低，请下载安装更新最新版本", prompt.messageText.getText().toString());
            prompt.confirmButton.performClick();
            UpdateDialog update = (UpdateDialog) ShadowDialog.getLatestDialog();
            assertEquals("修复已知问题，提升稳定性", update.messageView.getText().toString());
            // Confirming starts the download, and the progress area becomes visible.
            update.confirmButton.performClick();
            assertEquals(View.VISIBLE, update.contentLayout.getVisibility());

            Intent install = nextStarted();
            // Waits for the progress label to reach 100%.
            waitUntil(() -> update.progressText.getText().toString().equals("100%"));
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The file is shared through the app's FileProvider authority, with a read grant so
            // the installer can open it.
            assertEquals("com.pelvivik.wwtrade.fileProvider", install.getData().getAuthority());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // kept in the app's own cache, out of other apps' reach
            assertEquals("/cache/AcmeStore.apk", install.getData().getPath());
            // The same file is fetched straight from the server, and its bytes must equal the
            // saved copy in the cache directory.
            try (okhttp3.Response served = new OkHttpClient().newCall(new Request.Builder()
                    .url(newer.baseUrl() + "/files/app.apk").build()).execute()) {
                assertArrayEquals(served.body().bytes(),
                        Files.readAllBytes(new File(application().getCacheDir(), "AcmeStore.apk").toPath()));
            }
            assertEquals(100, update.progressBar.getProgress());
            // Handing the file to the installer finishes the launch screen.
            assertTrue(start.isFinishing());
        } finally {
            newer.stop();
        }
    }

    @Test
    public void forcedUpdateCannotBeCancelledAnOptionalOneCan() throws IOException {
        // `is_force` 1 makes the same version a forced update.
        ShopServer forced = serverWithVersion(2, 1);
        try {
            PreferenceUtils.put("launcherStatus", false);
            // storage refused: the forced update still shows, with no 取消
            StartActivity start = launch();
            // Waits until storage has been requested, then refuses it with request code 1.
            waitUntil(() -> shadowOf(start).getLastRequestedPermission() != null);
            start.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
            UpdateDialog update = (UpdateDialog) ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            assertEquals(View.GONE, update.cancelButton.getVisibility());
        } finally {
            // The forced server is stopped before the optional one is started.
            forced.stop();
        }
        ShopServer optional = serverWithVersion(2, 0);
        try {
            // storage allowed before: the prompt shows at once; 取消 there, or in the update dialog,
            // goes on with the countdown
            shadowOf(application()).grantPermissions(WRITE_EXTERNAL_STORAGE);
            StartActivity start = launch();
            // Storage is already granted, so no request comes first; the prompt shows once the
            // check answers.
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
            ((MessageDialog) ShadowDialog.getLatestDialog()).cancelButton.performClick();
            waitUntil(() -> countingDown(start));

            // A fresh launch in which the prompt is confirmed this time, so the cancel tried is
            // the update dialog's.
            StartActivity again = launch();
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
            ((MessageDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
            UpdateDialog update = (UpdateDialog) ShadowDialog.getLatestDialog();
            update.cancelButton.performClick();
            assertFalse(update.isShowing());
            waitUntil(() -> countingDown(again));
        } finally {
            optional.stop();
        }
    }

    @Test
    public void laterRunCountsDownThenRestoresTheSessionAndOpensLogin() {
        // A saved session in preferences. The static fields are blanked below, so the assertions
        // can only pass if the launch restores them from preferences.
        PreferenceUtils.put("launcherStatus", false);
        PreferenceUtils.put("token", "t-saved");
        PreferenceUtils.put("username", "张三");
        PreferenceUtils.put("phone", "13800000001");
        PreferenceUtils.put("cardNo", "C0001");
        PreferenceUtils.put("imageUrl", "http://img/a.png");
        PreferenceUtils.put("marketId", 2);
        PreferenceUtils.put("marketName", "东直门市场");
        PreferenceUtils.put("marketAddress", "东直门内大街");
        MyApplication.authToken = "";
        MyApplication.marketName = "";

        StartActivity start = launch();
        // Waits for the countdown to run out on its own; the label then reads 跳过0s.
        waitUntil(start::isFinishing);
        assertEquals("跳过0s", start.goMain.getText().toString());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("t-saved", MyApplication.authToken);
        assertEquals("张三", MyApplication.userName);
        assertEquals("13800000001", MyApplication.mobile);
        assertEquals("C0001", MyApplication.cardNo);
        assertEquals("http://img/a.png", MyApplication.avatarUrl);
        assertEquals(2, MyApplication.marketId);
        assertEquals("东直门市场", MyApplication.marketName);
        assertEquals("东直门内大街", MyApplication.marketAddress);
    }

    @Test
    public void firstRunSkipOpensTheGuideWhoseLastPageOpensLogin() {
        // No `launcherStatus` is set, so this counts as a first run: agree, wait for the
        // countdown, then skip.
        StartActivity start = launch();
        ((PrivacyDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        waitUntil(() -> countingDown(start));
        start.goMain.performClick();
        assertTrue(start.isFinishing());

        GuideActivity guide = open(nextStarted(), GuideActivity.class);
        ViewPager pager = guide.viewPager;
        // The guide has three pages, so index 2 is the last.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // The enter button exists only once the last page has been laid out in the pager.
        waitUntil(() -> pager.findViewById(R.id.guide_enter) != null);
        pager.findViewById(R.id.guide_enter).performClick();
        // The guide writes false. The default of true would be returned if nothing had been
        // written, so the next launch counts as a later run.
        assertFalse((boolean) PreferenceUtils.get("launcherStatus", true));
        waitUntil(guide::isFinishing);
        assertEquals(101, server.downloadTimes("3"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private StartActivity launch() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        started.add(controller);
        return controller.get();
    }

    /** The skip label shows the seconds left. */
    private static boolean countingDown(StartActivity start) {
        // The pattern takes one digit only: 跳过3s and 跳过0s match, and 跳过10s would not.
        return start.goMain.getText().toString().matches("跳过\\ds");
    }

    private static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    /** Taps the link span under the first character of label. */
    private static void clickLink(TextView text, String label) {
        Spanned spanned = (Spanned) text.getText();
        // Uses the first place the label appears; exactly one clickable span must cover its first
        // character.
        int at = spanned.toString().indexOf(label);
        ClickableSpan[] spans = spanned.getSpans(at, at + 1, ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(text);
    }

    /** The agreement page opened for a result, then closed again with back. */
    private static void assertAgreementPage(StartActivity start, String title) {
        // The page is started for a result. Answering it with `RESULT_CANCELED` stands for leaving
        // it with back, after which the agreement shows again.
        waitUntil(() -> shadowOf(start).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult page = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.class.getName(), page.intent.getComponent().getClassName());
        assertEquals(title, page.intent.getStringExtra("title"));
        shadowOf(start).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
    }

    /** A server replacement whose catalogue names another version of the app (and points the app at it). */
    private static ShopServer serverWithVersion(int version, int isForce) throws IOException {
        return serve(catalog -> {
            // Edits only the first `app_versions` entry, setting its version number and whether
            // the update is forced.
            JsonObject app = catalog.getAsJsonArray("app_versions").get(0).getAsJsonObject();
            app.addProperty("version", version);
            app.addProperty("is_force", isForce);
        });
    }

}
