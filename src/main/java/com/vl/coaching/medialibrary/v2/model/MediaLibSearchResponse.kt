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

    constructor(parcel: Parcel) : this(parcel.createTypedArrayList(Task.CREATOR)) {
    }

    /**
     * Writes the inherited page fields before the items, so a reader must consume them in this
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(TotalItems)
        parcel.writeInt(ItemsPerPage)
        parcel.writeInt(TotalPages)
        parcel.writeInt(CurrentPage)
        // A null items list is written as a null marker.
        parcel.writeTypedList(items)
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
