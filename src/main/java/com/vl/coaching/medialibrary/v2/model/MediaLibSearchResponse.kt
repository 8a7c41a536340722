package com.vl.coaching.medialibrary.v2.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vl.coaching.models.Task
import com.vl.coaching.models.responses.MediaLibraryPageResponse
import com.vl.coaching.models.responses.MediaLibraryResponse

class MediaLibSearchResponse(@SerializedName("MediaLibraryItems") val items: ArrayList<Task>?): MediaLibraryPageResponse(), Parcelable {
    override fun getList(): List<Task> {
        // A missing MediaLibraryItems key yields an empty list, never null.
        return items ?: arrayListOf()
    }

    /**
     * Reads in the order MediaLibraryPageResponse.writeToParcel writes: base fields, the four
     * counts, then the items.
     */
    constructor(parcel: Parcel) : this(Page(parcel), parcel.createTypedArrayList(Task.CREATOR))

    private constructor(page: Page, items: ArrayList<Task>?) : this(items) {
        setPage(page)
    }

    /**
     * The parent writes the inherited page fields before the items, so a reader must consume them
     * in this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaLibSearchResponse> {
        override fun createFromParcel(parcel: Parcel): MediaLibSearchResponse {
            return MediaLibSearchResponse(parcel)
        }

        override fun newArray(size: Int): Array<MediaLibSearchResponse?> {
            return arrayOfNulls(size)
        }
    }

}
