/*
 * Gson model that pairs the login and splash screen images, either of which may be missing from
 * the JSON.
 */
package com.vl.coaching.models

import com.google.gson.annotations.SerializedName

data class CustomBackgroundImages(
    @SerializedName("LoginScreen")
    val loginScreen: ProgressiveImageData?,
    @SerializedName("SplashScreen")
    val splashScreen: ProgressiveImageData?
)
