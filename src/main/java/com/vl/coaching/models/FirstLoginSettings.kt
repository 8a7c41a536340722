/*
 * Holds first-login content settings that Gson fills from the annotated JSON keys, and that
 * Android passes between components as a Parcelable. Writing and reading must keep the same field
 * order: one Int, then three Booleans, each stored as a single byte.
 */
package com.vl.coaching.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/*
First example section
"FirstLoginContentSettings": {
    "AutoOpenOriginalPhaseTaskID": "",
    "ShouldMarkedAsCompletedWhenOpened": "",
    "CanBeOpenedOnceCompleted": "",
    "ShouldAppearInMediaLibrary":""
}
 */
data class FirstLoginSettings(
    @Expose
    @SerializedName("AutoOpenOriginalPhaseTaskID")
    val autoOpenTaskId: Int,
    @Expose
    @SerializedName("ShouldMarkedAsCompletedWhenOpened")
    val markAsCompletedWhenOpen: Boolean,
    @Expose
    @SerializedName("CanBeOpenedOnceCompleted")
    val canOpenAfterComplete: Boolean,
    @Expose
    @SerializedName("ShouldAppearInMediaLibrary")
    val appearInMediaLibrary: Boolean,
    /*
     * Not part of the parcel; always false when read back from one.
     */
    val isFirstLogin: Boolean
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; any byte other than 0
     * counts as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        false
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(autoOpenTaskId)
        // Each Boolean is written as 1 or 0, since the parcel constructor compares every read byte
        // with 0.
        parcel.writeByte(if (markAsCompletedWhenOpen) 1 else 0)
        parcel.writeByte(if (canOpenAfterComplete) 1 else 0)
        parcel.writeByte(if (appearInMediaLibrary) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<FirstLoginSettings> {
        override fun createFromParcel(parcel: Parcel): FirstLoginSettings {
            return FirstLoginSettings(parcel)
        }

        override fun newArray(size: Int): Array<FirstLoginSettings?> {
            return arrayOfNulls(size)
        }
    }
}
