// Stand-in for the QuickBlox Android SDK 3.x (not served here): a request that can be run now, asynchronously, or handed to a processor (e.g. RxJava).
package com.quickblox.core.server;

import com.quickblox.core.PerformProcessor;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

public interface Performer<T> {
    T perform() throws QBResponseException;

    boolean isCanceled();

    void performAsync(QBEntityCallback<T> callback);

    <R> R convertTo(PerformProcessor<?> processor);
}
