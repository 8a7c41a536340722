/*
 * Robolectric tests of the group discussion screens, each against its own fresh tenant.
 * withGroup() creates the tenant with chat keys, a patient and a coach; tests seed posts and
 * comments in the backend state, and openGroup() logs the patient in and switches to the group
 * tab. The tests then drive the wall, comments, info screen and tab badge, and check both the
 * server lists and what the screen shows. Tab switching, text waits, pushes and closing are
 * delegated to ChatTest helpers, and the After method closes the screen each test left open.
 */
package com.vl.coaching;

import static com.vl.coaching.ui.activity.BaseTabNavigationActivity.BottomBarItem.GROUP_TAB;
import static com.vl.coaching.ui.activity.BaseTabNavigationActivity.BottomBarItem.HOME_TAB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.vl.coaching.ui.groupchat.GroupChatAdapter;
import com.vl.coaching.ui.groupchat.GroupChatInfoFragment;
import com.vl.coaching.ui.groupchat.GroupCommentFragment;

import org.junit.Test;

import java.util.List;

import backend.BackendState;

/** The group discussion (ui.groupchat), from the launcher through a login, against the replacement server. */
public class GroupChatTest extends AppTestCase {
    private static final String PASSWORD = "Group1234";
    /**
     * Static and incremented by withGroup(), so each test gets a tenant, group and users no other
     * test touches.
     */
    private static int nextTenant = 7300;

    private BackendState.Tenant tenant;
    private BackendState.User patient;
    private BackendState.User coach;
    /**
     * Set by openGroup(); closeTheScreen() passes it to ChatTest after each test.
     */
    private FragmentActivity home;

    @Test
    public void wallShowsTheGroupsPostsAndTakesANewOne() {
        withGroup();
        // The coach's post exists before login, so the first wall load shows it.
        Harness.state().addGroupPost(coach, "Welcome to the group!");
        openGroup();
        waitForText("Welcome to the group!");
        Harness.type(home, R.id.input_message, "Hi everyone");
        Harness.click(home, R.id.button_send);
        // A live list from the state, so the wait below sees the server add the new post.
        List<JsonObject> posts = Harness.state().groupPosts(patient.groupId);
        Harness.waitUntil("the post on the server", () -> posts.size() == 2);
        // The new post is expected at index 0, ahead of the coach's older one.
        assertEquals("Hi everyone", posts.get(0).get("Title").getAsString());
        assertEquals(patient.id, posts.get(0).get("UserID").getAsInt());
        waitForText("Hi everyone");
    }

    @Test
    public void commentsOfAPostPageBackAndTakeACommentWithAPhoto() throws Exception {
        withGroup();
        int postId = Harness.state().addGroupPost(coach, "Share your breakfast").get("FeedID").getAsInt();
        // a page holds 1000 comments
        for (int i = 1; i <= 1001; i++) Harness.state().addGroupComment(coach, postId, "Comment " + i);
        openGroup();
        waitForText("Share your breakfast");
        RecyclerView posts = home.findViewById(R.id.recycler_view);
        assertTrue(posts.getChildAt(0).findViewById(R.id.reply).performClick());
        Harness.waitForFragment(home, R.id.fragment, GroupCommentFragment.class);
        waitForText("Comment 1001");
        RecyclerView comments = home.findViewById(R.id.recycler_view);
        assertEquals(1000, comments.getAdapter().getItemCount());
        // Scrolling to the top makes the list load the older page, which holds the single
        // remaining comment.
        comments.scrollBy(0, -1000000);
        Harness.waitUntil("the older page", () -> comments.getAdapter().getItemCount() == 1001);
        // After the older page, the oldest comment sits at index 0.
        assertEquals("Comment 1", ((com.vl.coaching.ui.groupchat.GroupCommentAdapter) comments.getAdapter()).getComment(0).Text);

        ChatTest.sendPhotoFromGallery(home);
        List<JsonObject> all = tenant.list("GroupComments");
        // The new comment is the 1002nd, index 1001, and must carry its photo URL.
        Harness.waitUntil("the comment with its photo on the server", () -> all.size() == 1002 && all.get(1001).has("AttachedPhotoUrl"));
        assertEquals(patient.id, all.get(1001).get("UserID").getAsInt());
        // After the send, the list is expected back at one page of 1000.
        Harness.waitUntil("the comment in the list", () -> comments.getAdapter().getItemCount() == 1000);
    }

    @Test
    public void aPostsNewCommentsMarkStaysWhenTheWallReloadsAfterASend() throws Exception {
        withGroup();
        int postId = Harness.state().addGroupPost(coach, "Share your breakfast").get("FeedID").getAsInt();
        Harness.state().addGroupComment(coach, postId, "Oats");
        openGroup();
        waitForText("Share your breakfast");
        tab(HOME_TAB);
        // comment dates have whole seconds
        Thread.sleep(1100);
        Harness.state().addGroupComment(coach, postId, "Eggs");
        tab(GROUP_TAB);
        RecyclerView posts = home.findViewById(R.id.recycler_view);
        // The first row is the coach's post, which now has a comment unseen by the patient.
        Harness.waitUntil("the new comments mark", () -> newCommentsMarked(posts.getChildAt(0)));
        Harness.type(home, R.id.input_message, "Me too");
        Harness.click(home, R.id.button_send);
        GroupChatAdapter adapter = (GroupChatAdapter) posts.getAdapter();
        // The wall has reloaded once it holds two posts and the second is a loaded post, not a
        // preload placeholder.
        Harness.waitUntil("the wall reloaded", () -> adapter.getItemCount() == 2 && !adapter.getDiscussionPost(1).isPreload());
        assertTrue(newCommentsMarked(posts.getChildAt(0)));
    }

