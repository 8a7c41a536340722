/*
 * Receives Firebase data pushes, routes each one to in-app listeners or turns it into a system
 * notification, and keeps the app's badge count. onMessageReceived reads the "alert" and "Data"
 * fields and lets video calling consume call pushes first. It then checks the group post, group
 * comment, appointment and plan-task cases in that order, stopping early when a listener handles
 * one. Screens register listeners through the static setters, which store them in static fields
 * shared by every service instance, so a setter replaces the previous listener and null clears it.
 * Pushes that reach generateNotification are typed by ParsePush, offered to chat listeners,
 * possibly suppressed by stored flags, and posted under an id chosen from the data string.
 */
package com.vl.coaching.fcm;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quickblox.core.helper.CollectionsUtil;
import com.ellator.core.utils.NotificationUtils;
import com.ellator.videocalling.CallInfo;
import com.ellator.videocalling.VideoCalling;
import com.vl.coaching.App;
import com.vl.coaching.AppStatus;
import com.vl.coaching.R;
import com.vl.coaching.ui.activity.BaseTabNavigationActivity;
import com.vl.coaching.util.L;
import com.vl.coaching.util.Prefs;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

import timber.log.Timber;

public class FCMService extends FirebaseMessagingService {

    private static final String TAG = "FCMService";
    public static final String FIELD_ALERT = "alert";
    public static final String FIELD_DATA = "Data";
    public static final String CHAT_STATE_RECEIVER = "CHAT_STATE_RECEIVER";
    public static final String HOME_PAGE_STATE_RECEIVER = "HOME_PAGE_STATE_RECEIVER";
    /**
     * These fixed ids let each push category replace its previous notification and be cancelled by
     * the delete methods; other pushes get time-based ids in getNotificationId.
     */
    private static final int GROUP_CHAT_ID = 100;
    private static final int PERSONAL_CHAT_ID = 200;
    private static final int PLAN_TASK_ID = 300;
    private static final int GROUP_COMMENT_ID = 400;
    private static UnreadPostsCountChangedListener unreadPostsCountChangedListener;
    private static ReceiveNewPostListener receiveNewPostListener;
    private static ReceivePlanTaskNotificationListener receivePlanTaskNotificationListener;
    private static ReceiveNewCommentListener receiveNewCommentListener;
    private static NewAppoinmentListener newAppoinmentListener;
    /**
     * Badge count for shown pushes; onMessageReceived only raises it, and other screens can lower
     * or reset it through the static helpers below.
     */
    private static int countMessages = 0;
    /**
     * Copy-on-write list, so listeners may add or remove themselves while generateNotification
     * iterates over it; addIfAbsent keeps each listener registered only once.
     */
    private static final CopyOnWriteArrayList<ChatMessageListener> chatMessageListeners = new CopyOnWriteArrayList<>();

    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
        L.d("Refreshed FCM token: " + refreshedToken + " isLogged - " + App.isLoggedIn());
        // The token is saved and sent only for a logged-in user with a non-empty token; otherwise
        // nothing is stored here.
        if (App.isLoggedIn() && !TextUtils.isEmpty(refreshedToken)) {
            Prefs.putString("FCM_REGISTRATION_ID", refreshedToken);
            sendFCMTokenToServer(refreshedToken);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        L.i("Received message from FCM");
        Map<String, String> data = remoteMessage.getData();

        Timber.tag(TAG).d("notificationData = %s", data);
        Log.d(TAG, data.toString());

        String alert = data.get(FIELD_ALERT);
        String dataStr = data.get(FIELD_DATA);

        // Video calling is initialized on demand so the interception check below can run; when
        // that check reports true, nothing else handles the message.
        if (!VideoCalling.isInitialized()) {
            App.get().initVideoCalling();
        }

        if (VideoCalling.interceptCallPushes(this, data, AppStatus.get().isForeground())) {
            return;
        }

        // This is a substring match, so any data string containing "GRP" counts. The count
        // listener is passed 0. If a new-post listener is set, it handles the push and no
        // notification is shown; otherwise processing continues.
        if (dataStr != null && dataStr.contains("GRP")) {
            if (unreadPostsCountChangedListener != null) {
                unreadPostsCountChangedListener.onUnreadPostsCountChangedListener(0);
            }

            if (receiveNewPostListener != null) {
                receiveNewPostListener.onReceiveNewPost();
                return;
            }
        }

        // For "GPC|17" the comment id is 17, and the push is consumed when the listener returns
        // true. A missing or non-numeric id, such as "GPC" with no separator giving "", throws
        // NumberFormatException and falls through to the generic handling.
        if (dataStr != null && dataStr.contains("GPC") && receiveNewCommentListener != null) {
            try {
                int comment_id = Integer.parseInt(ParsePush.getDataAfterSeparator(dataStr));
                if (receiveNewCommentListener.onReceiveNewComment(comment_id)) {
                    return;
                }
            } catch (NumberFormatException e) {
                // do nothing
            }
        }

        if (dataStr != null) {
            // System pushes carrying a non-empty newAppointmentId go to checkAppointmentPush
            // instead of producing a notification.
            if (!TextUtils.isEmpty(dataStr) && dataStr.contains("sys")
                    && !TextUtils.isEmpty(data.get("newAppointmentId"))) {
                checkAppointmentPush(data);
                return;
            }

            String type = ParsePush.getType(dataStr);
            // Plan-task pushes notify the listener with 0 and still continue to the notification
            // step below.
            if ("PT".equalsIgnoreCase(type)) {
                if (receivePlanTaskNotificationListener != null) {
                    receivePlanTaskNotificationListener.onReceivePlanTaskNotification(0);
                }
            }

            // Only data strings with a type before "|" other than "sys" produce a notification;
            // "PT" with no separator gives an empty type and shows nothing. Each shown push raises
            // the badge count by one.
            if (!TextUtils.isEmpty(type) && !"sys".equalsIgnoreCase(type)) {
                generateNotification(FCMService.this, alert, dataStr);
                incrementCountMessages();
                ShortcutBadger.applyCount(App.get().getApplicationContext(), countMessages);
            }
        }
    }

