/*
 * Finds the icon of the app that would open an attachment. It guesses a MIME type from the
 * extension of shortName, builds a view intent for the local file path of name, and returns the
 * icon of the resolved activity, or null when no activity handles the intent.
 */
package com.ellator.messenger2

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.webkit.MimeTypeMap

import com.ellator.core.CoreApp
import com.vl.coaching.util.Utils
import com.ellator.messenger2.model.ChatAttachment

import timber.log.Timber

const val CLASS_TAG = "ChatAttachmentUtils"

fun ChatAttachment.resolveApplicationIcon(): Drawable? {
    val intent = Intent(Intent.ACTION_VIEW)

    var fileExtension = MimeTypeMap.getFileExtensionFromUrl(shortName)
    if (TextUtils.isEmpty(fileExtension)) {
        // Falls back to the text after the last dot; with no dot, lastIndexOf returns -1, so the
        // whole name is used.
        fileExtension = shortName.substring(shortName.lastIndexOf(".") + 1)
    }
    val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase())

    Timber.tag(CLASS_TAG).i("attachment. fileExtension = $fileExtension - $mimeType")

    intent.type = mimeType
    val uri = Uri.fromFile(Utils.getPath(CoreApp.get<CoreApp>().applicationContext, name))
    intent.setDataAndType(uri, mimeType)

    val resolveInfo = CoreApp.get<CoreApp>().packageManager.resolveActivity(intent, 65536) ?: return null

    Timber.tag(CLASS_TAG).i("resolveInfo " + resolveInfo.loadLabel(CoreApp.get<CoreApp>().packageManager))

    return resolveInfo.loadIcon(CoreApp.get<CoreApp>().packageManager)
}
