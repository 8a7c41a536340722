// Stand-in for the QuickBlox Android SDK 3.x (not served here): Performer over the in-memory backend; performAsync runs the request now and posts the callback to the main looper.
package com.quickblox.core.server;

import android.os.Bundle;

import com.quickblox.core.PerformProcessor;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

public class LocalPerformer<T> implements Performer<T> {
    public interface Task<T> {
        T run() throws QBResponseException;
    }

    private final Task<T> task;

    public LocalPerformer(Task<T> task) {
        this.task = task;
    }

    @Override
    public T perform() throws QBResponseException {
        return task.run();
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public void performAsync(final QBEntityCallback<T> callback) {
        T result = null;
        QBResponseException error = null;
        try {
            result = task.run();
        } catch (QBResponseException e) {
            error = e;
        }
        final T r = result;
        final QBResponseException err = error;
        MainThread.post(() -> {
            if (callback == null) return;
            if (err != null) callback.onError(err);
            else callback.onSuccess(r, new Bundle());
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public <R> R convertTo(PerformProcessor<?> processor) {
        return (R) processor.process(this);
    }
}
