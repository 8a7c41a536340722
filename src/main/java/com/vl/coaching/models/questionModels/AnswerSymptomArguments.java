/*
 * Extends the answer arguments with one ResultSymptom sent under the JSON key Results, and adds it
 * to the Parcel after the parent's fields.
 */
package com.vl.coaching.models.questionModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import timber.log.Timber;

public class AnswerSymptomArguments extends AnswerArguments {
    @Expose
    @SerializedName("Results")
    private ResultSymptom resultSymptom;

    public ResultSymptom getResultSymptom() {
        return resultSymptom;
    }

    public void setResultSymptom(ResultSymptom resultSymptom) {
        // Each call is logged at info level under the tag AnswerSymptomArguments, including the
        // result's string form.
        Timber.tag("AnswerSymptomArguments").i("setResultSymptom: " + resultSymptom);
        this.resultSymptom = resultSymptom;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records the object's class name before its data, so readParcelable below
        // needs a class loader that can find ResultSymptom; a null result is written as null and
        // read back as null.
        dest.writeParcelable(this.resultSymptom, flags);
    }

    public AnswerSymptomArguments() {
    }

    protected AnswerSymptomArguments(Parcel in) {
        super(in);
        this.resultSymptom = in.readParcelable(ResultSymptom.class.getClassLoader());
    }

    public static final Parcelable.Creator<AnswerSymptomArguments> CREATOR = new Parcelable.Creator<AnswerSymptomArguments>() {
        @Override
        public AnswerSymptomArguments createFromParcel(Parcel source) {
            return new AnswerSymptomArguments(source);
        }

        @Override
        public AnswerSymptomArguments[] newArray(int size) {
            return new AnswerSymptomArguments[size];
        }
    };
}
