/*
 * Carries a list of Mood objects on top of BaseResponse and moves it through a Parcel after the
 * base fields, using writeList and readArrayList.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellator.core.models.Mood;

import java.util.List;

public class MoodListResponse extends BaseResponse {

    private List<Mood> moods;

    public MoodListResponse() {

    }

    public MoodListResponse(List<Mood> moods) {
        this.moods = moods;
    }

    public List<Mood> getMoods() {
        return moods;
    }

    /**
     * Replaces the stored mood list with the given one, which may be null.
     */
    public void setExercises(List<Mood> moods) {
        this.moods = moods;
    }

    public static final Parcelable.Creator<MoodListResponse> CREATOR = new Parcelable.Creator<MoodListResponse>() {
        @Override
        public MoodListResponse createFromParcel(Parcel source) {
            return new MoodListResponse(source);
        }

        @Override
        public MoodListResponse[] newArray(int size) {
            return new MoodListResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeList stores each Mood as a self-describing value, which is why the Parcel
        // constructor needs Mood's class loader to rebuild them; a null list is written as a
        // marker that reads back as null.
        dest.writeList(moods);
    }

    /**
     * Reads the BaseResponse part and the mood list, the same data writeToParcel writes.
     */
    protected MoodListResponse(Parcel in) {
        super(in);
        moods = in.readArrayList(Mood.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
