/*
 * Exercises the community features end to end: each test builds a tenant with two users through
 * signIn, logs in as the reader, then drives the wall, post details and new-post screens by
 * clicks, typing and tab switches. Each test checks both the texts visible on screen and the
 * records the backend keeps, read back through last. The fields tenant, member, me and home are
 * set by signIn and read by every helper, so each test must call signIn before any other helper.
 * After each user action a helper idles the harness, and checks that depend on network answers
 * poll with Harness.waitUntil.
 */
package com.vl.coaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ellator.community.config.CommunityConfig;
import com.ellator.community.ui.fragment.community.AddNewPostFragment;
import com.ellator.community.ui.fragment.community.CommunityPostDetailsFragment;
import com.ellator.community.ui.fragment.community.CommunityWallFragment;
import com.ellator.core.components.ViewImageActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.vl.coaching.ui.activity.BaseTabNavigationActivity;
import com.vl.coaching.util.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import backend.BackendState;
import backend.CommunityApi;

/**
 * The community wall jobs, from the launcher through a login, on the real screens, against the
 * replacement server; each test has its own tenant with the community on.
 */
public class CommunityTest extends AppTestCase {

    /**
     * Shared by both users that signIn creates and by the login itself.
     */
    private static final String PASSWORD = "Pass1234";

    /**
     * Reassigned by every signIn call; last reads the stored lists of this tenant.
     */
    private BackendState.Tenant tenant;
    /**
     * The other author, Paula; every post seeded by signIn is hers.
     */
    private BackendState.User member;
    /**
     * The signed-in reader, Rita; comments typed in the app must carry this user's id as Owner.
     */
    private BackendState.User me;
    /**
     * The activity returned by the login, cast so fragments, view models and started activities
     * can be read from it.
     */
    private FragmentActivity home;

    @Test
    public void wallShowsNewestPostsThenOlderPageAndPullToRefreshShowsNewOnes() {
        // Sixteen posts are one more than a first page can hold, so Title 1 has to arrive with the
        // older page.
        signIn(9101, 16);
        CommunityWallFragment wall = openCommunityTab();
        Harness.waitUntil("the newest page", () -> texts(wall).contains("Body 16"));
        assertFalse(texts(wall).contains("Title 1"));

        RecyclerView posts = wall.requireView().findViewById(R.id.posts_recycler);
        // Each poll scrolls to the current last item, which asks the wall for the next page; the
        // item count grows as pages arrive, so the scroll target is recomputed every time.
        Harness.waitUntil("the older page", () -> {
            posts.scrollToPosition(posts.getAdapter().getItemCount() - 1);
            return texts(wall).contains("Body 1") && texts(wall).contains("You're all caught up");
        });

        // Added after both pages have loaded, so only a refresh can bring it onto the wall.
        CommunityApi.addPost(Harness.state(), member, "Title 17", "Body 17");
        // Only visible texts are read, so the top must be on screen again before the refresh is
        // checked.
        posts.scrollToPosition(0);
        Harness.waitUntil("the top of the wall", () -> texts(wall).contains("Body 16"));
        pullToRefresh(wall.requireView().findViewById(R.id.refresh_layout));
        Harness.waitUntil("the new post on top", () -> texts(wall).contains("Body 17"));
        // With 17 posts stored, keeping the 16 already loaded plus the new one would give 17
        // items; 15 shows the list now holds only the newest page.
        assertEquals(15, posts.getAdapter().getItemCount()); // the newest page replaced both pages
    }

    @Test
    public void emptyWallShowsTheEmptyState() {
        signIn(9102, 0);
        CommunityWallFragment wall = openCommunityTab();
        View empty = wall.requireView().findViewById(R.id.no_posts_layout);
        // Polled because the empty state appears only after the empty answer to the post request.
        Harness.waitUntil("the empty state", empty::isShown);
        assertTrue(texts(wall).contains(home.getString(R.string.comm_no_posts)));
        // The list and the empty state are not shown together.
        assertFalse(wall.requireView().findViewById(R.id.posts_recycler).isShown());
    }

