package com.vl.coaching.medialibrary.v2.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vl.coaching.models.Task
import com.vl.coaching.models.responses.MediaLibraryPageResponse

data class MediaLibraryCategoryResponse(
    @SerializedName("Items") val items: ArrayList<Task>?
) :
    MediaLibraryPageResponse() {
    /**
     * Callers never get null: a missing or null "Items" list yields a new empty list.
     */
    override fun getList(): List<Task> = items ?: ArrayList()

    /**
     * Reads in the order MediaLibraryPageResponse.writeToParcel writes: base fields, the four
     * counts, then the items as a typed Task list; a null list in the parcel leaves items null.
     */
    constructor(parcel: Parcel) : this(Page(parcel), parcel.createTypedArrayList(Task.CREATOR))

    private constructor(page: Page, items: ArrayList<Task>?) : this(items) {
        setPage(page)
    }

    companion object CREATOR : Parcelable.Creator<MediaLibraryCategoryResponse> {
        override fun createFromParcel(parcel: Parcel): MediaLibraryCategoryResponse {
            return MediaLibraryCategoryResponse(parcel)
        }

        override fun newArray(size: Int): Array<MediaLibraryCategoryResponse?> {
            return arrayOfNulls(size)
        }
    }
}
