// Stand-in for the QuickBlox Android SDK 3.x (not served here): holds the session started by QBUsers.signIn; listeners hear of it on the main looper.
package com.quickblox.auth.session;

import com.quickblox.core.server.MainThread;
import com.quickblox.users.model.QBUser;

import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public class QBSessionManager {
    public interface QBSessionListener {
        void onSessionCreated(QBSession session);

        void onSessionUpdated(QBSessionParameters parameters);

        void onSessionDeleted();

        void onSessionRestored(QBSession session);

        void onSessionExpired();

        void onProviderSessionExpired(String provider);
    }

    private static final QBSessionManager INSTANCE = new QBSessionManager();

    private final CopyOnWriteArraySet<QBSessionListener> listeners = new CopyOnWriteArraySet<>();
    private volatile QBSession session;
    private volatile QBSessionParameters parameters;

    public static QBSessionManager getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        QBSession s = session;
        return s == null ? null : s.getToken();
    }

    /** Null until a user signs in. */
    public QBSessionParameters getSessionParameters() {
        return parameters;
    }

    public void addListener(QBSessionListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void removeListener(QBSessionListener listener) {
        listeners.remove(listener);
    }

    /** Stand-in hook used by QBUsers.signIn. */
    public void startSession(QBUser user) {
        final QBSession s = new QBSession(UUID.randomUUID().toString().replace("-", ""), user.getId());
        session = s;
        parameters = new QBSessionParameters(user.getId());
        for (final QBSessionListener l : listeners) MainThread.post(() -> l.onSessionCreated(s));
    }

    /** Stand-in hook used by QBUsers.signOut; notify=false also forgets the listeners (test reset). */
    public void endSession(boolean notify) {
        session = null;
        parameters = null;
        if (notify) {
            for (final QBSessionListener l : listeners) MainThread.post(l::onSessionDeleted);
        } else {
            listeners.clear();
        }
    }
}
