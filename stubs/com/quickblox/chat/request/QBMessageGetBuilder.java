// Stand-in for the QuickBlox Android SDK 3.x (not served here): parameters of a message history request.
package com.quickblox.chat.request;

import com.quickblox.core.request.QBRequestGetBuilder;

public class QBMessageGetBuilder extends QBRequestGetBuilder {
    private boolean markAsRead;

    /** When true, the history request marks the returned messages as read by the signed-in user. */
    public QBMessageGetBuilder markAsRead(boolean markAsRead) {
        this.markAsRead = markAsRead;
        return this;
    }

    public boolean isMarkAsRead() {
        return markAsRead;
    }
}
