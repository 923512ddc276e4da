/*
 * Reuses one Toast for every message; init must store a Context before the first showToast call.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static Context context;
    public static Toast toast;
    public static String lastMessage;
    public static long lastCallTime;
    public static long lastShownTime;

    public static void init(Context context) {
        ToastHelper.context = context;
    }

    /**
     * The first call creates and shows the toast without setting lastMessage, so the next call
     * takes the setText path. A repeat of lastMessage is shown again only if at least one
     * millisecond has passed since lastShownTime. A different text replaces the toast's text and
     * shows it.
     */
    public static void showToast(String text) {
        if (toast == null) {
            toast = android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT);
            toast.show();

            lastShownTime = System.currentTimeMillis();
        } else {
            lastCallTime = System.currentTimeMillis();

            if (text.equals(lastMessage)) {
                if (lastCallTime - lastShownTime > 0) {
                    toast.show();
                }
            } else {
                lastMessage = text;
                toast.setText(text);
                toast.show();
            }

            lastShownTime = lastCallTime;
        }
    }
}
