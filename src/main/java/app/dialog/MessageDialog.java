/*
 * Shows a modal message dialog with an icon, a message, a confirm button, an optional cancel
 * button and a close icon, and reports button presses to an optional DialogActionListener. Callers
 * set the public fields, and refreshContent copies them onto the views when the views are created
 * and on every show, so changes take effect at the next show. The confirm and cancel buttons only
 * notify the listener; only the close icon dismisses the dialog itself.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvivik.wwtrade.R;

public class MessageDialog extends Dialog {
    public String cancelLabel;
    public Button cancelButton;
    public ImageView closeIcon;
    public String confirmLabel;
    public Button confirmButton;
    public ImageView iconImage;
    /**
     * Drawable shown as the icon. A value of -1 hides the icon, and the constructor starts it at
     * the success drawable.
     */
    public int iconResId;
    public boolean isHideCancel;
    /**
     * May stay null, in which case confirm and cancel clicks do nothing.
     */
    public DialogActionListener listener;
    public String message;
    public TextView messageText;
    public TextView titleText;

    public interface DialogActionListener {
        void onCancel();

        void onConfirm();
    }

    public MessageDialog(Context context) {
        super(context, R.style.MessageDialogStyle);
        this.iconResId = R.drawable.ic_success;
        this.isHideCancel = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_message_dialog);
        // A tap outside the dialog does not cancel it, so only the buttons, the close icon or code
        // close it.
        setCanceledOnTouchOutside(false);
        this.cancelButton = findViewById(R.id.ding_dialog_cancel);
        this.confirmButton = findViewById(R.id.ding_dialog_confirm);
        this.titleText = findViewById(butterknife.R.id.title);
        this.messageText = findViewById(com.google.android.material.R.id.message);
        this.iconImage = findViewById(com.google.android.material.R.id.image);
        this.closeIcon = findViewById(R.id.dialog_close);
        // Must run after the views are looked up, since it writes to them.
        refreshContent();
        this.confirmButton.setOnClickListener(new DialogConfirmClickListener(this));
        this.cancelButton.setOnClickListener(new DialogCancelClickListener(this));
    }

    /**
     * Dereferences the view fields, so it works only after onCreate has run.
     */
    public final void refreshContent() {
        if (!TextUtils.isEmpty(null)) {
            this.titleText.setText(null);
            this.titleText.setVisibility(View.VISIBLE);
        }
        // An empty or null message leaves whatever text the layout holds.
        if (!TextUtils.isEmpty(this.message)) {
            this.messageText.setText(this.message);
        }
        // Empty or null labels fall back to fixed default confirm and cancel texts.
        if (!TextUtils.isEmpty(this.confirmLabel)) {
            this.confirmButton.setText(this.confirmLabel);
        } else {
            this.confirmButton.setText("确定");
        }
        if (!TextUtils.isEmpty(this.cancelLabel)) {
            this.cancelButton.setText(this.cancelLabel);
        } else {
            this.cancelButton.setText("取消");
        }
        if (this.iconResId != -1) {
            this.iconImage.setImageResource(this.iconResId);
            this.iconImage.setVisibility(View.VISIBLE);
        } else {
            this.iconImage.setVisibility(View.GONE);
        }
        if (this.isHideCancel) {
            this.cancelButton.setVisibility(View.GONE);
        } else {
            this.cancelButton.setVisibility(View.VISIBLE);
        }
        // Each refresh sets a new close listener, replacing the previous one.
        this.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.this.dismiss();
            }
        });
    }

    @Override
    public void show() {
        // On the first show, super.show() runs onCreate, which already refreshes the views. This
        // call applies fields changed after creation on every later show.
        super.show();
        refreshContent();
    }
}
