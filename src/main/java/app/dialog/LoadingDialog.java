/*
 * Shows a modal dialog whose image plays a frame animation while it is visible. The layout's
 * iv_loading drawable must be an AnimationDrawable, or the cast in the constructor fails. Start
 * and stop are posted to the image view so they run on the UI thread after the current work, and
 * any exception in show or dismiss is printed instead of thrown.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.pelvivik.wwtrade.R;

public class LoadingDialog extends Dialog {

	public ImageView imageView;
	public AnimationDrawable animation;

	public LoadingDialog(Context context) {
		super(context, R.style.Dim);
		View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog_layout, null);
		setContentView(view);
		imageView = findViewById(R.id.iv_loading);
		animation = (AnimationDrawable) imageView.getDrawable();
	}

	@Override
	public void dismiss() {
		try {
			imageView.post(new Runnable() {
				@Override
				public void run() {
					if (animation != null && animation.isRunning()) {
						animation.stop();
					}
				}
			});
			if (isShowing()) {
				super.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void show() {
		try {
			imageView.post(new Runnable() {
				@Override
				public void run() {
					animation.start();
				}
			});
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
