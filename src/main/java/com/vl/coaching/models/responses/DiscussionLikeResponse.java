/*
 * Holds two ints from the server, RelatedID and HighFiveCounter, next to the inherited status
 * fields. It parcels them as the base fields followed by the two ints in that order.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DiscussionLikeResponse extends BaseResponse implements Parcelable {

    /**
     * Primitive int, so a missing JSON key leaves it at 0 rather than null. HighFiveCounter
     * behaves the same way.
     */
    @SerializedName("RelatedID")
    public int RelatedID;

    @SerializedName("HighFiveCounter")
    public int HighFiveCounter;

    public DiscussionLikeResponse() {
    }

    /**
     * Reads RelatedID before HighFiveCounter, the same order writeToParcel uses. Swapping the
     * reads would silently exchange the two values.
     */
    protected DiscussionLikeResponse(Parcel in) {
        super(in);
        RelatedID = in.readInt();
        HighFiveCounter = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(RelatedID);
        dest.writeInt(HighFiveCounter);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DiscussionLikeResponse> CREATOR = new Creator<DiscussionLikeResponse>() {
        @Override
        public DiscussionLikeResponse createFromParcel(Parcel in) {
            return new DiscussionLikeResponse(in);
        }

        @Override
        public DiscussionLikeResponse[] newArray(int size) {
            return new DiscussionLikeResponse[size];
        }
    };
}