    /**
     * The server response and error are only logged; a failed send is not retried here.
     */
    private void sendFCMTokenToServer(String fcmToken) {
        App.getDataLoaderManager().sendFCMToken(fcmToken, response -> {
            L.i("fcm token result = " + response);
        }, error -> {
            L.e("fcm token onErrorResponse " + error);
        });
    }

    public static void setReceiveNewPostListener(ReceiveNewPostListener receiveNewPostListener) {
        FCMService.receiveNewPostListener = receiveNewPostListener;
    }

    public static void setNewAppoinmentListener(NewAppoinmentListener newAppoinmentListener) {
        FCMService.newAppoinmentListener = newAppoinmentListener;
    }

    public static void addChatMessageListener(ChatMessageListener chatMessageListener) {
        Timber.tag(TAG).d("addChatMessageListener = " + chatMessageListener.getClass().getSimpleName());
        chatMessageListeners.addIfAbsent(chatMessageListener);
    }

    public static void removeChatMessageListener(ChatMessageListener chatMessageListener) {
        Timber.tag(TAG).d("removeChatMessageListener = " + chatMessageListener.getClass().getSimpleName());
        chatMessageListeners.remove(chatMessageListener);
    }

    public static void setUnreadPostsCountChangedListener(UnreadPostsCountChangedListener unreadPostsCountChangedListener) {
        FCMService.unreadPostsCountChangedListener = unreadPostsCountChangedListener;
    }

    public static void setReceiveNewCommentListener(ReceiveNewCommentListener listener) {
        FCMService.receiveNewCommentListener = listener;
    }

    public static void setReceivePlanTaskNotificationListener(ReceivePlanTaskNotificationListener listener) {
        FCMService.receivePlanTaskNotificationListener = listener;
    }

