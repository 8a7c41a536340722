/*
 * Gson request body for adding a caregiver, keyed Name and PhoneNum.
 */
package com.vl.coaching.caregiver.repository

import com.google.gson.annotations.SerializedName

data class AddCaregiverParams(
    @SerializedName("Name")
    val name: String,

    @SerializedName("PhoneNum")
    val phoneNumber: String
)
