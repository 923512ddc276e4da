/*
 * Starts the server replacement on the port given by the `port` system property, or 8080. It
 * points the app at that server through the `wwtrade.api.url` property and builds the launcher
 * activity. After running the pending main-thread work, it draws the window into a bitmap, drawing
 * any dialog that is showing centred on top. It then prints the visible texts of both and writes
 * the picture to target/screen.png.
 */
package com.pelvivik.wwtrade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.network.ApiClient;

import com.pelvivik.wwtrade.view.activity.StartActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ShopServer;

/**
 * Starts the program (README): the server replacement of stubs/ on this machine, then the app as
 * Android starts it, MyApplication.onCreate and the launcher activity; prints the texts on the
 * screen and saves a PNG of it. Run alone: mvn -B test -Dtest=StartApp [-Dport=8080]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start(Integer.getInteger("port", 8080));
        System.setProperty("wwtrade.api.url", server.baseUrl() + "/");
        // Cleared after the property is set, so a client held from before is not reused with the
        // old address.
        ApiClient.instance = null;
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Runs the main-thread work posted during start-up, so the layout and any dialog exist
        // before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the window. A zero width or height would make
        // `createBitmap` throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // Centres the dialog on the screen: for a 1080-wide screen and a 900-wide dialog, the
            // shift is (1080 - 900) / 2 = 90.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            System.out.println("== " + dialog.getClass().getSimpleName());
            printTexts(window);
        }
        // The path is relative to the working directory the test runs in.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to target/screen.png");
        server.stop();
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses of `TextView`, such as buttons, print too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
