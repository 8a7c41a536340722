/*
 * Connects the app to one QuickBlox group chat by configuring the SDK once, signing the stored
 * user in over REST, loading the dialog named in the stored chat data, then logging into XMPP chat
 * and joining that dialog. Initialisation is a chain of async callbacks: signInChat leads to
 * initDialog, which runs history loading and then participant loading before setChatInit(true),
 * while loginToQbChat and joinChatDialog run alongside. Most failing steps store a
 * retryInitialisationAction that retryChatInit replays later. Connection events update
 * connectionState, and moving into a connected state replays queued actions and refreshes history
 * and the unread count. Results reach subclasses through the abstract hooks at the end.
 */
package com.vl.coaching.messenger;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.quickblox.auth.session.QBSession;
import com.quickblox.auth.session.QBSessionManager;
import com.quickblox.auth.session.QBSessionParameters;
import com.quickblox.auth.session.QBSettings;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.listeners.QBChatDialogParticipantListener;
import com.quickblox.chat.listeners.QBChatDialogTypingListener;
import com.quickblox.chat.listeners.QBMessageStatusListener;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.request.QBDialogRequestBuilder;
import com.quickblox.chat.request.QBMessageGetBuilder;
import com.quickblox.content.QBContent;
import com.quickblox.content.model.QBFile;
import com.quickblox.core.LogLevel;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.ServiceZone;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.helper.CollectionsUtil;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.ellator.core.models.ChatParticipant;
import com.ellator.core.models.ChatSettings;
import com.ellator.messenger2.exception.ChatException;
import com.ellator.messenger2.model.ChatAttachment;
import com.ellator.messenger2.model.Message;
import com.vl.coaching.App;
import com.vl.coaching.CrashlyticsLogger;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.models.ChatData;
import com.ellator.messenger2.model.Coach;
import com.vl.coaching.models.SendMessageRequestInputParams;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.models.responses.MembersResponse;
import com.vl.coaching.projectconfigs.Config;
import com.vl.coaching.util.L;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.TenantSettings;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.DiscussionHistory;

/**
 * Acts as its own listener for dialog messages, typing, participants and XMPP connection events:
 * it registers itself on the current dialog after joining and on the chat service at login, and
 * removes itself from the dialog on leave or replacement.
 */
