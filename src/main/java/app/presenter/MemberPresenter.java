/*
 * Requests market member data. loadMarketMember does nothing while no view is attached; otherwise
 * it sends getMarketMember through an IoMainTransformer and the view's bindAutoDispose(). The
 * response goes to a NetworkResponseObserver with a ViewCallback tagged "marketMember".
 * updateMarketMember sends the given profile fields to updateMarketMembers the same way, tagged
 * "updateMember".
 */
package app.presenter;

import autodispose2.ObservableSubscribeProxy;

import app.model.BasePresenter;
import app.model.MemberModel;
import app.network.ApiClient;
import app.network.IoMainTransformer;
import app.network.NetworkResponseObserver;
import app.view.callback.ViewCallback;
import app.model.AutoDisposeView;
import app.util.ActivityStack;

import java.util.HashMap;
import java.util.Objects;

public class MemberPresenter extends BasePresenter<AutoDisposeView> {
    public MemberModel memberRepository;

    public MemberPresenter() {
        memberRepository = new MemberModel();
    }

    public void loadMarketMember() {
        if (!isViewAttached()) return;

        Objects.requireNonNull(memberRepository);
        ((ObservableSubscribeProxy) ApiClient.getInstance().createService().getMyMarketMembers()
                .compose(new IoMainTransformer()).to(view.bindAutoDispose()))
                .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), view, new ViewCallback(view, "marketMember")));
    }

    public void updateMarketMember(HashMap<String, String> map) {
        if (!isViewAttached()) return;

        ((ObservableSubscribeProxy) ApiClient.getInstance().createService().updateMarketMembers(map)
                .compose(new IoMainTransformer()).to(view.bindAutoDispose()))
                .subscribe(new NetworkResponseObserver(ActivityStack.currentActivity(), view, new ViewCallback(view, "updateMember")));
    }

}
