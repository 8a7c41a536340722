/*
 * Holds three second values that Gson reads from JSON and that pass between Android components as
 * a Parcelable. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.ellator.core.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DialogRefreshIntervals(
    @Expose
    @SerializedName("MinSeconds")
    val minSeconds: Int,
    @Expose
    @SerializedName("MaxSeconds")
    val maxSeconds: Int,
    @Expose
    @SerializedName("StepSeconds")
    val stepSeconds: Int
) : Parcelable {
    /**
     * Reads min, max, then step, matching the order writeToParcel writes them; reordering either
     * side would swap the values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(minSeconds)
        parcel.writeInt(maxSeconds)
        parcel.writeInt(stepSeconds)

    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DialogRefreshIntervals> {
        override fun createFromParcel(parcel: Parcel): DialogRefreshIntervals {
            return DialogRefreshIntervals(parcel)
        }

        override fun newArray(size: Int): Array<DialogRefreshIntervals?> {
            return arrayOfNulls(size)
        }
    }
}
