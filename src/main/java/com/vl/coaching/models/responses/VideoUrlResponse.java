/*
 * Holds a video address string, set once through the constructor, on top of the BaseResponse
 * fields and carries both across Android parcels: base fields first, then the string, read back in
 * the same order by the Parcel constructor that CREATOR calls.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The playable address of a task video, as the raw response text.
 */
public class VideoUrlResponse extends BaseResponse implements Parcelable {

    private String videoUrl;

    public VideoUrlResponse(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    protected VideoUrlResponse(Parcel in) {
        super(in);
        // Reads the string that writeString put after the base fields; reading it before super(in)
        // would misread both.
        videoUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(videoUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoUrlResponse> CREATOR = new Creator<VideoUrlResponse>() {
        @Override
        public VideoUrlResponse createFromParcel(Parcel in) {
            return new VideoUrlResponse(in);
        }

        @Override
        public VideoUrlResponse[] newArray(int size) {
            return new VideoUrlResponse[size];
        }
    };
}
