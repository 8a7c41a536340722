/*
 * A Question that also carries a list of ResultSymptom entries from the JSON key Results, appended
 * to the Parcel after every Question field.
 */
package com.vl.coaching.models.questionModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Symptom extends Question {
    @Expose
    @SerializedName("Results")
    private List<ResultSymptom> resultSymptoms;

    public List<ResultSymptom> getResultsSymptom() {
        return resultSymptoms;
    }

    public void setResultSymptoms(List<ResultSymptom> resultSymptoms) {
        this.resultSymptoms = resultSymptoms;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The list goes after everything Question writes, matching the constructor, which calls
        // super(in) before reading it; a null list comes back as null.
        dest.writeTypedList(this.resultSymptoms);
    }

    public Symptom() {
    }

    protected Symptom(Parcel in) {
        super(in);
        this.resultSymptoms = in.createTypedArrayList(ResultSymptom.CREATOR);

    }

    /**
     * Builds a Symptom rather than a plain Question, so the results list is read too.
     */
    public static final Parcelable.Creator<Symptom> CREATOR = new Parcelable.Creator<Symptom>() {
        @Override
        public Symptom createFromParcel(Parcel source) {
            return new Symptom(source);
        }

        @Override
        public Symptom[] newArray(int size) {
            return new Symptom[size];
        }
    };
}
