/*
 * Caregiver record as the API returns it, mapped by Gson and Serializable so instances can pass
 * through Java object serialization.
 */
package com.vl.coaching.caregiver.repository

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Caregiver(
    @SerializedName("CareGiverID")
    val id: Int,

    @SerializedName("UserID")
    val userId: Int,

    @SerializedName("Name")
    val name: String,

    @SerializedName("PhoneNum")
    val phoneNumber: String
) : Serializable