abstract class BaseQbHelper implements Chat, QBChatDialogMessageListener, QBChatDialogTypingListener,
        QBChatDialogParticipantListener, QBMessageStatusListener, ConnectionListener {

    static final String TAG = "Messenger";

    /**
     * Read from Prefs in initQBChatSystem; it supplies the chat room id and the chat user id, so
     * it must be set before initDialog, getDialogMessages or getTotalUnreadMessagesCount run.
     */
    private ChatData chatData;

    /**
     * Holds only the most recent failed initialisation step; each new failure overwrites it, and
     * retryChatInit posts it once and clears it.
     */
    private Runnable retryInitialisationAction;

    /**
     * Source-only int constants used as a typedef for connectionState; isConnected counts
     * CONNECTED, AUTHENTICATED and RECONNECTED as connected and every other value as not
     * connected.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ConnectionState {
        int NOT_ACTIVE = -1;
        int CONNECTED = 0;
        int AUTHENTICATED = 1;
        int CLOSED = 2;
        int CLOSED_ON_ERROR = 3;
        int RECONNECTED = 4;
        int RECONNECTING = 5;
        int NOT_RECONNECTED = 6;
    }

    private static final int REQUEST_LIMIT = 100;

    /**
     * Format strings taking a prefix placed before /blobs, a blob id and a token, in that order;
     * the photo variant inserts /download before the query string.
     */
    static final String ATTACHMENT_IMAGE_URL_TEMPLATE_URL = "%s/blobs/%s?token=%s";
    static final String ATTACHMENT_PHOTO_URL_TEMPLATE_URL = "%s/blobs/%s/download?token=%s";

    /**
     * Set to "1" on every outgoing message so the server stores it in dialog history, which is
     * what later lets getDialogMessages and loadNewMessages return it.
     */
    private static final String MESSAGE_KEY_SAVE_TO_HISTORY = "save_to_history";

    /**
     * Bound to the main looper in the constructor; callbacks and queued actions are posted here so
     * subclass hooks and retries run on the UI thread.
     */
    protected Handler handler;

    /**
     * Mirrors the status last passed to onJoinedToDialog.
     */
    private boolean joined;

    /**
     * Set by initDialog and replaced by updateGroupChatDialog; it stays null until the dialog
     * loads, and the markQbMessage methods and markQbMessagesAsReadById expect it to be set before
     * they are called.
     */
    private QBChatDialog curDialog;

    /**
     * QuickBlox credentials built by getCurrentUser in initQBChatSystem; they are used for REST
     * sign-in and chat login, and their id is the sender id reported by duplicateSendMessage.
     */
    protected QBUser user;

    /**
     * Applied as the SDK account key in initQBLibrary; once any account key is set, later calls to
     * initQBLibrary skip the whole setup.
     */
    private static final String ACCOUNT_KEY = "YOUR_QUICKBLOX_ACCOUNT_KEY";

    /**
     * Presence is sent automatically every 60 seconds, and the packet reply timeout is 10,000 ms,
     * which is 10 seconds.
     */
    private static final int DEFAULT_AUTO_PRESENCE_INTERVAL = 60;
    private static final int SOCKET_TIMEOUT = 0;
    private static final int PACKET_REPLY_INTERVAL = 10000;

    /**
     * The same instance is added in initQBChatSystem and removed in signOutFromChat, so removal
     * matches what was registered.
     */
    private SessionListener sessionListener = new SessionListener();

    /**
     * Posted to the main handler and then cleared by setConnectionChanged when the connection
     * becomes established; loginToQbChat fills it with loginGroupChatTask after a failed login.
     */
    private ArrayList<Runnable> actionAfterConnectionEstablished = new ArrayList<>();
    /**
     * Filled by the markQbMessage methods when a receipt cannot be sent, and drained on the worker
     * thread after a successful join, so every access synchronizes on the list itself.
     */
    private ArrayList<Runnable> actionsAfterJoinDialog = new ArrayList<>();
    /**
     * Once history has loaded, later history errors no longer reset init status or schedule a
     * retry.
     */
    private boolean isMessageHistoryLoaded = false;
    private boolean isParticipantsListLoaded = false;

    /**
     * requestOnlineUsers blocks until the server replies, so those calls run here, off the main
     * thread; with a single thread they run one at a time in submission order.
     */
    private Executor workExecutor = Executors.newSingleThreadExecutor();

    private static final long ONLINE_COACH_TIMEOUT = 35000;

    /**
     * The handler must exist before anything can post to it; the library is configured here so
     * every later SDK call finds it set up.
     */
    BaseQbHelper() {
        handler = new Handler(Looper.getMainLooper());
        initQBLibrary();
    }

    /**
     * Safe to call repeatedly because the account-key check makes it run once per process. It
     * reads the tenant ChatSettings and sets app credentials, API and chat endpoints, log level,
     * presence and reply defaults, and the chat connection configuration. It is static so it can
     * run before any instance exists.
     */
    public static void initQBLibrary() {
        if (TextUtils.isEmpty(QBSettings.getInstance().getAccountKey())) {
            ChatSettings cs = TenantSettings.getChatSettings();
            L.e("APP_ID=" + cs.getAppID() + "; API_ENDPOINT = " + cs.getAPIUrl() + "; CHAT_ENDPOINT= " + cs.getChatUrl());
            QBSettings.getInstance()
                    .init(App.get(), String.valueOf(cs.getAppID()), cs.getAuthKey(), cs.getAuthSec());
            QBSettings.getInstance().setAccountKey(ACCOUNT_KEY);
            // The tenant's API and chat endpoints are registered under the DEVELOPMENT zone, and
            // that zone is then selected, so requests go to these endpoints.
            QBSettings.getInstance().setEndpoints(cs.getAPIUrl(), cs.getFormattedChatUrl(), ServiceZone.DEVELOPMENT);
            QBSettings.getInstance().setZone(ServiceZone.DEVELOPMENT);
            QBSettings.getInstance().setLogLevel(Config.isDebug() ? LogLevel.DEBUG : LogLevel.NOTHING);

            QBChatService.setDefaultAutoSendPresenceInterval(DEFAULT_AUTO_PRESENCE_INTERVAL);
            QBChatService.setDefaultPacketReplyTimeout(PACKET_REPLY_INTERVAL);

            QBChatService.setDebugEnabled(Config.isDebug());
            // Keep-alive keeps the socket open between messages; autojoin is off so dialogs are
            // not joined automatically at login, and joinChatDialog joins the current dialog
            // explicitly.
            QBChatService.ConfigurationBuilder builder = new QBChatService.ConfigurationBuilder();
            builder.setSocketTimeout(SOCKET_TIMEOUT);
            builder.setKeepAlive(true);
            builder.setAutojoinEnabled(false);

            QBChatService.setConfigurationBuilder(builder);
        }
    }

    /**
     * Only writes session lifecycle events to Logcat and the crash log; it changes no state.
     */
    private class SessionListener implements QBSessionManager.QBSessionListener {
        @Override
        public void onSessionCreated(QBSession qbSession) {
            Log.e(TAG, "onSessionCreated");
            CrashlyticsLogger.log(TAG, "onSessionCreated");
        }

        @Override
        public void onSessionUpdated(QBSessionParameters qbSessionParameters) {
            Log.e(TAG, "onSessionUpdated");
            CrashlyticsLogger.log(TAG, "onSessionUpdated");
        }

        @Override
        public void onSessionDeleted() {
            Log.e(TAG, "onSessionDeleted");
            CrashlyticsLogger.log(TAG, "onSessionDeleted");
        }

        @Override
        public void onSessionRestored(QBSession qbSession) {
            Log.e(TAG, "onSessionRestored");
            CrashlyticsLogger.log(TAG, "onSessionRestored");
        }

        @Override
        public void onSessionExpired() {
            Log.e(TAG, "onSessionExpired");
            CrashlyticsLogger.log(TAG, "onSessionExpired");
        }

        @Override
        public void onProviderSessionExpired(String providerAlias) {
            Log.e(TAG, "onProviderSessionExpired: " + providerAlias);
            CrashlyticsLogger.log(TAG, "onProviderSessionExpired: " + providerAlias);
        }
    }

    /**
     * Entry point of initialisation, with steps in a fixed order: load chat data, build the
     * QuickBlox user, publish the current participant, listen for session events, then sign in.
     * getCurrentUser throws NumberFormatException if the stored chat user id is not a number.
     */
    void initQBChatSystem() throws ChatException {
        chatData = Prefs.getChatData();

        user = BaseQbHelper.getCurrentUser();
        // This local shadows the field of the same name, so this.user is the QuickBlox user while
        // user here is the participant being built.
        ChatParticipant user = new ChatParticipant();
        user.setId(this.user.getId());
        user.setUserName(Prefs.getString("user name", null));
        user.setFirstName(Prefs.getString("First Name", null));
        user.setLastName(Prefs.getString("Last Name", null));
        user.setAvatarUrl(Prefs.getString("photourl key", null));
        user.setType(1);
        // The current user gets the same chat status value that getOrUpdateParticipantsList gives
        // to coaches reported online.
        user.setChatStatus(1);

        setCurrentUser(user);

        QBSessionManager.getInstance().addListener(sessionListener);

        signInChat();
    }

    /**
     * Does nothing when no step has failed. The action is cleared as soon as it is posted, so a
     * new failure during the retry can store a fresh one.
     */
    void retryChatInit() {
        if (retryInitialisationAction != null) {
            L.e("retryChatInit");
            handler.post(retryInitialisationAction);
            retryInitialisationAction = null;
        }
    }

    /**
     * Skips the REST sign-in when session parameters already exist, as isSignedIn reports, and
     * goes straight to initDialog; otherwise initDialog runs only after sign-in succeeds.
     */
    @Override
    public void signInChat() {
        Log.e(TAG, "signInChat: " + isSignedIn());
        if (isSignedIn()) {
            initDialog();
        } else {
            QBUsers.signIn(user).performAsync(new QBEntityCallback<QBUser>() {
                @Override
                public void onSuccess(QBUser result, Bundle params) {
                    Log.e(TAG, "signInChat: success");
                    initDialog();
                }

                @Override
                public void onError(QBResponseException e) {
                    L.e(e);
                    e.getHttpStatusCode();

                    Log.e(TAG, "signInChat: onError");

                    e.printStackTrace();

                    // Sign-in failures are reported with code 1, init is marked as failed, and the
                    // whole sign-in is scheduled for retry.
                    reportException(new ChatException(1, e));

                    setChatInit(false);
                    retryInitialisationAction = new Runnable() {
                        @Override
                        public void run() {
                            signInChat();
                        }
                    };
                }
            });
        }
    }

    @Override
    public void signOutFromChat(final boolean logOut) {
        Log.e(TAG, "signOutFromChat: " + logOut);
        QBSessionManager.getInstance().removeListener(sessionListener);
        logoutFromQbChat(new Runnable() {
            @Override
            public void run() {
                if (logOut) {
                    QBUsers.signOut().performAsync(new QBEntityCallback<Void>() {
                        @Override
                        public void onSuccess(Void result, Bundle params) {
                            Log.e(TAG, "signOutFromChat: success");
                        }

                        @Override
                        public void onError(QBResponseException e) {
                            Log.e(TAG, "signOutFromChat: error: " + e.getMessage());
                            e.printStackTrace();

                            L.e(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * True once the session manager holds session parameters, whether the session was created by
     * sign-in or restored.
     */
    private static boolean isSignedIn() {
        return QBSessionManager.getInstance().getSessionParameters() != null;
    }

    @Override
    public void initDialog() {
        QBRequestGetBuilder customObjectRequestBuilder = new QBRequestGetBuilder();
        customObjectRequestBuilder.setLimit(REQUEST_LIMIT);

        QBRestChatService.getChatDialogById(chatData.getChatRoomID()).performAsync(new QBEntityCallback<QBChatDialog>() {
            @Override
            public void onSuccess(QBChatDialog dialog, Bundle args) {
                // A successful call that returns no dialog is reported as code 4 and scheduled for
                // retry, like a request error.
                if (dialog == null) {
                    reportException(new ChatException(4, new IllegalStateException("Dialogs are null or empty!")));
                    retryInitialisationAction = new Runnable() {
                        @Override
                        public void run() {
                            initDialog();
                        }
                    };
                } else {
                    curDialog = dialog;

                    // Loads the first page of 100 messages, newest first. Participants load only
                    // after this callback, and getDialogMessages posts it even when history fails,
                    // so the participant step always follows.
                    getDialogMessages(0, 100, new Runnable() {
                        @Override
                        public void run() {
                            getOrUpdateParticipantsList(new Runnable() {
                                @Override
                                public void run() {
                                    setChatInit(true);
                                }
                            });
                        }
                    });

                    getTotalUnreadMessagesCount();

                    loginToQbChat();
                }
            }

            @Override
            public void onError(QBResponseException errors) {
                Log.e(TAG, "getChatDialogById " + errors.getMessage());
                L.e(errors);

                reportException(new ChatException(4, errors));

                setChatInit(false);
                retryInitialisationAction = new Runnable() {
                    @Override
                    public void run() {
                        initDialog();
                    }
                };
            }
        });
    }

    @Override
    public void loginToQbChat() {
        Log.e(TAG, "loginToQbChat");
        QBChatService.getInstance().setUseStreamManagement(true);
        QBChatService.getInstance().removeConnectionListener(this);
        QBChatService.getInstance().addConnectionListener(this);
        Runnable afterLogin = new Runnable() {
            @Override
            public void run() {
                // initForChat binds the dialog to the chat service; the dialog needs this before
                // it can join or send over XMPP.
                if (curDialog != null) {
                    curDialog.initForChat(QBChatService.getInstance());
                }
                joinChatDialog();
            }
        };
        if (user != null) {
            if (QBChatService.getInstance().isLoggedIn()) {
                // A null connection makes authenticated use the flag, so connectionState becomes
                // AUTHENTICATED even though the service raised no event.
                authenticated(null, true);

                handler.post(afterLogin);
            } else {
                QBChatService.getInstance().login(user, new QBEntityCallback() {
                    @Override
                    public void onSuccess(Object o, Bundle bundle) {
                        Log.e("Messenger", "loginToQbChat: success");
                        handler.post(afterLogin);
                    }

                    @Override
                    public void onError(QBResponseException exception) {
                        Log.e(TAG, "loginToQbChat: false " + exception.getMessage());
                        L.e(exception);

                        // When the login fails while offline, or the exception carries status -1,
                        // the login is queued to rerun as soon as setConnectionChanged sees the
                        // connection come back. Clearing first keeps only this one pending action.
                        if (!isConnected() || exception.getHttpStatusCode() == -1) {
                            actionAfterConnectionEstablished.clear();
                            Log.e(TAG, "loginGroupChatTask");
                            actionAfterConnectionEstablished.add(loginGroupChatTask);
                        }
                    }
                });
            }
        }
    }

    /**
     * A single shared instance, so the clear-then-add in loginToQbChat never queues more than one
     * copy.
     */
    private Runnable loginGroupChatTask = new Runnable() {
        @Override
        public void run() {
            loginToQbChat();
        }
    };

    @Override
    public void logoutFromQbChat(final Runnable actionAfterLogout) {
        Log.e(TAG, "logoutFromQbChat");
        leaveChatDialog();
        if (QBChatService.getInstance() == null || !QBChatService.getInstance().isLoggedIn()) {
            Log.e(TAG, "logoutFromQbChat from not logged in");
            clearAfterLogout();
            if (actionAfterLogout != null) {
                handler.post(actionAfterLogout);
            }
        } else {
            Log.e(TAG, "logoutFromQbChat from loged in");
            QBChatService.getInstance().logout(new QBEntityCallback<Void>() {
                @Override
                public void onSuccess(Void v, Bundle b) {
                    Log.e(TAG, "logoutFromQbChat onSuccess");
                    clearAfterLogout();
                    if (actionAfterLogout != null) {
                        handler.post(actionAfterLogout);
                    }
                }

                @Override
                public void onError(QBResponseException errors) {
                    Log.e(TAG, "logoutFromQbChat onError");
                    L.e(errors);

                    clearAfterLogout();
                    if (actionAfterLogout != null) {
                        handler.post(actionAfterLogout);
                    }
                }
            });
        }
    }

    /**
     * Destroys the chat service and resets connectionState to NOT_ACTIVE; since that state is not
     * connected, no queued actions fire. The listener is then re-registered on whatever instance
     * getInstance returns after destroy, so later connection events still reach this helper.
     */
    private void clearAfterLogout() {
        QBChatService.getInstance().destroy();
        connectionState = ConnectionState.NOT_ACTIVE;
        setConnectionChanged(connectionState);
        QBChatService.getInstance().removeConnectionListener(this);
        QBChatService.getInstance().addConnectionListener(this);
    }

    @Override
    public void joinChatDialog() {
        if (QBChatService.getInstance().isLoggedIn()) {
            Log.e(TAG, "joinGroupChat: isLoggedIn " + true);
            if (curDialog != null) {
                final DiscussionHistory history = new DiscussionHistory();
                // Zero stanzas means the room sends no backlog on join, because history comes from
                // the REST calls in getDialogMessages.
                history.setMaxStanzas(0);
                curDialog.join(history, new QBEntityCallback<Void>() {
                    @Override
                    public void onSuccess(Void result, Bundle b) {
                        curDialog.addMessageListener(BaseQbHelper.this);
                        curDialog.addIsTypingListener(BaseQbHelper.this);
                        curDialog.addParticipantListener(BaseQbHelper.this);
                        // markOnlineParticipants runs on the worker thread here, while
                        // onJoinedToDialog and the queued actions are posted back to the main
                        // thread.
                        workExecutor.execute(() -> requestOnlineParticipants(onlineParticipants -> {
                            markOnlineParticipants(onlineParticipants);
                            handler.post(() -> onJoinedToDialog(true, curDialog.getDialogId()));
                            synchronized (actionsAfterJoinDialog) {
                                if (!actionsAfterJoinDialog.isEmpty()) {
                                    for (Runnable runnable : actionsAfterJoinDialog) {
                                        handler.post(runnable);
                                    }
                                    actionsAfterJoinDialog.clear();
                                }
                            }
                        }));
                    }

                    @Override
                    public void onError(QBResponseException ex) {
                        ex.printStackTrace();
                        L.e(ex);
                        retryInitialisationAction = new Runnable() {
                            @Override
                            public void run() {
                                joinChatDialog();
                            }
                        };
                    }
                });
            }
        } else {
            loginToQbChat();
        }
    }

    @Override
    public void leaveChatDialog() {
        if (curDialog != null) {
            try {
                curDialog.removeMessageListrener(this);
                curDialog.removeIsTypingListener(this);
                curDialog.removeParticipantListener(this);
                Log.e(TAG, "leaveGroupChat");
                curDialog.leave();
            } catch (XMPPException | SmackException.NotConnectedException e) {
                e.printStackTrace();
                L.e(e);
            }
        }
        onJoinedToDialog(false, null);
    }

    /**
     * Starts as NOT_ACTIVE; it is written only through setConnectionChanged and by
     * clearAfterLogout.
     */
    private int connectionState = ConnectionState.NOT_ACTIVE;

    @Override
    public boolean isConnected() {
        return connectionState == ConnectionState.CONNECTED ||
                connectionState == ConnectionState.RECONNECTED ||
                connectionState == ConnectionState.AUTHENTICATED;
    }

    boolean isJoinedToDialog() {
        return joined;
    }

    @Override
    public void connected(XMPPConnection connection) {
        Log.e(TAG, "connected");
        setConnectionChanged(ConnectionState.CONNECTED);
    }

    @Override
    public void authenticated(XMPPConnection connection, boolean authentica) {
        Log.e(TAG, "authenticated: " + (connection != null ? connection.isAuthenticated() : authentica));
        setConnectionChanged((connection != null ? connection.isAuthenticated() : authentica) ? ConnectionState.AUTHENTICATED : ConnectionState.NOT_ACTIVE);
    }

    @Override
    public void connectionClosed() {
        Log.e(TAG, "connectionClosed");
        setConnectionChanged(ConnectionState.CLOSED);
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        Log.e(TAG, "connectionClosedOnError: " + e.getMessage());
        setConnectionChanged(ConnectionState.CLOSED_ON_ERROR);
    }

    @Override
    public void reconnectionSuccessful() {
        Log.e(TAG, "reconnectionSuccessful");
        setConnectionChanged(ConnectionState.RECONNECTED);
    }

    @Override
    public void reconnectingIn(int second) {
        Log.e(TAG, "reconnectingIn: " + second);
        setConnectionChanged(ConnectionState.RECONNECTING);
    }

    @Override
    public void reconnectionFailed(Exception e) {
        Log.e(TAG, "reconnectingIn: " + e.getMessage());
        setConnectionChanged(ConnectionState.NOT_RECONNECTED);
    }

    /**
     * Acts only on a transition from disconnected to connected. For example, CLOSED then
     * RECONNECTED goes from false to true, so queued actions are posted, the first 100 messages
     * are reloaded with no follow-up action and the unread count is refreshed. CONNECTED then
     * AUTHENTICATED stays true to true, so nothing runs.
     */
    private void setConnectionChanged(@ConnectionState int connectionState) {
        boolean oldStatus = isConnected();
        this.connectionState = connectionState;
        if (oldStatus != isConnected() && (connectionState == ConnectionState.CONNECTED ||
                connectionState == ConnectionState.AUTHENTICATED || connectionState == ConnectionState.RECONNECTED)) {
            if (!actionAfterConnectionEstablished.isEmpty()) {
                for (Runnable runnable : actionAfterConnectionEstablished) {
                    handler.post(runnable);
                }
                actionAfterConnectionEstablished.clear();
            }

            getDialogMessages(0, 100, null);

            getTotalUnreadMessagesCount();
        }
    }

    /**
     * Builds the login as "<app id>_<user name>" and the password as the user name followed by the
     * stored userid, which defaults to -1. With app id 5, user name "ann" and userid 42, that
     * gives login "5_ann" and password "ann42"; a missing user name becomes the text "null". The
     * id is parsed from the stored chat user id.
     */
    static QBUser getCurrentUser() {
        String accountName = TenantSettings.getChatSettings().getAppID() + "_" + Prefs.getString("user name", null);
        QBUser qbUser = new QBUser(accountName, Prefs.getString("user name", null)
                + Prefs.getInt("userid", -1));
        qbUser.setId(Integer.valueOf(Prefs.getChatData().getChatUserID()));
        return qbUser;
    }

    /**
     * Sends an update with an empty request builder, so no fields are changed, and the dialog the
     * server returns replaces curDialog. Listeners move from the old object to the new one after
     * initForChat. The online user list is fetched only for logging before actionOnSuccess is
     * posted. On error the action never runs.
     */
    private void updateGroupChatDialog(final Runnable actionOnSuccess) {
        if (curDialog != null) {
            QBDialogRequestBuilder builder = new QBDialogRequestBuilder();

            QBRestChatService.updateGroupChatDialog(curDialog, builder).performAsync(new QBEntityCallback<QBChatDialog>() {

                @Override
                public void onSuccess(QBChatDialog result, Bundle params) {
                    if (curDialog != null) {
                        curDialog.removeMessageListrener(BaseQbHelper.this);
                        curDialog.removeIsTypingListener(BaseQbHelper.this);
                        curDialog.removeParticipantListener(BaseQbHelper.this);
                    }
                    curDialog = result;

                    if (curDialog != null) {
                        curDialog.initForChat(QBChatService.getInstance());
                        curDialog.addMessageListener(BaseQbHelper.this);
                        curDialog.addIsTypingListener(BaseQbHelper.this);
                        curDialog.addParticipantListener(BaseQbHelper.this);
                    }

                    workExecutor.execute(() -> requestOnlineParticipants(onlineParticipants -> {
                        if (!CollectionsUtil.isEmpty(onlineParticipants)) {
                            Log.e(TAG, "updateGroupChatDialog: " + onlineParticipants.size());
                        }
                        if (actionOnSuccess != null) {
                            handler.post(actionOnSuccess);
                        }
                    }));
                }

                @Override
                public void onError(QBResponseException e) {
                    Log.e(TAG, "updateGroupChatDialog " + e.getMessage());
                    L.e(e);

                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Refreshes the dialog first, so the occupant list is current, and then rebuilds the
     * participant list from it.
     */
    void requestChatParticipantsUpdate() {
        updateGroupChatDialog(new Runnable() {
            @Override
            public void run() {
                getOrUpdateParticipantsList(null);
            }
        });
    }

    /**
     * Posts to the main thread, fetches the group members, then on the worker thread builds a list
     * keyed by QuickBlox user id with coaches, an optional bot and the current user, and passes it
     * to setParticipants before posting actionAfter. An empty response reports code 6 and
     * schedules initDialog without running actionAfter, so setChatInit(true) is not reached on
     * that path.
     */
    private void getOrUpdateParticipantsList(final Runnable actionAfter) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                App.getDataLoaderManager().getGroupMembers(true, 1, new DataLoadingCallback<MembersResponse>() {
                    @Override
                    public void onDataResponse(final MembersResponse response) {
                        if (response != null && response.getCoaches() != null) {
                            workExecutor.execute(() -> requestOnlineParticipants(onlineParticipants -> {
                                List<Integer> dialogParticipants = curDialog != null ? curDialog.getOccupants() : null;
                                // This is only a starting capacity; SparseArray grows if the bot
                                // and the current user push it past that size.
                                SparseArray<ChatParticipant> participantsList = new SparseArray<>(response.getCoaches().size() + 1);
                                for (Coach coach : response.getCoaches()) {
                                    ChatParticipant participant = new ChatParticipant();
                                    int coachQBUserId = coach.getQBUserID();

                                    // coaches that are occupants of the dialog are type 2, others type 4
                                    if (dialogParticipants != null && dialogParticipants.contains(coachQBUserId)) {
                                        participant.setType(2);
                                    } else {
                                        participant.setType(4);
                                    }

                                    participant.setId(coachQBUserId);
                                    participant.setIdWL(coach.getUserID());
                                    participant.setUserName(coach.getUserName());
                                    participant.setOccupation(coach.getOccupation());
                                    participant.setAvatarUrl(coach.getImageUrl());
                                    participant.setFirstName(coach.getFirstName());
                                    participant.setLastName(coach.getLastName());

                                    // Coaches not in the online list keep the default chat status
                                    // set by ChatParticipant.
                                    if (onlineParticipants != null && onlineParticipants.contains(coachQBUserId)) {
                                        participant.setChatStatus(1);
                                    }

                                    // Keys are QuickBlox ids, so a later put with the same id
                                    // replaces the earlier entry; because the current user goes in
                                    // last, it wins over a coach or bot with the same id.
                                    participantsList.put(participant.getId(), participant);
                                }
                                int botId;
                                // The default of -1 means no bot is configured; any id of 0 or
                                // more adds a bot entry.
                                if ((botId = Prefs.getInt("CHAT_BOT_ID", -1)) >= 0) {
                                    ChatParticipant bot = new ChatParticipant();
                                    bot.setId(botId);
                                    bot.setType(3);
                                    participantsList.put(bot.getId(), bot);
                                }
                                ChatParticipant currentUser = Messenger.get(App.get()).getCurrentUser();
                                if (currentUser != null) {
                                    participantsList.put(currentUser.getId(), currentUser);
                                }
                                setParticipants(participantsList);
                                if (actionAfter != null) {
                                    handler.post(actionAfter);
                                }
                            }));
                        } else {
                            reportException(new ChatException(6, new IllegalStateException("Empty response")));

                            retryInitialisationAction = new Runnable() {
                                @Override
                                public void run() {
                                    initDialog();
                                }
                            };
                        }
                    }
                }, new DataErrorCallback() {
                    @Override
                    public void onErrorResponse(Exception error) {
                        reportException(new ChatException(6, error));
                        if (!isParticipantsListLoaded) {
                            setChatInit(false);
                            retryInitialisationAction = new Runnable() {
                                @Override
                                public void run() {
                                    initDialog();
                                }
                            };
                        }
                    }
                });
            }
        });
    }

    @Override
    public List<Integer> getOnlineParticipants() {
        List<Integer> users = null;
        if (curDialog != null) {
            try {
                users = new ArrayList<>(curDialog.requestOnlineUsers());
            } catch (XMPPException | SmackException.NotConnectedException | SmackException.NoResponseException e) {
                e.printStackTrace();
                L.e(e);
            }
        }
        return users;
    }

    /**
     * Same request as getOnlineParticipants, but the result is handed to the listener on the
     * calling thread; the listener receives null when there is no dialog or the request fails.
     */
    void requestOnlineParticipants(OnLoadedParticipants listener) {
        Collection<Integer> users = null;
        if (curDialog != null) {
            try {
                users = curDialog.requestOnlineUsers();
            } catch (XMPPException | SmackException.NotConnectedException | SmackException.NoResponseException e) {
                e.printStackTrace();
                L.e(e);
            }
        }

        if (listener != null) {
            listener.onParticipnatsLoaded(users);
        }
    }

    @Override
    public void getDialogMessages(final int skip, int takeCount, final Runnable actionAfter) {
        QBMessageGetBuilder messageGetBuilder = new QBMessageGetBuilder();
        messageGetBuilder.setLimit(takeCount);
        messageGetBuilder.setSkip(skip);
        messageGetBuilder.sortDesc("date_sent");
        messageGetBuilder.markAsRead(false);

        QBRestChatService.getDialogMessages(curDialog, messageGetBuilder).performAsync(new QBEntityCallback<ArrayList<QBChatMessage>>() {
            @Override
            public void onSuccess(final ArrayList<QBChatMessage> messages, Bundle args) {
                Log.e(TAG, "getDialogMessages: " + messages.size());
                isMessageHistoryLoaded = true;
                setHistory(QBWrapper.messagesFromQBMessages(Integer.valueOf(chatData.getChatUserID()), messages), skip);
                if (actionAfter != null) {
                    handler.post(actionAfter);
                }
            }

            @Override
            public void onError(QBResponseException errors) {
                Log.e(TAG, "getDialogMessages " + errors.getMessage());
                L.e(errors);

                reportException(new ChatException(9, errors));

                if (!isMessageHistoryLoaded) {
                    setChatInit(false);
                    retryInitialisationAction = new Runnable() {
                        @Override
                        public void run() {
                            initDialog();
                        }
                    };
                }
                if (actionAfter != null) {
                    handler.post(actionAfter);
                }
            }
        });
    }

    @Override
    public void getTotalUnreadMessagesCount() {
        // Asks for unread counts limited to the single stored room id; only success updates the
        // subclass, and errors are just logged.
        QBRestChatService.getTotalUnreadMessagesCount(new HashSet<String>() {
            {
                add(chatData.getChatRoomID());
            }
        }, null)
                .performAsync(new QBEntityCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer total, Bundle params) {
                        Log.e(TAG, "getTotalUnreadMessagesCount: " + total + "; " + System.identityHashCode(this));
                        setUnreadMessagesCount(total);
                    }

                    @Override
                    public void onError(QBResponseException responseException) {
                        Log.e(TAG, "getTotalUnreadMessagesCount " + responseException.getMessage());
                        responseException.printStackTrace();
                        L.e(responseException);
                    }
                });
    }

    @Override
    public void loadNewMessages() {
        getTotalUnreadMessagesCount();

        long lastMessageDate = getLastMessageDate();
        if (lastMessageDate < 0) {
            return;
        }

        QBMessageGetBuilder messageGetBuilder = new QBMessageGetBuilder();
        messageGetBuilder.sortDesc("date_sent");
        messageGetBuilder.markAsRead(false);
        messageGetBuilder.gt("date_sent", lastMessageDate);

        QBRestChatService.getDialogMessages(curDialog, messageGetBuilder).performAsync(new QBEntityCallback<ArrayList<QBChatMessage>>() {
            @Override
            public void onSuccess(final ArrayList<QBChatMessage> messages, Bundle args) {
                Log.e(TAG, "loadNewMessages: " + messages.size());
                for (QBChatMessage message : messages) {
                    processMessage(null, message, null);
                }
            }

            @Override
            public void onError(QBResponseException errors) {
                Log.e(TAG, "loadNewMessages " + errors.getMessage());
                reportException(new ChatException(9, errors));
            }
        });
    }

    @Override
    public void sendMessageToQB(final String text, SparseArray<ChatParticipant> chatParticipants, boolean isAutoInvoked) {
        QBChatMessage qbChatMessage = new QBChatMessage();
        qbChatMessage.setBody(text);
        qbChatMessage.setProperty(MESSAGE_KEY_SAVE_TO_HISTORY, "1");
        qbChatMessage.setMarkable(true);
        try {
            if (curDialog != null && curDialog.isJoined()) {
                curDialog.sendMessage(qbChatMessage);
                duplicateSendMessage(user.getId(), 0, curDialog.getDialogId(), text, getCoachesIds(chatParticipants), "", "", isAutoInvoked, qbChatMessage.getId());
                Log.e("dfas", "adf");
            }
        } catch (SmackException.NotConnectedException e) {
            L.e(e);
            e.printStackTrace();

            reportException(new ChatException(10, e));
        }

    }

    /**
     * Joins the idWL values of type-2 participants, which are coaches that are dialog occupants,
     * with commas. For types and idWL values {2:7, 4:8, 2:9} it returns "7,9". A null list or no
     * type-2 entries returns "". The trailing comma is removed.
     */
    private static String getCoachesIds(SparseArray<ChatParticipant> chatParticipants) {
        if (chatParticipants == null) {
            return "";
        }
        StringBuilder listBuilder = new StringBuilder();
        for (int i = 0; i < chatParticipants.size(); i++) {
            ChatParticipant chatParticipant = chatParticipants.valueAt(i);
            if (chatParticipant.getType() == 2) {
                listBuilder.append(chatParticipant.getIdWL());
                listBuilder.append(",");
            }
        }
        if (listBuilder.length() > 0) {
            listBuilder.deleteCharAt(listBuilder.length() - 1);
        }
        return listBuilder.toString();
    }

    /**
     * Same flow as the text send, but it adds a Tracker property when a source is given and always
     * reports the copy as an automatic message.
     */
    void sendTrackerMessageToQB(final String text, SparseArray<ChatParticipant> chatParticipants, String source) {
        QBChatMessage qbChatMessage = new QBChatMessage();
        qbChatMessage.setBody(text);
        qbChatMessage.setProperty(MESSAGE_KEY_SAVE_TO_HISTORY, "1");
        if (!TextUtils.isEmpty(source)) {
            qbChatMessage.setProperty("Tracker", source);
        }
        qbChatMessage.setMarkable(true);
        try {
            if (curDialog != null && curDialog.isJoined()) {
                curDialog.sendMessage(qbChatMessage);
                duplicateSendMessage(user.getId(), 0, curDialog.getDialogId(), text, getCoachesIds(chatParticipants), "", "", true, qbChatMessage.getId());
            }
        } catch (SmackException.NotConnectedException e) {
            L.e(e);
            e.printStackTrace();

            reportException(new ChatException(10, e));
        }

    }

    @Override
    public void sendMessageToQB(final Message message, SparseArray<ChatParticipant> chatParticipants, boolean isAutoInvoked) {
        QBChatMessage qbChatMessage = QBWrapper.QbMessageFromMessage(message);
        qbChatMessage.setMarkable(true);
        qbChatMessage.setProperty(MESSAGE_KEY_SAVE_TO_HISTORY, "1");
        String aID = "";
        String aType = "";
        if (message.getAttachments() != null && message.getAttachments().size() > 0) {
            aID = message.getAttachments().get(0).getId();
            aType = message.getAttachments().get(0).getType();
        }
        try {
            if (curDialog != null && curDialog.isJoined()) {
                curDialog.sendMessage(qbChatMessage);
                duplicateSendMessage(user.getId(), 0, curDialog.getDialogId(), qbChatMessage.getBody(), getCoachesIds(chatParticipants), aID, aType, isAutoInvoked, qbChatMessage.getId());
                Log.e("duplicateSendMessage ", "success");
            }
        } catch (SmackException.NotConnectedException e) {
            L.e(e);
            reportException(new ChatException(10, e));
            e.printStackTrace();
        }
    }

    /**
     * Fire-and-forget copy of a sent message to the app backend. A null text is sent as "", the
     * response is ignored and errors are only logged.
     */
    private static void duplicateSendMessage(final int userIdFrom, final int toQBUserId,
                                             final String qbDialogID, final String message,
                                             final String coachesIDList, final String fileID,
                                             final String fileType, final boolean autoMessage,
                                             final String qbMessageId) {

        SendMessageRequestInputParams args = new SendMessageRequestInputParams(userIdFrom, toQBUserId,
                qbDialogID, message == null ? "" : message, coachesIDList,
                fileID, fileType, autoMessage, qbMessageId);
        App.getDataLoaderManager().sendChatMessage(args, new DataLoadingCallback<BooleanResultResponse>() {
            @Override
            public void onDataResponse(BooleanResultResponse response) {
                //ignored
            }
        }, new DataErrorCallback() {
            @Override
            public void onErrorResponse(Exception error) {
                error.printStackTrace();
                L.e(error);
            }
        });
    }

    @Override
    public void sendIsTypingNotification(int typing) {
        if (curDialog != null && isConnected()) {
            try {
                if (typing == 1) {
                    curDialog.sendIsTypingNotification();
                } else {
                    curDialog.sendStopTypingNotification();
                }
            } catch (XMPPException | SmackException.NotConnectedException e) {
                L.e(e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean markQbMessageAsDelivered(final QBChatMessage qbChatMessage) {
        try {
            curDialog.deliverMessage(qbChatMessage);
            return true;
        } catch (XMPPException | SmackException.NotConnectedException e) {
            synchronized (actionsAfterJoinDialog) {
                actionsAfterJoinDialog.add(new Runnable() {
                    @Override
                    public void run() {
                        markQbMessageAsDelivered(qbChatMessage);
                    }
                });
            }

            e.printStackTrace();
            L.e(e);
            return false;
        }
    }

    @Override
    public boolean markQbMessageAsRead(final QBChatMessage qbChatMessage) {
        Log.e(TAG, "markQbMessageAsRead: " + qbChatMessage.getId() + "; text: " + qbChatMessage.getBody());
        try {
            curDialog.readMessage(qbChatMessage);
            return true;
        } catch (XMPPException | SmackException.NotConnectedException e) {
            L.e(e);
            synchronized (actionsAfterJoinDialog) {
                actionsAfterJoinDialog.add(new Runnable() {
                    @Override
                    public void run() {
                        markQbMessageAsRead(qbChatMessage);
                    }
                });
            }
            return false;
        }
    }

    @Override
    public void markQbMessagesAsReadById(final List<String> ids) {
        StringifyArrayList<String> messagesIds = null;
        if (ids != null) {
            messagesIds = new StringifyArrayList<>(ids);
        }

        QBRestChatService.markMessagesAsRead(curDialog.getDialogId(), messagesIds)
                .performAsync(new QBEntityCallback<Void>() {

                    @Override
                    public void onSuccess(Void void1, Bundle bundle) {
                        L.e("markMessagesAsRead: ");
                    }

                    @Override
                    public void onError(QBResponseException responseException) {
                        responseException.printStackTrace();
                        L.e(responseException);
                    }
                });
    }

    @Override
    public void uploadAttachment(final File sourceFile, final String attachmentType, final Messenger.AttachmentUploadListener listener) {
        new Handler(Looper.getMainLooper())
                .post(() -> QBContent.uploadFileTask(sourceFile, true, null).performAsync(new QBEntityCallback<QBFile>() {
                    @Override
                    public void onSuccess(QBFile result, Bundle params) {
                        L.d("file " + result.getName() + " " + result.getSize() + " " + result.getPublicUrl()
                                + " / " + result.getPrivateUrl());
                        ChatAttachment attachment = new ChatAttachment();
                        attachment.setContentType(attachmentType);
                        attachment.setId(result.getUid());
                        attachment.setUrl(result.getPublicUrl());
                        attachment.setType(attachmentType);
                        attachment.setName(result.getName());
                        attachment.setSize(result.getSize());
                        listener.onSuccess(attachment);
                    }

                    @Override
                    public void onError(QBResponseException errors) {
                        L.e(errors);
                        listener.onError(errors);
                    }
                }));
    }

    @Override
    public String getSessionToken() {
        return QBSessionManager.getInstance().getToken();
    }

    /**
     * loadNewMessages treats a negative value as no messages loaded yet and skips the fetch.
     */
    protected abstract long getLastMessageDate();

    /**
     * Receives codes 1 for sign-in, 4 for dialog load, 6 for participants, 9 for history and new
     * messages, and 10 for sending.
     */
    protected abstract void reportException(final ChatException exception);

    /**
     * Called with true only after history and participants have both loaded, and with false when
     * an initialisation step fails.
     */
    protected abstract void setChatInit(final boolean status);

    /**
     * Called on the worker thread, and the collection may be null when the online request failed.
     */
    protected abstract void markOnlineParticipants(Collection<Integer> onlineParticipants);

    /**
     * startPos is the skip value of the page, 0 for the newest page.
     */
    protected abstract void setHistory(final List<Message> messageList, final int startPos);

    protected abstract void setCurrentUser(ChatParticipant chatParticipant);

    /**
     * Called on the worker thread, not the main thread.
     */
    protected abstract void setParticipants(SparseArray<ChatParticipant> participantsList);

    protected abstract void setUnreadMessagesCount(int totalCount);

    /**
     * Subclasses that override this must call super, or isJoinedToDialog stops tracking the join
     * state.
     */
    protected void onJoinedToDialog(boolean status, String dialogId) {
        joined = status;
    }

    /**
     * Receives the online user ids, or null when they could not be fetched.
     */
    public interface OnLoadedParticipants {
        void onParticipnatsLoaded(Collection<Integer> ids);
    }
}
