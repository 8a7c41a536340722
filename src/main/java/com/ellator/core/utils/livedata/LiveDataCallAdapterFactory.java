/*
 * Bridges a Retrofit Call to LiveData. The factory checks the declared return type and extracts
 * the body type T, and the adapter reports T to Retrofit for conversion. adapt then wraps each
 * Call in a LiveData that starts the request on first activation and posts one ApiResponse built
 * from the response or the failure.
 */
package com.ellator.core.utils.livedata;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.ellator.core.api.ApiResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Retrofit adapter for methods returning LiveData&lt;ApiResponse&lt;T&gt;&gt;: the call is enqueued
 * when the LiveData first becomes active, and its result or failure is posted once as an
 * ApiResponse.
 */
public class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    @Nullable
    @Override
    public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations,
                                 @NonNull Retrofit retrofit) {
        // Null tells Retrofit this factory does not handle the method, so Retrofit tries the other
        // registered factories.
        if (getRawType(returnType) != LiveData.class) {
            return null;
        }
        // Assumes returnType is parameterized. For example, LiveData<ApiResponse<User>> yields
        // ApiResponse<User> here and User below.
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        if (getRawType(observableType) != ApiResponse.class) {
            throw new IllegalArgumentException("type must be ApiResponse");
        }
        if (!(observableType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("ApiResponse must be parameterized");
        }
        Type bodyType = getParameterUpperBound(0, (ParameterizedType) observableType);
        return new LiveDataCallAdapter<>(bodyType);
    }

    private static final class LiveDataCallAdapter<R> implements CallAdapter<R, LiveData<ApiResponse<R>>> {
        private final Type responseType;

        LiveDataCallAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @NonNull
        @Override
        public Type responseType() {
            // Retrofit chooses the body converter from this type, so the body is parsed as T, not
            // as ApiResponse.
            return responseType;
        }

        @NonNull
        @Override
        public LiveData<ApiResponse<R>> adapt(@NonNull final Call<R> call) {
            return new LiveData<ApiResponse<R>>() {
                // LiveData becomes active again each time it regains an active observer. This flag
                // lets only the first activation enqueue the call, so re-observing reuses the
                // posted value and the call runs once.
                private final AtomicBoolean started = new AtomicBoolean(false);

                @Override
                protected void onActive() {
                    super.onActive();
                    if (started.compareAndSet(false, true)) {
                        call.enqueue(new Callback<R>() {
                            @Override
                            public void onResponse(@NonNull Call<R> call, @NonNull Response<R> response) {
                                // postValue works from any thread. An HTTP error status also
                                // arrives here, not in onFailure, and is wrapped the same way.
                                postValue(new ApiResponse<>(response));
                            }

                            @Override
                            public void onFailure(@NonNull Call<R> call, @NonNull Throwable throwable) {
                                // Receives network and conversion failures.
                                postValue(new ApiResponse<R>(throwable));
                            }
                        });
                    }
                }
            };
        }
    }
}
