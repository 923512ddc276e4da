/*
 * Extends BaseActivity with a presenter slot and a lifecycle-scoped binding. bindAutoDispose
 * builds a converter from getLifecycle() and the ON_DESTROY event.
 * Subclasses must implement onError.
 */
package com.pelvivik.wwtrade.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import app.model.AutoDisposeView;
import app.model.BasePresenter;

import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseActivity implements AutoDisposeView {

    public T mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        Lifecycle lifecycle = getLifecycle();
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, event));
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
