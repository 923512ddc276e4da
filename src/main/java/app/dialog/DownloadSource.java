/*
 * Pairs an UpdateDialog with the url of the new APK; subscribing starts its download.
 */
package app.dialog;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Holds only the dialog and the url; nothing is fetched until something subscribes to an
 * Observable built from this source.
 */
public class DownloadSource implements ObservableOnSubscribe<Integer> {
    public final UpdateDialog owner;
    public final String url;

    public DownloadSource(UpdateDialog owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) {
        Request request = new Request.Builder().url(url).build();
        // Each subscription makes its own OkHttpClient and enqueues the call, so subscribe returns
        // at once; the emitter is handed only to FreshDownloadCallback, so whatever the observer
        // receives arrives through that callback.
        new OkHttpClient().newCall(request).enqueue(new FreshDownloadCallback(owner, url, emitter));
    }
}
