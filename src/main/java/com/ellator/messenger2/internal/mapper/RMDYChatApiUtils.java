/*
 * Builds attachment URLs on the chat API: a full URL from an encoded API domain plus a file name,
 * or a relative path from the file name alone.
 */
package com.ellator.messenger2.internal.mapper;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import timber.log.Timber;

public class RMDYChatApiUtils {

    public static final String ATTACH_URL = "Chat/Attachment?fileName=%s";

    /**
     * Decodes the domain as UTF-8 and checks that it parses as a URL. If parsing fails, the raw
     * undecoded domain is used instead: a decoded "a/b" has no protocol, so it falls back. No
     * slash is added between the domain and the path, and fileName goes in without encoding.
     */
    public static String fullAttachUrl(String apiDoamin, String fileName) {
        String url;
        try {
            url = new URL(URLDecoder.decode(apiDoamin, "UTF-8")).toString();
        } catch (MalformedURLException | UnsupportedEncodingException e) {
            e.printStackTrace();
            url = apiDoamin;
        }
        Timber.i("apiDoamin = " + apiDoamin);
        Timber.i("url = " + url);
        return String.format("%s%s", url, String.format(ATTACH_URL, fileName));
    }

    public static String relateAttachUrl(String fileName) {
        return String.format(ATTACH_URL, fileName);
    }
}
