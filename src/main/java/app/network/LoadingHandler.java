/*
 * Keeps at most one LoadingDialog per handler. It is built lazily when message 1 arrives and
 * thrown away on message 2, so each later 1 builds a fresh dialog. When the dialog is cancelable,
 * cancelling it is reported through a DialogCancelListener that holds this handler.
 */
package app.network;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.RequiresApi;

import app.dialog.LoadingDialog;

/**
 * 加载框的了处理类
 * 消息 1 显示加载框，消息 2 关闭加载框
 */
@SuppressWarnings("unused") public class LoadingHandler extends Handler {

  public Activity activity;  // 调用的Activity
  public LoadingListener listener; // 回调监听
  public LoadingDialog loadingDialog;
  public boolean cancelable; // 是否可以取消

  public LoadingHandler(Activity activity, LoadingListener listener, boolean cancelable) {
    this.activity = activity;
    this.listener = listener;
    this.cancelable = cancelable;
  }

  /**
   * Activity.isDestroyed needs API level 17, which is why this method carries the JELLY_BEAN_MR1
   * requirement.
   */
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1) @Override public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        if (loadingDialog == null) {
          loadingDialog = new LoadingDialog(activity);
          loadingDialog.setCanceledOnTouchOutside(false);
          // Showing a dialog for an activity that is finishing or destroyed fails because its
          // window is going away, so the dialog is shown only while the activity is alive.
          if (!activity.isFinishing() && !activity.isDestroyed()) {
            loadingDialog.show();
            loadingDialog.setCancelable(cancelable);
            //是否可以取消
            if (cancelable) {
              loadingDialog.setOnCancelListener(new DialogCancelListener(this));
            }
            if (!loadingDialog.isShowing()) {
              loadingDialog.show();
            }
          }
        }
        break;

      case 2:
        if (loadingDialog != null) {
          loadingDialog.dismiss();
          loadingDialog = null;
        }
        break;
    }
  }
}
