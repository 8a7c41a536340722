package com.ellator.core.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server reply that carries only a success flag. A new instance holds false.
 */
public class BooleanResult {
    @SerializedName("Result")
    @Expose
    private boolean result;

    public BooleanResult() {
    }

    public boolean isResult() {
        return result;
    }
}
