// Stand-in for the QuickBlox Android SDK 3.x (not served here): an error reported by the chat server for a message.
package com.quickblox.chat.exception;

public class QBChatException extends Exception {
    public QBChatException(String message) {
        super(message);
    }
}
