/*
 * Gives subclasses one CompositeDisposable for registering Rx subscriptions, tied to the
 * ViewModel's lifetime.
 */
package com.ellator.core.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base AndroidViewModel. Subscriptions passed to addDisposable are disposed when the ViewModel is
 * cleared.
 */
public class CoreAndroidViewModel extends AndroidViewModel {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public CoreAndroidViewModel(@NonNull Application application) {
        super(application);
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onCleared() {
        // clear disposes every added subscription but, unlike dispose, leaves the composite
        // usable.
        disposables.clear();
        super.onCleared();
    }
}
