/*
 * Turns the outcome of one request into UI feedback. onSubscribe sends message 1 to a LoadingHandler
 * created in the constructor. onNext routes a BaseObjectBean to the ViewCallback's listener, the
 * ZfbListener or a toast. onError maps a Throwable to onFailure or a toast, and onComplete, onError
 * and onNext all finish in release.
 */
package app.network;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import app.model.AutoDisposeView;
import app.presenter.PaymentPresenter;
import app.util.CommonUtils;
import app.util.ToastHelper;
import app.view.callback.ViewCallback;

import com.pelvivik.wwtrade.MyApplication;
import com.pelvivik.wwtrade.bean.BaseObjectBean;

import com.google.gson.Gson;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import retrofit2.HttpException;
import retrofit2.Response;

public class NetworkResponseObserver implements Observer<Object>, LoadingListener {

    public ResultCallback callback;

    public Activity activity;

    public AutoDisposeView model;

    public LoadingHandler handler;

    public boolean isZfbPay = false;

    public ZfbListener zfbListener;

    public NetworkResponseObserver(Activity activity, AutoDisposeView model, ResultCallback resultCallback) {
        this.activity = activity;
        this.model = model;
        this.callback = resultCallback;
        this.handler = new LoadingHandler(this.activity, this, true);
    }

    public NetworkResponseObserver(Activity activity, AutoDisposeView model, ResultCallback resultCallback, boolean isZfbPay, ZfbListener zfbListener) {
        this.activity = activity;
        this.model = model;
        this.callback = resultCallback;
        this.isZfbPay = isZfbPay;
        this.zfbListener = zfbListener;
        this.handler = new LoadingHandler(this.activity, this, true);
    }

    @Override
    public void onComplete() {
        release();
    }

    public void release() {
        // Reads the field once, sends message 2 and nulls the field. Message 2 therefore goes out
        // at most once, and onSubscribe sends nothing after release.
        Handler current = handler;
        if (current != null) {
            current.obtainMessage(2).sendToTarget();
            handler = null;
        }
    }

    public interface ZfbListener {

    }

    public interface ResultCallback {

    }

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {
        Handler current = handler;
        if (current != null) {
            current.obtainMessage(1).sendToTarget();
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        String decodedMessage = CommonUtils.decodeUnicode(e.getMessage());
        // A message starting with the lenient-JSON parse text is handled like a 401: with a
        // callback present, onFailure gets "去登录" as its second argument.
        if (decodedMessage.startsWith("Use JsonReader.setLenient(true) to accept malformed JSON at line 1 column 1 path")) {
            // json解析异常
            if (callback == null) {
                ToastHelper.showToast(MyApplication.networkErrorMessage);
            } else {
                ((ViewCallback) callback).onFailure(MyApplication.networkErrorMessage, "去登录");
            }

        } else if (e instanceof HttpException) {
            Response<?> response = ((HttpException) e).response();
            // Code 401 sends "去登录". Any other code, for example 500, sends "HTTP错误码500," followed
            // by the exception message.
            if (401 == response.code()) {
                if (callback == null) {
                    ToastHelper.showToast(MyApplication.networkErrorMessage);
                } else {
                    ((ViewCallback) callback).onFailure(MyApplication.networkErrorMessage, "去登录");
                }
            } else {
                if (callback != null) {
                    ((ViewCallback) callback).onFailure(MyApplication.networkErrorMessage, "HTTP错误码" + response.code() + "," + e.getMessage());
                } else {
                    ToastHelper.showToast(MyApplication.networkErrorMessage);
                }
            }
        } else {
            // Any other Throwable passes its raw message on to onFailure.
            if (callback != null) {
                ((ViewCallback) callback).onFailure(MyApplication.networkErrorMessage, e.getMessage());
            } else {
                ToastHelper.showToast(MyApplication.networkErrorMessage);
            }
        }
        release();
    }

    @Override
    public void onNext(@NonNull Object o) {
        BaseObjectBean baseObjectBean = (BaseObjectBean) o;
        // Success needs code 200 and a non-null callback. Code 200 with no callback falls to the
        // last branch and toasts the decoded server message.
        if (!TextUtils.isEmpty(baseObjectBean.getCode() + "") && baseObjectBean.getCode() == 200 && callback != null) {
            // With isZfbPay set, the listener must be a PaymentPresenter.ZfbPayListener, and the whole
            // bean goes to zfbSuccess instead of onSuccess.
            if (isZfbPay && zfbListener != null) {
                ((PaymentPresenter.ZfbPayListener) zfbListener).view.zfbSuccess(baseObjectBean);

            } else {
                // onSuccess receives the string from Gson().toJson applied to getData(), together
                // with the callback's tag.
                String data = new Gson().toJson(baseObjectBean.getData());
                ViewCallback viewCallback = (ViewCallback) callback;
                viewCallback.listener.onSuccess(data, viewCallback.tag);
            }

        } else if (!TextUtils.isEmpty(baseObjectBean.getCode() + "") && baseObjectBean.getCode() == 401 && callback != null) {
            ((ViewCallback) callback).onFailure(MyApplication.networkErrorMessage, "去登录");
        } else {
            // Reached for any other code, and also for 200 or 401 when callback is null. The
            // decoded message goes to onError or to a toast.
            String message = CommonUtils.decodeUnicode(baseObjectBean.getMessage());
            if (callback != null) {
                ViewCallback viewCallback = (ViewCallback) callback;
                viewCallback.listener.onError(message, viewCallback.tag);
            } else {
                ToastHelper.showToast(message);
            }
        }
        release();
    }

}
