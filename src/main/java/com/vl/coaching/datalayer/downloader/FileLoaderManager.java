/*
 * Queues file downloads, asks for storage permission once, then hands each file to the system
 * DownloadManager with the app's session headers and reports completion through a single listener.
 * startDownload(activity, ...) records a descriptor and, unless a permission request is already
 * pending, asks the activity for write permission; on grant, the private startDownload drains the
 * queue. An empty "temp" marker file beside each target marks a download in flight and stops
 * duplicates. When the system broadcast arrives, DownloadBroadcastReceiver calls
 * receiveDownloadComplete, which removes the marker, notifies the listener and logs the final
 * status.
 */
package com.vl.coaching.datalayer.downloader;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.ellator.core.CoreActivity;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.datalayer.network.requests.AbsRequest;
import com.vl.coaching.datalayer.network.requests.AbsSignedRequest;
import com.vl.coaching.ui.activity.BaseActivity;
import com.vl.coaching.util.L;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import timber.log.Timber;

public class FileLoaderManager {

    private static final String TAG = "FileLoaderManager";
    /**
     * Created lazily; getInstance has no locking, and the instance keeps the context of its first
     * caller.
     */
    private static FileLoaderManager instance;
    /**
     * Set when a download is enqueued, and fetched again in receiveDownloadComplete if a
     * completion arrives before any enqueue in this process.
     */
    private DownloadManager downloadManager;
    private Context context;
    /**
     * Holds one listener at a time; it receives the result of every completed download this class
     * handles, whichever call started it.
     */
    private FileDownloadListener listener;
    /**
     * Requests waiting for permission; after a denial the descriptors stay here and are sent with
     * the next granted request.
     */
    private LinkedList<DownloadDescriptor> downloadDescriptors;
    /**
     * True while a permission request is outstanding, so later calls only queue their descriptor
     * and leave the draining to that one grant callback.
     */
    private boolean pendingPermission = false;

    private FileLoaderManager(final Context context) {
        // Keeps the application context so the long-lived singleton holds no reference to an
        // Activity.
        this.context = context.getApplicationContext();
        this.downloadDescriptors = new LinkedList<>();
    }

    public static FileLoaderManager getInstance(final Context context) {
        if (null == instance) {
            instance = new FileLoaderManager(context);
        }

        return instance;
    }

    public void setListener(final FileDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Always queues the descriptor first; with a null activity nothing is sent until a later call
     * that has an activity gets permission.
     */
    public synchronized void startDownload(final BaseActivity activity, final String title, final String description, final String urlString, final String nameFile) {
        DownloadDescriptor descriptor = new DownloadDescriptor(title, description, urlString, nameFile);
        downloadDescriptors.add(descriptor);

        if (activity != null && !pendingPermission) {
            pendingPermission = true;

            activity.requestRuntimePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new CoreActivity.PermissionListener() {
                @Override
                public void onPermissionGranted(final boolean permissionGranted) {
                    // Cleared on both outcomes so the next call can ask again; a denial leaves the
                    // queue intact.
                    pendingPermission = false;
                    if (permissionGranted) {
                        startDownload();
                    }
                }
            }, null, App.get().getString(R.string.permission_write_external_storage_explanation));
        }
    }

