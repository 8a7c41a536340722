// Stand-in for the QuickBlox Android SDK 3.x (not served here): who the current session belongs to.
package com.quickblox.auth.session;

public class QBSessionParameters {
    private final Integer userId;

    public QBSessionParameters(Integer userId) {
        this.userId = userId;
    }

    public Integer getUserId() {
        return userId;
    }
}