    public static void deletePlanTaskNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.cancel(PLAN_TASK_ID);
        }
    }

    public static void deleteChatNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.cancel(PERSONAL_CHAT_ID);
        }
    }

    public static void deleteGroupChatNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        // Group chat and group comment notifications are cancelled together.
        if (notificationManager != null) {
            notificationManager.cancel(GROUP_CHAT_ID);
            notificationManager.cancel(GROUP_COMMENT_ID);
        }
    }

    public static void deleteAllNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    public static int getCountMessages() {
        return countMessages;
    }

    public static void incrementCountMessages() {
        countMessages++;
    }

    /**
     * The count never goes below zero, so extra decrements are ignored.
     */
    public static void decrementCountMessages() {
        if (countMessages > 0)
            countMessages--;
    }

    public static void setCountMessages(int countMessages) {
        FCMService.countMessages = countMessages;
    }

    /**
     * The title is the caller's first and last name joined by a space, or the app name when no
     * call info is given. The extraKey "CALL" has no separator, so its type is empty, it skips the
     * chat and plan-task checks, and it gets a time-based id.
     */
    public static void sendCallIsMissedNotification(Context context, CallInfo callInfo) {
        String title = callInfo != null
                ? String.format("%1$s %2$s", callInfo.getUserFirstName(), callInfo.getUserLastName())
                : context.getString(R.string.app_name);

        generateNotification(context, title, context.getString(R.string.notification_missed_call_string), "CALL", R.drawable.ic_call_white_36dp);
    }

    public interface UnreadPostsCountChangedListener {
        void onUnreadPostsCountChangedListener(final int unreadPostsCount);
    }

    public interface ReceiveNewPostListener {
        void onReceiveNewPost();
    }

    public interface NewAppoinmentListener {
        void onReceiveNewAppointment(Map<String, String> notificationData);
    }

    public interface ChatMessageListener {
        void onReceiveNewMessage(String extraKey);
    }

    public interface ReceivePlanTaskNotificationListener {
        void onReceivePlanTaskNotification(int taskId);
    }

    public interface ReceiveNewCommentListener {
        boolean onReceiveNewComment(int comment_id);
    }

    /**
     * A non-empty completedTaskId means a finished plan task: "42" is passed as 42, and an
     * unparsable value such as "abc" is passed as 0. Otherwise the whole data map goes to the
     * appointment listener. Neither path posts a notification.
     */
    private void checkAppointmentPush(Map<String, String> notificationData) {
        String completedTaskId = notificationData.get("completedTaskId");
        if (!TextUtils.isEmpty(completedTaskId)) {
            int taskId;
            try {
                taskId = Integer.parseInt(completedTaskId);
            } catch (NumberFormatException e) {
                taskId = 0;
            }

            if (receivePlanTaskNotificationListener != null) {
                receivePlanTaskNotificationListener.onReceivePlanTaskNotification(taskId);
            }
        } else {
            if (newAppoinmentListener != null) {
                newAppoinmentListener.onReceiveNewAppointment(notificationData);
            }
        }
    }

    /**
     * These overloads fill in the app name as the title and the default push icon.
     */
    private static void generateNotification(Context context, String message, String extraKey) {
        generateNotification(context, context.getString(R.string.app_name), message, extraKey);
    }

    private static void generateNotification(Context context, String title, String message,
            String extraKey) {
        generateNotification(context, title, message, extraKey, R.drawable.ic_push);
    }

    private static void generateNotification(Context context, String title, String message,
            String extraKey, int iconResId) {
        NotificationUtils.wakeUpScreen(context, 2000,
                "SCREEN_ON_TAG"); // Waking up Screen when push is received
        String type = ParsePush.getType(extraKey);
        boolean isChatPush = "MSG".equalsIgnoreCase(type);

        // Chat listeners are told before the suppression checks, so they get each chat push even
        // when its notification is skipped.
        if (isChatPush) {
            CopyOnWriteArrayList<ChatMessageListener> messageListeners = chatMessageListeners;
            if (!CollectionsUtil.isEmpty(messageListeners)) {
                for (ChatMessageListener chatMessageListener : messageListeners) {
                    chatMessageListener.onReceiveNewMessage(extraKey);
                }
            }
        }

        // Stored flags suppress chat notifications while the chat state flag is set, and plan-task
        // notifications while the home-page flag is set.
        if (Prefs.getBoolean(CHAT_STATE_RECEIVER, false) && isChatPush) {
            return;
        }

        if (Prefs.getBoolean(HOME_PAGE_STATE_RECEIVER, false) && "PT".equalsIgnoreCase(type)) {
            return;
        }

        // The tab activity receives the message text and the raw data string as extras.
        Intent intent = new Intent(context, BaseTabNavigationActivity.class);
        intent.putExtra("msg", message);
        intent.putExtra("push message key", extraKey);

        int notificationId = getNotificationId(extraKey);
        NotificationUtils.generateNotification(context, intent,
                title,
                message,
                notificationId,
                "GENERAL_CHANNEL_ID_NEW",
                iconResId);
    }

    public static void deleteToken() {
        FirebaseMessaging.getInstance().deleteToken().addOnSuccessListener(o -> {
            Timber.tag(TAG).d("deleteToken");
        });

        // The stored token is cleared at once, without waiting for Firebase to finish deleting it.
        Prefs.putString("FCM_REGISTRATION_ID", "");
    }

    private static boolean isChatPush(final String extraKey) {
        String type = ParsePush.getType(extraKey);
        boolean isChatPush = type.equalsIgnoreCase("MSG");
        return isChatPush;
    }

    /**
     * Keys are checked in order by substring, so a string containing both "PT" and "MSG" gets the
     * plan-task id. Unmatched keys use the current time truncated to int plus 123, so
     * notifications made in different milliseconds usually get different ids and stack instead of
     * replacing one another.
     */
    private static int getNotificationId(String extraKey) {
        if (extraKey != null && extraKey.contains("PT")) {
            return PLAN_TASK_ID;
        } else if (extraKey != null && extraKey.contains("GRP")) {
            return GROUP_CHAT_ID;
        } else if (extraKey != null && extraKey.contains("MSG")) {
            return PERSONAL_CHAT_ID;
        } else if (extraKey != null && extraKey.contains("GPC")) {
            return GROUP_COMMENT_ID;
        }

        final long milliseconds = extraKey == null ? System.currentTimeMillis() : System.currentTimeMillis();
        return (int) milliseconds + 123;
    }
}
