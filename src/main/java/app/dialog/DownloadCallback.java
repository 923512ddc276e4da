/*
 * Feeds an UpdateDialog from the four l_2 callbacks. b stores its argument in dialog.callback and
 * f shows the percent. c and a each show a retry toast and make actionButton visible and enabled
 * again.
 */
package app.dialog;

import android.view.View;
import android.widget.Toast;

public class DownloadCallback implements g.a.a.c.l_2 {
    public final UpdateDialog dialog;

    public DownloadCallback(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void b(g.a.a.d.b disposable) {
        dialog.callback = disposable;
    }

    @Override
    public void f(Object o) {
        // The value must be an Integer; 42 sets the bar to 42 and the text to "42%".
        Integer value = (Integer) o;
        dialog.progressBar.setProgress(value.intValue());
        dialog.progressText.setText(value + "%");
    }

    @Override
    public void c(Throwable e) {
        Toast.makeText(dialog.context, "网络异常！请重新下载！", Toast.LENGTH_SHORT).show();
        dialog.actionButton.setVisibility(View.VISIBLE);
        dialog.actionButton.setEnabled(true);
    }

    @Override
    public void a() {
        Toast.makeText(dialog.context, "服务器异常！请重新下载！", Toast.LENGTH_SHORT).show();
        dialog.actionButton.setVisibility(View.VISIBLE);
        dialog.actionButton.setEnabled(true);
    }
}
