// Stand-in for the QuickBlox Android SDK 3.x (not served here): the XMPP chat connection of the signed-in user, in-process; connection listeners hear connect/close on the main looper.
package com.quickblox.chat;

import android.os.Bundle;

import com.quickblox.LocalQuickBlox;
import com.quickblox.auth.session.QBSettings;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.MainThread;
import com.quickblox.users.model.QBUser;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

import java.lang.reflect.Proxy;
import java.util.concurrent.CopyOnWriteArraySet;

public class QBChatService {
    /**
     * Each of these settings is only stored and never read in this stub, whereas the SDK applies
     * the socket timeout, keep-alive and autojoin to its XMPP connection.
     */
    public static class ConfigurationBuilder {
        private int socketTimeout;
        private boolean keepAlive;
        private boolean autojoinEnabled;

        public ConfigurationBuilder setSocketTimeout(int seconds) {
            socketTimeout = seconds;
            return this;
        }

        public ConfigurationBuilder setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
            return this;
        }

        public ConfigurationBuilder setAutojoinEnabled(boolean autojoinEnabled) {
            this.autojoinEnabled = autojoinEnabled;
            return this;
        }
    }

    private static final QBChatService INSTANCE = new QBChatService();
    private static int autoSendPresenceInterval;
    private static int packetReplyTimeout;
    private static boolean debugEnabled;
    private static ConfigurationBuilder configurationBuilder;

    private final CopyOnWriteArraySet<ConnectionListener> connectionListeners = new CopyOnWriteArraySet<>();
    private volatile boolean loggedIn;
    private volatile QBUser user;
    private boolean useStreamManagement;

    /** A connection object for ConnectionListener callbacks: reports connected/authenticated while logged in. */
    private final XMPPConnection connection = (XMPPConnection) Proxy.newProxyInstance(
            XMPPConnection.class.getClassLoader(), new Class<?>[]{XMPPConnection.class}, (proxy, m, args) -> {
                switch (m.getName()) {
                    case "isConnected":
                    case "isAuthenticated":
                        return loggedIn;
                    case "getUser":
                        QBUser u = user;
                        return u == null ? null : u.getId() + "-" + QBSettings.getInstance().getApplicationId()
                                + "@" + QBSettings.getInstance().getChatEndpoint();
                    case "getHost":
                    case "getServiceName":
                        return QBSettings.getInstance().getChatEndpoint();
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "equals":
                        return proxy == args[0];
                    case "toString":
                        return "LocalXMPPConnection";
                    // Every other XMPPConnection method does nothing here and answers false, zero
                    // or null, unlike a real Smack connection, which acts on its stream.
                    default:
                        Class<?> r = m.getReturnType();
                        if (r == boolean.class) return false;
                        if (r == int.class) return 0;
                        if (r == long.class) return 0L;
                        return null;
                }
            });

    public static QBChatService getInstance() {
        return INSTANCE;
    }

    /**
     * These static defaults, like stream management, are only stored in this stub and nothing here
     * reads them, while the SDK uses them for presence sending, reply timeouts and debug output.
     */
    public static void setDefaultAutoSendPresenceInterval(int seconds) {
        autoSendPresenceInterval = seconds;
    }

    public static void setDefaultPacketReplyTimeout(int millis) {
        packetReplyTimeout = millis;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setConfigurationBuilder(ConfigurationBuilder builder) {
        configurationBuilder = builder;
    }

    public void setUseStreamManagement(boolean use) {
        useStreamManagement = use;
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null) connectionListeners.add(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /** The user logged in to chat, or null. */
    public QBUser getUser() {
        return loggedIn ? user : null;
    }

    /** Needs a user registered by QBUsers.signIn (id and password, or the id of the signed-in session). */
    public void login(QBUser user, final QBEntityCallback<?> callback) {
        final QBUser u;
        try {
            u = LocalQuickBlox.authenticate(user, false);
        } catch (final QBResponseException e) {
            MainThread.post(() -> {
                if (callback != null) callback.onError(e);
            });
            return;
        }
        boolean wasLoggedIn = loggedIn;
        this.user = u;
        loggedIn = true;
        if (!wasLoggedIn) {
            for (final ConnectionListener l : connectionListeners) {
                MainThread.post(() -> {
                    l.connected(connection);
                    l.authenticated(connection, false);
                });
            }
        }
        MainThread.post(() -> {
            if (callback != null) callback.onSuccess(null, new Bundle());
        });
    }

    public void logout(final QBEntityCallback<Void> callback) {
        boolean wasLoggedIn = loggedIn;
        disconnect();
        if (wasLoggedIn) {
            for (final ConnectionListener l : connectionListeners) MainThread.post(l::connectionClosed);
        }
        MainThread.post(() -> {
            if (callback == null) return;
            if (wasLoggedIn) callback.onSuccess(null, new Bundle());
            else callback.onError(new QBResponseException(-1, "Not logged in to chat"));
        });
    }

    /** Drops the connection without notifying anyone. */
    public void destroy() {
        disconnect();
    }

    private void disconnect() {
        QBUser u = user;
        if (loggedIn && u != null) LocalQuickBlox.leaveAll(u.getId());
        loggedIn = false;
        user = null;
    }

    /** Stand-in hook for LocalQuickBlox.reset(): logged out, listeners forgotten. */
    public static void resetForTests() {
        INSTANCE.disconnect();
        INSTANCE.connectionListeners.clear();
    }
}
