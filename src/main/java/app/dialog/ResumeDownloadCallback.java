package app.dialog;

import android.os.Environment;

import app.util.ToastHelper;

import j.j0;
import j.k0;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class ResumeDownloadCallback implements j.g_2 {
  public final g.a.a.c.h_2 callback;
  public final String url;
  public final UpdateDialog owner;
  
  public ResumeDownloadCallback(UpdateDialog owner, String url, g.a.a.c.h_2 callback) {
    this.owner = owner;
    this.url = url;
    this.callback = callback;
  }
  
  @Override
  public void onFailure(j.f_2 call, IOException e) {
      UpdateDialog.startDownload(owner, url, callback);
  }
  
  @Override
  public void onResponse(j.f_2 call, j0 response) {
	    k0 body = response.h;
	    if (body == null)
	      UpdateDialog.startDownload(owner, url, callback);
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
            String path = Environment.getExternalStorageDirectory().getPath();
	        file = new File(path, "AcmeStore.apk");
	        raf = new RandomAccessFile(file, "rwd");
            // continue writing after the bytes already downloaded
            raf.seek(owner.downloadedBytes);
	        while((len = inputStream.read(buffer)) != -1) {
                raf.write(buffer, 0, len);
	          current += len;
	          ((g.a.a.g.e.c.b.a)this.callback).b((int)(1.0f * current / total * 100));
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
