package com.ellator.messenger2.qb;

import android.os.Bundle;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import timber.log.Timber;

/**
 * Adapts a QuickBlox Performer to RxJava through performAsync, so the result arrives on the
 * looper the SDK delivers its callbacks to. Each subscription starts the request once and emits
 * at most one item, followed by completion or an error.
 */
public class PerfomOnSunscribeLooper<T> implements ObservableOnSubscribe<T> {
    private static final String TAG = "PerfomOnSunscribeLooper";
    private Performer<T> originalPerformer;

    PerfomOnSunscribeLooper(Performer<T> originalPerformer) {
        this.originalPerformer = originalPerformer;
    }

    @Override
    public void subscribe(final ObservableEmitter<T> e) {
        // As in PerformOnSubscribe, a disposed or canceled subscription gets no signal at all.
        if (e.isDisposed() || originalPerformer.isCanceled()) {
            return;
        }

        originalPerformer.performAsync(new QBEntityCallback<T>() {
            @Override
            public void onSuccess(T result, Bundle params) {
                if (e.isDisposed()) {
                    return;
                }
                // RxJava 2 rejects null items, so a null result only completes.
                if (result != null) {
                    e.onNext(result);
                }
                e.onComplete();
            }

            @Override
            public void onError(QBResponseException ex) {
                Timber.tag(TAG).e(ex.getLocalizedMessage());
                e.tryOnError(ex);
            }
        });
    }
}
