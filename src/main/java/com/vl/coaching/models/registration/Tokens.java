/*
 * Holds the three token strings from a registration reply, filled by Gson from the annotated keys
 * and carried across a Parcel. writeToParcel and the protected constructor handle AuthToken,
 * SessionToken and SessionID in the same order; swapping either side would put one token's value
 * into another's field.
 */
package com.vl.coaching.models.registration;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Tokens implements Parcelable{
    @SerializedName("AuthToken")
    public String AuthToken;
    @SerializedName("SessionToken")
    public String SessionToken;
    @SerializedName("SessionID")
    public String SessionID;

    public Tokens() {
    }

    /**
     * Read order here must mirror writeToParcel exactly.
     */
    protected Tokens(Parcel in) {
        AuthToken = in.readString();
        SessionToken = in.readString();
        SessionID = in.readString();
    }

    public static final Creator<Tokens> CREATOR = new Creator<Tokens>() {
        @Override
        public Tokens createFromParcel(Parcel in) {
            return new Tokens(in);
        }

        @Override
        public Tokens[] newArray(int size) {
            return new Tokens[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(AuthToken);
        dest.writeString(SessionToken);
        dest.writeString(SessionID);
    }
}
