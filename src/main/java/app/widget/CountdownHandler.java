package app.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs a screen's countdown tick on the main thread: each message sent to it (by the screen's
 * Timer) calls the listener once, unless the screen is closing.
 */
public class CountdownHandler extends Handler {
    public final Activity host;
    public final CountdownListener listener;

    public CountdownHandler(Activity host, CountdownListener listener) {
        super(Looper.getMainLooper());
        this.host = host;
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (host != null && host.isFinishing()) {
            return;
        }
        listener.onTick();
    }

    public interface CountdownListener {
        void onTick();
    }
}
