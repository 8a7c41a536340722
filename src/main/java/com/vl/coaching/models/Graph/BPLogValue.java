/*
 * Gson-mapped, read-only systolic/diastolic pair for one BP record; a key missing from the JSON
 * leaves its value at 0.
 */
package com.vl.coaching.models.Graph;

import com.google.gson.annotations.SerializedName;

public class BPLogValue {
    @SerializedName("systolic")
    private float systolic;
    @SerializedName("diastolic")
    private float diastolic;

    public float getSystolic() {
        return systolic;
    }


    public float getDiastolic() {
        return diastolic;
    }

}
