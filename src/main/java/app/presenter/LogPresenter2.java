/*
 * Sends app-log uploads. loadAppLogs returns early when no view is attached, null-checks
 * logRepository, and subscribes a NetworkResponseObserver whose ViewCallback is tagged "appLogs".
 */
package app.presenter;

import common.log.AppLogRequest;

import autodispose2.ObservableSubscribeProxy;

import app.model.BasePresenter;
import app.stub.LogModel;
import app.network.ApiClient;
import app.network.IoMainTransformer;
import app.network.NetworkResponseObserver;
import app.view.callback.ViewCallback;
import app.util.ActivityStack;

import java.util.Objects;

import app.model.AutoDisposeView;

public class LogPresenter2 extends BasePresenter<AutoDisposeView> {

    public LogModel logRepository;

    public LogPresenter2() {
        logRepository = new LogModel();
    }

    public void loadAppLogs(String code, String record_batch, String op, String log_id, String sstr, String strt, String end) {
        if (!isViewAttached()) return;

        // code, record_batch, op, log_id and sstr are passed to AppLogRequest.create, and its form
        // becomes the postAppLog body.
        Objects.requireNonNull(logRepository);
        ((ObservableSubscribeProxy) ApiClient.getInstance().createService().postAppLog(AppLogRequest.create(code, record_batch, op, log_id, sstr))
                .compose(new IoMainTransformer()).to(view.bindAutoDispose()))
                .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), view, new ViewCallback(view, "appLogs")));
    }
}
