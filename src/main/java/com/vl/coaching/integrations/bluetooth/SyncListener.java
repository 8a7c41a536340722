/*
 * Receives a sync's final result and its status text as it changes.
 */
package com.vl.coaching.integrations.bluetooth;

public interface SyncListener {

    void onSyncFinished(boolean isSucceed);

    void onSyncStatusUpdate(String curSyncStatus);
}
