/*
 * Feeds an UpdateDialog from the four Observer callbacks. onSubscribe stores its argument in
 * dialog.download and onNext shows the percent. onError and onComplete each show a retry toast and
 * make actionButton visible and enabled again.
 */
package app.dialog;

import android.view.View;
import android.widget.Toast;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class DownloadCallback implements Observer<Integer> {
    public final UpdateDialog dialog;

    public DownloadCallback(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        dialog.download = disposable;
    }

    @Override
    public void onNext(Integer value) {
        // 42 sets the bar to 42 and the text to "42%".
        dialog.progressBar.setProgress(value.intValue());
        dialog.progressText.setText(value + "%");
    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(dialog.context, "网络异常！请重新下载！", Toast.LENGTH_SHORT).show();
        dialog.actionButton.setVisibility(View.VISIBLE);
        dialog.actionButton.setEnabled(true);
    }

    @Override
    public void onComplete() {
        Toast.makeText(dialog.context, "服务器异常！请重新下载！", Toast.LENGTH_SHORT).show();
        dialog.actionButton.setVisibility(View.VISIBLE);
        dialog.actionButton.setEnabled(true);
    }
}
