package com.vl.coaching.models.login;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the SMS login: the phone number, the code received by SMS and the device time zone
 * (name and offset in minutes), as the password login sends them.
 */
public class SMSLoginParams {

    @SerializedName("PhoneNumber")
    private String phoneNumber;

    @SerializedName("Code")
    private String code;

    @SerializedName("UserTimeZone")
    private String userTimeZone;

    @SerializedName("UserTimeZoneOffset")
    private int userTimeZoneOffset;

    public SMSLoginParams(String phoneNumber, String code, String userTimeZone, int userTimeZoneOffset) {
        this.phoneNumber = phoneNumber;
        this.code = code;
        this.userTimeZone = userTimeZone;
        this.userTimeZoneOffset = userTimeZoneOffset;
    }
}
