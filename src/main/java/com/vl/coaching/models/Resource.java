package com.vl.coaching.models;

import androidx.annotation.Nullable;

/**
 * Result of a one-shot request handed to the UI: the data, and the exception when it failed. An
 * error may still carry data (the fallback value the caller passed).
 */
public class Resource<T> {

    @Nullable
    public final T data;
    @Nullable
    public final Exception exception;

    private Resource(@Nullable T data, @Nullable Exception exception) {
        this.data = data;
        this.exception = exception;
    }

    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(data, null);
    }

    public static <T> Resource<T> error(Exception exception, @Nullable T data) {
        return new Resource<>(data, exception);
    }
}
