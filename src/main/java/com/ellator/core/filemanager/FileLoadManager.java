package com.ellator.core.filemanager;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.StringRes;

import com.ellator.core.CoreActivity;
import com.vl.coaching.util.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Downloads files through the system DownloadManager into the app's album directory (the path
 * Utils.getPath gives for the file name), after storage permission is granted. The host forwards
 * ACTION_DOWNLOAD_COMPLETE broadcasts to receiveDownloadComplete, and the listener hears about each
 * finished download by file name. Subclasses add the request headers their server needs.
 */
public class FileLoadManager {

    private static final String TAG = "FileLoadManager";

    private final Context context;
    private final DownloadManager downloadManager;
    /**
     * Download id to the file name it was started for.
     */
    private final Map<Long, String> downloads = new HashMap<>();
    private FileDownloadListener listener;

    public FileLoadManager(Context context) {
        this.context = context.getApplicationContext();
        this.downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public void setListener(FileDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Hook for authentication headers; adds none by default.
     */
    protected void setHeaders(DownloadManager.Request request) {
    }

    /**
     * Asks for storage permission with the rationale, then enqueues the download. When the
     * permission is denied the listener is told the download failed.
     */
    public void startDownload(CoreActivity activity, String title, String description,
                              String url, String fileName, @StringRes int rationaleMessage) {
        activity.requestRuntimePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                permissionGranted -> {
                    if (permissionGranted) {
                        enqueue(title, description, url, fileName);
                    } else if (listener != null) {
                        listener.onFileDownloadComplete(fileName, false);
                    }
                }, null, activity.getString(rationaleMessage));
    }

    private void enqueue(String title, String description, String url, String fileName) {
        File target = Utils.getPath(context, fileName);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setVisibleInDownloadsUi(false);
        request.setDestinationUri(Uri.fromFile(target));
        setHeaders(request);
        Timber.tag(TAG).i("download %s", url);
        long id = downloadManager.enqueue(request);
        downloads.put(id, fileName);
    }

    /**
     * Handles an ACTION_DOWNLOAD_COMPLETE broadcast. Downloads this manager did not start are
     * ignored.
     */
    public void receiveDownloadComplete(Intent intent) {
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        String fileName = downloads.remove(downloadId);
        if (fileName == null) {
            return;
        }
        boolean success = false;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        try (Cursor cursor = downloadManager.query(query)) {
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                success = status == DownloadManager.STATUS_SUCCESSFUL;
            }
        }
        Timber.tag(TAG).i("download of %s finished, success = %s", fileName, success);
        if (listener != null) {
            listener.onFileDownloadComplete(fileName, success);
        }
    }

    public interface FileDownloadListener {
        void onFileDownloadComplete(String fileName, boolean isSuccess);
    }
}
