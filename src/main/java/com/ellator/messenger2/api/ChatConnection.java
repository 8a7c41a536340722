/*
 * Defines the contract a chat backend implements: a caller signs in with a user and
 * DomainSettings, joins a ChatRoom, then sends, uploads, pages and marks messages, and finally
 * leaves and signs out. Network work comes back as RxJava Observable or Completable streams, so
 * nothing runs until subscribed. isConnected, isSupportFeature and getCurrentUser answer
 * synchronously. Incoming messages are pushed to the listener given to setMessageLister.
 */
package com.ellator.messenger2.api;

import com.ellator.core.models.ChatParticipant;
import com.ellator.messenger2.AbsMessenger;
import com.ellator.messenger2.model.ChatAttachment;
import com.ellator.messenger2.model.ChatRoom;
import com.ellator.messenger2.model.Message;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.io.File;
import java.util.List;

public interface ChatConnection {
    /**
     * Paging direction for getDialogMessages, relative to an anchor message id; the REST
     * implementation maps less to a "Before" path and every other value to "After".
     */
    enum Direction {
        greater,
        less
    }

    /**
     * Values meant for the typing_state argument of sendIsTypingNotification.
     */
    class TYPING_STATUS {
        public static final int START_TYPING = 1;
        public static final int FINISH_TYPING = 2;
    }

    enum Feature {
        signIn, Join,
        signOut
    }

    Observable<Boolean> signIn(ChatParticipant curUser, DomainSettings domainSetting);

    Observable<Boolean> signOut();

    Observable<Boolean> joinChatDialog(ChatRoom curChatRoom);

    Observable<Boolean> leaveChatDialog(ChatRoom curChatRoom);

    boolean isConnected();

    Observable<ChatAttachment> uploadAttachment(File file, String mimetype);

    Completable sendMessage(Message msg);
    Completable sendMessage(int contactID, Message msg);

    Observable<List<ChatParticipant>> getGroupParticipants();

    Completable markMessagesRead(List<Message> messages);

    Completable sendIsTypingNotification(int typing_state);

    boolean isSupportFeature(Feature feature);

    Observable<List<Message>> getDialogMessages(String id, int lastMessageTime, int count, Direction direction);

    Observable<Integer> getTotalUnreadMessagesCount();

    ChatParticipant getCurrentUser();

    void setMessageLister(AbsMessenger.ReceiveNewMessageListener messageListener);

    /**
     * Connection settings passed to signIn; the REST implementation prefixes apiDomain onto
     * attachment URLs.
     */
    class DomainSettings {
        String apiDomain;
        int userId;

        public DomainSettings(String apiDomain, int userId) {
            this.apiDomain = apiDomain;
            this.userId = userId;
        }

        public int getUserId() {
            return userId;
        }

        public String getApiDomain() {
            return apiDomain;
        }
    }
}
