// Replacement of the app's backend server (the real one can't be had): the endpoints of
// the community wall, answered from BackendState.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import backend.BackendServer.Call;
import backend.BackendServer.Refusal;
import backend.BackendServer.Reply;
import backend.BackendState.Tenant;
import backend.BackendState.User;

/**
 * community.repo.CommunityApi: a wall per tenant (its community id is {@link Tenant#communityId}); posts, comments
 * and attachments are kept in the tenant's lists "CommunityPosts", "CommunityComments" and "CommunityAttachments".
 * JSON names are those of community.model (WallPostModel, OwnerModel, CommentModel, CommentsResponse,
 * AddAttachmentModel, PostsCountModel, CommunityIdModel). Lists go newest first; paging is keyed on an id held.
 */
public final class CommunityApi {

    public static final String POSTS = "CommunityPosts";
    public static final String COMMENTS = "CommunityComments";
    public static final String ATTACHMENTS = "CommunityAttachments";

    private final BackendState state;

    private CommunityApi(BackendState state) {
        this.state = state;
    }

    static void register(BackendServer server) {
        CommunityApi api = new CommunityApi(server.state());
        server.route("GET", "Community/{communityID}/PostsCount", true, api::postsCount);
        server.route("GET", "Community/{communityID}/Posts", true, c -> api.posts(c, Integer.MAX_VALUE));
        server.route("GET", "Community/{communityID}/Posts/Before/{postID}", true,
                c -> api.posts(c, Integer.parseInt(c.var("postID"))));
        server.route("POST", "Community/{communityID}/Post", true, api::createPost);
        server.route("GET", "Community/{communityID}/Post/{postID}/Comments", true, c -> api.comments(c, null, 0));
        server.route("GET", "Community/{communityID}/Post/{postID}/Comments/{direction}/{commentID}", true,
                c -> api.comments(c, c.var("direction"), Integer.parseInt(c.var("commentID"))));
        server.route("POST", "Community/{communityID}/Comment", true, api::addComment);
        server.route("POST", "Community/Attachment", true, api::addAttachment);
        // Picasso and the full-screen image load it by its URL alone.
        server.route("GET", "Community/Attachment/{attachmentID}", false, api::attachment);
        server.route("GET", "Coach/Community/ID", true, api::communityId);
    }

    // ------------------------------------------------------------------ posts

    /** GET .../PostsCount?includeDeleted=: {PostsCount} (posts are never deleted here). */
    private Reply postsCount(Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("PostsCount", community(c).list(POSTS).size());
        return Reply.json(o);
    }

    /** GET .../Posts?count= and .../Posts/Before/{postID}?count=: {Items} newest first, older than the id. */
    private Reply posts(Call c, int beforeId) {
        int count = Math.max(0, c.queryInt("count", 15));
        List<JsonObject> all = newestFirst(community(c).list(POSTS), "PostID");
        JsonArray items = new JsonArray();
        for (JsonObject p : all) {
            if (items.size() == count) break;
            if (p.get("PostID").getAsInt() < beforeId) items.add(withRecency(p));
        }
        JsonObject o = new JsonObject();
        o.add("Items", items);
        return Reply.json(o);
    }

    /** POST .../Post {Title, Body, AttachmentID}: the new post; a post with no title, body or photo is 400. */
    private Reply createPost(Call c) {
        Tenant t = community(c);
        JsonObject b = c.jsonObject();
        String title = text(b, "Title");
        String body = text(b, "Body");
        int attachmentId = attachment(t, b);
        if (title.isEmpty() && body.isEmpty() && attachmentId == 0) {
            throw new Refusal(400, "A post needs a title, a text or a photo.");
        }
        return Reply.json(withRecency(addPost(t, c.user(), title, body, attachmentId)));
    }

    /** Adds a post of the user to the tenant's wall (also for tests that need a wall to look at). */
    public static JsonObject addPost(BackendState state, User owner, String title, String body) {
        synchronized (state) {
            return addPost(state.tenant(owner.tenantId), owner, title, body, 0);
        }
    }

    private static JsonObject addPost(Tenant t, User owner, String title, String body, int attachmentId) {
        List<JsonObject> posts = t.list(POSTS);
        JsonObject p = new JsonObject();
        p.addProperty("PostID", nextId(posts, "PostID"));
        p.addProperty("Title", title);
        p.addProperty("Body", body);
        p.addProperty("AttachmentID", attachmentId);
        p.addProperty("CommentsCount", 0);
        p.addProperty("PostedDate", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString());
        p.add("Owner", owner(owner));
        posts.add(p);
        return p;
    }

