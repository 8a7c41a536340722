/*
 * Holds an email body, subject and admin address, filled by Gson from JSON keys, and carries them
 * between Android components as a Parcelable. The parcel constructor reads the fields in the same
 * order writeToParcel writes them, and CREATOR lets the framework rebuild instances from a parcel.
 */
package com.vl.coaching.models.global

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ContactAdminEmail(
    @SerializedName("EmailBody")
    val emailBody: String?,
    @SerializedName("EmailSubject")
    val emailSubject: String?,
    @SerializedName("AdminEmail")
    val adminEmail: String?,
    val isNewModel:Boolean = true
    
):Parcelable
{
    // Reads must follow the write order exactly, because reordering shifts every later field.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() == 1.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(emailBody)
        parcel.writeString(emailSubject)
        parcel.writeString(adminEmail)
        // The boolean is stored as one byte, 1 or 0, and is read back as true only for 1.
        parcel.writeByte(if (isNewModel) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContactAdminEmail> {
        override fun createFromParcel(parcel: Parcel): ContactAdminEmail {
            return ContactAdminEmail(parcel)
        }

        override fun newArray(size: Int): Array<ContactAdminEmail?> {
            return arrayOfNulls(size)
        }
    }

}
