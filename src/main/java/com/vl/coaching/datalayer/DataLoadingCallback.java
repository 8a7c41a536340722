/*
 * Callback that receives the result of a data request that loaded successfully.
 */
package com.vl.coaching.datalayer;

public interface DataLoadingCallback<T> {
    void onDataResponse(final T dataResponse);
}
