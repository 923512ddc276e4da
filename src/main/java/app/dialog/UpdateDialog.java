/*
 * Runs the in-app update flow: a dialog shows the update message with confirm and cancel buttons,
 * and startDownload with the two download callbacks fetches the new APK and launches the system
 * installer. The callbacks and startDownload share downloadedBytes and totalBytes on this object,
 * so a retry can ask the server only for the missing bytes and write them at the right offset.
 * content must be set before the dialog is first shown, because refreshViews reads it from
 * onCreate and again from show.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.pelvivik.wwtrade.R;
import com.pelvivik.wwtrade.view.activity.StartActivity;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class UpdateDialog extends Dialog {

    public interface UpdateListener {
        void onCancel();

        void onUpdate();
    }

    public UpdateListener listener;

    public Context context;

    public String content;
    public TextView messageView;
    public LinearLayout contentLayout;
    public LinearLayout buttonLayout;
    public ProgressBar progressBar;
    public TextView progressText;
    public Button actionButton;
    public TextView cancelButton;
    public Disposable download;
    public TextView confirmButton;
    public boolean cancelHidden = false;
    public String downloadUrl = "";
    public long downloadedBytes = 0L;
    /**
     * Length reported by the first response, or -1 when the server gave none. It is the Range end
     * and the divisor for resume progress; downloadedBytes above is the Range start and the seek
     * offset.
     */
    public long totalBytes = 0L;

    public UpdateDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dialog_fragment);
        setCanceledOnTouchOutside(false);
        messageView = findViewById(com.google.android.material.R.id.message);
        contentLayout = findViewById(R.id.ll_content);
        buttonLayout = findViewById(R.id.ll_button);
        progressBar = findViewById(R.id.pb_progress);
        progressText = findViewById(R.id.tv_progress);
        actionButton = findViewById(R.id.btn_action);
        cancelButton = findViewById(R.id.cancel_button);
        confirmButton = findViewById(R.id.confirm_button);
        refreshViews();
        confirmButton.setOnClickListener(new DownloadClickListener(this));
        cancelButton.setOnClickListener(new UpdateCancelClickListener(this));
    }

    public final void refreshViews() {
        // Removes each backslash followed by a carriage return, then shows the trimmed text. A
        // blank message keeps whatever text the layout holds.
        String msg = content.replace("\\\r", "");
        if (!TextUtils.isEmpty(msg.trim())) {
            messageView.setText(msg.trim());
        }
        if (!TextUtils.isEmpty(null)) {
            confirmButton.setText(null);
        } else {
            confirmButton.setText("确定");
        }
        if (!TextUtils.isEmpty(null)) {
            cancelButton.setText(null);
        } else {
            cancelButton.setText("取消");
        }
        cancelButton.setVisibility(cancelHidden ? View.GONE : View.VISIBLE);
    }

    // From N the installer reads the package through the FileProvider, so it stays in the app's own cache,
    // where no other app can replace it; older installers read only a file on shared storage.
    public static String apkDir(Context context) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? context.getCacheDir() : Environment.getExternalStorageDirectory()).getPath();
    }

    public static File createApkFile(UpdateDialog owner) {
        String path = apkDir(owner.context);
        File file = new File(path, "AcmeStore.apk");
        // Any earlier file, complete or partial, is removed so a fresh download never appends to
        // old bytes. Null is returned when the new file can't be created.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    public void installApk(Context context, File apkFile) {
        if (context == null) {
            return;
        }
        // 获取上下文的FileProvider URI
        Uri fileURI = FileProvider.getUriForFile(context, this.context.getApplicationContext().getPackageName() + ".fileProvider", apkFile);
        // The content URI built above needs a FileProvider declared with the package name plus
        // .fileProvider as its authority and a path covering apkDir, or getUriForFile throws. Only
        // this N-and-later branch uses that URI; older versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 授权临时读取URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(fileURI, "application/vnd.android.package-archive");
            this.context.startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        }
        ((StartActivity) this.context).finish();
        // Before this, the dialog's context is finished, and it must be a StartActivity for the
        // cast above. Killing the process means nothing after installApk runs and the installer is
        // left in front.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show so the views exist on the first call, which triggers onCreate. On
        // later shows it picks up any new content or cancelHidden.
        refreshViews();
    }

    public static void startDownload(UpdateDialog self, String url, ObservableEmitter<Integer> emitter) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // Asks for the missing tail. With 1000 of 5000 bytes saved the header reads
        // bytes=1000-5000, and ResumeDownloadCallback writes the reply from offset 1000 while the
        // same emitter keeps receiving progress.
        builder.addHeader("RANGE", "bytes=" + self.downloadedBytes + "-" + self.totalBytes);
        new OkHttpClient().newCall(builder.build()).enqueue(new ResumeDownloadCallback(self, url, emitter));
    }
}
