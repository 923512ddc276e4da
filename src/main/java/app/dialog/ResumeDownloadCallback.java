/*
 * Continues an interrupted update download. It opens the APK file at the same path the first
 * download used, writes the new bytes after those already saved, and keeps pushing percent
 * progress and the byte count through the emitter and the shared counters on UpdateDialog. A
 * failed request or a missing body starts another ranged request through
 * UpdateDialog.startDownload. An error during writing only prints it and shows a toast with its
 * message. When the body ends it hands the file to installApk.
 */
package app.dialog;

import app.util.ToastHelper;

import io.reactivex.rxjava3.core.ObservableEmitter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class ResumeDownloadCallback implements Callback {
  public final ObservableEmitter<Integer> emitter;
  public final String url;
  public final UpdateDialog owner;
  
  public ResumeDownloadCallback(UpdateDialog owner, String url, ObservableEmitter<Integer> emitter) {
    this.owner = owner;
    this.url = url;
    this.emitter = emitter;
  }
  
  @Override
  public void onFailure(Call call, IOException e) {
      UpdateDialog.startDownload(owner, url, emitter);
  }
  
  @Override
  public void onResponse(Call call, Response response) {
	    ResponseBody body = response.body();
	    if (body == null)
	      UpdateDialog.startDownload(owner, url, emitter);
	    else {
	      byte[] buffer = new byte[2048];
	      int len = 0;
	      InputStream inputStream = null;
          File file = null;
	      RandomAccessFile raf = null;
	      long total = owner.totalBytes;
	      long current = owner.downloadedBytes;
	      try {
	        inputStream = body.byteStream();
            String path = UpdateDialog.apkDir(owner.context);
	        // The file is opened directly, not through createApkFile, which would delete the
	        // partial download. Mode rwd writes each change to storage synchronously.
	        file = new File(path, "AcmeStore.apk");
	        raf = new RandomAccessFile(file, "rwd");
            // continue writing after the bytes already downloaded
            raf.seek(owner.downloadedBytes);
	        while((len = inputStream.read(buffer)) != -1) {
                raf.write(buffer, 0, len);
	          current += len;
	          this.emitter.onNext((int)(1.0f * current / total * 100));
	          owner.downloadedBytes = current;
	        }
            owner.installApk(owner.context, file);
	      } catch(Exception ex) {
	        ex.printStackTrace();
	        ToastHelper.showToast("下载失败："+ ex.getMessage());
	      } finally {
	        try {
	          if (inputStream != null) {
	            inputStream.close();
	          }
	          if (raf != null) {
	            raf.close();
	          }
	        } catch (Exception e) {
	          e.printStackTrace();
	        }
	      }
	    }
	  }
}
