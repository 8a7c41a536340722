// Stand-in for the QuickBlox Android SDK 3.x (not served here): app credentials and endpoints, kept as given.
package com.quickblox.auth.session;

import android.content.Context;

import com.quickblox.core.LogLevel;
import com.quickblox.core.ServiceZone;

/**
 * The log level and zone are only stored in this stub and nothing here reads them, whereas the SDK
 * uses them to choose its logging and service region.
 */
public class QBSettings {
    private static final QBSettings INSTANCE = new QBSettings();

    private String accountKey;
    private String applicationId;
    private String authKey;
    private String authSecret;
    private String apiEndpoint;
    private String chatEndpoint;
    private ServiceZone zone;
    private LogLevel logLevel;

    public static QBSettings getInstance() {
        return INSTANCE;
    }

    public QBSettings init(Context context, String applicationId, String authKey, String authSecret) {
        this.applicationId = applicationId;
        this.authKey = authKey;
        this.authSecret = authSecret;
        return this;
    }

    public String getAccountKey() {
        return accountKey;
    }

    public QBSettings setAccountKey(String accountKey) {
        this.accountKey = accountKey;
        return this;
    }

    public QBSettings setEndpoints(String apiEndpoint, String chatEndpoint, ServiceZone zone) {
        this.apiEndpoint = apiEndpoint;
        this.chatEndpoint = chatEndpoint;
        this.zone = zone;
        return this;
    }

    public QBSettings setZone(ServiceZone zone) {
        this.zone = zone;
        return this;
    }

    public QBSettings setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public String getApiEndpoint() {
        return apiEndpoint;
    }

    public String getChatEndpoint() {
        return chatEndpoint;
    }

    public String getApplicationId() {
        return applicationId;
    }
}
