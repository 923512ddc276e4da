package app.view.callback;

import app.model.AutoDisposeView;
import app.network.NetworkResponseObserver;

/**
 * Carries the screen that made a request and the tag its answer is filed under to
 * NetworkResponseObserver.
 */
public class ViewCallback implements NetworkResponseObserver.ResultCallback {
    public final AutoDisposeView listener;
    public final String tag;

    public ViewCallback(AutoDisposeView listener, String tag) {
        this.listener = listener;
        this.tag = tag;
    }

    // A failure that is no server answer: the detail tells the screen what to do ("去登录" opens login).
    // A failed log upload goes no further, since the screens answer a failure by uploading a log.
    public void onFailure(String message, String detail) {
        if (!"appLogs".equals(tag)) listener.onErrorTwo(message, detail, tag);
    }
}
