/*
 * Wraps the outcome of an API call as a status code, a body, an error message and the links parsed
 * from a "link" header. Constructors cover a thrown error, a body given directly, a Retrofit
 * Response, and a copy that swaps in a new body. create maps the body through a function and keeps
 * the other fields.
 */
package com.ellator.core.api;

import androidx.arch.core.util.Function;
import androidx.collection.ArrayMap;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

public class ApiResponse<T> {
    /**
     * Matches entries such as <url>; rel="next", capturing the URL and an alphanumeric rel name.
     */
    final private static Pattern LINK_PATTERN = Pattern.compile("<([^>]*)>[\\s]*;[\\s]*rel=\"([a-zA-Z0-9]+)\"");

    public final int statusCode;
    public final T body;
    public final String errorMessage;
    public final Map<String, String> links;

    public ApiResponse(Throwable error) {
        // UnknownHostException maps to InternetConnectionError (-100). Any other throwable maps to
        // 500, with the throwable's message.
        if (error instanceof UnknownHostException) statusCode = StatusCode.InternetConnectionError;
        else statusCode = StatusCode.InternalServerError;
        body = null;
        errorMessage = error.getMessage();
        links = Collections.emptyMap();
    }

    public ApiResponse(T body) {
        this.body = body;
        this.errorMessage = null;
        this.statusCode = StatusCode.Ok;
        links = Collections.emptyMap();
    }

    public ApiResponse(Response<T> response) {
        statusCode = response.code();
        if (response.isSuccessful()) {
            body = response.body();
            errorMessage = null;
        } else {
            String message = null;
            // The error body text is preferred; if reading it throws IOException or it is blank,
            // the HTTP status message is used.
            if (response.errorBody() != null) {
                try {
                    message = response.errorBody().string();
                } catch (IOException ignored) {
                }
            }
            if (message == null || message.trim().length() == 0) {
                message = response.message();
            }
            errorMessage = message;
            body = null;
        }
        String linkHeader = response.headers().get("link");
        if (linkHeader == null) {
            links = Collections.emptyMap();
        } else {
            links = new ArrayMap<>();
            Matcher matcher = LINK_PATTERN.matcher(linkHeader);

            // Each match is stored as rel to URL, and a repeated rel overwrites the earlier one.
            // For example, <a>; rel="next", <b>; rel="last" gives next→a and last→b.
            while (matcher.find()) {
                int count = matcher.groupCount();
                if (count == 2) {
                    links.put(matcher.group(2), matcher.group(1));
                }
            }
        }
    }

    public ApiResponse(ApiResponse<?> other, T newBody) {
        statusCode = other.statusCode;
        body = newBody;
        this.errorMessage = other.errorMessage;
        links = other.links;
    }

    public static <T, R> ApiResponse<R> create(ApiResponse<T> input, Function<T, R> mapper) {
        // The mapper also receives a null body, which every error response carries.
        return new ApiResponse<>(input, mapper.apply(input.body));
    }

    public boolean isSuccessful() {
        // Only codes 200 through 299 count as success; -100 and 500 do not.
        return statusCode >= StatusCode.Ok && statusCode < 300;
    }
}
