/*
 * Holds phone number display settings that Gson fills from JSON and that Android passes between
 * components as a Parcelable. Gson reads the four fields by their @SerializedName keys.
 * writeToParcel and the Parcel constructor copy the same fields in the same fixed order, so the
 * two must change together. The template getter substitutes a default whenever no template is
 * stored.
 */
package com.vl.coaching.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhoneNumberFormatSettings implements Parcelable {

    /**
     * Returned by getPhoneNumberTemplate only when the stored template is null; an empty string is
     * not replaced, because only null is checked.
     */
    public static final String DEFAULT_PHONE_NUMBER_TEMPLATE = "XXX XXX XXXX";

    @Expose
    @SerializedName("CountryCode")
    private String countryCode;

    @Expose
    @SerializedName("PhoneNumberTemplate")
    private String phoneNumberTemplate;

    @Expose
    @SerializedName("IsCountryCodeHidden")
    private boolean isCountryCodeHidden;

    @Expose
    @SerializedName("IsCountryCodeEditable")
    private boolean isCountryCodeEditable;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoneNumberTemplate() {
        return phoneNumberTemplate == null ? DEFAULT_PHONE_NUMBER_TEMPLATE : phoneNumberTemplate;
    }

    public void setPhoneNumberTemplate(String phoneNumberTemplate) {
        this.phoneNumberTemplate = phoneNumberTemplate;
    }

    public boolean isCountryCodeHidden() {
        return isCountryCodeHidden;
    }

    public void setCountryCodeHidden(boolean countryCodeHidden) {
        isCountryCodeHidden = countryCodeHidden;
    }

    public boolean isCountryCodeEditable() {
        return isCountryCodeEditable;
    }

    public void setCountryCodeEditable(boolean countryCodeEditable) {
        isCountryCodeEditable = countryCodeEditable;
    }

    @Override
    public String toString() {
        // Prints the raw field, so a missing template shows as null here even though
        // getPhoneNumberTemplate would return the default.
        return "PhoneNumberFormatSettings{" +
                "countryCode='" + countryCode + '\'' +
                ", phoneNumberTemplate='" + phoneNumberTemplate + '\'' +
                ", isCountryCodeHidden=" + isCountryCodeHidden +
                ", isCountryCodeEditable=" + isCountryCodeEditable +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.countryCode);
        dest.writeString(this.phoneNumberTemplate);
        // Each boolean takes one byte, 1 or 0; the Parcel constructor turns any non-zero byte back
        // into true.
        dest.writeByte(this.isCountryCodeHidden ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCountryCodeEditable ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field at its Java default, so the template getter returns the default template
     * until one is set.
     */
    public PhoneNumberFormatSettings() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; moving one read or write on only one side
     * would shift every later value.
     */
    protected PhoneNumberFormatSettings(Parcel in) {
        this.countryCode = in.readString();
        this.phoneNumberTemplate = in.readString();
        this.isCountryCodeHidden = in.readByte() != 0;
        this.isCountryCodeEditable = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PhoneNumberFormatSettings> CREATOR = new Parcelable.Creator<PhoneNumberFormatSettings>() {
        @Override
        public PhoneNumberFormatSettings createFromParcel(Parcel source) {
            return new PhoneNumberFormatSettings(source);
        }

        @Override
        public PhoneNumberFormatSettings[] newArray(int size) {
            return new PhoneNumberFormatSettings[size];
        }
    };
}
