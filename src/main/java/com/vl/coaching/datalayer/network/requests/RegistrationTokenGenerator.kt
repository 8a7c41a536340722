/*
 * Builds a registration token pair: a short random token and its Cryptographer.HmacSHA1 value
 * keyed by the tenant's registration hash key.
 */
package com.vl.coaching.datalayer.network.requests

import com.vl.coaching.models.registration.RegistrationTokens
import com.vl.coaching.util.Cryptographer
import com.vl.coaching.util.TenantSettings

import java.util.UUID

object RegistrationTokenGenerator {

    @JvmStatic
    fun create(): RegistrationTokens? {
        var tokens: RegistrationTokens? = null

        val registrationHashKey = TenantSettings.getRegistrationHashKey()
        // With a blank key no pair is made and null is returned.
        if (registrationHashKey.isNotBlank()) {
            // A random UUID's first 8 characters are hex digits, giving 32 random bits.
            val regToken = UUID.randomUUID().toString().substring(0, 8);
            val regHash = Cryptographer.HmacSHA1(registrationHashKey, regToken)
            tokens = RegistrationTokens(regToken, regHash)
        }

        return tokens
    }
}
