/*
 * Carries one question and its image links, keyed by integer, for a question task, filled by Gson
 * from the "Question" and "ImgLinks" keys. writeToParcel writes the question as a nested
 * Parcelable and the map as a serialized object, both after the base fields. The Parcel
 * constructor reads them back in that order.
 */
package com.vl.coaching.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vl.coaching.models.questionModels.Question;

import java.util.HashMap;

public class QuestionTaskResponse extends BaseResponse implements Parcelable {

    @Expose
    @SerializedName("Question")
    private Question question;

    /**
     * Gson turns the JSON object's string keys into Integer keys, so a key that is not a whole
     * number makes parsing fail.
     */
    @Expose
    @SerializedName("ImgLinks")
    private HashMap<Integer, String> imageLinks;

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public HashMap<Integer, String> getImageLinks() {
        return imageLinks;
    }

    public void setImageLinks(HashMap<Integer, String> imageLinks) {
        this.imageLinks = imageLinks;
    }

    public QuestionTaskResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.question, flags);
        dest.writeSerializable(this.imageLinks);
    }

    protected QuestionTaskResponse(Parcel in) {
        super(in);
        this.question = in.readParcelable(Question.class.getClassLoader());
        // readSerializable returns Object; the unchecked cast relies on writeToParcel having
        // stored a HashMap, and a null map comes back as null.
        this.imageLinks = (HashMap<Integer, String>) in.readSerializable();
    }

    public static final Parcelable.Creator<QuestionTaskResponse> CREATOR = new Parcelable.Creator<QuestionTaskResponse>() {
        @Override
        public QuestionTaskResponse createFromParcel(Parcel source) {
            return new QuestionTaskResponse(source);
        }

        @Override
        public QuestionTaskResponse[] newArray(int size) {
            return new QuestionTaskResponse[size];
        }
    };
}
