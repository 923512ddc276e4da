/*
 * Offers two labelled choices and a cancel action in a bottom-sheet fragment. The constructor
 * stores the context and both labels. When the fragment builds its dialog, onCreateDialog inflates
 * the layout with that context, and initView binds the labels and click handlers. Each handler
 * dismisses the sheet first and then calls the matching method of the ChooseClickListener set
 * through setClick.
 */
package com.pelvivik.wwtrade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelvivik.wwtrade.R;

public class MyChooseBottomDialog extends BottomSheetDialogFragment {
    private Context context;
    private ChooseClickListener mOnClick;
    private TextView tvOne;
    private TextView tvTwo;
    private TextView tvCancel;

    private String oneStr;
    private String twoStr;

    // The framework recreates the sheet through this one, after a rotation or a restart; onCreate
    // then takes the labels back from the saved state and the host screen as the listener.
    public MyChooseBottomDialog() {
    }

    public MyChooseBottomDialog(Context context, String oneStr, String twoStr) {
        this.context = context;
        this.oneStr = oneStr;
        this.twoStr = twoStr;
    }

    /**
     * Runs once for each created dialog. Every handler calls mOnClick without a null check, so
     * setClick must be called before the user taps anything.
     */
    private void initView(View view) {
        tvOne = view.findViewById(R.id.tvOne);
        tvOne.setText(oneStr);
        tvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mOnClick.oneClick();
            }
        });

        tvTwo = view.findViewById(R.id.tvTwo);
        tvTwo.setText(twoStr);
        tvTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mOnClick.twoClick();
            }
        });
        tvCancel = view.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mOnClick.cancel();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so that it is already in place when onCreateDialog builds
        // the dialog.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);
        if (savedInstanceState != null) {
            context = requireActivity();
            mOnClick = (ChooseClickListener) context;
            oneStr = savedInstanceState.getString("oneStr");
            twoStr = savedInstanceState.getString("twoStr");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("oneStr", oneStr);
        outState.putString("twoStr", twoStr);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The layout is inflated with the stored context instead of the fragment's own, so that
        // context must stay valid for as long as the dialog is shown.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_bottom, null);
        dialog.setContentView(view);
        initView(view);
        return dialog;
    }

    public void setClick(ChooseClickListener listener) {
        mOnClick = listener;
    }


    public interface ChooseClickListener {
        void oneClick();

        void twoClick();

        void cancel();

    }
}
