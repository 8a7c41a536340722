/*
 * Describes one question with its answer options and document metadata, filled by Gson from JSON
 * and storable in a Parcel. Symptom extends it and appends its own results, so the field order in
 * writeToParcel and in the Parcel constructor is shared with that subclass and both must stay
 * aligned. Booleans are stored as single bytes and the answer options as a typed list.
 */
package com.vl.coaching.models.questionModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Question implements Parcelable {

    @Expose
    @SerializedName("Question")
    private String question;
    @Expose
    @SerializedName("AttachmentID")
    private int attachmentId;
    @Expose
    @SerializedName("IsMultipleAnswers")
    private boolean isMultyAnswers;
    /**
     * Unlike the fields around it, this flag carries no Gson annotations, yet it is still written
     * to and read from the Parcel, right after isMultyAnswers.
     */
    private boolean hasAnswerImages;
    @Expose
    @SerializedName("AnswerOptions")
    private List<Answer> answerOptions;
    @Expose
    @SerializedName("CMSDocumentID")
    private int CMSDocumentID;
    @Expose
    @SerializedName("CMSFolderID")
    private int CMSFolderID;
    @Expose
    @SerializedName("CMSDocumentTypeLUT")
    private int CMSDocumentTypeLUT;
    @Expose
    @SerializedName("CMSDocumentStatusLUT")
    private int CMSDocumentStatusLUT;
    @Expose
    @SerializedName("Name")
    private String Name;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(int attachmentId) {
        this.attachmentId = attachmentId;
    }

    public boolean isMultyAnswers() {
        return isMultyAnswers;
    }

    public void setMultyAnswers(boolean multyAnswers) {
        isMultyAnswers = multyAnswers;
    }

    public List<Answer> getAnswerOptions() {
        return answerOptions;
    }

    public void setAnswerOptions(List<Answer> answerOptions) {
        this.answerOptions = answerOptions;
    }

    public int getCMSDocumentID() {
        return CMSDocumentID;
    }

    public void setCMSDocumentID(int CMSDocumentID) {
        this.CMSDocumentID = CMSDocumentID;
    }

    public int getCMSFolderID() {
        return CMSFolderID;
    }

    public void setCMSFolderID(int CMSFolderID) {
        this.CMSFolderID = CMSFolderID;
    }

    public int getCMSDocumentTypeLUT() {
        return CMSDocumentTypeLUT;
    }

    public void setCMSDocumentTypeLUT(int CMSDocumentTypeLUT) {
        this.CMSDocumentTypeLUT = CMSDocumentTypeLUT;
    }

    public int getCMSDocumentStatusLUT() {
        return CMSDocumentStatusLUT;
    }

    public void setCMSDocumentStatusLUT(int CMSDocumentStatusLUT) {
        this.CMSDocumentStatusLUT = CMSDocumentStatusLUT;
    }

    public boolean isHasAnswerImages() {
        return hasAnswerImages;
    }

    public void setHasAnswerImages(boolean hasAnswerImages) {
        this.hasAnswerImages = hasAnswerImages;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.question);
        dest.writeInt(this.attachmentId);
        // Each boolean goes in as one byte, 1 for true and 0 for false; the constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.isMultyAnswers ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasAnswerImages ? (byte) 1 : (byte) 0);
        // A null answerOptions is written as a null marker and comes back as null, not as an empty
        // list.
        dest.writeTypedList(this.answerOptions);
        dest.writeInt(this.CMSDocumentID);
        dest.writeInt(this.CMSFolderID);
        dest.writeInt(this.CMSDocumentTypeLUT);
        dest.writeInt(this.CMSDocumentStatusLUT);
        // Name is the last field written and Symptom writes its results right after it, so a field
        // added here shifts the subclass data and must be read at the same position in the Parcel
        // constructor.
        dest.writeString(this.Name);
    }

    public Question() {
    }

    /**
     * Reads every field in exactly the order writeToParcel wrote them; it is protected so Symptom
     * can call it through super(in) before reading its own list.
     */
    protected Question(Parcel in) {
        this.question = in.readString();
        this.attachmentId = in.readInt();
        this.isMultyAnswers = in.readByte() != 0;
        this.hasAnswerImages = in.readByte() != 0;
        this.answerOptions = in.createTypedArrayList(Answer.CREATOR);
        this.CMSDocumentID = in.readInt();
        this.CMSFolderID = in.readInt();
        this.CMSDocumentTypeLUT = in.readInt();
        this.CMSDocumentStatusLUT = in.readInt();
        this.Name = in.readString();

    }

    /**
     * Android finds this factory by the field name CREATOR; it builds a plain Question, while
     * Symptom declares its own factory.
     */
    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel source) {
            return new Question(source);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
