/*
 * Pairs an UpdateDialog with the url of the new APK; subscribing starts its download.
 */
package app.dialog;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ProgressTag implements ObservableOnSubscribe<Integer> {
    public final UpdateDialog owner;
    public final String text;

    public ProgressTag(UpdateDialog owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) {
        Request request = new Request.Builder().url(text).build();
        new OkHttpClient().newCall(request).enqueue(new FreshDownloadCallback(owner, text, emitter));
    }
}
