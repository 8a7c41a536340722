/*
 * Builds the chat connection for a requested type. RMDY gets an RMDYChatConnection over the app's
 * chat web service. Any other value, null included, gets a BaseQbChatConnection configured from
 * the tenant's chat settings, the stored chat room id and the app repository.
 */
package com.vl.coaching.messenger;

import com.ellator.core.models.ChatParticipant;
import com.ellator.core.models.ChatSettings;
import com.ellator.messenger2.api.ChatConnection;
import com.ellator.messenger2.internal.RMDYChatConnection;
import com.ellator.messenger2.qb.BaseQbChatConnection;
import com.vl.coaching.App;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.TenantSettings;

public class ConnectionFactory {

    public static ChatConnection createChatConnection(ChatParticipant me,
                                                      App app,
                                                      ConnectionFactory.ChatType chatType) {
        // Calling equals on the constant means a null chatType falls through to the QB branch.
        if (ChatType.RMDY.equals(chatType)) {
            return new RMDYChatConnection(app, app.getWebServiceProvider().chatService(), me);
        }

        ChatSettings chatSettings = TenantSettings.getChatSettings();
        BaseQbChatConnection.Settings settings = new BaseQbChatConnection.Settings(
                chatSettings.getAppID(),
                chatSettings.getAuthKey(),
                chatSettings.getAuthSec(),
                chatSettings.getFormattedChatUrl(),
                chatSettings.getAPIUrl());
        // The room id is read from Prefs on every call.
        settings.setChatRoomId(Prefs.getChatData().getChatRoomID());
        return new BaseQbChatConnection(app, me, settings, app.getRepositoryProvider().provideRepository());
    }

    public enum ChatType {
        QB,
        RMDY
    }

}
