// Stand-in for the QuickBlox backend (the SDK is not served here): in-memory users, files, dialogs and messages, plus hooks a test uses to act as the other side.
package com.quickblox;

import android.os.Bundle;

import com.quickblox.auth.session.QBSessionManager;
import com.quickblox.auth.session.QBSessionParameters;
import com.quickblox.auth.session.QBSettings;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.listeners.QBChatDialogParticipantListener;
import com.quickblox.chat.listeners.QBChatDialogTypingListener;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBPresence;
import com.quickblox.chat.request.QBMessageGetBuilder;
import com.quickblox.content.model.QBFile;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.MainThread;
import com.quickblox.users.model.QBUser;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public final class LocalQuickBlox {
    private LocalQuickBlox() {
    }

    private static final class Dialog {
        final String id;
        final List<Integer> occupants = new ArrayList<>();
        final List<QBChatMessage> messages = new ArrayList<>(); // in arrival order
        final Set<Integer> online = new LinkedHashSet<>();
        final Set<Integer> typing = new LinkedHashSet<>();
        Integer joinedBy; // the local chat user, while joined
        final Set<QBChatDialogMessageListener> messageListeners = new CopyOnWriteArraySet<>();
        final Set<QBChatDialogTypingListener> typingListeners = new CopyOnWriteArraySet<>();
        final Set<QBChatDialogParticipantListener> participantListeners = new CopyOnWriteArraySet<>();

        Dialog(String id) {
            this.id = id;
        }
    }

    private static final Object LOCK = new Object();
    private static final Map<String, QBUser> usersByLogin = new HashMap<>();
    private static final Map<String, QBFile> files = new LinkedHashMap<>();
    private static final Map<String, byte[]> blobs = new HashMap<>();
    private static final Map<String, Dialog> dialogs = new LinkedHashMap<>();
    private static long sequence;

    // ---------------------------------------------------------------- test hooks

    /** Forgets all users, files, dialogs and messages; signs out and drops the chat login and all listeners. */
    public static void reset() {
        QBChatService.resetForTests();
        QBSessionManager.getInstance().endSession(false);
        synchronized (LOCK) {
            usersByLogin.clear();
            files.clear();
            blobs.clear();
            dialogs.clear();
        }
    }

    /** Creates the dialog if needed and adds the occupants. */
    public static void createDialog(String dialogId, Integer... occupantIds) {
        synchronized (LOCK) {
            Dialog d = dialog(dialogId);
            for (Integer id : occupantIds) if (!d.occupants.contains(id)) d.occupants.add(id);
        }
    }

    /** Another user sends a text message to the dialog: stored, and delivered to the listeners while the app has joined. */
    public static QBChatMessage receiveMessage(String dialogId, int senderId, String body) {
        QBChatMessage m = new QBChatMessage();
        m.setBody(body);
        m.setProperty("save_to_history", "1");
        return receiveMessage(dialogId, senderId, m);
    }

    /** As above for a prepared message (properties, attachments; a dateSent > 0 is kept). Returns the stored copy. */
    public static QBChatMessage receiveMessage(String dialogId, int senderId, QBChatMessage message) {
        return store(dialogId, message, senderId, message.getDateSent() <= 0);
    }

    /** Copies of the stored messages, oldest first. */
    public static List<QBChatMessage> getMessages(String dialogId) {
        synchronized (LOCK) {
            List<QBChatMessage> out = new ArrayList<>();
            for (QBChatMessage m : dialog(dialogId).messages) out.add(copy(m));
            return out;
        }
    }

    /** Whether the user's last typing notification in the dialog was "typing". */
    public static boolean isTyping(String dialogId, int userId) {
        synchronized (LOCK) {
            return dialog(dialogId).typing.contains(userId);
        }
    }

    /** The bytes uploaded under this uid, or null. */
    public static byte[] getUploadedBytes(String uid) {
        synchronized (LOCK) {
            return blobs.get(uid);
        }
    }

    // ---------------------------------------------------------------- used by the stand-in SDK classes

    /**
     * forSignIn: a new login is registered (keeping a preset id, else the next free one), a known login needs its password.
     * Otherwise (chat login): the id must belong to a registered user with this password, or to the signed-in session.
     */
    public static QBUser authenticate(QBUser user, boolean forSignIn) throws QBResponseException {
        if (user == null) throw new QBResponseException(422, "User is required");
        synchronized (LOCK) {
            QBUser known;
            if (forSignIn) {
                if (isEmpty(user.getLogin()) || isEmpty(user.getPassword())) {
                    throw new QBResponseException(422, "Login and password are required");
                }
                known = usersByLogin.get(user.getLogin());
                if (known == null) {
                    int id = user.getId() != null ? user.getId() : 1;
                    if (user.getId() == null) while (userById(id) != null) id++;
                    else if (userById(id) != null) throw new QBResponseException(422, "User id " + id + " is taken");
                    known = new QBUser(user.getLogin(), user.getPassword());
                    known.setId(id);
                    usersByLogin.put(known.getLogin(), known);
                }
            } else {
                if (user.getId() == null) throw new QBResponseException(422, "User id is required");
                known = userById(user.getId());
                QBSessionParameters session = QBSessionManager.getInstance().getSessionParameters();
                boolean sessionUser = session != null && user.getId().equals(session.getUserId());
                if (known == null || !(sessionUser || known.getPassword().equals(user.getPassword()))) {
                    throw new QBResponseException(401, "Unauthorized");
                }
                return copy(known);
            }
            if (!known.getPassword().equals(user.getPassword())) throw new QBResponseException(401, "Unauthorized");
            return copy(known);
        }
    }

    public static QBFile upload(File file, boolean isPublic) throws QBResponseException {
        sessionUser();
        if (file == null || !file.isFile()) throw new QBResponseException(422, "File not found: " + file);
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new QBResponseException(422, "Cannot read " + file + ": " + e.getMessage());
        }
        String uid = UUID.randomUUID().toString().replace("-", "");
        String type = URLConnection.guessContentTypeFromName(file.getName());
        String api = QBSettings.getInstance().getApiEndpoint();
        String url = (api == null ? "" : api) + "/blobs/" + uid;
        synchronized (LOCK) {
            QBFile f = new QBFile(files.size() + 1, uid, file.getName(), bytes.length,
                    type == null ? "application/octet-stream" : type, isPublic ? url : null, url + "/download");
            files.put(uid, f);
            blobs.put(uid, bytes);
            return f;
        }
    }

    public static QBChatDialog fetchDialog(String dialogId) throws QBResponseException {
        int me = sessionUser();
        if (isEmpty(dialogId)) throw new QBResponseException(422, "Dialog id is required");
        synchronized (LOCK) {
            Dialog d = dialogs.get(dialogId);
            // An unknown dialog id is created here with the signed-in user as its only occupant;
            // QuickBlox answers a request for a dialog that does not exist with a not-found error.
            if (d == null) {
                d = dialog(dialogId);
                d.occupants.add(me);
            }
            return new QBChatDialog(d.id, d.occupants);
        }
    }

    public static ArrayList<QBChatMessage> history(String dialogId, QBMessageGetBuilder b) throws QBResponseException {
        int me = sessionUser();
        synchronized (LOCK) {
            List<QBChatMessage> list = new ArrayList<>(dialog(dialogId).messages);
            Collections.sort(list, (x, y) -> Long.compare(x.getDateSent(), y.getDateSent())); // stable: ties keep arrival order
            if (b != null) {
                for (Map.Entry<String, Object> gt : b.getGreaterThan().entrySet()) {
                    if (!"date_sent".equals(gt.getKey())) continue;
                    long min = Long.parseLong(String.valueOf(gt.getValue()));
                    list.removeIf(m -> m.getDateSent() <= min);
                }
                if (b.getSortDescField() != null) Collections.reverse(list);
                list = list.subList(Math.min(b.getSkip(), list.size()), list.size());
                if (b.getLimit() > 0 && list.size() > b.getLimit()) list = list.subList(0, b.getLimit());
            }
            ArrayList<QBChatMessage> out = new ArrayList<>();
            for (QBChatMessage m : list) {
                if (b != null && b.isMarkAsRead() && !Integer.valueOf(me).equals(m.getSenderId())
                        && !m.getReadIds().contains(me)) {
                    m.getReadIds().add(me);
                }
                out.add(copy(m));
            }
            return out;
        }
    }

    /** Messages from others not read by the signed-in user; per-dialog counts go into the bundle when given. */
    public static int unreadCount(Set<String> dialogIds, Bundle perDialog) throws QBResponseException {
        int me = sessionUser();
        synchronized (LOCK) {
            int total = 0;
            for (Dialog d : dialogs.values()) {
                if (dialogIds != null && !dialogIds.contains(d.id)) continue;
                int n = 0;
                for (QBChatMessage m : d.messages) {
                    if (!Integer.valueOf(me).equals(m.getSenderId()) && !m.getReadIds().contains(me)) n++;
                }
                if (perDialog != null) perDialog.putInt(d.id, n);
                total += n;
            }
            return total;
        }
    }

    public static void markReadBySessionUser(String dialogId, Collection<String> messageIds) throws QBResponseException {
        int me = sessionUser();
        synchronized (LOCK) {
            for (QBChatMessage m : dialog(dialogId).messages) {
                if ((messageIds == null || messageIds.contains(m.getId())) && !m.getReadIds().contains(me)) {
                    m.getReadIds().add(me);
                }
            }
        }
    }

    public static void join(String dialogId, final Integer me, final int maxStanzas, final QBEntityCallback<Void> cb) {
        if (me == null) {
            MainThread.post(() -> {
                if (cb != null) cb.onError(new QBResponseException(-1, "Not logged in to chat"));
            });
            return;
        }
        synchronized (LOCK) {
            final Dialog d = dialog(dialogId);
            d.joinedBy = me;
            d.online.add(me);
            MainThread.post(() -> {
                if (cb != null) cb.onSuccess(null, new Bundle());
            });
            presence(d, me, true);
            if (maxStanzas > 0) {
                List<QBChatMessage> ms = d.messages;
                for (QBChatMessage m : ms.subList(Math.max(0, ms.size() - maxStanzas), ms.size())) deliver(d, m);
            }
        }
    }

    public static boolean isJoined(String dialogId, int me) {
        synchronized (LOCK) {
            Dialog d = dialogs.get(dialogId);
            return d != null && d.joinedBy != null && d.joinedBy == me;
        }
    }

    public static void leave(String dialogId, int me) {
        synchronized (LOCK) {
            Dialog d = dialog(dialogId);
            d.online.remove(me);
            d.typing.remove(me);
            if (d.joinedBy != null && d.joinedBy == me) d.joinedBy = null;
        }
    }

    /** The local chat user logs out: leaves every dialog. */
    public static void leaveAll(int me) {
        synchronized (LOCK) {
            for (Dialog d : new ArrayList<>(dialogs.values())) leave(d.id, me);
        }
    }

    public static Collection<Integer> getOnlineUsers(String dialogId) {
        synchronized (LOCK) {
            return new ArrayList<>(dialog(dialogId).online);
        }
    }

    public static void send(String dialogId, QBChatMessage message, int me) {
        synchronized (LOCK) {
            final Dialog d = dialog(dialogId);
            if (d.joinedBy == null || d.joinedBy != me) {
                final QBChatMessage m = copy(message);
                for (final QBChatDialogMessageListener l : d.messageListeners) {
                    MainThread.post(() -> l.processError(d.id, new QBChatException("Not joined to dialog " + d.id), m, me));
                }
                return;
            }
            QBChatMessage stored = store(dialogId, message, me, true);
            message.setId(stored.getId());
            message.setDialogId(stored.getDialogId());
            message.setSenderId(me);
            message.setDateSent(stored.getDateSent());
        }
    }

    /** The local user's own typing is recorded, not echoed back to its listeners. */
    public static void typing(String dialogId, int me, boolean typing) {
        synchronized (LOCK) {
            if (typing) dialog(dialogId).typing.add(me);
            else dialog(dialogId).typing.remove(me);
        }
    }

    public static void addStatus(String dialogId, String messageId, int userId, boolean read) {
        synchronized (LOCK) {
            for (QBChatMessage m : dialog(dialogId).messages) {
                if (m.getId().equals(messageId)) {
                    Collection<Integer> ids = read ? m.getReadIds() : m.getDeliveredIds();
                    if (!ids.contains(userId)) ids.add(userId);
                }
            }
        }
    }

    public static Set<QBChatDialogMessageListener> messageListeners(String dialogId) {
        synchronized (LOCK) {
            return dialog(dialogId).messageListeners;
        }
    }

    public static Set<QBChatDialogTypingListener> typingListeners(String dialogId) {
        synchronized (LOCK) {
            return dialog(dialogId).typingListeners;
        }
    }

    public static Set<QBChatDialogParticipantListener> participantListeners(String dialogId) {
        synchronized (LOCK) {
            return dialog(dialogId).participantListeners;
        }
    }

    // ---------------------------------------------------------------- internals

    private static QBChatMessage store(String dialogId, QBChatMessage message, int senderId, boolean stampNow) {
        synchronized (LOCK) {
            Dialog d = dialog(dialogId);
            QBChatMessage m = copy(message);
            long now = System.currentTimeMillis() / 1000;
            m.setId(String.format("%08x%016x", now, ++sequence));
            m.setDialogId(d.id);
            m.setSenderId(senderId);
            if (stampNow) m.setDateSent(now);
            d.messages.add(m);
            deliver(d, m);
            return copy(m);
        }
    }

    private static void deliver(final Dialog d, QBChatMessage stored) {
        if (d.joinedBy == null) return;
        for (final QBChatDialogMessageListener l : d.messageListeners) {
            final QBChatMessage c = copy(stored);
            MainThread.post(() -> l.processMessage(d.id, c, c.getSenderId()));
        }
    }

    private static void presence(final Dialog d, int userId, boolean online) {
        if (d.joinedBy == null) return;
        final QBPresence p = new QBPresence(userId, online ? QBPresence.Type.online : QBPresence.Type.unavailable);
        for (final QBChatDialogParticipantListener l : d.participantListeners) {
            MainThread.post(() -> l.processPresence(d.id, p));
        }
    }

    private static Dialog dialog(String id) {
        Dialog d = dialogs.get(id);
        if (d == null) dialogs.put(id, d = new Dialog(id));
        return d;
    }

    private static int sessionUser() throws QBResponseException {
        QBSessionParameters p = QBSessionManager.getInstance().getSessionParameters();
        if (p == null || p.getUserId() == null) throw new QBResponseException(401, "Not signed in");
        return p.getUserId();
    }

    private static QBUser userById(int id) {
        for (QBUser u : usersByLogin.values()) if (u.getId() == id) return u;
        return null;
    }

    private static QBUser copy(QBUser u) {
        QBUser c = new QBUser(u.getLogin(), u.getPassword());
        c.setId(u.getId());
        return c;
    }

    private static QBChatMessage copy(QBChatMessage m) {
        QBChatMessage c = new QBChatMessage();
        c.setId(m.getId());
        c.setDialogId(m.getDialogId());
        c.setDateSent(m.getDateSent());
        c.setBody(m.getBody());
        c.setSenderId(m.getSenderId());
        c.setRecipientId(m.getRecipientId());
        c.setReadIds(m.getReadIds());
        c.setDeliveredIds(m.getDeliveredIds());
        c.setMarkable(m.isMarkable());
        c.getProperties().putAll(m.getProperties());
        for (QBAttachment a : m.getAttachments()) c.addAttachment(a);
        return c;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
