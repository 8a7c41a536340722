/*
 * Callback that receives a failure from a data request as an Exception.
 */
package com.vl.coaching.datalayer;

public interface DataErrorCallback {
    void onErrorResponse(final Exception error);
}
