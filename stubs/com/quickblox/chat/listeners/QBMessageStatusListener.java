// Stand-in for the QuickBlox Android SDK 3.x (not served here): receives delivered/read receipts (the app implements it but never registers it).
package com.quickblox.chat.listeners;

public interface QBMessageStatusListener {
    void processMessageDelivered(String messageId, String dialogId, Integer userId);

    void processMessageRead(String messageId, String dialogId, Integer userId);
}
