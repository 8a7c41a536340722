/*
 * Holds one symptom result with an id, an attachment id and a low and high answer limit, mapped
 * from the JSON keys Id, AttachmentID, AnswersLowLimit and AnswersHighLimit and parceled as four
 * ints.
 */
package com.vl.coaching.models.questionModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultSymptom implements Parcelable {

    @Expose
    @SerializedName("Id")
    private int id;

    @Expose
    @SerializedName("AttachmentID")
    private int attachmentId;

    @Expose
    @SerializedName("AnswersLowLimit")
    private int answersLowLimit;

    @Expose
    @SerializedName("AnswersHighLimit")
    private int answersHighLimit;

    /**
     * Leaves all four values at zero until they are set.
     */
    public ResultSymptom() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(int attachmentId) {
        this.attachmentId = attachmentId;
    }

    public int getAnswersLowLimit() {
        return answersLowLimit;
    }

    public void setAnswersLowLimit(int answersLowLimit) {
        this.answersLowLimit = answersLowLimit;
    }

    public int getAnswersHighLimit() {
        return answersHighLimit;
    }

    public void setAnswersHighLimit(int answersHighLimit) {
        this.answersHighLimit = answersHighLimit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ints are written as id, attachmentId, low limit, high limit, and the Parcel
        // constructor reads them positionally; swapping two writes without swapping the reads
        // would exchange values, so low 2 and high 5 would come back as 5 and 2.
        dest.writeInt(this.id);
        dest.writeInt(this.attachmentId);
        dest.writeInt(this.answersLowLimit);
        dest.writeInt(this.answersHighLimit);
    }

    /**
     * Called by CREATOR, which Symptom uses to rebuild its list of results.
     */
    protected ResultSymptom(Parcel in) {
        this.id = in.readInt();
        this.attachmentId = in.readInt();
        this.answersLowLimit = in.readInt();
        this.answersHighLimit = in.readInt();
    }

    public static final Creator<ResultSymptom> CREATOR = new Creator<ResultSymptom>() {
        @Override
        public ResultSymptom createFromParcel(Parcel source) {
            return new ResultSymptom(source);
        }

        @Override
        public ResultSymptom[] newArray(int size) {
            return new ResultSymptom[size];
        }
    };
}
