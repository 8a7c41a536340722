package com.vl.coaching.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds subscriptions for a screen and disposes them when its lifecycle is destroyed. bindTo must
 * come before add; a subscription added after the destroy is disposed at once.
 */
public class AutoDisposable implements DefaultLifecycleObserver {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void bindTo(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
    }

    public void add(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        compositeDisposable.dispose();
    }
}
