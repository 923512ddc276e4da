/*
 * Extends BaseActivity with a presenter slot and a lifecycle-scoped binding. bindAutoDispose
 * builds a chain of objects from getLifecycle() and the ON_DESTROY event and returns it as an f_2.
 * Subclasses must implement onError.
 */
package com.pelvivik.wwtrade.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import app.model.AutoDisposeView;
import app.model.BasePresenter;

import e.e_2;
import e.f_2;

public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseActivity implements AutoDisposeView {

    public T mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public <T> f_2<T> bindAutoDispose() {
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        Lifecycle lifecycle = getLifecycle();
        e.m.a.a.a_2 eventResolver = new e.m.a.a.a_2(event);
        e.m.a.a scopeProvider = new e.m.a.a(lifecycle, eventResolver);
        e.a scopeSource = new e.a(scopeProvider);
        g.a.a.g.e.a.a scope = new g.a.a.g.e.a.a(scopeSource);
        return new e_2(scope);
    }


    @Override
    public void onDestroy() {
        // The presenter's view reference is cleared before super.onDestroy, so the presenter no
        // longer points at this activity once it is destroyed.
        if (mPresenter != null) {
            mPresenter.view = null;
        }
        super.onDestroy();

    }

    /**
     * Subclasses handle errors that arrive as a code string and a message string.
     */
    public abstract void onError(String code, String message);
}