    /**
     * The mark is read from the reply icon: it is set when the drawable was created from the
     * yellow reply resource.
     */
    private static boolean newCommentsMarked(View row) {
        android.widget.ImageView reply = row.findViewById(R.id.reply);
        return shadowOf(reply.getDrawable()).getCreatedFromResId() == R.drawable.ic_reply_button_yellow;
    }

    @Test
    public void groupInfoListsCoachesAndMembersAndSwitchesGroupNotifications() {
        withGroup();
        // A second patient makes the member list hold more than the logged-in user.
        Harness.state().addUser(tenant.id, "other" + tenant.id, PASSWORD, "Olga", "Other");
        Harness.state().addGroupPost(coach, "Meet your group");
        openGroup();
        waitForText("Meet your group");
        // Menu item 1 opens the group info screen.
        assertTrue(shadowOf(home).clickMenuItem(1));
        Harness.waitForFragment(home, R.id.fragment, GroupChatInfoFragment.class);
        waitForText("Carla Cole,");
        waitForText("Olga Other");
        // A "2" must be visible, matching the two non-coach users, the patient and Olga.
        assertTrue(Harness.visibleTexts(home).contains("2"));
        CompoundButton notifications = home.findViewById(R.id.notification);
        assertTrue(notifications.isChecked());
        notifications.performClick();
        // Turning the switch off must reach the patient's GroupChatMessages setting on the server.
        Harness.waitUntil("the setting on the server",
                () -> !patient.notificationSettings.get("GroupChatMessages").getAsBoolean());
    }

    @Test
    public void groupTabShowsABadgeForNewPostsUntilOpened() {
        withGroup();
        Harness.state().addGroupPost(coach, "First post");
        openGroup();
        waitForText("First post");
        tab(HOME_TAB);
        View badge = ChatTest.tabView(home, GROUP_TAB).findViewById(R.id.unread_posts_count);
        assertFalse(badge.isShown());
        Harness.state().addGroupPost(coach, "Second post");
        // A group push makes the app notice the new post while another tab is shown.
        ChatTest.push("GRP|1");
        Harness.waitUntil("the badge", badge::isShown);
        tab(GROUP_TAB);
        waitForText("Second post");
        // Opening the group tab clears the badge.
        assertFalse(badge.isShown());
    }

    @org.junit.After
    public void closeTheScreen() {
        ChatTest.closeTheScreen(home);
    }

    // ------------------------------------------------------------------ helpers

    private void withGroup() {
        // Chat keys are derived from the tenant id, so each tenant has its own.
        tenant = Harness.state().addTenant(nextTenant++, "Group");
        tenant.chatAuthKey = "key-" + tenant.id;
        tenant.chatAuthSecret = "secret-" + tenant.id;
        patient = Harness.state().addUser(tenant.id, "pat" + tenant.id, PASSWORD, "Pat", "Lee");
        coach = Harness.state().addCoach(tenant.id, "coach" + tenant.id, "Carla", "Cole");
    }

    private void openGroup() {
        home = (FragmentActivity) Harness.loginAs(tenant.id, patient.userName, PASSWORD);
        tab(GROUP_TAB);
    }

    private void tab(int item) {
        ChatTest.tab(home, item);
    }

    private void waitForText(String text) {
        ChatTest.waitForText(home, text);
    }

    @Test
    public void olderPostsStillLoadAfterAScrollWhileOffline() {
        withGroup();
        // 51 posts, so one older post is left after the first page.
        for (int i = 1; i <= 51; i++) Harness.state().addGroupPost(coach, "Post " + i);
        openGroup();
        waitForText("Post 51");
        RecyclerView posts = home.findViewById(R.id.recycler_view);
        org.robolectric.shadows.ShadowConnectivityManager network =
                shadowOf(home.getSystemService(android.net.ConnectivityManager.class));
        // The online network is saved so it can be put back after the offline scroll.
        android.net.NetworkInfo online = home.getSystemService(android.net.ConnectivityManager.class).getActiveNetworkInfo();
        // With no active network, the scroll to the top cannot load the older page.
        network.setActiveNetworkInfo(null);
        posts.scrollBy(0, -1000000);
        Harness.idle();
        network.setActiveNetworkInfo(online);
        // Back online, scrolling down and up again must retry the older page, bringing the count
        // to 51.
        posts.scrollBy(0, 500);
        posts.scrollBy(0, -1000000);
        Harness.waitUntil("the older page", () -> posts.getAdapter().getItemCount() == 51);
    }
}
