package com.vl.coaching.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The information to display on the "About" screen.
 */
public class AboutInfo implements Serializable {

    // System version
    @SerializedName("AndroidEngageSystem")
    @Expose
    private String AndroidEngageSystem = "";

    // Mobile app version
    @SerializedName("AndroidEngageMobileApp")
    @Expose
    private String AndroidEngageMobileApp = "";

    /**
     * @return The system version
     */
    public String getAndroidEngageSystem() {
        // The field defaults to "" when the key is absent from the JSON. It can still be null if
        // the JSON holds an explicit null.
        return AndroidEngageSystem;
    }

    /**
     * @return The mobile app version
     */
    public String getAndroidEngageMobileApp() {
        return AndroidEngageMobileApp;
    }

    /**
     * @param androidEngageSystem The system version
     */
    public void setAndroidEngageSystem(String androidEngageSystem) {
        // Accepts null; no default is restored.
        this.AndroidEngageSystem = androidEngageSystem;
    }

    /**
     * @param androidEngageMobileApp The mobile app version
     */
    public void setAndroidEngageMobileApp(String androidEngageMobileApp) {
        this.AndroidEngageMobileApp = androidEngageMobileApp;
    }
}
