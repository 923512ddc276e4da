/*
 * The fragment counterpart of BaseMvpActivity: a presenter slot, onError, and the same
 * bindAutoDispose chain, built from this fragment's lifecycle and ON_DESTROY.
 */
package com.pelvivik.wwtrade.base;

import androidx.lifecycle.Lifecycle;

import app.model.AutoDisposeView;
import app.model.BasePresenter;

import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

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
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        // getLifecycle() is the fragment's own lifecycle, not its view's, so the scope follows the
        // fragment's ON_DESTROY.
        Lifecycle lifecycle = getLifecycle();
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, event));
    }
}
