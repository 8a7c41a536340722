/*
 * Carries the registration form to Gson, which writes each field under its SerializedName key.
 * Callers fill it only through the setters, as there is no constructor with arguments and no
 * getter.
 */
package com.vl.coaching.models;

import com.google.gson.annotations.SerializedName;
import com.vl.coaching.models.registration.RegistrationTokens;

/**
 * Body of the Account/Patient registration. The keys are those the same endpoint takes from
 * RegistrationRequest; fields left unset are not sent.
 */
public class RegistrationArguments {

    /**
     * The field keeps the exact spelling of its key, unlike the camel-case names of the other
     * fields.
     */
    @SerializedName("MDTUniquePhoneCode")
    private String MDTUniquePhoneCode;

    @SerializedName("FName")
    private String firstName;

    @SerializedName("LName")
    private String lastName;

    @SerializedName("UserName")
    private String userName;

    @SerializedName("Password")
    private String password;

    @SerializedName("Email")
    private String email;

    @SerializedName("PrimPhone")
    private String userPhoneNumber;

    @SerializedName("TenantID")
    private String tenantID;

    /**
     * Boxed so it stays null, and is left out like the unset strings, until
     * setPreferredLanguageLUT is called.
     */
    @SerializedName("PreferredLanguageLUT")
    private Integer preferredLanguageLUT;

    /**
     * Sent under the AntiAutomationKeys key as a nested object.
     */
    @SerializedName("AntiAutomationKeys")
    private RegistrationTokens registrationTokenKeys;

    public void setMDTUniquePhoneCode(String MDTUniquePhoneCode) {
        this.MDTUniquePhoneCode = MDTUniquePhoneCode;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUserPhoneNumber(String userPhoneNumber) {
        this.userPhoneNumber = userPhoneNumber;
    }

    public void setTenantID(String tenantID) {
        this.tenantID = tenantID;
    }

    /**
     * Takes a primitive that is autoboxed on assignment, so once set, the language can't be put
     * back to null through this setter.
     */
    public void setPreferredLanguageLUT(int preferredLanguageLUT) {
        this.preferredLanguageLUT = preferredLanguageLUT;
    }

    public void setRegistrationTokenKeys(RegistrationTokens registrationTokenKeys) {
        this.registrationTokenKeys = registrationTokenKeys;
    }
}
