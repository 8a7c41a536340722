// Stand-in for the QuickBlox Android SDK 3.x (not served here): receives presence changes of a dialog's participants.
package com.quickblox.chat.listeners;

import com.quickblox.chat.model.QBPresence;

public interface QBChatDialogParticipantListener {
    void processPresence(String dialogId, QBPresence presence);
}
