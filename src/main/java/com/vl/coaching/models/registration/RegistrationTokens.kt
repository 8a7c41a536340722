/*
 * Carries a client key and an anti-automation token; @Expose keeps both fields when Gson handles
 * only exposed fields.
 */
package com.vl.coaching.models.registration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RegistrationTokens(
    @field:Expose @field:SerializedName(
        "ClientKey"
    ) val ClientKey: String?,
    @field:Expose @field:SerializedName(
        "AntiAutomationToken"
    ) val AntiAutomationToken: String?
) {
}