    /**
     * Drains the queue last-in first, so the most recently requested file is enqueued first.
     */
    private void startDownload() {

        while (!downloadDescriptors.isEmpty()) {
            DownloadDescriptor descriptor = downloadDescriptors.pollLast();

            // If the finished file already exists at the destination, the descriptor is dropped
            // and nothing is downloaded.
            if (Utils.getPath(context, descriptor.nameFile).exists()) {
                continue;
            }
            // The marker name is the target name plus "temp", e.g. "report.pdf" gives
            // "report.pdftemp"; if it exists, a download for that file is still running.
            File sourceFile = Utils.getPath(context, descriptor.nameFile + "temp");
            if (sourceFile.exists()) {
                continue;
            }

            // Creating the marker blocks a second request for the same file; if creation fails,
            // the error is only printed and the download still goes ahead.
            try {
                sourceFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Timber.tag(TAG).i("download  " + descriptor.urlString);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(descriptor.urlString));

            request.setTitle(descriptor.title);
            request.setDescription(descriptor.description);
            // Sends the same cookie and token headers that AbsSignedRequest uses, so the server
            // sees the current session; no nonce or signature is added here.
            request.addRequestHeader(AbsSignedRequest.KEY_COOKIE, AbsSignedRequest.KEY_SESSION_ID + "=" + Prefs.getSessionId());
            request.addRequestHeader(AbsSignedRequest.KEY_AUTH_TOKEN, Prefs.getAuthToken());
            request.addRequestHeader(AbsSignedRequest.KEY_SESSION_TOKEN, Prefs.getSessionToken());
            request.addRequestHeader("User-Agent", AbsRequest.USER_AGENT);
            request.addRequestHeader("AppVersion", AbsRequest.APP_VERSION);
            request.addRequestHeader("Device", AbsRequest.DEVICE);
            request.addRequestHeader("Platform", AbsRequest.ANDROID);

            // Hides the download from the system downloads list, though showDownload still opens
            // that list.
            request.setVisibleInDownloadsUi(false);
            // Saves straight to the final name, so the finished file appears where the existence
            // check above looks for it.
            request.setDestinationUri(Uri.fromFile(Utils.getPath(context, descriptor.nameFile)));

            downloadManager.enqueue(request);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
     * context rather than from an Activity.
     */
    public void showDownload() {
        Intent i = new Intent();
        i.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Package-private entry point for DownloadBroadcastReceiver; intents with any other action are
     * ignored.
     */
    void receiveDownloadComplete(final Intent intent) {
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        String action = intent.getAction();
        // A missing extra yields 0, which is queried like any other id; if no row matches, neither
        // listener method is called.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor c = downloadManager.query(query);
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                String path = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                File file;
                Uri uri = Uri.parse(path + "temp");
                file = new File(uri.getPath());
                // The marker is removed whatever the outcome, so a failed file can be requested
                // again.
                file.delete();

                // Only STATUS_SUCCESSFUL counts as success; any other status in the completion row
                // goes to onFileDownloadFailed.
                if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                    String mimeString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                    uri = Uri.parse(path);
                    file = new File(uri.getPath());
                    String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeString);

                    if (listener != null) {
                        listener.onFileDownloadSuccess(file);
                    }
                } else {
                    if (listener != null) {
                        listener.onFileDownloadFailed();
                    }
                }
            }
            // Closes the cursor before checkStatus runs its own second query.
            c.close();
            checkStatus(downloadId);
        }
    }

    /**
     * Queries the row again only to log its status; it changes no state.
     */
    private void checkStatus(final long downloadId) {

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            checkStatus(c);
        }
        c.close();
    }

    /**
     * Turns the status and reason codes into names for the log, e.g. a download that failed for
     * lack of space logs "check status - STATUS_FAILED" then "ERROR_INSUFFICIENT_SPACE"; codes not
     * listed leave the strings empty.
     */
    private void checkStatus(final Cursor c) {

        String columnString = "";
        String clickString = "";
        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
        int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));

        switch (status) {
            case DownloadManager.STATUS_FAILED:
                clickString = "STATUS_FAILED";
                switch (reason) {
                    case DownloadManager.ERROR_CANNOT_RESUME:
                        columnString = "ERROR_CANNOT_RESUME";
                        break;
                    case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                        columnString = "ERROR_DEVICE_NOT_FOUND";
                        break;
                    case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                        columnString = "ERROR_FILE_ALREADY_EXISTS";
                        break;
                    case DownloadManager.ERROR_FILE_ERROR:
                        columnString = "ERROR_FILE_ERROR";
                        break;
                    case DownloadManager.ERROR_HTTP_DATA_ERROR:
                        columnString = "ERROR_HTTP_DATA_ERROR";
                        break;
                    case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                        columnString = "ERROR_INSUFFICIENT_SPACE";
                        break;
                    case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                        columnString = "ERROR_TOO_MANY_REDIRECTS";
                        break;
                    case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                        columnString = "ERROR_UNHANDLED_HTTP_CODE";
                        break;
                    case DownloadManager.ERROR_UNKNOWN:
                        columnString = "ERROR_UNKNOWN";
                        break;
                }
                break;
            case DownloadManager.STATUS_PAUSED:
                clickString = "STATUS_PAUSED";
                switch (reason) {
                    case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                        columnString = "PAUSED_QUEUED_FOR_WIFI";
                        break;
                    case DownloadManager.PAUSED_UNKNOWN:
                        columnString = "PAUSED_UNKNOWN";
                        break;
                    case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                        columnString = "PAUSED_WAITING_FOR_NETWORK";
                        break;
                    case DownloadManager.PAUSED_WAITING_TO_RETRY:
                        columnString = "PAUSED_WAITING_TO_RETRY";
                        break;
                }
                break;
            case DownloadManager.STATUS_PENDING:
                clickString = "STATUS_PENDING";
                break;
            case DownloadManager.STATUS_RUNNING:
                clickString = "STATUS_RUNNING";
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                clickString = "STATUS_SUCCESSFUL";
                columnString = "Filename: ";
                break;
        }
        L.i("check status - " + clickString + "\n" + columnString);
    }

    /**
     * Implemented by the caller registered with setListener; on success it receives the file at
     * the download's local URI.
     */
    public interface FileDownloadListener {
        void onFileDownloadSuccess(final File file);

        void onFileDownloadFailed();
    }

    /**
     * Immutable record of one download request, held in the queue until the private startDownload
     * sends it.
     */
    private static class DownloadDescriptor {
        private final String title;
        private final String description;
        private final String urlString;
        private final String nameFile;

        private DownloadDescriptor(final String title, final String description, final String urlString, final String nameFile) {
            this.title = title;
            this.description = description;
            this.urlString = urlString;
            this.nameFile = nameFile;
        }
    }
}