    @Test
    public void theCommunityTabMarksPostsNotSeenYet() {
        signIn(9108, 2);
        // Two unseen posts exist, but no count has been asked for yet, so the badge starts hidden.
        View badge = Harness.view(home, R.id.red_dot_badge);
        assertFalse(badge.isShown());
        selectTab(BaseTabNavigationActivity.BottomBarItem.HOME_TAB); // any tab asks for the post count
        Harness.waitUntil("the badge for 2 new posts", badge::isShown);

        // the wall's own count request is answered before the third post is added
        androidx.lifecycle.MutableLiveData<Integer> count = new androidx.lifecycle.ViewModelProvider(home)
                .get(com.ellator.community.ui.viewmodel.TabNavigationViewModel.class).getPostsCountObserver();
        // A value the backend never returns, so the wait below passes only once a fresh count of 2
        // has been delivered after the wall opened.
        count.setValue(-1);
        openCommunityTab();
        assertFalse(badge.isShown());
        // Opening the wall must both receive the count and store it as the last seen count;
        // otherwise later counts would still show the badge.
        Harness.waitUntil("2 posts seen", () -> count.getValue() == 2 && Prefs.getCommunityLastSeenPostsCount() == 2);

        // the third post comes once the wall is gone: a count answered before the switch away from the wall runs counts as seen
        selectTab(BaseTabNavigationActivity.BottomBarItem.HOME_TAB);
        // The switch must have completed before the post is added, so the third post is counted
        // only by requests made after the wall is gone.
        Harness.waitForFragment(home, R.id.fragment, com.vl.coaching.ui.fragment.TasksFragment.class);
        // Three stored posts against a last seen count of 2 is what makes the badge come back.
        CommunityApi.addPost(Harness.state(), member, "Title 3", "Body 3");
        selectTab(BaseTabNavigationActivity.BottomBarItem.PROGRESS_TAB);
        Harness.waitUntil("the badge for the third post", badge::isShown);
    }

