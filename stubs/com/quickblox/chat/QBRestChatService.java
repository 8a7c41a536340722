// Stand-in for the QuickBlox Android SDK 3.x (not served here): REST side of chat (dialogs, history, unread counts, read marks) over the in-memory backend.
package com.quickblox.chat;

import android.os.Bundle;

import com.quickblox.LocalQuickBlox;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.request.QBDialogRequestBuilder;
import com.quickblox.chat.request.QBMessageGetBuilder;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.core.server.LocalPerformer;
import com.quickblox.core.server.Performer;

import java.util.ArrayList;
import java.util.Set;

public final class QBRestChatService {
    private QBRestChatService() {
    }

    /** An unknown id creates the dialog, with the signed-in user as occupant. */
    public static Performer<QBChatDialog> getChatDialogById(final String dialogId) {
        return new LocalPerformer<>(() -> LocalQuickBlox.fetchDialog(dialogId));
    }

    /** The builder carries no changes here; returns the dialog as stored now. */
    public static Performer<QBChatDialog> updateGroupChatDialog(final QBChatDialog dialog, QBDialogRequestBuilder builder) {
        return new LocalPerformer<>(() -> LocalQuickBlox.fetchDialog(requireId(dialog)));
    }

    public static Performer<ArrayList<QBChatMessage>> getDialogMessages(final QBChatDialog dialog, final QBMessageGetBuilder builder) {
        return new LocalPerformer<>(() -> LocalQuickBlox.history(requireId(dialog), builder));
    }

    public static Performer<Integer> getTotalUnreadMessagesCount(final Set<String> dialogIds, final Bundle perDialog) {
        return new LocalPerformer<>(() -> LocalQuickBlox.unreadCount(dialogIds, perDialog));
    }

    /** Null ids mark every message of the dialog. */
    public static Performer<Void> markMessagesAsRead(final String dialogId, final StringifyArrayList<String> messageIds) {
        return new LocalPerformer<>(() -> {
            LocalQuickBlox.markReadBySessionUser(dialogId, messageIds);
            return null;
        });
    }

    private static String requireId(QBChatDialog dialog) throws QBResponseException {
        if (dialog == null || dialog.getDialogId() == null) throw new QBResponseException(422, "Dialog is required");
        return dialog.getDialogId();
    }
}
