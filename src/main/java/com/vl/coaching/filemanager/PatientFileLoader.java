/*
 * Adds the signed-in user's session cookie and auth and session token headers to download requests
 * made through the base file loader, so downloads carry that user's credentials.
 */
package com.vl.coaching.filemanager;

import android.app.DownloadManager;
import android.content.Context;
import android.text.TextUtils;

import com.ellator.core.filemanager.FileLoadManager;
import com.vl.coaching.util.Prefs;

public class PatientFileLoader extends FileLoadManager {
    public PatientFileLoader(Context context) {
        super(context);
    }

    @Override
    protected void setHeaders(DownloadManager.Request request) {
        // With no stored auth token, the request is sent with none of the three headers. The
        // session id goes out as an ASP.NET session cookie.
        if (!TextUtils.isEmpty(Prefs.getAuthToken())) {
            request.addRequestHeader("Cookie", "ASP.NET_SessionId=" + Prefs.getSessionId());
            request.addRequestHeader("AuthToken", Prefs.getAuthToken());
            request.addRequestHeader("SessionToken", Prefs.getSessionToken());
        }
    }
}
