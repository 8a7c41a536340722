/*
 * Turns a QuickBlox Performer into a typed Observable through one of the two shared processors;
 * the cast restores the generic type that the raw processor drops.
 */
package com.ellator.messenger2.qb;

import com.quickblox.core.server.Performer;

import io.reactivex.Observable;

public class QbRxUtils {

    public static <T> Observable<T> toObservable(Performer<T> function) {
        return (io.reactivex.Observable<T>) function.convertTo(QbRxProcessor.INSTANCE);
    }
    public static <T> Observable<T> toHandlerObservable(Performer<T> function) {
        return (io.reactivex.Observable<T>) function.convertTo(QbRxLooperProcessor.INSTANCE);
    }
}
