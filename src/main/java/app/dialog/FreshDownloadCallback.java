package app.dialog;

import j.j0;
import j.k0;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FreshDownloadCallback implements j.g_2 {
  public final g.a.a.c.h_2 callback;
  public final String url;
  public final UpdateDialog owner;
  
  public FreshDownloadCallback(UpdateDialog owner, String url, g.a.a.c.h_2 callback) {
    this.owner = owner;
    this.url = url;
    this.callback = callback;
  }
  
  @Override
  public void onFailure(j.f_2 call, IOException e) {
      UpdateDialog.startDownload(owner, url, this.callback);
  }
  
  @Override
  public void onResponse(j.f_2 call, j0 response) {
    k0 body = response.h;
    if (body == null)
      UpdateDialog.startDownload(owner, url, this.callback);
    else {
      byte[] buffer = new byte[2048];
      int len = 0;
      InputStream inputStream = null;
      FileOutputStream outputStream = null;
      long current = 0;
      try {
        inputStream = body.byteStream();
        File file = UpdateDialog.createApkFile(owner);
        outputStream = new FileOutputStream(file);
        long total = response.h.contentLength();
        owner.totalBytes = total;
        while((len = inputStream.read(buffer)) != -1) {
          outputStream.write(buffer, 0, len);
          current += len;
          ((g.a.a.g.e.c.b.a)this.callback).b((int)(1.0f * current / total * 100));
          owner.downloadedBytes = current;

        }
        outputStream.flush();
        owner.installApk(owner.context, file);
      } catch(Exception ex) {
        ex.printStackTrace();
        UpdateDialog.startDownload(owner, url, this.callback);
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
