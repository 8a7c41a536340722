// Stand-in for the QuickBlox Android SDK 3.x (not served here): result callback of a request.
package com.quickblox.core;

import android.os.Bundle;

import com.quickblox.core.exception.QBResponseException;

public interface QBEntityCallback<T> {
    void onSuccess(T result, Bundle params);

    void onError(QBResponseException e);
}
