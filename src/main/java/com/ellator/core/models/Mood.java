/*
 * Represents a mood from JSON as a numeric code plus a display name, and maps codes to drawable
 * and string resources. Identity rests on code alone: equals compares only code and hashCode
 * derives only from it. Two moods with the same code but different names are therefore equal and
 * share a hash bucket. The static lookups fall back to the happy resources for any unlisted code.
 * The Parcel methods write and read code and then name, in that order.
 */
package com.ellator.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ellator.core.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Mood implements Parcelable {
    @Expose
    @SerializedName("Code")
    private int code;
    @Expose
    @SerializedName("Value")
    private String name;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Mood mood = (Mood) o;

        return code == mood.code;
    }

    @Override
    public int hashCode() {
        return (int) (code ^ (code >>> 32));
    }

    /**
     * Compile-time int constants for mood codes in three ranges: 1 to 5, 6 to 9, and 101 to 105.
     * With SOURCE retention the annotation only marks int parameters and is absent at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int AWFUL = 1;
        int BAD = 2;
        int OKAY = 3;
        int GOOD = 4;
        int GREAT = 5;

        int STRESSED = 6;
        int DEPRESSED = 7;
        int TIRED = 8;
        int WORRIED = 9;

        int HAPPY = 101;
        int SAD = 102;
        int OK = 103;
        int RELAXED = 104;
        int ANGRY = 105;
    }

    public Mood() {

    }

    public Mood(@Type int code) {

    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Maps one character to an icon. A digit is turned into its numeric value and passed to the
     * int overload, so '4' gives the GOOD icon and '0' falls to the default. Any other character
     * gives the HAPPY icon. Only codes 0 to 9 are reachable this way, so codes from 101 up need
     * the int overload.
     */
    public static int getIconResId(char key) {
        if (Character.isDigit(key)) {
            return getIconResId(Character.getNumericValue(key));
        } else {
            return getIconResId(Type.HAPPY);
        }
    }

    public static int getIconResId(@Type int code) {
        switch (code) {
            case Type.AWFUL:
                return R.drawable.ic_mood_awful;
            case Type.BAD:
                return R.drawable.ic_mood_bad;
            case Type.OKAY:
                return R.drawable.ic_mood_ok;
            case Type.GOOD:
                return R.drawable.ic_mood_good;
            case Type.GREAT:
                return R.drawable.ic_mood_great;
            case Type.STRESSED:
                return R.drawable.ic_mood_stressed;
            case Type.DEPRESSED:
                return R.drawable.ic_mood_depressed;
            case Type.TIRED:
                return R.drawable.ic_mood_tired;
            case Type.WORRIED:
                return R.drawable.ic_mood_worried;

            case Type.HAPPY:
                return R.drawable.ic_mood_happy;
            case Type.SAD:
                return R.drawable.ic_mood_sad;
            case Type.OK:
                return R.drawable.ic_mood_okay;
            case Type.RELAXED:
                return R.drawable.ic_mood_relaxed;
            case Type.ANGRY:
                return R.drawable.ic_mood_angry;

            // Codes outside the listed constants, such as 0 or 10, get the happy icon instead of
            // failing.
            default:
                return R.drawable.ic_mood_happy;
        }
    }

    public static int getTitleResId(@Type int code) {
        switch (code) {
            case Type.AWFUL:
                return R.string.mood_picker_awful;
            case Type.BAD:
                return R.string.mood_picker_bad;
            case Type.OKAY:
                return R.string.mood_picker_okay;
            case Type.GOOD:
                return R.string.mood_picker_good;
            case Type.GREAT:
                return R.string.mood_picker_great;
            case Type.STRESSED:
                return R.string.stressed;
            case Type.DEPRESSED:
                return R.string.depressed;
            case Type.TIRED:
                return R.string.tired;
            case Type.WORRIED:
                return R.string.worried;

            case Type.HAPPY:
                return R.string.happy;
            case Type.SAD:
                return R.string.sad;
            case Type.OK:
                return R.string.okay;
            case Type.RELAXED:
                return R.string.relaxed;
            case Type.ANGRY:
                return R.string.angry;

            // Unlisted codes get the happy title, matching the icon fallback.
            default:
                return R.string.happy;
        }
    }

    @Override
    public String toString() {
        // Formats as code, a dash, then name, e.g. code 3 with name "Okay" gives "3 - Okay". A
        // null name prints as "null".
        return new StringBuilder().append(code).append(" - ").append(name).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.name);
    }

    /**
     * Reads code before name to mirror writeToParcel; swapping the order would misread the Parcel.
     */
    protected Mood(Parcel in) {
        this.code = in.readInt();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<Mood> CREATOR = new Parcelable.Creator<Mood>() {
        @Override
        public Mood createFromParcel(Parcel source) {
            return new Mood(source);
        }

        @Override
        public Mood[] newArray(int size) {
            return new Mood[size];
        }
    };
}
