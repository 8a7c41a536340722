package com.ellator.core.utils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Common Rx scheduling: work on the io scheduler, results on the main thread.
 */
public final class RxUtils {

    private static final String TAG = "RxUtils";

    private RxUtils() {
    }

    public static <T> Observable<T> observe(Observable<T> observable) {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Completable observe(Completable completable) {
        return completable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Like observe, but an error only gets logged and ends the stream quietly, so subscribe()
     * with no error consumer is safe.
     */
    public static <T> Observable<T> observeIgnoreError(Observable<T> observable) {
        return observe(observable)
                .onErrorResumeNext(throwable -> {
                    Timber.tag(TAG).e(throwable);
                    return Observable.empty();
                });
    }

    public static Completable observeIgnoreError(Completable completable) {
        return observe(completable)
                .doOnError(throwable -> Timber.tag(TAG).e(throwable))
                .onErrorComplete();
    }

    /**
     * Subscribes on the io scheduler and drops the results; an error is logged.
     */
    public static <T> Disposable safeSubscribe(Observable<T> observable) {
        return observable
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                }, throwable -> Timber.tag(TAG).e(throwable));
    }

    public static Disposable safeSubscribe(Completable completable) {
        return completable
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, throwable -> Timber.tag(TAG).e(throwable));
    }
}
