/*
 * Provides a base for paged media-library responses: it adds four paging counts to the base
 * response, and each subclass supplies the item list through getList. writeToParcel writes the
 * base fields, the counts, and then that list. On the way back, a subclass builds a Page from the
 * parcel before it reads the list, then passes the Page to setPage to restore the header. The
 * reads in Page must therefore stay in the same order and types as the writes.
 */
package com.vl.coaching.models.responses

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.vl.coaching.models.Task

abstract class MediaLibraryPageResponse: BaseResponse(), Parcelable {

    @SerializedName("ItemCountForCategory")
    var TotalItems = 0
    @SerializedName("ItemsPerPage")
    var ItemsPerPage = 0
    @SerializedName("TotalPages")
    var TotalPages = 0
    @SerializedName("CurrentPage")
    var CurrentPage = 0

    abstract fun getList(): List<Task>

    override fun toString(): String {
        return "MediaLibraryResponse{" +
                "TotalItems=" + TotalItems +
                ", ItemsPerPage='" + ItemsPerPage +
                ", TotalPages=" + TotalPages +
                ", CurrentPage=" + CurrentPage +
                ", MediaLibraryItems=" + getList() +
                '}'
    }

    /**
     * The base fields come first, so Page must read them first as well.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(TotalItems)
        dest.writeInt(ItemsPerPage)
        dest.writeInt(TotalPages)
        dest.writeInt(CurrentPage)
        // getList never returns null in the shown subclass, so a list count is always written,
        // even when it is zero.
        dest.writeTypedList(getList())
    }

    /**
     * What writeToParcel puts ahead of the list, read in its order. A subclass reads it before the
     * list that its constructor takes, then hands it to setPage.
     */
    protected class Page(parcel: Parcel) {
        /**
         * These three reads must mirror what BaseResponse.writeToParcel writes, in the same order
         * and with the same types.
         */
        val statusCode = parcel.readInt()
        val errorMessage: String? = parcel.readString()
        /**
         * A byte holding 0 reads back as false, and any other value reads back as true.
         */
        val responseStatus = parcel.readByte() != 0.toByte()
        val totalItems = parcel.readInt()
        val itemsPerPage = parcel.readInt()
        val totalPages = parcel.readInt()
        val currentPage = parcel.readInt()
    }

    /**
     * This copies the header onto the current object, so a subclass calls it once, after its
     * primary constructor has set the list.
     */
    protected fun setPage(page: Page) {
        statusCode = page.statusCode
        errorMessage = page.errorMessage
        setResponseStatus(page.responseStatus)
        TotalItems = page.totalItems
        ItemsPerPage = page.itemsPerPage
        TotalPages = page.totalPages
        CurrentPage = page.currentPage
    }

    override fun describeContents(): Int {
        return 0
    }
}
