/*
 * Turns a local file into a content URI through FileProvider under one fixed authority, which has
 * to match the authority of the provider the app declares.
 */
package com.vl.coaching.filemanager;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.ellator.core.filemanager.FileManager;

import java.io.File;

public class PatientFileManager extends FileManager {
    @Override
    public Uri getUri(Context context, File file) {
        return  FileProvider.getUriForFile(context, "com.vl.ferro.provider", file);
    }
}
