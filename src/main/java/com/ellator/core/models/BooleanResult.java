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

    public BooleanResult(boolean result) {
        this.result = result;
    }

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "BooleanResult{result=" + result + '}';
    }
}
