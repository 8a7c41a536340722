// Replacement of the app's backend server (the real one can't be had): the endpoints of
// the coach's chat and the group discussion, answered from BackendState.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer.Call;
import backend.BackendServer.Refusal;
import backend.BackendServer.Reply;
import backend.BackendState.Tenant;
import backend.BackendState.User;

/**
 * The chat of provider 2 (messenger2.internal.ChatService: the patient's messages with the coaches, kept in the
 * patient's "ChatMessages" list in the shape of RMDYMessageResponse), its attachments, the chatbot events and the
 * coaches' work hours; the QuickBlox path's server calls (Chats/Message copies, Chats/Coaches, Groups/Members); and
 * the group discussion (posts in BackendState.groupPosts, comments and photos in the tenant's lists).
 * Coaches are users of the tenant with UserType 2 (BackendState.addCoach).
 */
final class ChatApi {

    /** UserType of a coach (DiscussionPost.UserTypeLUT: 1 patient, 2 coach). */
    static final int COACH = 2;
    /** Members per page of Groups/Members. */
    static final int MEMBERS_PAGE = 20;

    private static final DateTimeFormatter SENT_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
    private static final DateTimeFormatter FULL_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
    /** Message, post, comment and attachment ids: increasing, unique in the server. */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final BackendServer server;
    private final BackendState state;

    private ChatApi(BackendServer server) {
        this.server = server;
        this.state = server.state();
    }

    static void register(BackendServer server) {
        ChatApi api = new ChatApi(server);
        // provider 2: messenger2.internal.ChatService
        server.route("GET", "Chat/Users/{patientID}/Messages", true, api::messages);
        server.route("GET", "Chat/Users/{patientID}/Messages/{direction}/{messageID}", true, api::messagesInDirection);
        server.route("PUT", "Chat/Users/{patientID}/Messages/MarkAsRead", true, api::markAsRead);
        server.route("POST", "Chat/Users/{patientID}/Message", true, api::sendMessage);
        server.route("GET", "Chat/Users/Messages/UnreadCount", true, api::unreadCount);
        server.route("POST", "Chat/Attachment", true, api::uploadAttachment);
        server.route("GET", "Chat/Attachment", true, api::attachment);
        server.route("GET", "Chat/Contacts", true, api::contacts);
        server.route("POST", "ChatBot/Event", true, api::chatBotEvent);
        server.route("GET", "Settings/WorkHours", true, api::workHours);
        // provider 1 (QuickBlox): the server's side
        server.route("PUT", "Chats/Message", true, api::copyOfQbMessage);
        server.route("GET", "Chats/Coaches", true, api::contacts);
        server.route("GET", "Groups/Members", true, api::members);
        // group discussion (GET Groups/Discussion is AccountApi's)
        server.route("PUT", "Groups/Discussion", true, api::addPost);
        server.route("GET", "Groups/Attachment/{id}", true, api::groupAttachment);
        server.route("GET", "Comments/GroupPost", true, api::commentsWithPost);
        server.route("GET", "Comments/GroupPost/Page", true, api::commentsPage);
        server.route("POST", "Comments/GroupPost", true, api::addComment);
    }

    // ------------------------------------------------------------------ provider 2: messages

    /** The patient's own chat only (the app signs in as the patient, UserType 1). */
    private User patient(Call c) {
        User u = c.user();
        if (!String.valueOf(u.id).equals(c.var("patientID"))) {
            throw new Refusal(403, "Authorization has been denied for this request.");
        }
        return u;
    }

    /** GET Chat/Users/{patientID}/Messages?count=n: {"Messages": the latest n, oldest first}. */
    private Reply messages(Call c) {
        List<JsonObject> all = patient(c).list("ChatMessages");
        int count = Math.max(0, c.queryInt("count", 20));
        return messagesReply(all.subList(Math.max(0, all.size() - count), all.size()));
    }

