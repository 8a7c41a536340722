// Stand-in for the QuickBlox Android SDK 3.x (not served here): receives typing notifications of a dialog.
package com.quickblox.chat.listeners;

public interface QBChatDialogTypingListener {
    void processUserIsTyping(String dialogId, Integer userId);

    void processUserStopTyping(String dialogId, Integer userId);
}
