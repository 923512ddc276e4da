/*
 * Handles the download tap on an UpdateDialog: it hides buttonLayout, shows contentLayout and
 * hands a DownloadCallback to a chain built from a DownloadSource that holds the dialog and its download URL.
 */
package app.dialog;

import android.view.View;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class DownloadClickListener implements View.OnClickListener {
    public final UpdateDialog owner;

    public DownloadClickListener(UpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.buttonLayout.setVisibility(View.GONE);
        owner.contentLayout.setVisibility(View.VISIBLE);
        DownloadSource source = new DownloadSource(owner, owner.downloadUrl);
        DownloadCallback callback = new DownloadCallback(owner);
        Observable.create(source).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
    }
}
