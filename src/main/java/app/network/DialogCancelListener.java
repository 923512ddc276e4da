/*
 * On cancel, only casts host.listener to NetworkResponseObserver and requires it to be non-null. A
 * null listener throws NullPointerException, and a listener of another type throws
 * ClassCastException.
 */
package app.network;

import android.content.DialogInterface;

import java.util.Objects;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final LoadingHandler host;

    public DialogCancelListener(LoadingHandler host) {
        this.host = host;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Objects.requireNonNull((NetworkResponseObserver) host.listener);
    }
}
