package com.pelvivik.wwtrade;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import android.view.View;

import app.network.ApiClient;
import app.util.ActivityStack;
import app.util.ToastHelper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvivik.wwtrade.bean.LoginBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.ShopServer;

/**
 * Base of the job tests: the app under Robolectric, talking to the server replacement of stubs/,
 * started for each test class on a free port of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ShopServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = ShopServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        System.setProperty("wwtrade.api.url", server.baseUrl() + "/");
        ApiClient.instance = null;
    }

    /**
     * Ends the screens a test leaves open, as closing the app would: their requests end with them
     * (bindAutoDispose), and their countdown timers' ticks stop at the finishing check, instead of
     * answering into the next test (where a tick's layout pass can run before the app exists).
     */
    @After
    public void endOpenScreens() {
        if (ActivityStack.activityStack == null) {
            return;
        }
        for (Activity activity : new ArrayList<>(ActivityStack.activityStack)) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                ((LifecycleRegistry) fragment.getLifecycle()).setCurrentState(Lifecycle.State.DESTROYED);
            }
            ((LifecycleRegistry) ((FragmentActivity) activity).getLifecycle()).setCurrentState(Lifecycle.State.DESTROYED);
            activity.finish();
        }
    }

    /**
     * Runs the main looper until the condition holds once the app's requests have settled (no
     * request of ApiClient's running and nothing due on the main looper for 100 ms): network
     * answers arrive on the main looper, and one answer often sends the next request.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = ApiClient.instance != null && ApiClient.instance.client != null
                    && ApiClient.instance.client.dispatcher().runningCallsCount() > 0;
            quiet = busy || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
            if (quiet >= 5 && condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    /** A server replacement on a copy of the catalogue that the test changes; the app is pointed at it. */
    public static ShopServer serve(Consumer<JsonObject> change) throws IOException {
        JsonObject catalog = JsonParser.parseString(Files.readString(Path.of(ShopServer.DEFAULT_CATALOG),
                StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(catalog);
        Path file = Files.createTempFile("catalog", ".json");
        file.toFile().deleteOnExit();
        Files.writeString(file, catalog.toString(), StandardCharsets.UTF_8);
        ShopServer other = ShopServer.start(0, file.toString());
        System.setProperty("wwtrade.api.url", other.baseUrl() + "/");
        ApiClient.instance = null;
        return other;
    }

    /** The next screen the app started, created and shown. */
    public static <T extends Activity> T open(Intent intent, Class<T> type) {
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " but got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** A member registered on the server with an SMS code, the way RegisterActivity does it. */
    public static void register(String phone, String password, int marketId) throws IOException {
        call(new Request.Builder().url(server.baseUrl() + "/api/sms-code?mobile=" + phone + "&source=1").build());
        call(new Request.Builder().url(server.baseUrl() + "/api/market-members/register").post(new FormBody.Builder()
                .add("phone", phone).add("password", password).add("sms_code", server.lastSmsCode(phone))
                .add("market_id", String.valueOf(marketId)).build()).build());
    }

    /** Registers a member and gives the app their session, as LoginActivity stores it after a login. */
    public static LoginBean loggedIn(String phone) throws IOException {
        register(phone, "abc12345", 1);
        JsonObject answer = call(new Request.Builder().url(server.baseUrl() + "/api/market-members/login-for-mobile")
                .post(new FormBody.Builder().add("phone", phone).add("password", "abc12345").build()).build());
        LoginBean login = new Gson().fromJson(answer.get("data"), LoginBean.class);
        MyApplication.authToken = login.getToken();
        MyApplication.userName = login.getName();
        MyApplication.mobile = login.getPhone();
        MyApplication.cardNo = login.getCard_no();
        MyApplication.avatarUrl = login.getAvatar();
        MyApplication.marketId = login.getMarket_id();
        MyApplication.marketName = login.getMarket_name();
        MyApplication.marketAddress = login.getMarket_address();
        return login;
    }

    private static JsonObject call(Request request) throws IOException {
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /** Calls the server as the app's member (MyApplication.authToken); form holds name, value pairs. */
    public static JsonObject api(String method, String path, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path)
                .header("Authorization", "Bearer " + MyApplication.authToken);
        return call("GET".equals(method) ? request.build() : request.method(method, body.build()).build());
    }

    /** No member signed in and no screens or toast left over from an earlier test of this JVM. */
    public static void signedOut() {
        MyApplication.authToken = "";
        MyApplication.userName = "";
        MyApplication.mobile = "";
        MyApplication.cardNo = "";
        MyApplication.avatarUrl = "";
        MyApplication.marketId = -1;
        MyApplication.marketName = "";
        MyApplication.marketAddress = "";
        ActivityStack.activityStack = null;
        ToastHelper.toast = null;
        ToastHelper.lastMessage = null;
    }

    /** Taps a view the way a user can: a second after the last tap, only while it is shown and enabled. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (!view.isShown() || !view.isEnabled()) {
            fail("cannot tap " + view + (view.isShown() ? ": disabled" : ": not shown"));
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The network gone: the app is pointed at a port where nothing listens, until pointAppAtServer. */
    public static void offline() {
        System.setProperty("wwtrade.api.url", "http://localhost:1/");
        ApiClient.instance = null;
    }

    /**
     * A pull for the next page while the network is gone: the failure comes back and the list
     * settles, then the app is pointed at the server again.
     */
    public void failedLoadMore(SmartRefreshLayout layout) {
        offline();
        layout.autoLoadMore();
        waitUntil(() -> true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pointAppAtServer();
    }

    /** The next screen the app asked to start (from any context), waiting for ARouter to get there. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
