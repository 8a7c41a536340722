/*
 * Gson target for TotalUnreadMessagesCount. The count stays 0 when the key is missing.
 */
package com.ellator.messenger2.model;

import com.google.gson.annotations.SerializedName;

public class UnreadMessageModel {
    @SerializedName("TotalUnreadMessagesCount")
    private int totalUnreadMessagesCount;

    public int getTotalUnreadMessagesCount() {
        return totalUnreadMessagesCount;
    }

}