    @Test
    public void postDetailsShowNewestCommentsThenOlderOnes() {
        signIn(9103, 1);
        int postId = 1;
        // Twenty comments on the only post, one more page than the first request shows.
        for (int i = 1; i <= 20; i++) CommunityApi.addComment(Harness.state(), member, postId, "Comment " + i);
        CommunityPostDetailsFragment details = openPost("Body 1");

        Harness.waitUntil("the newest comments", () -> texts(details).contains("Comment 20"));
        assertTrue(texts(details).contains("Paula's post"));
        assertTrue(texts(details).contains("20 comments"));
        RecyclerView comments = details.requireView().findViewById(R.id.comments_recycler);
        // One header item for the post plus the newest 15 comments.
        assertEquals(1 + 15, comments.getAdapter().getItemCount());
        Harness.waitUntil("the older comments", () -> {
            comments.scrollToPosition(comments.getAdapter().getItemCount() - 1);
            return texts(details).contains("Comment 1");
        });
        // The header plus all 20 comments once the older page has been appended.
        assertEquals(1 + 20, comments.getAdapter().getItemCount());

        // the author has no photo: tapping the avatar opens nothing
        assertTrue(comments.findViewHolderForAdapterPosition(comments.getAdapter().getItemCount() - 1).itemView
                .findViewById(R.id.author_image).performClick());
        // performClick returning true only shows a listener exists; no started activity proves it
        // opened nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void addCommentWithAndWithoutPhotoAndOpenThePhotoFullScreen() throws Exception {
        signIn(9104, 1);
        CommunityApi.addComment(Harness.state(), member, 1, "First!");
        CommunityPostDetailsFragment details = openPost("Body 1");
        Harness.waitUntil("the comment", () -> texts(details).contains("First!"));

        // Padded with spaces: the assertion below expects the backend to store the trimmed text.
        type(details, R.id.add_comment, "  Nice post  ");
        click(details, R.id.send_button);
        Harness.waitUntil("my comment on top", () -> texts(details).contains("Nice post"));
        JsonObject comment = last(CommunityApi.COMMENTS);
        // Read from the backend's comment list, not from the screen, so the trimming is proven on
        // the sent request.
        assertEquals("Nice post", comment.get("Body").getAsString());
        assertEquals(me.id, comment.getAsJsonObject("Owner").get("UserID").getAsInt());

        byte[] photo = jpeg();
        click(details, R.id.cameraIcon);
        pickFromGallery(photo);
        assertTrue(details.requireView().findViewById(R.id.commentAttachedImage).isShown());
        click(details, R.id.send_button);
        // The comment list is polled until its newest entry carries a nonzero attachment id,
        // meaning the photo comment was stored.
        Harness.waitUntil("the photo comment", () -> last(CommunityApi.COMMENTS).get("AttachmentID").getAsInt() != 0);
        JsonObject attachment = last(CommunityApi.ATTACHMENTS);
        // The photo comment directly follows the text comment, so no other comment was created in
        // between.
        assertEquals(comment.get("CommentID").getAsInt() + 1, last(CommunityApi.COMMENTS).get("CommentID").getAsInt());
        // The attachment's Base64 data must equal the exact bytes the gallery handed over.
        assertEquals(Base64.getEncoder().encodeToString(photo), attachment.get("Data").getAsString());

        RecyclerView comments = details.requireView().findViewById(R.id.comments_recycler);
        // Four items are the header plus First!, Nice post and the photo comment; newest comments
        // come first, so position 1 is the photo comment.
        Harness.waitUntil("the photo in the list", () -> comments.getAdapter().getItemCount() == 4
                && comments.findViewHolderForAdapterPosition(1) != null
                && comments.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.commentImage).isShown());
        assertTrue(comments.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.commentImage).performClick());
        Activity image = started(ViewImageActivity.class);
        // The full-screen view gets the attachment's download address built from the server base
        // and the attachment id.
        assertEquals(Harness.server().baseUrl() + "Community/Attachment/" + attachment.get("AttachmentID").getAsInt(),
                image.getIntent().getStringExtra("EXTRA_IMAGE_URL"));
        ImageView full = image.findViewById(com.ellator.core.R.id.image);
        Harness.waitUntil("the full-screen photo", () -> full.getDrawable() != null);

        click(details, R.id.cancel);
        CommunityWallFragment wall = Harness.waitForFragment(home, R.id.fragment, CommunityWallFragment.class);
        // First!, Nice post and the photo comment make three; the wall must show the updated count
        // after leaving the details.
        Harness.waitUntil("the post's new comment count on the wall", () -> texts(wall).contains("3 comments"));
    }

    @Test
    public void writeNewPostWithAndWithoutPhoto() throws Exception {
        signIn(9105, 1);
        CommunityWallFragment wall = openCommunityTab();
        Harness.waitUntil("the wall", () -> texts(wall).contains("Body 1"));
        BottomNavigationView bar = Harness.view(home, R.id.bottom_navigation_bar);

        click(wall, R.id.add_new_post_bar);
        AddNewPostFragment newPost = Harness.waitForFragment(home, R.id.fragment, AddNewPostFragment.class);
        // The bottom bar is hidden while a post is being written and must reappear on return.
        assertFalse(bar.isShown());
        type(newPost, R.id.post_title, "Week one");
        type(newPost, R.id.post_body, " Down two pounds ");
        click(newPost, R.id.post);
        // The same wall instance must be back in the container, not a new one, and it must already
        // list the new post.
        Harness.waitUntil("back on the wall with my post", () -> home.getSupportFragmentManager().findFragmentById(R.id.fragment) == wall
                && texts(wall).contains("Down two pounds"));
        assertTrue(bar.isShown());
        JsonObject post = last(CommunityApi.POSTS);
        assertEquals("Week one", post.get("Title").getAsString());
        // An attachment id of 0 marks a post sent without a photo.
        assertEquals(0, post.get("AttachmentID").getAsInt());

        byte[] photo = jpeg();
        click(wall, R.id.cameraIcon);
        AddNewPostFragment photoPost = Harness.waitForFragment(home, R.id.fragment, AddNewPostFragment.class);
        click(photoPost, R.id.add_image_icon);
        pickFromGallery(photo);
        click(photoPost, R.id.post);
        // Post 1 was seeded and post 2 is the text post, so id 3 is the photo post.
        Harness.waitUntil("the photo post", () -> last(CommunityApi.POSTS).get("PostID").getAsInt() == 3);
        JsonObject attachment = last(CommunityApi.ATTACHMENTS);
        // The post must point at the attachment uploaded just before it.
        assertEquals(attachment.get("AttachmentID").getAsInt(), last(CommunityApi.POSTS).get("AttachmentID").getAsInt());
        assertEquals(Base64.getEncoder().encodeToString(photo), attachment.get("Data").getAsString());
    }

    @Test
    public void emptyPostCannotBeSent() {
        signIn(9106, 0);
        click(openCommunityTab(), R.id.add_new_post_bar);
        AddNewPostFragment newPost = Harness.waitForFragment(home, R.id.fragment, AddNewPostFragment.class);
        View post = newPost.requireView().findViewById(R.id.post);
        // With nothing typed the send button starts disabled.
        assertFalse(post.isEnabled());
        // A title of spaces alone does not enable sending.
        type(newPost, R.id.post_title, "   ");
        assertFalse(post.isEnabled());
        type(newPost, R.id.post_body, "Hello");
        assertTrue(post.isEnabled());
        // Clearing the body disables sending again even though the title still holds spaces.
        type(newPost, R.id.post_body, "");
        assertFalse(post.isEnabled());
    }

    // ------------------------------------------------------------------ helpers

    /** A tenant with the community on and n posts by another member; signs in and waits for the plan's community. */
    private void signIn(int tenantId, int posts) {
        // Each test passes its own tenant id, so stored lists and settings never mix between
        // tests.
        tenant = Harness.state().addTenant(tenantId, "Community " + tenantId);
        tenant.extraSettings.addProperty("IsCommunityEnabled", true);
        member = Harness.state().addUser(tenantId, "paulaposter", PASSWORD, "Paula", "Poster");
        me = Harness.state().addUser(tenantId, "ritareader", PASSWORD, "Rita", "Reader");
        // All seeded posts are Paula's; numbering from 1 makes Body n the nth post, so the highest
        // number is the newest.
        for (int i = 1; i <= posts; i++) CommunityApi.addPost(Harness.state(), member, "Title " + i, "Body " + i);
        home = (FragmentActivity) Harness.loginAs(tenantId, "ritareader", PASSWORD);
        // Waits until the app's community id matches this tenant's, since the community screens
        // depend on it.
        Harness.waitUntil("the plan's community", () -> String.valueOf(tenant.communityId).equals(CommunityConfig.communityId));
    }

    private CommunityWallFragment openCommunityTab() {
        // Every community test enters the wall through the bottom bar, as a user would.
        selectTab(BaseTabNavigationActivity.BottomBarItem.COMMUNITY_TAP);
        return Harness.waitForFragment(home, R.id.fragment, CommunityWallFragment.class);
    }

    private void selectTab(int item) {
        BottomNavigationView bar = Harness.view(home, R.id.bottom_navigation_bar);
        bar.setSelectedItemId(item);
        // Idling after the switch lets the fragment change run before callers look for it.
        Harness.idle();
    }

    private CommunityPostDetailsFragment openPost(String body) {
        CommunityWallFragment wall = openCommunityTab();
        RecyclerView posts = wall.requireView().findViewById(R.id.posts_recycler);
        Harness.waitUntil("the post", () -> texts(wall).contains(body));
        // Position 0 holds the newest post; tapping its body opens the details.
        assertTrue(posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.post_body).performClick());
        return Harness.waitForFragment(home, R.id.fragment, CommunityPostDetailsFragment.class);
    }

    /** Picks the photo in the choose-image sheet's gallery (a gallery app answering with a content uri). */
    private void pickFromGallery(byte[] photo) {
        // The choose-image sheet opened by the preceding tap is the latest dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.findViewById(R.id.pick_image).performClick());
        Harness.idle();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        // The app must ask for the gallery with a pick intent, not any other image source.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A fresh uri per call, so the two picks in one test never share a registered stream.
        Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        // Registers the photo bytes as the content behind the uri, so the app reads them when it
        // resolves it.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(photo));
        // Answers the pick request as a gallery app would, with the uri in the result's data.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Harness.idle();
    }

    /** The pull-to-refresh gesture ends, once its spinner has run, in the listener the wall set (Robolectric runs no spinner). */
    private static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            // The listener is kept in a private field of SwipeRefreshLayout, so it is read by
            // reflection and called directly.
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test instead of silently skipping the refresh.
            throw new AssertionError(e);
        }
        Harness.idle();
    }

    private static byte[] jpeg() throws Exception {
        // A 120 by 80 RGB image with one colored pixel, encoded as JPEG so the upload has real
        // image bytes.
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xff8800);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** The activity the home screen started last of this class, built and shown. */
    private Activity started(Class<? extends Activity> cls) {
        Intent intent;
        // Started activities are consumed in order until one of the wanted class appears; others
        // are skipped.
        do {
            intent = shadowOf(home).getNextStartedActivity();
            assertNotNull("no " + cls.getSimpleName() + " was started", intent);
        } while (!cls.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName()));
        // The activity is built from the same intent the app sent, so its extras are those the app
        // set.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        Harness.idle();
        return activity;
    }

    private static void type(Fragment fragment, int id, String text) {
        ((TextView) fragment.requireView().findViewById(id)).setText(text);
        Harness.idle();
    }

    private static void click(Fragment fragment, int id) {
        assertTrue(fragment.requireView().findViewById(id).performClick());
        Harness.idle();
    }

    private JsonObject last(String list) {
        List<JsonObject> items = CommunityApi.stored(Harness.state(), tenant, list);
        // An empty list yields an empty object instead of an index error.
        return items.isEmpty() ? new JsonObject() : items.get(items.size() - 1);
    }

    private static List<String> texts(Fragment fragment) {
        return Harness.visibleTexts(fragment.requireView());
    }

    @Test
    public void aPostWithoutAnAvatarShowsNoOtherAuthorsAvatar() throws Exception {
        signIn(9132, 0);
        JsonObject avatar = new JsonObject();
        // An avatar attachment stored directly in the tenant's list, so Paula's photo url resolves
        // on the server.
        avatar.addProperty("AttachmentID", 91320);
        avatar.addProperty("FileName", "paula.jpg");
        avatar.addProperty("Data", Base64.getEncoder().encodeToString(jpeg()));
        synchronized (Harness.state()) {
            tenant.list(CommunityApi.ATTACHMENTS).add(avatar);
        }
        member.photoUrl = Harness.server().baseUrl() + "Community/Attachment/91320";
        // Even-numbered posts are Paula's, with an avatar; odd ones are Rita's, who has none.
        for (int i = 1; i <= 12; i++) CommunityApi.addPost(Harness.state(), i % 2 == 0 ? member : me, "Title " + i, "Body " + i);
        CommunityWallFragment wall = openCommunityTab();
        RecyclerView posts = wall.requireView().findViewById(R.id.posts_recycler);
        Harness.waitUntil("Paula's avatar", () -> avatarShown(posts, "Body 12"));
        // Scrolling one position at a time brings every item on screen, so recycled rows are
        // reused across authors.
        for (int position = 0; position < posts.getAdapter().getItemCount(); position++) {
            posts.scrollToPosition(position);
            Harness.idle();
            for (int i = 0; i < posts.getChildCount(); i++) {
                View post = posts.getChildAt(i);
                TextView body = post.findViewById(R.id.post_body);
                // Matches bodies ending in an odd digit, such as Body 1 and Body 11, that is
                // Rita's posts, whose rows must not keep Paula's image.
                if (body == null || !body.getText().toString().matches("Body \\d*[13579]")) continue;
                assertNull(body.getText().toString(), ((ImageView) post.findViewById(R.id.author_image)).getDrawable());
            }
        }
    }

    /**
     * True only when the row with exactly this body is on screen and its author image has a
     * drawable; a row that is not shown counts as false.
     */
    private static boolean avatarShown(RecyclerView posts, String body) {
        for (int i = 0; i < posts.getChildCount(); i++) {
            View post = posts.getChildAt(i);
            TextView text = post.findViewById(R.id.post_body);
            if (text != null && body.equals(text.getText().toString())) {
                return ((ImageView) post.findViewById(R.id.author_image)).getDrawable() != null;
            }
        }
        return false;
    }
}
