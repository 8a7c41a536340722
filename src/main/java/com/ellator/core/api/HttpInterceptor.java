/*
 * An OkHttp interceptor that logs each request and its response under the "ApiService" Timber tag.
 * A random UUID links the two log entries, and the call is timed in milliseconds. Subclasses build
 * the request and may act before execution and after a response. Registered filters can stop the
 * response body from being read and logged on success.
 */
package com.ellator.core.api;

import com.ellator.core.utils.RetrofitUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import timber.log.Timber;

abstract public class HttpInterceptor implements Interceptor {

    /**
     * Checked in isPrintResponse; every filter must accept before a successful response body is
     * logged.
     */
    private List<LoggingFilter> filterList = new ArrayList<>();

    public void addResponseFilter(LoggingFilter f) {
        filterList.add(f);
    }

    @Override
    public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
        // preExecute runs before the subclass builds the request. The built request, not the
        // chain's original one, is the one sent and logged.
        preExecute(chain);
        okhttp3.Response response = null;
        Request request = buildRequestBuilder(chain).build();
        String method = request.method();
        String id = UUID.randomUUID().toString();
        long startTime = System.nanoTime();
        String bodyMessage = "";
        RequestBody body = request.body();
        String contentType = "";
        boolean isImage = false;
        if (body != null && body.contentType() != null) {
            contentType = body.contentType().toString();
            // A content type such as "image/jpeg" skips body logging for the request.
            isImage = contentType.contains("image");
        }
        bodyMessage = isImage ? "" : RetrofitUtils.getRequestBody(body);
        String messae = "Request: " + id + ":\n" + method + " " + request.url().toString() + ";\n"
                + request.headers().toString() + "\ncontentType: " + contentType + ";\n" +
                "body" + bodyMessage;
        Timber.tag("ApiService").e(messae);
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            e.printStackTrace();
            long endTime = System.nanoTime();
            messae = "Response: " + id + ":\n" +
                    ";\n" +
                    "Time ms: " + ((endTime - startTime) / 1_000_000) +
                    ";\n" +
                    "exceptionMessage: " + e.getMessage() +
                    ";\n" +
                    "error: ";
            Timber.tag("ApiService").e(messae);
            throw e;
        }
        long endTime = System.nanoTime();
        String responseBody = "";
        if (response.isSuccessful()) {
            // The response body is read only when no filter rejects this request and response
            // pair.
            if (isPrintResponse(response, request))
                responseBody = RetrofitUtils.getResponseBody(response);
            messae = "Response: " + id + ":\n"
                    + "content-type:" + contentType + ":\n"
                    + "StatusCode: " + response.code() + ";\n"
                    + "Time ms: " + ((endTime - startTime) / 1_000_000) + ";\n" +
                    " body: " + responseBody;
            Timber.tag("ApiService").e(messae);
        } else {
            // For non-2xx responses, only the code, time, status message and URL are logged; no
            // body is read.
            Timber.tag("ApiService").e("Response: " + id + ":\nStatusCode: " + response.code() + ";\nTime ms: " + ((endTime - startTime) / 1_000_000) + ";\n" +
                    "errorMessage: " + response.message() + ";\n" +
                    "url: " + response.request().url().toString()
            );
        }
        // Runs after logging, for both successful and unsuccessful responses.
        proceedResponse(response);
        return response;
    }

    protected abstract Request.Builder buildRequestBuilder(Chain chain);

    protected void proceedResponse(okhttp3.Response response) throws IOException {
    }

    protected void preExecute(Chain chain) throws IOException {
    }

    public interface LoggingFilter {
        boolean apply(Request request, okhttp3.Response response);
    }

    boolean isPrintResponse(okhttp3.Response response, Request request) {
        // With no filters the body is always logged. Otherwise the first filter that returns false
        // stops the check.
        if (filterList.isEmpty()) return true;
        for (LoggingFilter filter : filterList) {
            if (!filter.apply(request, response)) return false;
        }
        return true;
    }

    /**
     * Rejects any request whose URL contains one of the given substrings; for example, "/auth"
     * rejects every URL with that path fragment.
     */
    public static class NotContainsURLFilter implements LoggingFilter {

        private String[] urls;

        public NotContainsURLFilter(String... urls) {
            this.urls = urls;
        }

        @Override
        public boolean apply(Request request, okhttp3.Response response) {
            String url = request.url().toString();
            for (String noNeedUrl : urls) {
                if (url.contains(noNeedUrl)) return false;
            }
            return true;
        }
    }
}
