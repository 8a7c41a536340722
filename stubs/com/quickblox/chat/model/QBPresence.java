// Stand-in for the QuickBlox Android SDK 3.x (not served here): a user's presence in a group dialog.
package com.quickblox.chat.model;

public class QBPresence {
    public enum Type { online, unavailable }

    private final Integer userId;
    private final Type type;

    public QBPresence(Integer userId, Type type) {
        this.userId = userId;
        this.type = type;
    }

    public Integer getUserId() {
        return userId;
    }

    public Type getType() {
        return type;
    }
}
