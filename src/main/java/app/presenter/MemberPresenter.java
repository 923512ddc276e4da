/*
 * Requests market member data. loadMarketMember does nothing while no view is attached; otherwise
 * it sends getMarketMember through an IoMainTransformer and the view's bindAutoDispose(). The
 * response goes to a NetworkResponseObserver with a ViewCallback tagged "marketMember".
 */
package app.presenter;

import app.model.BasePresenter;
import app.model.MemberModel;
import app.network.ApiClient;
import app.network.IoMainTransformer;
import app.network.NetworkResponseObserver;
import app.ui.listener.ViewCallback;
import app.ui.view.AutoDisposeView;
import app.util.ActivityStack;

import java.util.Objects;

public class MemberPresenter extends BasePresenter<AutoDisposeView> {
    public MemberModel memberRepository;

    public MemberPresenter() {
        memberRepository = new MemberModel();
    }

    public void loadMarketMember() {
        if (!isViewAttached()) return;

        Objects.requireNonNull(memberRepository);
        ((e.i_2) ApiClient.getInstance().getApiService().getMarketMember()
                .d(new IoMainTransformer()).i(view.bindAutoDispose()))
                .a(new NetworkResponseObserver(ActivityStack.currentActivity(), view, new ViewCallback(view, "marketMember")));
    }

}
