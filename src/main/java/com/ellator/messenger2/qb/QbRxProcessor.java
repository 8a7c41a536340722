/*
 * Wraps each QuickBlox Performer in an Observable driven by PerformOnSubscribe; INSTANCE is the
 * one shared processor passed to convertTo.
 */
package com.ellator.messenger2.qb;

import com.quickblox.core.PerformProcessor;
import com.quickblox.core.server.Performer;

import io.reactivex.Observable;

public class QbRxProcessor implements PerformProcessor<Observable> {

    public static final PerformProcessor<?> INSTANCE = new QbRxProcessor();

    @Override
    public <T> Observable process(Performer<T> originalPerformer) {
        return Observable.create(new PerformOnSubscribe<T>(originalPerformer));
    }

}
