/*
 * Carries a progressive image's blur hash and low- and high-resolution image names from JSON, plus
 * a resize size, an AutoDisposable and a Callback set in code. When Gson is built to use only
 * exposed fields, it reads and writes just the three @Expose fields.
 */
package com.vl.coaching.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.vl.coaching.interfaces.Callback
import com.vl.coaching.util.AutoDisposable

data class ProgressiveImageData(
    @SerializedName("BlurHash")
    @Expose
    val hash: String? = null,

    @SerializedName("LowResolutionImageName")
    @Expose
    var lowResUrl: String? = null,

    @SerializedName("HighResolutionImageName")
    @Expose
    var highResUrl: String? = null,

    var resizeWidth: Int,
    var resizeHeight: Int,
    var autoDisposable: AutoDisposable? = null,
    var listener: Callback? = null
) {
    /**
     * Leaves hash and autoDisposable null. Named and positional arguments are mixed here, so the
     * positional ones must keep the primary constructor's order.
     */
    constructor(
        lowResUrl: String?,
        highResUrl: String?,
        resizeWidth: Int,
        resizeHeight: Int,
        listener: Callback?
    ) : this(
        hash = null,
        lowResUrl = lowResUrl,
        highResUrl = highResUrl,
        resizeWidth,
        resizeHeight,
        null,
        listener
    )
}
