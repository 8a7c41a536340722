/*
 * Gson maps an invitation ID and a registration tracking type into this class, both as integers.
 */
package com.vl.coaching.models

import com.google.gson.annotations.SerializedName

data class PersonalInvitationModel (
    @SerializedName("UsersInvintationID")
    val invitationID : Int,
    @SerializedName("TypeRegistrationTracking")
    val registrationTrackingType : Int
)
