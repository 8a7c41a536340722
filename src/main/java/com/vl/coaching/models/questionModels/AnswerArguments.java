/*
 * Carries the answers to one task under the JSON fields PhaseTasksID, DocumentID and AnswersList,
 * and can be written into a Parcel and rebuilt from it. AnswerSymptomArguments extends it and
 * appends its own data after these fields.
 */
package com.vl.coaching.models.questionModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnswerArguments implements Parcelable {
    @Expose
    @SerializedName("PhaseTasksID")
    private long phaseTaskId;
    @Expose
    @SerializedName("DocumentID")
    private long documentId;
    @Expose
    @SerializedName("AnswersList")
    private List<Answer> answersList;

    public long getPhaseTaskId() {
        return phaseTaskId;
    }

    public void setPhaseTaskId(long phaseTaskId) {
        this.phaseTaskId = phaseTaskId;
    }

    public long getDocumentId() {
        return documentId;
    }

    public void setDocumentId(long documentId) {
        this.documentId = documentId;
    }

    public List<Answer> getAnswersList() {
        return answersList;
    }

    public void setAnswersList(List<Answer> answersList) {
        this.answersList = answersList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.phaseTaskId);
        dest.writeLong(this.documentId);
        // writeTypedList writes the list length and then each Answer, or a null marker, which
        // createTypedArrayList in the Parcel constructor turns back into null.
        dest.writeTypedList(this.answersList);
    }

    public AnswerArguments() {
    }

    /**
     * Reads the two ids and then the list in the order writeToParcel wrote them; it is protected
     * so the subclass can read these fields before its own.
     */
    protected AnswerArguments(Parcel in) {
        this.phaseTaskId = in.readLong();
        this.documentId = in.readLong();
        this.answersList = in.createTypedArrayList(Answer.CREATOR);

    }

    public static final Creator<AnswerArguments> CREATOR = new Creator<AnswerArguments>() {
        @Override
        public AnswerArguments createFromParcel(Parcel source) {
            return new AnswerArguments(source);
        }

        @Override
        public AnswerArguments[] newArray(int size) {
            return new AnswerArguments[size];
        }
    };
}
