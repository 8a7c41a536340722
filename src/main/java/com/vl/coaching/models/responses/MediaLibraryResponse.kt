package com.vl.coaching.models.responses

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.vl.coaching.models.Task

class MediaLibraryResponse(
    @SerializedName("Items") val Items: ArrayList<Task>?
) : MediaLibraryPageResponse(), Parcelable {

    /**
     * Reads in the order MediaLibraryPageResponse.writeToParcel writes: base fields, the four
     * counts, then the list. createTypedArrayList gives null when a null list was written, which
     * Items accepts.
     */
    constructor(parcel: Parcel) : this(Page(parcel), parcel.createTypedArrayList(Task.CREATOR))

    private constructor(page: Page, items: ArrayList<Task>?) : this(items) {
        setPage(page)
    }

    /**
     * A null Items becomes an empty list, so callers never get null.
     */
    override fun getList(): List<Task> {
        return Items ?: ArrayList()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the static Parcelable creator.
     */
    companion object CREATOR : Parcelable.Creator<MediaLibraryResponse> {

        override fun createFromParcel(parcel: Parcel): MediaLibraryResponse {
            return MediaLibraryResponse(parcel)
        }

        override fun newArray(size: Int): Array<MediaLibraryResponse?> {
            return arrayOfNulls(size)
        }
    }
}
