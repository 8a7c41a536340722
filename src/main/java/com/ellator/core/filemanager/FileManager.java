package com.ellator.core.filemanager;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.annotation.StringRes;

import com.ellator.core.CoreActivity;
import com.ellator.core.R;
import com.ellator.core.utils.Dialogs;

import java.io.File;
import java.util.Locale;

/**
 * Opens a downloaded file in another app. Subclasses supply the content Uri of their FileProvider.
 */
public abstract class FileManager {

    public abstract Uri getUri(Context context, File file);

    /**
     * Asks for storage permission (with the given rationale) and then opens the file with an app
     * that views its type. Nothing happens when the permission is denied; an alert tells the user
     * when no app can open the file.
     */
    public void openFile(CoreActivity activity, File file, @StringRes int rationaleMessage) {
        activity.requestRuntimePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                permissionGranted -> {
                    if (permissionGranted) {
                        startViewer(activity, file);
                    }
                }, null, activity.getString(rationaleMessage));
    }

    private void startViewer(CoreActivity activity, File file) {
        Uri uri = getUri(activity, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getMimeType(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Dialogs.alert(activity, activity.getString(R.string.file_open_no_app));
        }
    }

    /**
     * MIME type from the file extension, e.g. "application/pdf" for "report.pdf"; any type when
     * the extension is unknown.
     */
    private static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = null;
        if (dot >= 0) {
            type = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ENGLISH));
        }
        return type != null ? type : "*/*";
    }
}
