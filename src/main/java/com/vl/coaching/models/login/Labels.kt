/*
 * Holds one label text per locale, keyed by language-region tags; any may be null.
 */
package com.vl.coaching.models.login

import com.google.gson.annotations.SerializedName

data class Labels(
    @SerializedName("en-US")
    val enUS: String?,
    @SerializedName("es-ES")
    val esES: String?,
    @SerializedName("he-IL")
    val heIL: String?
)