    /**
     * GET Chat/Users/{patientID}/Messages/{Before|After}/{messageID}?count=n: the n messages just before the message
     * (older page) or the first n after it (new messages), oldest first.
     */
    private Reply messagesInDirection(Call c) {
        List<JsonObject> all = patient(c).list("ChatMessages");
        int id = Integer.parseInt(c.var("messageID"));
        int count = Math.max(0, c.queryInt("count", 20));
        List<JsonObject> page = new ArrayList<>();
        if (c.var("direction").equalsIgnoreCase("Before")) {
            for (JsonObject m : all) if (m.get("MessageID").getAsInt() < id) page.add(m);
            page = page.subList(Math.max(0, page.size() - count), page.size());
        } else if (c.var("direction").equalsIgnoreCase("After")) {
            for (JsonObject m : all) if (m.get("MessageID").getAsInt() > id && page.size() < count) page.add(m);
        } else {
            throw new Refusal(404, "No HTTP resource was found that matches the request URI.");
        }
        return messagesReply(page);
    }

    private static Reply messagesReply(List<JsonObject> messages) {
        JsonObject o = new JsonObject();
        o.add("Messages", AccountApi.array(messages));
        return Reply.json(o);
    }

    /** PUT Chat/Users/{patientID}/Messages/MarkAsRead: every message from the coaches is read by the patient. */
    private Reply markAsRead(Call c) {
        User u = patient(c);
        for (JsonObject m : u.list("ChatMessages")) {
            if (m.get("SenderUserID").getAsInt() != u.id) m.addProperty("ReadByPatient", true);
        }
        return Reply.empty(200);
    }

    /** POST Chat/Users/{patientID}/Message {Text, MsgType, CustomData}: {"ResourceID": id of the new message}. */
    private Reply sendMessage(Call c) {
        User u = patient(c);
        JsonObject b = c.jsonObject();
        String text = AccountApi.str(b, "Text");
        JsonElement data = AccountApi.get(b, "CustomData");
        JsonObject customData = data != null && data.isJsonObject() ? data.getAsJsonObject() : null;
        if (BackendState.isBlank(text) && (customData == null || customData.size() == 0)) {
            throw new Refusal(400, "The message is empty.");
        }
        JsonObject m = storeMessage(u, u, text, customData);
        JsonObject o = new JsonObject();
        o.addProperty("ResourceID", m.get("MessageID").getAsInt());
        return Reply.json(o);
    }

    /**
     * Stores a message of the patient's chat (sent by the patient or by a coach) the way the app reads it
     * (RMDYMessageResponse). A coach's message is unread by the patient until MarkAsRead.
     */
    static JsonObject storeMessage(User patient, User sender, String text, JsonObject customData) {
        JsonObject m = new JsonObject();
        m.addProperty("MessageID", NEXT_ID.getAndIncrement());
        m.addProperty("ChatOwnerUserID", patient.id);
        m.addProperty("SenderUserID", sender.id);
        m.addProperty("SenderFirstName", sender.firstName);
        m.addProperty("SenderAvatarUrl", sender.photoUrl);
        m.addProperty("SenderPhotoID", 0);
        m.addProperty("Text", text);
        m.add("CustomData", customData == null ? JsonNull.INSTANCE : customData.deepCopy());
        m.addProperty("MessageDataTypeLUT", dataType(customData));
        m.addProperty("ReadByPatient", sender == patient);
        m.addProperty("ReadByCoach", sender != patient);
        // the chat keeps the order of arrival: a message is never dated before the one it follows
        LocalDateTime sent = LocalDateTime.now().truncatedTo(java.time.temporal.ChronoUnit.MILLIS);
        List<JsonObject> chat = patient.list("ChatMessages");
        if (!chat.isEmpty()) {
            LocalDateTime last = LocalDateTime.parse(chat.get(chat.size() - 1).get("SentDate").getAsString(), SENT_DATE);
            if (!sent.isAfter(last)) sent = last.plusNanos(1_000_000);
        }
        m.addProperty("SentDate", sent.format(SENT_DATE));
        chat.add(m);
        return m;
    }

    /** A chart message (DataType 4): this week's graph of one of the patient's trackers, as chart messages carry it. */
    static JsonObject storeChart(User patient, User sender, int trackerType) {
        JsonObject data = new JsonObject();
        data.addProperty("DataType", "4");
        data.addProperty("Data", ProgressApi.chartData(patient, trackerType, java.time.LocalDate.now()).toString());
        return storeMessage(patient, sender, null, data);
    }

