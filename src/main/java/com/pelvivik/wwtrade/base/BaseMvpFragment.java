/*
 * The fragment counterpart of BaseMvpActivity: a presenter slot, onError, and the same
 * bindAutoDispose chain, built from this fragment's lifecycle and ON_DESTROY.
 */
package com.pelvivik.wwtrade.base;

import androidx.lifecycle.Lifecycle;

import app.model.AutoDisposeView;
import app.model.BasePresenter;

import e.e_2;
import e.f_2;

public abstract class BaseMvpFragment<T extends BasePresenter> extends BaseFragment implements AutoDisposeView {

    public T mPresenter;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter's view is cleared when the fragment's view goes away, which can happen
        // before the fragment itself is destroyed.
        if (mPresenter != null) {
            mPresenter.view = null;
        }
        super.onDestroyView();
    }

    public abstract void onError(String code, String message);

    @Override
    public <T> f_2<T> bindAutoDispose() {
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        // getLifecycle() is the fragment's own lifecycle, not its view's, so the scope follows the
        // fragment's ON_DESTROY.
        Lifecycle lifecycle = getLifecycle();
        e.m.a.a.a_2 eventResolver = new e.m.a.a.a_2(event);
        e.m.a.a scopeProvider = new e.m.a.a(lifecycle, eventResolver);
        e.a scopeSource = new e.a(scopeProvider);
        g.a.a.g.e.a.a scope = new g.a.a.g.e.a.a(scopeSource);
        return new e_2(scope);
    }
}
