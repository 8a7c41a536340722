/*
 * Treats a response as successful only when a result is present and its success flag is true; a
 * null result or flag counts as failure.
 */
package com.ellator.core.utils;

import androidx.annotation.Nullable;

import com.ellator.core.models.SuccessResult;

public class ApiUtils {

    public static boolean isResponseSuccesfull(@Nullable SuccessResult successResult) {
        return successResult != null && successResult.isSuccess();
    }

    public static boolean isResponseSuccesfull(@Nullable Boolean success) {
        return success != null && success;

    }
}
