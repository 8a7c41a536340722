package com.ellator.core.utils;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Reads request and response bodies as text for logging, without consuming them.
 */
public final class RetrofitUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private RetrofitUtils() {
    }

    /**
     * The body written into a buffer and decoded with its charset (UTF-8 by default); "" for no
     * body, or the error text when writing fails.
     */
    public static String getRequestBody(@Nullable RequestBody body) {
        if (body == null) {
            return "";
        }
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return buffer.readString(charsetOf(body.contentType()));
        } catch (IOException e) {
            return "unreadable body: " + e.getMessage();
        }
    }

    /**
     * The response body read from a copy of its buffered source, so the caller can still read the
     * body afterwards. "" for no body.
     */
    public static String getResponseBody(Response response) {
        ResponseBody body = response.body();
        if (body == null) {
            return "";
        }
        try {
            BufferedSource source = body.source();
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            return buffer.clone().readString(charsetOf(body.contentType()));
        } catch (IOException e) {
            return "unreadable body: " + e.getMessage();
        }
    }

    private static Charset charsetOf(@Nullable MediaType contentType) {
        if (contentType == null) {
            return UTF8;
        }
        Charset charset = contentType.charset(UTF8);
        return charset != null ? charset : UTF8;
    }
}
