/*
 * Base class for the app's fragments. onCreateView inflates getLayoutId() without attaching it,
 * binds ButterKnife to that view and then calls initView(view). The Unbinder is kept until
 * onDestroy. It also provides the same MessageDialog helpers as BaseActivity, built on the host
 * activity, plus ARouter navigation shortcuts.
 */
package com.pelvivik.wwtrade.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.dialog.MessageDialog;

import app.lib.common.listener.ConfirmCallback;

import com.alibaba.android.arouter.launcher.ARouter;

public abstract class BaseFragment extends Fragment {


    private Unbinder unbinder;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);

        // Binding happens before initView, so bound fields are set when initView uses them.
        unbinder = ButterKnife.bind(this, view);
        initView(view);

        return view;
    }

    public abstract void initView(View view);

    public abstract int getLayoutId();



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showNormalDialog(String message, boolean hideCancel, final ConfirmCallback callback) {
        // The dialog is built on getActivity(), so this must be called while the fragment is
        // attached.
        final MessageDialog dialog = new MessageDialog(getActivity());
        dialog.message = message;
        dialog.isHideCancel = hideCancel;
        dialog.listener = new MessageDialog.DialogActionListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
                callback.cancel();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                callback.confirm();
            }
        };
        dialog.show();
    }

    /**
     * When finishActivity is true, either button finishes the host activity, not just this
     * fragment.
     */
    public void showNormalDialog(String message, boolean hideCancel, final boolean finishActivity) {
        final MessageDialog dialog = new MessageDialog(getActivity());
        dialog.message = message;
        dialog.isHideCancel = hideCancel;

        dialog.listener = new MessageDialog.DialogActionListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
                if (finishActivity) {
                    getActivity().finish();
                }
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                if (finishActivity) {
                    getActivity().finish();
                }
            }
        };
        dialog.show();
    }

    public void toActivity(String path) {
        ARouter.getInstance().build(path).navigation();
    }

    /**
     * ARouter passes code as the request code, so the result is delivered to the given activity's
     * onActivityResult.
     */
    public void toActivity(String path, Activity activity, int code) {
        ARouter.getInstance().build(path).navigation(activity, code);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is still null if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }

    }
}
