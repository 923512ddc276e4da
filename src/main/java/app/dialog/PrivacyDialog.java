/*
 * Shows a dialog whose body text has two tappable ranges, one for the service terms and one for
 * the privacy terms. Tapping either range dismisses the dialog and forwards to PrivacyListener,
 * while the two buttons get PopupConfirmClickListener and PopupCancelClickListener. onCreate looks
 * the views up first, and setupLinks relies on contentText, so setupLinks must only run after that
 * lookup.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvivik.wwtrade.R;

import common.util.PreferenceUtils;

public class PrivacyDialog extends Dialog {
    public Context context;
    public TextView contentText, cancelButton, okButton;
    /**
     * May stay null, and then the span handlers neither dismiss the dialog nor forward the tap.
     */
    public PrivacyListener listener;

    public interface PrivacyListener {
        /**
         * 确定按钮事件
         */
        void clickOk();

        /**
         * 取消按钮事件
         */
        void clickCancel();

        /**
         * 用户协议点击事件
         */
        void clickService();

        /**
         * 隐私协议点击事件
         */
        void clickPrivate();
    }

    public PrivacyDialog(Context context) {
        super(context, R.style.loadingPageDialogStyle);
        this.context = context;
    }

    public ClickableSpan serviceSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {
            if (null != listener) {
                dismiss();
                listener.clickService();
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Overrides without calling super, so the span applies no default link color and no
            // underline; only underlining is switched off here.
            ds.setUnderlineText(false);
        }
    };

    public ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {
            if (null != listener) {
                dismiss();
                listener.clickPrivate();
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    /**
     * The offsets index into the privacy_notation string: [16,24) is the service link and [25,33)
     * the privacy link, with ends exclusive. They must match the start and end arrays given to
     * PreferenceUtils.createSpannable, and they must change together with the string's wording. 34 is
     * Spanned.SPAN_INCLUSIVE_INCLUSIVE.
     */
    public final void setupLinks() {
        String content = context.getResources().getString(R.string.privacy_notation);
        SpannableStringBuilder ssb = PreferenceUtils.createSpannable(context,
                content,
                new int[]{16, 25},
                new int[]{24, 33},
                new int[]{R.color.main_title_color, R.color.main_title_color});
        ssb.setSpan(serviceSpan, 16, 24, 34);
        ssb.setSpan(privacySpan, 25, 33, 34);

        contentText.setText(ssb);
        // Without LinkMovementMethod the TextView never passes taps on to ClickableSpan.onClick.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        //点击外面不消失
        setCanceledOnTouchOutside(false);
        cancelButton = findViewById(R.id.cancel_button);
        okButton = findViewById(R.id.next_button);
        contentText = findViewById(R.id.content);

        setupLinks();

        okButton.setOnClickListener(new PopupConfirmClickListener(this));
        cancelButton.setOnClickListener(new PopupCancelClickListener(this));
    }

    @Override
    public void show() {
        super.show();
        setupLinks();
    }
}
