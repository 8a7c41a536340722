// Stand-in for the QuickBlox Android SDK 3.x (not served here): turns a Performer into another form (the app makes RxJava Observables).
package com.quickblox.core;

import com.quickblox.core.server.Performer;

public interface PerformProcessor<R> {
    <T> R process(Performer<T> performer);
}
