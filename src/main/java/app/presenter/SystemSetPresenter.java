/*
 * Sends app-log uploads. uploadAppLogs returns early when no view is attached, null-checks
 * logRepository, and subscribes a NetworkResponseObserver whose ViewCallback is tagged "appLogs".
 */
package app.presenter;

import common.log.AppLogRequest;

import autodispose2.ObservableSubscribeProxy;

import app.model.BasePresenter;
import app.model.LogModel;
import app.network.ApiClient;
import app.network.IoMainTransformer;
import app.network.NetworkResponseObserver;
import app.view.callback.ViewCallback;
import app.util.ActivityStack;

import java.util.Objects;

import app.model.AutoDisposeView;

public class SystemSetPresenter extends BasePresenter<AutoDisposeView> {

    public LogModel logRepository;

    public SystemSetPresenter() {
        logRepository = new LogModel();
    }

    public void uploadAppLogs(String title, String type, String message, String user, String time, String url, String extra) {
        if (!isViewAttached()) return;

        // title, type, message, user and time are passed to AppLogRequest.create, and its form
        // becomes the postAppLog body.
        Objects.requireNonNull(logRepository);
        ((ObservableSubscribeProxy) ApiClient.getInstance().createService().postAppLog(AppLogRequest.create(title, type, message, user, time))
                .compose(new IoMainTransformer()).to(view.bindAutoDispose()))
                .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), view, new ViewCallback(view, "appLogs")));
    }
}
