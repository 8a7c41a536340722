/*
 * Maps a login response into a Response subclass, using Gson SerializedName keys. Tokens, the user
 * profile, body metrics, chat data and app settings each come from the JSON object of the same key
 * and sit in public fields. Any field whose key is absent keeps its Java default of null, 0 or
 * false. parseBgSyncTypes is a standalone helper that turns a comma-separated string into integer
 * codes like those in BGSyncType.
 */
package com.vl.coaching.modules.ui.beans;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.vl.coaching.models.AppSettings;
import com.vl.coaching.models.ChatData;
import com.vl.coaching.util.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class LoginBean extends Response {

    private static final long serialVersionUID = 1943517700722623338L;

    @SerializedName("Tokens")
    public TokenBean Tokens;

    @SerializedName("User")
    public UserBean User;

    @SerializedName("Metrics")
    public MetricsBean Metrics;

    @SerializedName("ChatData")
    public ChatData chatData;

    @SerializedName("AppSettings")
    public AppSettings AppSettings;

    /**
     * Holds the three credential strings from the Tokens object, and any missing key leaves its
     * field null.
     */
    public class TokenBean implements Serializable {

        private static final long serialVersionUID = 3912936768831535940L;

        @SerializedName("AuthToken")
        public String AuthToken;

        @SerializedName("SessionID")
        public String SessionID;

        @SerializedName("SessionToken")
        public String SessionToken;
    }

    /**
     * Integer codes for background sync modes. parseBgSyncTypes does not check parsed values
     * against these, so an unknown code such as 7 is still returned.
     */
    public static final class BGSyncType {
        public static final int BG_SYNC_TYPE_OFF = 0;
        public static final int BG_SYNC_TYPE_HUMAN_API = 1;
        public static final int BG_SYNC_TYPE_MDT = 2;
        public static final int BG_SYNC_TYPE_MANUAL = 3;
    }

    /**
     * Splits on commas and keeps each entry that Integer.parseInt accepts, in input order and with
     * duplicates. Null or empty input gives an empty list. For example, "1,x,3" yields [1, 3], and
     * " 2" is dropped because the leading space makes parseInt fail.
     */
    public static List<Integer> parseBgSyncTypes(String data) {
        List<Integer> result = new ArrayList<>();
        if (!TextUtils.isEmpty(data)) {
            String[] array = data.split(",");
            if (array.length > 0) {
                for (String stringValue : array) {
                    try {
                        int intValue = Integer.parseInt(stringValue);
                        result.add(intValue);
                    } catch (NumberFormatException e) {
                        // non-numeric entries are skipped
                    }
                }
            }
        }

        return result;
    }

    /**
     * Profile of the signed-in user. The trailing comments show sample JSON values, and int fields
     * such as PhotoID stay 0 when their key is missing.
     */
    public class UserBean implements Serializable {

        private static final long serialVersionUID = -5445633332277739923L;

        @SerializedName("UserID")
        public int UserID; //": 1,

        @SerializedName("UserName")
        public String UserName;

        @SerializedName("FirstName")
        public String FirstName;

        @SerializedName("LastName")
        public String LastName;

        @SerializedName("UserType")
        public int UserType; //": 1,

        @SerializedName("Email")
        public String Email;

        @SerializedName("ExternalUserID")
        public String ExternalUserID; // "",

        @SerializedName("Culture")
        public String Culture; //": "en-US",

        @SerializedName("PhotoID")
        public int PhotoID; //": 0,

        @SerializedName("PhotoURL")
        public String PhotoURL; //": null,

        @SerializedName("GroupID")
        public int GroupID; //": 4,

        @SerializedName("PreferredLanguageLUT")
        public int PreferredLanguageLUT; //": 1,

        @SerializedName("UserPlanPhaseID")
        public int UserPlanPhaseID; //": 0,

        @SerializedName("PlanWeekNum")
        public int PlanWeekNum; //": 0,

        @SerializedName("NewMessagesCounter")
        public int NewMessagesCounter; //": 0,

        @SerializedName("GroupPlanID")
        public int GroupPlanID; //": 1,

        @SerializedName("EmployerID")
        public int EmployerID; //": 1,

        @SerializedName("UserAvatarUrl")
        public String UserAvatarUrl;

        /* Here we can additional User json's */
    }

    /**
     * Weights are doubles so fractions like 138.2 survive. Height is split into whole feet and
     * inches, so 5 ft 0 in arrives as HeightFt 5 and HeightInch 0.
     */
    public class MetricsBean implements Serializable {

        private static final long serialVersionUID = 4209769259169797298L;

        @SerializedName("StartWeight")
        public double StartWeight; //": 150,

        @SerializedName("GoalWeight")
        public double GoalWeight; //": 120,

        @SerializedName("CurrentWeight")
        public double CurrentWeight; //": 138.2,

        @SerializedName("HeightFt")
        public int HeightFt; //": 5,

        @SerializedName("HeightInch")
        public int HeightInch; //": 0

        @SerializedName("isConnectFitbit")
        public boolean isConnectFitbit;
    }
}
