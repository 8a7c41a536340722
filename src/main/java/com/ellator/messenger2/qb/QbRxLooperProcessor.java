/*
 * Plugs into QuickBlox's Performer conversion by wrapping each performer as an Observable whose
 * subscription comes from PerfomOnSunscribeLooper; INSTANCE is the shared processor.
 */
package com.ellator.messenger2.qb;

import com.quickblox.core.PerformProcessor;
import com.quickblox.core.server.Performer;

import io.reactivex.Observable;

public class QbRxLooperProcessor implements PerformProcessor<Observable> {

    public static final PerformProcessor<?> INSTANCE = new QbRxLooperProcessor();

    @Override
    public <T> Observable process(Performer<T> originalPerformer) {
        return Observable.create(new PerfomOnSunscribeLooper<>(originalPerformer));
    }

}
