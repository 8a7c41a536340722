/*
 * Broadcast receiver that passes every intent it gets to the shared FileLoaderManager, which
 * checks for the download-complete action itself.
 */
package com.vl.coaching.datalayer.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        FileLoaderManager.getInstance(context).receiveDownloadComplete(intent);
    }

}
