/*
 * Carries the symptom definition and its image links for a symptom task, filled by Gson from the
 * "SymptomTracker" and "ImgLinks" keys. writeToParcel writes the symptom as a nested Parcelable
 * and the link map as a serialized object after the base fields. The Parcel constructor reads them
 * back in the same order.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vl.coaching.models.questionModels.Question;
import com.vl.coaching.models.questionModels.Symptom;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class SymptomTaskResponse extends BaseResponse implements Parcelable {

    @Expose
    @SerializedName("SymptomTracker")
    private Symptom symptom;

    /**
     * A LinkedHashMap keeps the links in the key order of the JSON object, and Java serialization
     * keeps that order through the parcel.
     */
    @Expose
    @SerializedName("ImgLinks")
    private LinkedHashMap<Integer, String> imageLinks;

    public Symptom getSymptom() {
        return symptom;
    }

    public void setSymptom(Symptom symptom) {
        this.symptom = symptom;
    }

    /**
     * Declared as HashMap, but the object returned is the LinkedHashMap, so iteration still
     * follows insertion order.
     */
    public HashMap<Integer, String> getImageLinks() {
        return imageLinks;
    }

    public void setImageLinks(LinkedHashMap<Integer, String> imageLinks) {
        this.imageLinks = imageLinks;
    }

    public SymptomTaskResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.symptom, flags);
        dest.writeSerializable(this.imageLinks);
    }

    protected SymptomTaskResponse(Parcel in) {
        super(in);
        this.symptom = in.readParcelable(Question.class.getClassLoader());
        // The cast matches because writeToParcel stored a LinkedHashMap; a null map is read back
        // as null.
        this.imageLinks = (LinkedHashMap<Integer, String>) in.readSerializable();
    }

    public static final Parcelable.Creator<SymptomTaskResponse> CREATOR = new Parcelable.Creator<SymptomTaskResponse>() {
        @Override
        public SymptomTaskResponse createFromParcel(Parcel source) {
            return new SymptomTaskResponse(source);
        }

        @Override
        public SymptomTaskResponse[] newArray(int size) {
            return new SymptomTaskResponse[size];
        }
    };
}
