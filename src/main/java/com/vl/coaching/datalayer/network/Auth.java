/*
 * Appends the stored auth token, the session token and, unless the URL already has one, the
 * session id to a URL as query parameters.
 */
package com.vl.coaching.datalayer.network;

import com.vl.coaching.util.Prefs;

public class Auth {

    public static final String KEY_SESSION_TOKEN = "SessionToken=";
    public static final String KEY_AUTH_TOKEN = "AuthToken=";
    public static final String KEY_SESSION_ID = "SessionID=";

    public static String getUrlWithToken(final String url) {

        // A null URL yields an empty string rather than a URL carrying only the tokens.
        if (url == null) {
            return "";
        }

        final StringBuilder builder = new StringBuilder(url);

        if (url.contains("?")) {
            builder.append("&");
        } else {
            builder.append("?");
        }

        builder.append(KEY_AUTH_TOKEN);
        builder.append(Prefs.getAuthToken());

        builder.append("&");

        builder.append(KEY_SESSION_TOKEN);
        builder.append(Prefs.getSessionToken());

        // The test is a plain substring search anywhere in the URL, so an existing "SessionID="
        // keeps its own value and no second one is added.
        if (!url.contains(KEY_SESSION_ID)) {
            builder.append("&");

            builder.append(KEY_SESSION_ID);
            builder.append(Prefs.getSessionId());
        }

        return builder.toString();
    }
}