    // ------------------------------------------------------------------ comments

    /**
     * GET .../Post/{postID}/Comments?count= (the newest), .../Comments/Before/{id} (older than id) and
     * .../Comments/After/{id} (the next newer than id): {Items newest first, TotalCount of the post}.
     */
    private Reply comments(Call c, String direction, int anchor) {
        Tenant t = community(c);
        int postId = post(t, c.var("postID")).get("PostID").getAsInt();
        int count = Math.max(0, c.queryInt("count", 15));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject m : t.list(COMMENTS)) {
            if (m.get("PostID").getAsInt() == postId) all.add(m);
        }
        List<JsonObject> page = new ArrayList<>();
        if (direction == null || direction.equalsIgnoreCase("Before")) {
            int before = direction == null ? Integer.MAX_VALUE : anchor;
            for (JsonObject m : newestFirst(all, "CommentID")) {
                if (page.size() < count && m.get("CommentID").getAsInt() < before) page.add(m);
            }
        } else if (direction.equalsIgnoreCase("After")) {
            List<JsonObject> oldestFirst = newestFirst(all, "CommentID");
            Collections.reverse(oldestFirst);
            for (JsonObject m : oldestFirst) {
                if (page.size() < count && m.get("CommentID").getAsInt() > anchor) page.add(0, m);
            }
        } else {
            throw new Refusal(404, "No HTTP resource was found that matches the request URI.");
        }
        JsonArray items = new JsonArray();
        for (JsonObject m : page) items.add(withRecency(m));
        JsonObject o = new JsonObject();
        o.add("Items", items);
        o.addProperty("TotalCount", all.size());
        return Reply.json(o);
    }

    /** POST .../Comment {PostID, Body, AttachmentID}: the new comment; no text and no photo is 400. */
    private Reply addComment(Call c) {
        Tenant t = community(c);
        JsonObject b = c.jsonObject();
        JsonObject post = post(t, b.has("PostID") && !b.get("PostID").isJsonNull() ? b.get("PostID").getAsString() : null);
        String body = text(b, "Body");
        int attachmentId = attachment(t, b);
        if (body.isEmpty() && attachmentId == 0) throw new Refusal(400, "A comment needs a text or a photo.");
        return Reply.json(withRecency(addComment(t, c.user(), post, body, attachmentId)));
    }

    /** Adds a comment of the user to a post of the user's tenant (also for tests that need comments to page). */
    public static JsonObject addComment(BackendState state, User owner, int postId, String body) {
        synchronized (state) {
            Tenant t = state.tenant(owner.tenantId);
            return addComment(t, owner, post(t, String.valueOf(postId)), body, 0);
        }
    }

    private static JsonObject addComment(Tenant t, User owner, JsonObject post, String body, int attachmentId) {
        List<JsonObject> comments = t.list(COMMENTS);
        JsonObject m = new JsonObject();
        m.addProperty("CommentID", nextId(comments, "CommentID"));
        m.addProperty("PostID", post.get("PostID").getAsInt());
        m.addProperty("RepliesCount", 0);
        m.addProperty("AttachmentID", attachmentId);
        m.addProperty("Body", body);
        m.addProperty("PostedDate", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString());
        m.add("Owner", owner(owner));
        comments.add(m);
        post.addProperty("CommentsCount", post.get("CommentsCount").getAsInt() + 1);
        return m;
    }

    /** The posts of the tenant's wall, and the comments and attachments on it, as stored (oldest first). */
    public static List<JsonObject> stored(BackendState state, Tenant tenant, String list) {
        synchronized (state) {
            return new ArrayList<>(tenant.list(list));
        }
    }

    // ------------------------------------------------------------------ attachments

    /** POST Community/Attachment?fileName= with the file as the raw body: {IsSaved, FileName, AttachmentID}. */
    private Reply addAttachment(Call c) {
        String fileName = c.query("fileName");
        byte[] data = c.bodyBytes();
        if (BackendState.isBlank(fileName) || data.length == 0) throw new Refusal(400, "The file is empty.");
        // Attachment URLs carry no tenant, so the ids run across all tenants.
        int id = 1;
        for (Tenant t : state.tenants()) id = Math.max(id, nextId(t.list(ATTACHMENTS), "AttachmentID"));
        JsonObject a = new JsonObject();
        a.addProperty("AttachmentID", id);
        a.addProperty("FileName", fileName);
        a.addProperty("Data", Base64.getEncoder().encodeToString(data));
        state.tenant(c.user().tenantId).list(ATTACHMENTS).add(a);
        JsonObject o = new JsonObject();
        o.addProperty("IsSaved", true);
        o.addProperty("FileName", fileName);
        o.addProperty("AttachmentID", a.get("AttachmentID").getAsInt());
        return Reply.json(o);
    }

    /** GET Community/Attachment/{attachmentID}: the file as it was uploaded. */
    private Reply attachment(Call c) {
        int id = Integer.parseInt(c.var("attachmentID"));
        for (Tenant t : state.tenants()) {
            for (JsonObject a : t.list(ATTACHMENTS)) {
                if (a.get("AttachmentID").getAsInt() != id) continue;
                String name = a.get("FileName").getAsString();
                String type = URLConnection.guessContentTypeFromName(name);
                return new Reply(200, type == null ? "application/octet-stream" : type,
                        Base64.getDecoder().decode(a.get("Data").getAsString()));
            }
        }
        throw new Refusal(404, "The attachment was not found.");
    }

    /** GET Coach/Community/ID?programID=: {CommunityID} of the caller's tenant for the caller's program. */
    private Reply communityId(Call c) {
        User u = c.user();
        if (c.queryInt("programID", 0) != u.planId) throw new Refusal(404, "The program has no community.");
        JsonObject o = new JsonObject();
        o.addProperty("CommunityID", state.tenant(u.tenantId).communityId);
        return Reply.json(o);
    }

    // ------------------------------------------------------------------ helpers

    /** The caller's tenant, when {communityID} is its community; else 404. */
    private Tenant community(Call c) {
        Tenant t = state.tenant(c.user().tenantId);
        if (!String.valueOf(t.communityId).equals(c.var("communityID"))) {
            throw new Refusal(404, "The community was not found.");
        }
        return t;
    }

    private static JsonObject post(Tenant t, String postId) {
        for (JsonObject p : t.list(POSTS)) {
            if (p.get("PostID").getAsString().equals(postId)) return p;
        }
        throw new Refusal(404, "The post was not found.");
    }

    /** The AttachmentID of the body (0 = none); one that was never uploaded to this tenant is 400. */
    private static int attachment(Tenant t, JsonObject b) {
        int id = b.has("AttachmentID") && !b.get("AttachmentID").isJsonNull() ? b.get("AttachmentID").getAsInt() : 0;
        if (id == 0) return 0;
        for (JsonObject a : t.list(ATTACHMENTS)) {
            if (a.get("AttachmentID").getAsInt() == id) return id;
        }
        throw new Refusal(400, "The attachment was not found.");
    }

    private static String text(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    /** OwnerModel of a user: patients are RoleType 1, other user types (coaches) 2. */
    private static JsonObject owner(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("UserID", u.id);
        o.addProperty("FirstName", u.firstName);
        o.addProperty("LastName", u.lastName);
        o.addProperty("AvatarUrl", u.photoUrl);
        o.addProperty("RoleType", u.userType == 1 ? 1 : 2);
        return o;
    }

    private static int nextId(List<JsonObject> list, String key) {
        int max = 0;
        for (JsonObject o : list) max = Math.max(max, o.get(key).getAsInt());
        return max + 1;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list, String key) {
        List<JsonObject> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparingInt((JsonObject o) -> o.get(key).getAsInt()).reversed());
        return sorted;
    }

    /** A copy with PostedRecency ("Just now", "5 minutes ago", ...) as of now. */
    private static JsonObject withRecency(JsonObject o) {
        JsonObject copy = o.deepCopy();
        long minutes = Duration.between(LocalDateTime.parse(o.get("PostedDate").getAsString()), LocalDateTime.now())
                .toMinutes();
        String recency;
        if (minutes < 1) recency = "Just now";
        else if (minutes < 60) recency = minutes + (minutes == 1 ? " minute ago" : " minutes ago");
        else if (minutes < 60 * 24) recency = minutes / 60 + (minutes < 120 ? " hour ago" : " hours ago");
        else recency = minutes / (60 * 24) + (minutes < 2 * 60 * 24 ? " day ago" : " days ago");
        copy.addProperty("PostedRecency", recency);
        return copy;
    }
}
