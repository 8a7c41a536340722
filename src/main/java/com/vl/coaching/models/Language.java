/*
 * Language option that Gson fills from JSON keys such as "Value", "Text" and "Culture", and that
 * Android passes between components as a Parcelable. Besides its id and label it carries three
 * optional document URLs. linksExist and the three exist methods report which URLs hold text,
 * treating null and "" alike as absent.
 */
package com.vl.coaching.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Language implements Parcelable {
    @Expose
    @SerializedName("Value")
    private int value;
    @Expose
    @SerializedName("Text")
    private String text;
    @Expose
    @SerializedName("Culture")
    private String culture;
    @Expose
    @SerializedName("PrivacyURL")
    private String privacyUrl;
    /**
     * hipaaNoticeUrl and termsOfUseUrl have no setters in this class, so only Gson or the Parcel
     * constructor give them values.
     */
    @Expose
    @SerializedName("HIPAANoticeURL")
    private String hipaaNoticeUrl;
    @Expose
    @SerializedName("TermsOfUseURL")
    private String termsOfUseUrl;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCulture() {
        return culture;
    }

    public void setCulture(String culture) {
        this.culture = culture;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getHIPAANoticeURL() {
        return hipaaNoticeUrl;
    }

    public String getTermsOfUseUrl() {
        return termsOfUseUrl;
    }

    @Override
    public String toString() {
        // Returns null when no "Text" key was read.
        return this.text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // text is written before value, unlike the field order. The Parcel constructor reads in
        // exactly this sequence, and any change here must be mirrored there or every later field
        // is read from the wrong place.
        dest.writeString(this.text);
        dest.writeInt(this.value);
        dest.writeString(this.culture);
        dest.writeString(this.privacyUrl);
        dest.writeString(this.hipaaNoticeUrl);
        dest.writeString(this.termsOfUseUrl);
    }

    public Language() {
    }

    protected Language(Parcel in) {
        this.text = in.readString();
        this.value = in.readInt();
        this.culture = in.readString();
        this.privacyUrl = in.readString();
        this.hipaaNoticeUrl = in.readString();
        this.termsOfUseUrl = in.readString();
    }

    public static final Parcelable.Creator<Language> CREATOR = new Parcelable.Creator<Language>() {
        @Override
        public Language createFromParcel(Parcel source) {
            return new Language(source);
        }

        @Override
        public Language[] newArray(int size) {
            return new Language[size];
        }
    };

    public boolean linksExist() {
        // True if at least one URL is non-empty; for example, privacyUrl "" with termsOfUseUrl set
        // gives true.
        return existPrivacyPolicy() || existTermOfUse() || existHipaaNotice();
    }

    public boolean existPrivacyPolicy() {
        return !TextUtils.isEmpty(privacyUrl);
    }

    public boolean existTermOfUse() {
        return !TextUtils.isEmpty(termsOfUseUrl);
    }

    public boolean existHipaaNotice() {
        return !TextUtils.isEmpty(hipaaNoticeUrl);
    }

}
