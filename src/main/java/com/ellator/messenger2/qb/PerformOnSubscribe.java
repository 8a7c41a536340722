/*
 * Adapts a QuickBlox Performer into an RxJava Observable source. Each subscription runs the
 * request synchronously on the subscribing thread, emits a non-null result once and then
 * completes. QuickBlox response errors are routed to the emitter.
 */
package com.ellator.messenger2.qb;

import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import timber.log.Timber;

public class PerformOnSubscribe<T> implements ObservableOnSubscribe<T> {
    private Performer<T> originalPerformer;
    private static final String TAG = "PerformOnSubscribe";

    PerformOnSubscribe(Performer<T> originalPerformer) {
        this.originalPerformer = originalPerformer;
    }

    @Override
    public void subscribe(ObservableEmitter<T> e) throws Exception {

        // A disposed emitter or a canceled performer ends the subscription with no signal at all:
        // no item, no completion and no error.
        if (e.isDisposed()) {
            return;
        }

        if (originalPerformer.isCanceled()) {
            return;
        }

        try {
            T performResult = originalPerformer.perform();

            // A null result is never passed to onNext, so the stream completes empty. Exceptions
            // other than QBResponseException leave subscribe, where Observable.create delivers
            // them as an error.
            if (performResult != null) {
                Timber.tag(TAG).e("%s:sucess result", performResult.toString());
                e.onNext(performResult);
            }

            e.onComplete();
        } catch (QBResponseException ex) {
            Timber.tag(TAG).e(ex.getLocalizedMessage());
            Timber.tag(TAG).e("error result %s", e.getClass().toString());
            processOnError(e, ex);
        }
    }

    /**
     * If onError itself throws, fatal errors are rethrown. Otherwise both exceptions go together
     * to RxJava's global error handler, and a failure there is only printed.
     */
    private void processOnError(ObservableEmitter<T> tSingleEmitter, QBResponseException resultError) {
        Timber.tag(TAG).e("processOnError ");
        try {
            tSingleEmitter.onError(resultError);
        } catch (Throwable innerEx) {
            Timber.tag(TAG).e("error result %s", innerEx.getLocalizedMessage());
            Exceptions.throwIfFatal(innerEx);
            CompositeException compositeException = new CompositeException(resultError, innerEx);
            try {
                RxJavaPlugins.getErrorHandler().accept(compositeException);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
