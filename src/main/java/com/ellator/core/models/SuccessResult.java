/*
 * Holds the IsSuccess flag Gson reads from a response. setResult writes the same field that
 * isSuccess returns.
 */
package com.ellator.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuccessResult {
    @SerializedName("IsSuccess")
    @Expose
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setResult(boolean success) {
        this.success = success;
    }
}
