// Stand-in for the QuickBlox Android SDK 3.x (not served here): who the current session belongs to.
package com.quickblox.auth.session;

public class QBSessionParameters {
    private final Integer userId;
    private final String userLogin;

    public QBSessionParameters(Integer userId, String userLogin) {
        this.userId = userId;
        this.userLogin = userLogin;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserLogin() {
        return userLogin;
    }
}
