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
    public void onFailure(String message, String detail) {
        listener.onErrorTwo(message, detail, tag);
    }
}
