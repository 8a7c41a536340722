// Stand-in for the QuickBlox Android SDK 3.x (not served here): sign-in/out against the in-memory user registry in LocalQuickBlox.
package com.quickblox.users;

import com.quickblox.LocalQuickBlox;
import com.quickblox.auth.session.QBSessionManager;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.LocalPerformer;
import com.quickblox.core.server.Performer;
import com.quickblox.users.model.QBUser;

public final class QBUsers {
    private QBUsers() {
    }

    /** Registers the login on first use (keeping a preset id), then checks the password; starts the session. */
    public static Performer<QBUser> signIn(final QBUser user) {
        return new LocalPerformer<>(() -> {
            QBUser signedIn = LocalQuickBlox.authenticate(user, true);
            QBSessionManager.getInstance().startSession(signedIn);
            return signedIn;
        });
    }

    public static Performer<Void> signOut() {
        return new LocalPerformer<>(() -> {
            if (QBSessionManager.getInstance().getSessionParameters() == null) {
                throw new QBResponseException(401, "Not signed in");
            }
            QBSessionManager.getInstance().endSession(true);
            return null;
        });
    }
}
