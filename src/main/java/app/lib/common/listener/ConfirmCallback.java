package app.lib.common.listener;

/**
 * The two answers of the confirm dialog that BaseActivity and BaseFragment show.
 */
public interface ConfirmCallback {
    void confirm();

    void cancel();
}
