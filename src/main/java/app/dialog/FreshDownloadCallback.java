/*
 * Handles the first response of an update download. It writes the whole body to a newly created
 * APK file, pushes percent progress into the Rx emitter and records byte counts on the owning
 * UpdateDialog. Those counters are shared state: when the request fails, the body is missing or
 * writing throws, it hands over to UpdateDialog.startDownload, which asks for the rest starting at
 * owner.downloadedBytes. After the last byte it flushes and calls installApk.
 */
package app.dialog;

import io.reactivex.rxjava3.core.ObservableEmitter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FreshDownloadCallback implements Callback {
  public final ObservableEmitter<Integer> emitter;
  public final String url;
  public final UpdateDialog owner;
  
  public FreshDownloadCallback(UpdateDialog owner, String url, ObservableEmitter<Integer> emitter) {
    this.owner = owner;
    this.url = url;
    this.emitter = emitter;
  }
  
  @Override
  public void onFailure(Call call, IOException e) {
      UpdateDialog.startDownload(owner, url, this.emitter);
  }
  
  @Override
  public void onResponse(Call call, Response response) {
    ResponseBody body = response.body();
    if (body == null)
      UpdateDialog.startDownload(owner, url, this.emitter);
    else {
      byte[] buffer = new byte[2048];
      int len = 0;
      InputStream inputStream = null;
      FileOutputStream outputStream = null;
      long current = 0;
      try {
        inputStream = body.byteStream();
        // createApkFile deletes any earlier file first, so this write starts from an empty file. A
        // null result makes the stream constructor throw, which lands in the retry below.
        File file = UpdateDialog.createApkFile(owner);
        outputStream = new FileOutputStream(file);
        long total = response.body().contentLength();
        owner.totalBytes = total;
        // Progress is a whole percent: after 1024 of 4096 bytes it emits 25.
        while((len = inputStream.read(buffer)) != -1) {
          outputStream.write(buffer, 0, len);
          current += len;
          // with no length given (-1) there is no share to show
          if (total > 0) this.emitter.onNext((int)(1.0f * current / total * 100));
          owner.downloadedBytes = current;

        }
        outputStream.flush();
        owner.installApk(owner.context, file);
      } catch(Exception ex) {
        ex.printStackTrace();
        UpdateDialog.startDownload(owner, url, this.emitter);
      } finally {
        try {
          if (inputStream != null) {
            inputStream.close();
          }
          if (outputStream != null) {
            outputStream.close();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

}
