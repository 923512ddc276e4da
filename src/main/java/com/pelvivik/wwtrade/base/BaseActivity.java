/*
 * Base class for the app's activities. onCreate inflates the subclass layout, adds the activity to
 * ActivityStack.activityStack, and runs ARouter injection and ButterKnife binding, then initView
 * and initClick in that order. An inactivity timeout is reset on each touch release and cancelled
 * on each touch press and on pause. When it fires, it shows a toast, routes to the login path and
 * finishes every activity in ActivityStack.allActivities. The dialog helpers always dismiss the
 * MessageDialog before running the caller's action.
 */
package com.pelvivik.wwtrade.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import app.dialog.MessageDialog;
import app.util.ActivityStack;
import app.util.ToastHelper;

import app.lib.common.listener.ConfirmCallback;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.Stack;

public abstract class BaseActivity extends AppCompatActivity {

    // 无操作倒计时
    private Handler handler = new Handler();
    /**
     * 10 × 60 × 1000 = 600000 ms, which is ten minutes.
     */
    private long idleTimeoutMs = 10 * 60 * 1000;

    public abstract void initView();

    public abstract void initClick();

    public abstract int getLayoutId();

    @Override
    public void finish() {
        super.finish();
        // activityStack and ActivityStack.allActivities, which the timeout walks, are one list.
        ActivityStack.activityStack.remove(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, because binding looks up views that
        // already exist.
        setContentView(getLayoutId());

        // The shared stack is created on first use, by whichever activity is created first.
        if (ActivityStack.activityStack == null) {
            ActivityStack.activityStack = new Stack<>();
            ActivityStack.allActivities = ActivityStack.activityStack;
        }
        ActivityStack.activityStack.add(this);
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        // initView runs after binding and injection, so it can use the bound views and injected
        // fields, and it runs before initClick.
        initView();
        initClick();
        // The first countdown starts here. Later ones start on each ACTION_UP.
        startIdleTimeout();

    }


    /**
     * callback must be non-null, because both buttons dismiss the dialog and then call it.
     */
    public void showNormalDialog(String message, boolean hideCancel, final ConfirmCallback callback) {
        final MessageDialog dialog = new MessageDialog(this);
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
     * When finishActivity is true, either button closes this activity after the dialog is
     * dismissed.
     */
    public void showNormalDialog(String message, boolean hideCancel, final boolean finishActivity) {
        final MessageDialog dialog = new MessageDialog(this);
        dialog.message = message;
        dialog.isHideCancel = hideCancel;

        dialog.listener = new MessageDialog.DialogActionListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
                if (finishActivity) {
                    finish();
                }
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                if (finishActivity) {
                    finish();
                }
            }
        };
        dialog.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_DOWN cancels the pending timeout and ACTION_UP starts a new full wait. Every
        // event is still passed on unchanged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(runnable);
                break;
            case MotionEvent.ACTION_UP:
                startIdleTimeout();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            ToastHelper.showToast("您长时间未操作，请重新登录");
            // The runnable removes any other queued copy of itself before it navigates.
            handler.removeCallbacks(runnable);
            toActivity("/activity/LoginActivity");
            for (Activity a : new ArrayList<>(ActivityStack.allActivities)) {
                a.finish();
            }
        }
    };

    public void startIdleTimeout() {
        // postDelayed adds a callback and does not replace one. It schedules the runnable on the
        // handler created with this activity.
        handler.postDelayed(runnable, idleTimeoutMs);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing cancels the timeout, so time spent in the background does not count. Resuming
        // does not restart it; the next touch release does.
        handler.removeCallbacks(runnable);
    }

    public void toActivity(String path) {
        ARouter.getInstance().build(path).navigation();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