    private static int dataType(JsonObject customData) {
        String type = customData == null ? null : AccountApi.str(customData, "DataType");
        try {
            return type == null ? 1 : Integer.parseInt(type.trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** GET Chat/Users/Messages/UnreadCount: {"TotalUnreadMessagesCount": coaches' messages the patient has not read}. */
    private Reply unreadCount(Call c) {
        User u = c.user();
        int n = 0;
        for (JsonObject m : u.list("ChatMessages")) {
            if (m.get("SenderUserID").getAsInt() != u.id && !m.get("ReadByPatient").getAsBoolean()) n++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("TotalUnreadMessagesCount", n);
        return Reply.json(o);
    }

    // ------------------------------------------------------------------ provider 2: attachments

    /**
     * POST Chat/Attachment?fileName=x (the raw file as body): AttachPhotoModel {AttachementID, IsSaved, FileName}.
     * The file is kept under a unique name "name_id.ext", the name the messages then carry in CustomData.Data.
     */
    private Reply uploadAttachment(Call c) {
        String fileName = c.query("fileName");
        byte[] bytes = c.bodyBytes();
        if (BackendState.isBlank(fileName) || bytes.length == 0) throw new Refusal(400, "The file is empty.");
        JsonObject a = storeAttachment(c.user(), fileName, c.header("Content-Type"), bytes);
        JsonObject o = new JsonObject();
        o.addProperty("AttachementID", a.get("ID").getAsInt());
        o.addProperty("IsSaved", true);
        o.addProperty("FileName", a.get("FileName").getAsString());
        o.addProperty("PhotoUrl", "Chat/Attachment?fileName=" + a.get("FileName").getAsString());
        return Reply.json(o);
    }

    /** Keeps a file of the patient's chat; returns {ID, FileName, ContentType, Data(base64)}. */
    static JsonObject storeAttachment(User patient, String fileName, String contentType, byte[] bytes) {
        int id = NEXT_ID.getAndIncrement();
        String name = fileName.replaceAll("[\\\\/?&#%]", "_");
        int dot = name.lastIndexOf('.');
        String stored = dot > 0 ? name.substring(0, dot) + "_" + id + name.substring(dot) : name + "_" + id;
        if (BackendState.isBlank(contentType)) contentType = URLConnection.guessContentTypeFromName(name);
        JsonObject a = new JsonObject();
        a.addProperty("ID", id);
        a.addProperty("FileName", stored);
        a.addProperty("ContentType", contentType == null ? "application/octet-stream" : contentType);
        a.addProperty("Data", Base64.getEncoder().encodeToString(bytes));
        patient.list("ChatAttachments").add(a);
        return a;
    }

    /** GET Chat/Attachment?fileName=x[&size=ChatView]: the file of the caller's chat. */
    private Reply attachment(Call c) {
        String fileName = c.query("fileName");
        for (JsonObject a : c.user().list("ChatAttachments")) {
            if (a.get("FileName").getAsString().equals(fileName)) {
                return new Reply(200, a.get("ContentType").getAsString(),
                        Base64.getDecoder().decode(a.get("Data").getAsString()));
            }
        }
        throw new Refusal(404, "The file was not found.");
    }

    // ------------------------------------------------------------------ coaches, chatbot, work hours

    private List<User> groupUsers(int groupId, boolean coaches) {
        List<User> out = new ArrayList<>();
        for (User u : state.users()) {
            if (u.groupId == groupId && (u.userType == COACH) == coaches) out.add(u);
        }
        return out;
    }

    /** GET Chat/Contacts and Chats/Coaches: the coaches of the patient's group (messenger2.model.CallParticipant). */
    private Reply contacts(Call c) {
        JsonArray list = new JsonArray();
        for (User coach : groupUsers(c.user().groupId, true)) {
            JsonObject o = new JsonObject();
            o.addProperty("UserID", coach.id);
            o.addProperty("UserName", coach.userName);
            o.addProperty("CoachFullName", coach.firstName + " " + coach.lastName);
            o.addProperty("CoachStatus", 1);
            o.addProperty("CoachStatusText", "Online");
            o.addProperty("PhotoID", 0);
            o.addProperty("ImageUrl", coach.photoUrl);
            list.add(o);
        }
        return Reply.json(list);
    }

    /** POST ChatBot/Event {Name, Parameters}: the event is kept in the patient's "ChatBotEvents"; true. */
    private Reply chatBotEvent(Call c) {
        JsonObject b = c.jsonObject();
        if (BackendState.isBlank(AccountApi.str(b, "Name"))) throw new Refusal(400, "The event name is required.");
        c.user().list("ChatBotEvents").add(b.deepCopy());
        return Reply.bool(true);
    }

    /** GET Settings/WorkHours: the tenant's WorkHours (its "WorkHours" setting, else none enabled). */
    private Reply workHours(Call c) {
        Tenant t = state.tenant(c.user().tenantId);
        JsonElement wh = t.extraSettings.get("WorkHours");
        if (wh != null) return Reply.json(wh.deepCopy());
        JsonObject o = new JsonObject();
        o.addProperty("EnableWorkHours", false);
        o.add("WorkingHours", new JsonArray());
        o.addProperty("TimeZoneString", "UTC");
        return Reply.json(o);
    }

    // ------------------------------------------------------------------ provider 1: the server's side

    /**
     * PUT Chats/Message?fromQBUserId&toQBUserId&roomId&text&toUserIdsList&attachmentUID&attachmentType&isAuto&messageID:
     * the copy of a message sent through QuickBlox, kept in the patient's "QBMessageCopies".
     */
    private Reply copyOfQbMessage(Call c) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : c.queryMap().entrySet()) o.addProperty(e.getKey(), e.getValue());
        if (BackendState.isBlank(o.has("roomId") ? o.get("roomId").getAsString() : null)) {
            throw new Refusal(400, "roomId is required.");
        }
        c.user().list("QBMessageCopies").add(o);
        return Reply.bool(true);
    }

    /**
     * GET Groups/Members?page=n&onlyCoaches=b: MembersResponse of the user's group: the coaches (with their chat user
     * id) and a page of the patients.
     */
    private Reply members(Call c) {
        User u = c.user();
        int page = Math.max(1, c.queryInt("page", 1));
        boolean onlyCoaches = Boolean.parseBoolean(c.query("onlyCoaches"));
        JsonArray coaches = new JsonArray();
        for (User coach : groupUsers(u.groupId, true)) {
            JsonObject o = member(coach);
            o.addProperty("QBUserID", Integer.parseInt(coach.chatUserId));
            o.addProperty("FirstName", coach.firstName);
            o.addProperty("LastName", coach.lastName);
            coaches.add(o);
        }
        List<User> patients = groupUsers(u.groupId, false);
        JsonArray members = new JsonArray();
        if (!onlyCoaches) {
            for (int i = (page - 1) * MEMBERS_PAGE; i < Math.min(patients.size(), page * MEMBERS_PAGE); i++) {
                members.add(member(patients.get(i)));
            }
        }
        JsonObject o = new JsonObject();
        o.add("Members", members);
        o.add("Coaches", coaches);
        o.addProperty("TotalMemberPages", (patients.size() + MEMBERS_PAGE - 1) / MEMBERS_PAGE);
        o.addProperty("TotalMembersCount", patients.size());
        return Reply.json(o);
    }

    private static JsonObject member(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("UserID", u.id);
        o.addProperty("UserName", u.firstName + " " + u.lastName);
        o.addProperty("PhotoID", 0);
        o.addProperty("ImageUrl", u.photoUrl);
        return o;
    }

    // ------------------------------------------------------------------ group discussion

    /** PUT Groups/Discussion {Text, RelatedID, Photo{Data, Type}}: a new post on the user's group wall; {"Result": true}. */
    private Reply addPost(Call c) {
        User u = c.user();
        JsonObject b = c.jsonObject();
        String text = AccountApi.str(b, "Text");
        JsonObject photo = photo(b);
        if (BackendState.isBlank(text) && photo == null) throw new Refusal(400, "The post is empty.");
        int related = AccountApi.integer(b, "RelatedID", u.groupId);
        if (related != u.groupId) throw new Refusal(403, "Authorization has been denied for this request.");
        int id = photo == null ? 0 : storeGroupPhoto(c, photo);
        JsonObject p = storePost(state, u, text);
        if (photo != null) {
            p.addProperty("AttachmentID", id);
            p.addProperty("Extension", ".jpg");
            p.addProperty("AttachmentPhotoUrl", server.baseUrl() + "Groups/Attachment/" + id);
            p.addProperty("AttachmentPhotoLargeUrl", server.baseUrl() + "Groups/Attachment/" + id);
        }
        return Reply.json(booleanResult(true));
    }

    /** A post (DiscussionPost) by a patient or coach on the wall of the author's group, newest first. */
    static JsonObject storePost(BackendState state, User u, String text) {
        String now = LocalDateTime.now().format(FULL_DATE);
        JsonObject p = new JsonObject();
        p.addProperty("FeedID", NEXT_ID.getAndIncrement());
        p.addProperty("UserID", u.id);
        p.addProperty("UserName", u.userName);
        p.addProperty("FName", u.firstName);
        p.addProperty("LName", u.lastName);
        p.addProperty("FullName", u.firstName + " " + u.lastName);
        p.addProperty("UserTypeLUT", u.userType);
        p.addProperty("MemberPhotoUrl", u.photoUrl);
        p.addProperty("Title", text == null ? "" : text);
        p.addProperty("CommentsCounter", 0);
        p.addProperty("HighFiveCounter", 0);
        p.addProperty("InsertDate", now);
        p.addProperty("InsertDateForUser", now);
        state.groupPosts(u.groupId).add(0, p);
        return p;
    }

    private static JsonObject photo(JsonObject b) {
        JsonElement e = AccountApi.get(b, "Photo");
        if (e == null || !e.isJsonObject() || BackendState.isBlank(AccountApi.str(e.getAsJsonObject(), "Data"))) {
            return null;
        }
        return e.getAsJsonObject();
    }

    /** A photo of a post or comment (Photo {Data base64, Type}) kept in the tenant's "GroupAttachments". */
    private int storeGroupPhoto(Call c, JsonObject photo) {
        byte[] bytes = Base64.getMimeDecoder().decode(AccountApi.str(photo, "Data"));
        int id = NEXT_ID.getAndIncrement();
        JsonObject a = new JsonObject();
        a.addProperty("ID", id);
        a.addProperty("GroupID", c.user().groupId);
        String type = AccountApi.str(photo, "Type");
        a.addProperty("ContentType", BackendState.isBlank(type) ? "image/jpeg" : type);
        a.addProperty("Data", Base64.getEncoder().encodeToString(bytes));
        state.tenant(c.user().tenantId).list("GroupAttachments").add(a);
        return id;
    }

    /** GET Groups/Attachment/{id}: a photo of the user's group wall. */
    private Reply groupAttachment(Call c) {
        for (JsonObject a : state.tenant(c.user().tenantId).list("GroupAttachments")) {
            if (String.valueOf(a.get("ID").getAsInt()).equals(c.var("id"))
                    && a.get("GroupID").getAsInt() == c.user().groupId) {
                return new Reply(200, a.get("ContentType").getAsString(),
                        Base64.getDecoder().decode(a.get("Data").getAsString()));
            }
        }
        throw new Refusal(404, "The file was not found.");
    }

    private JsonObject post(User u, int postId) {
        for (JsonObject p : state.groupPosts(u.groupId)) {
            if (p.get("FeedID").getAsInt() == postId) return p;
        }
        throw new Refusal(404, "The post was not found.");
    }

    private List<JsonObject> comments(User u, int postId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : state.tenant(u.tenantId).list("GroupComments")) {
            if (m.get("PostID").getAsInt() == postId) out.add(m);
        }
        return out;
    }

    /** The group's comments (GetDiscussionResponse.TotalCommentsInProgram). */
    static int groupCommentsCount(BackendState state, User u) {
        int n = 0;
        for (JsonObject m : state.tenant(u.tenantId).list("GroupComments")) {
            if (m.get("GroupID").getAsInt() == u.groupId) n++;
        }
        return n;
    }

    /**
     * CommentsList of a post: page 1 holds the newest len comments, page 2 the len before them, ...; each page
     * oldest first. IsOwner marks the caller's comments.
     */
    private JsonObject commentsPage(User u, int postId, int page, int len) {
        List<JsonObject> all = comments(u, postId);
        len = Math.max(1, len);
        int end = Math.max(0, all.size() - (page - 1) * len);
        JsonArray list = new JsonArray();
        for (JsonObject m : all.subList(Math.max(0, end - len), end)) {
            JsonObject copy = m.deepCopy();
            copy.addProperty("IsOwner", m.get("UserID").getAsInt() == u.id);
            copy.remove("GroupID");
            list.add(copy);
        }
        JsonObject o = new JsonObject();
        o.addProperty("CommentsCountTotal", all.size());
        o.addProperty("CommentsCountWithDeletedTotal", all.size());
        o.addProperty("Page", page);
        o.addProperty("TotalPages", Math.max(1, (all.size() + len - 1) / len));
        o.addProperty("PageSize", len);
        o.add("Comments", list);
        return o;
    }

    /** GET Comments/GroupPost?postID&len: CommentsListWithPost {CommentsList (page 1), RelatedPost}. */
    private Reply commentsWithPost(Call c) {
        int postId = c.queryInt("postID", 0);
        JsonObject post = post(c.user(), postId);
        JsonObject o = new JsonObject();
        o.add("CommentsList", commentsPage(c.user(), postId, 1, c.queryInt("len", 20)));
        o.add("RelatedPost", post.deepCopy());
        return Reply.json(o);
    }

    /** GET Comments/GroupPost/Page?postID&page&len: CommentsList. */
    private Reply commentsPage(Call c) {
        int postId = c.queryInt("postID", 0);
        post(c.user(), postId);
        return Reply.json(commentsPage(c.user(), postId, Math.max(1, c.queryInt("page", 1)), c.queryInt("len", 20)));
    }

    /** POST Comments/GroupPost {PostID, Text, Photo, PageSize}: the comment is added; answers page 1 of the comments. */
    private Reply addComment(Call c) {
        User u = c.user();
        JsonObject b = c.jsonObject();
        int postId = AccountApi.integer(b, "PostID", 0);
        post(u, postId);
        String text = AccountApi.str(b, "Text");
        JsonObject photo = photo(b);
        if (BackendState.isBlank(text) && photo == null) throw new Refusal(400, "The comment is empty.");
        int id = photo == null ? 0 : storeGroupPhoto(c, photo);
        JsonObject m = storeComment(state, u, postId, text);
        if (photo != null) {
            m.addProperty("AttachmentID", id);
            m.addProperty("AttachedPhotoUrl", server.baseUrl() + "Groups/Attachment/" + id);
            m.addProperty("AttachedLargePhotoUrl", server.baseUrl() + "Groups/Attachment/" + id);
        }
        return Reply.json(commentsPage(u, postId, 1, AccountApi.integer(b, "PageSize", 20)));
    }

    /** A comment (ui.groupchat.Comment) on a post of the author's group wall; the post counts it. */
    static JsonObject storeComment(BackendState state, User u, int postId, String text) {
        JsonObject post = null;
        for (JsonObject p : state.groupPosts(u.groupId)) {
            if (p.get("FeedID").getAsInt() == postId) post = p;
        }
        if (post == null) throw new Refusal(404, "The post was not found.");
        String now = LocalDateTime.now().format(FULL_DATE);
        JsonObject m = new JsonObject();
        m.addProperty("CommentID", NEXT_ID.getAndIncrement());
        m.addProperty("PostID", postId);
        m.addProperty("GroupID", u.groupId);
        m.addProperty("UserID", u.id);
        m.addProperty("UserName", u.userName);
        m.addProperty("FName", u.firstName);
        m.addProperty("LName", u.lastName);
        m.addProperty("UserTypeLUT", u.userType);
        m.addProperty("UserPhotoURL", u.photoUrl);
        m.addProperty("Text", text == null ? "" : text);
        m.addProperty("InsertDate", now);
        m.addProperty("InsertDateForUser", now);
        List<JsonObject> comments = state.tenant(u.tenantId).list("GroupComments");
        comments.add(m);
        int count = 0;
        for (JsonObject o : comments) if (o.get("PostID").getAsInt() == postId) count++;
        post.addProperty("CommentsCounter", count);
        post.addProperty("LastCommentDate", now);
        return m;
    }

    private static JsonObject booleanResult(boolean value) {
        JsonObject o = new JsonObject();
        o.addProperty("Result", value);
        return o;
    }
}
