/*
 * Checks three ways a session ends. One is inactivity, timed on the main looper's clock. Another
 * is a token the server does not accept. The third uses answers from a local gateway: a 401 or a
 * non-JSON body sends the user to login, while a 500 is only uploaded as an app log. Each test
 * logs in through AppTest, and the @Before clears static app state so nothing carries over from
 * earlier tests. Being sent to login is detected from the next started intent and from open
 * screens finishing.
 */
package com.pelvivik.wwtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.network.ApiClient;
import app.util.ActivityStack;
import app.util.ToastHelper;

import com.pelvivik.wwtrade.view.activity.LoginActivity;
import com.pelvivik.wwtrade.view.activity.MyPointActivity;
import com.pelvivik.wwtrade.view.activity.SystemSetActivity;
import com.pelvivik.wwtrade.view.activity.WebViewActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs that end a session: ten minutes without a touch, and a server that no longer knows it. */
public class SessionTest extends AppTest {

    @Before
    public void freshState() {
        // These are static fields that live on across tests in the same JVM.
        ActivityStack.activityStack = null;
        ToastHelper.toast = null;
        MyApplication.pointsInfo = null;
    }

    @Test
    public void tenMinutesWithoutATouchEndsTheSession() throws IOException {
        loggedIn("13800000071");
        // Settings opens the privacy page and is then paused, so two screens are open when the
        // timeout fires; both must finish.
        ActivityController<SystemSetActivity> settings = Robolectric.buildActivity(SystemSetActivity.class).setup();
        settings.get().llPrivacy.performClick();
        Intent privacy = nextStarted();
        settings.pause();
        WebViewActivity page = open(privacy, WebViewActivity.class);

        // a touch after nine minutes starts the ten minutes again
        idleFor(Duration.ofMinutes(9));
        // The touch goes through the activity's dispatchTouchEvent and restarts the ten-minute
        // count.
        touch(page);
        // Eighteen minutes have now passed in total but only nine since the touch, so the session
        // must still be alive and no screen started.
        idleFor(Duration.ofMinutes(9));
        assertFalse(ShadowToast.showedToast("您长时间未操作，请重新登录"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // One more minute makes exactly ten since the touch, which ends the session.
        idleFor(Duration.ofMinutes(1));
        assertTrue(ShadowToast.showedToast("您长时间未操作，请重新登录"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertTrue(settings.get().isFinishing());
    }

    @Test
    public void sessionTheServerNoLongerKnowsOpensLogin() throws IOException {
        loggedIn("13800000072");
        // Replaces the token with one the server does not know, so the points screen's first
        // request is rejected.
        MyApplication.authToken = "token-of-an-earlier-server-run";
        MyPointActivity points = Robolectric.buildActivity(MyPointActivity.class).setup().get();
        // The rejected screen finishes itself, and login is the next screen started.
        waitUntil(points::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void http401AndUnreadableAnswersOpenLoginOtherErrorsAreLogged() throws IOException {
        loggedIn("13800000073");
        // A copy-on-write list, because the gateway handler adds to it on the server's thread
        // while the test reads it.
        List<String> logged = new CopyOnWriteArrayList<>();
        // One-element arrays act as holders that the handler lambda reads and the test changes
        // between cases.
        int[] status = new int[1];
        String[] body = new String[1];
        // a gateway in front of the server: answers every request of the screen with one answer
        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        gateway.createContext("/", exchange -> {
            // Log uploads are recorded and given a fixed success answer; every other path gets the
            // current status and body.
            boolean log = exchange.getRequestURI().getPath().equals("/api/app-logs");
            if (log) {
                // The upload body is URL-decoded as UTF-8 so the text the test looks for can be
                // matched.
                logged.add(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), StandardCharsets.UTF_8));
            }
            byte[] bytes = (log ? "{\"code\":200,\"message\":\"ok\",\"data\":null}" : body[0]).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(log ? 200 : status[0], bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        gateway.start();
        try {
            // Points the app's API base URL at the gateway; ApiClient.instance is cleared after
            // the property is set, so the client the screen uses is created with this address.
            System.setProperty("wwtrade.api.url", "http://127.0.0.1:" + gateway.getAddress().getPort() + "/");
            ApiClient.instance = null;
            // Two cases that must both open login: a 401 with a JSON message, and a 200 whose body
            // is HTML instead of the expected JSON.
            String[][] answers = {{"401", "{\"message\":\"Unauthenticated.\"}"}, {"200", "<html><body>请登录</body></html>"}};
            for (String[] answer : answers) {
                status[0] = Integer.parseInt(answer[0]);
                body[0] = answer[1];
                MyPointActivity points = Robolectric.buildActivity(MyPointActivity.class).setup().get();
                waitUntil(points::isFinishing);
                assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
            }

            // A 500 with a JSON body, which must not end the session.
            status[0] = 500;
            body[0] = "{\"message\":\"Server Error\"}";
            MyPointActivity points = Robolectric.buildActivity(MyPointActivity.class).setup().get();
            // Waits for the error to reach the log endpoint, then checks that its text carries the
            // HTTP status code.
            waitUntil(() -> !logged.isEmpty());
            assertTrue(logged.get(0), logged.get(0).contains("HTTP错误码500"));
            // The screen stays open and no other screen is started.
            assertFalse(points.isFinishing());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        } finally {
            // stop(0) shuts the gateway at once, without waiting for open exchanges.
            gateway.stop(0);
        }
    }

    private static void idleFor(Duration duration) {
        // Moves the main looper's clock forward and runs every message that falls due, so minutes
        // pass with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void touch(android.app.Activity activity) {
        // Down and up at the same uptime, at point (10,10) with no modifier keys, make one tap as
        // the activity's dispatch sees it.
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

}
