/*
 * Tests the patient's chat with the coach under Robolectric, for the app's own chat (provider 2)
 * and QuickBlox (provider 1). Each test creates a fresh tenant, patient and coach on the in-memory
 * backend and seeds messages there or in LocalQuickBlox. It then logs in, taps the chat tab and
 * waits for text on screen or for records on the server. The static helpers for screens, tabs,
 * text, pushes and gallery photos are shared with CallsTest. Before and after every test,
 * reflection clears the messenger singletons so each test builds its messenger anew.
 */
package com.vl.coaching;

import static com.vl.coaching.ui.activity.BaseTabNavigationActivity.BottomBarItem.CHAT_TAB;
import static com.vl.coaching.ui.activity.BaseTabNavigationActivity.BottomBarItem.HOME_TAB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quickblox.LocalQuickBlox;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatMessage;
import com.vl.coaching.fcm.FCMService;
import com.vl.coaching.messenger.MessengerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;

import backend.BackendState;

/**
 * The chat with the coach, from the launcher through a login on the real screens, against the
 * replacement server: chat provider 2 (the app's own chat, messenger2) and provider 1 (QuickBlox,
 * on its in-process stand-in), switching provider and signing out.
 */
public class ChatTest extends AppTestCase {
    /**
     * Every patient created here logs in with this password.
     */
    private static final String PASSWORD = "Chat1234";
    /**
     * Static, so tenant ids keep rising across the tests of the class from 7100 and never repeat
     * within it.
     */
    private static int nextTenant = 7100;

    private BackendState.Tenant tenant;
    private BackendState.User patient;
    private BackendState.User coach;
    /**
     * Set by login; it stays null until a test logs in.
     */
    private FragmentActivity home;

    /** The chat screen stops listening to its window's layout once the test is over. */
    @After
    public void closeTheScreen() {
        closeTheScreen(home);
    }

    static void closeTheScreen(Activity screen) {
        // Removes the screen's decor view from the window manager at once; a null screen is
        // skipped.
        if (screen != null) screen.getWindowManager().removeViewImmediate(screen.getWindow().getDecorView());
    }

    /** Each test starts as a fresh process would: no messenger yet (and leaves none behind). */
    @Before
    @After
    public void freshMessengers() throws Exception {
        resetMessengers();
    }

    /** Drops the messengers and the chat stand-in's state, as a new process starts without them. */
    static void resetMessengers() throws Exception {
        // Clears the private static MessengerManager.INSTANCE and Messenger.instance by
        // reflection. Passing null as the target works because the fields are static. If either
        // field is renamed, getDeclaredField throws and every test fails at setup.
        java.lang.reflect.Field f = MessengerManager.class.getDeclaredField("INSTANCE");
        f.setAccessible(true);
        f.set(null, null);
        f = com.vl.coaching.messenger.Messenger.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // Also empties LocalQuickBlox's dialogs and state.
        LocalQuickBlox.reset();
    }

    // ------------------------------------------------------------------ chat provider 2

    @Test
    public void historyShowsTheLatestPageAndOlderPagesOnScrollingUp() {
        withTenant(2);
        // Twenty-five coach replies, numbered 1 to 25 in the order they are added.
        for (int i = 1; i <= 25; i++) Harness.state().addCoachReply(patient, coach, "Note " + i, null);
        openChat();
        waitForText(home, "Note 25");
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // The chat opens on a page of 20: Notes 6 to 25.
        assertEquals(20, list.getAdapter().getItemCount());
        // Scrolling far up reaches the top and loads the older page with the remaining 5 notes,
        // for 25 in all.
        list.scrollBy(0, -100000);
        Harness.waitUntil("the older page", () -> list.getAdapter().getItemCount() == 25);
        // The list is ordered oldest first, so item 0 is Note 1.
        assertEquals("Note 1", ((com.vl.coaching.ui.adapter.BaseMessagesAdapter) list.getAdapter()).getItem(0).getText());
    }

    @Test
    public void sentTextIsStoredAndShown() {
        withTenant(2);
        openChat();
        Harness.type(home, R.id.input_message, "Walked 30 minutes today");
        Harness.click(home, R.id.button_send);
        waitForText(home, "Walked 30 minutes today");
        JsonObject sent = lastMessage();
        assertEquals("Walked 30 minutes today", sent.get("Text").getAsString());
        // The server stores the sender as the patient.
        assertEquals(patient.id, sent.get("SenderUserID").getAsInt());
    }

    @Test
    public void photoFromTheGalleryIsUploadedSentAndOpensFullScreen() throws Exception {
        withTenant(2);
        openChat();
        Harness.click(home, R.id.button_attach);
        // The attach button is clicked first because sendPhotoFromGallery expects the attachment
        // options to be showing.
        sendPhotoFromGallery(home);
        Harness.waitUntil("the photo message", () -> patient.list("ChatMessages").size() == 1);
        JsonObject data = lastMessage().getAsJsonObject("CustomData");
        // "2" is the DataType the sent photo carries; Data holds the name of the uploaded file.
        assertEquals("2", data.get("DataType").getAsString());
        RecyclerView list = home.findViewById(R.id.recycler_view);
        Harness.waitUntil("the photo in the chat", () -> list.getChildCount() == 1);
        assertTrue(list.getChildAt(0).findViewById(R.id.image).performClick());
        Activity viewer = Harness.next(home);
        assertEquals("ViewImageActivity", viewer.getClass().getSimpleName());
        android.widget.ImageView image = viewer.findViewById(R.id.image);
        Harness.waitUntil("the photo from the server", () -> image.getDrawable() != null);
        // The full-screen viewer loads the photo from the server's attachment URL for that file
        // name.
        assertTrue(viewer.getIntent().getStringExtra("EXTRA_IMAGE_URL")
                .endsWith("Chat/Attachment?fileName=" + data.get("Data").getAsString()));
    }

    @Test
    public void newMessagesArriveByPollingWhenMessageNotificationsAreOff() {
        withTenant(2);
        // With message notifications off, the reply only shows up if the open chat polls for it.
        patient.notificationSettings.addProperty("Messages", false);
        openChat();
        Harness.state().addCoachReply(patient, coach, "Checking in on you", null);
        waitForText(home, "Checking in on you");
    }

    @Test
    public void chatPushRefreshesTheOpenChat() {
        withTenant(2);
        openChat();
        Harness.state().addCoachReply(patient, coach, "Great progress this week", null);
        // The push only tells the app to refresh; the reply itself was already put on the server.
        push("MSG|1");
        waitForText(home, "Great progress this week");
    }

    @Test
    public void unreadBadgeCountsCoachMessagesUntilTheChatIsOpened() {
        withTenant(2);
        login();
        // The unread count sits on the chat tab's own item in the bottom bar.
        TextView badge = tabView(home, CHAT_TAB).findViewById(R.id.unread_posts_count);
        Harness.state().addCoachReply(patient, coach, "Are you there?", null);
        Harness.state().addCoachReply(patient, coach, "Please log your weight", null);
        push("MSG|2");
        // Two coach replies give a badge of "2" once the push has arrived.
        Harness.waitUntil("the badge", () -> badge.isShown() && "2".contentEquals(badge.getText()));
        tab(home, CHAT_TAB);
        waitForText(home, "Please log your weight");
        // Opening the chat marks the coach's messages read; the second one is checked.
        Harness.waitUntil("the messages read", () -> patient.list("ChatMessages").get(1).get("ReadByPatient").getAsBoolean());
        tab(home, HOME_TAB);
        push("MSG|3");
        // After another push nothing is unread, so the badge hides.
        Harness.waitUntil("the badge to go", () -> !badge.isShown());
    }

    @Test
    public void chatbotReplyButtonsSendTheChosenAnswer() {
        withTenant(2);
        // DataType "6" with two reply options whose actions carry Answer 1 and Answer 2.
        Harness.state().addCoachReply(patient, coach, "How do you feel today?", chatbot(
                "{\"ReplyOptions\":{\"Options\":[{\"Text\":\"Great\",\"Action\":{\"Answer\":1}},"
                        + "{\"Text\":\"Tired\",\"Action\":{\"Answer\":2}}]}}"));
        openChat();
        RecyclerView buttons = home.findViewById(R.id.chatBotButtonsRecyclar);
        Harness.waitUntil("the reply buttons", () -> buttons.isShown() && buttons.getChildCount() == 2);
        assertEquals("Tired", ((TextView) buttons.getChildAt(1)).getText().toString());
        // Taps the second button, "Tired".
        buttons.getChildAt(1).performClick();
        Harness.waitUntil("the answer", () -> patient.list("ChatMessages").size() == 2);
        JsonObject answer = lastMessage();
        assertEquals("Tired", answer.get("Text").getAsString());
        // The answer goes out as DataType "7", and its Data is a JSON string holding the chosen
        // option's action, here Answer 2.
        assertEquals("7", answer.getAsJsonObject("CustomData").get("DataType").getAsString());
        assertEquals(2, JsonParser.parseString(answer.getAsJsonObject("CustomData").get("Data").getAsString())
                .getAsJsonObject().get("Answer").getAsInt());
        waitForText(home, "Tired");
        // Once an answer has been sent, the reply buttons hide.
        assertTrue(!buttons.isShown());
    }

    @Test
    public void offHoursMessageNamesTheNextWorkingHours() {
        withTenant(2);
        tenant.chatVisibility = 2;
        // getValue() numbers Monday as 1 and Sunday as 7, so this gives Monday 0 to Sunday 6. For
        // example, Wednesday (3) gives 2.
        int today = (LocalDate.now().getDayOfWeek().getValue() + 6) % 7;
        StringBuilder days = new StringBuilder();
        // Builds seven entries, one per day, with 09:00 AM to 05:00 PM hours, but only tomorrow is
        // enabled. For Wednesday (2) that is Thursday (3), so the current moment is always outside
        // working hours.
        for (int d = 0; d < 7; d++) {
            days.append(d == 0 ? "" : ",").append("{\"DayOfTheWeek\":").append(d)
                    .append(",\"StartWorkBlock\":\"09:00 AM\",\"EndWorkBlock\":\"05:00 PM\",\"Enabled\":")
                    .append(d == (today + 1) % 7).append(",\"AllDay\":false}");
        }
        // The template's #day# and #start# are filled in by the app; since they depend on the
        // clock, only the fixed prefix is asserted.
        tenant.extraSettings.add("WorkHours", JsonParser.parseString("{\"OffHoursMessageTemplate\":"
                + "\"Your coach is away until #day# #start#\",\"EnableWorkHours\":true,\"WorkingHours\":[" + days
                + "],\"TimeZoneString\":\"UTC\",\"TimeZone\":{\"BaseUtcOffset\":\"00:00:00\"}}"));
        openChat();
        TextView snack = home.findViewById(R.id.snack_text);
        Harness.waitUntil("the off-hours message", () -> snack.isShown());
        assertTrue(snack.getText().toString(), snack.getText().toString().startsWith("Your coach is away until "));
    }

    @Test
    public void chartFromTheCoachOpensFullScreen() {
        withTenant(2);
        JsonObject weight = new JsonObject();
        weight.addProperty("Weight", 164.5);
        // Dated today at 08:00, so the chart has a log to plot.
        weight.addProperty("Date", LocalDate.now() + "T08:00:00");
        patient.list("WeightLogs").add(weight);
        Harness.state().addCoachChart(patient, coach, 3);
        openChat();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // A row counts only once it holds a chart view.
        Harness.waitUntil("the chart", () -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.chart) != null);
        assertTrue(list.getChildAt(0).findViewById(R.id.chart).performClick());
        Activity graph = Harness.next(home);
        assertEquals("ViewGraphActivity", graph.getClass().getSimpleName());
        com.github.mikephil.charting.charts.CombinedChart chart = graph.findViewById(R.id.chart);
        // The full-screen chart must plot at least one entry.
        assertTrue("the chart shows no logs", chart.getData().getEntryCount() > 0);
    }

    @Test
    public void fileFromTheCoachIsDownloadedThenOpened() throws Exception {
        withTenant(2);
        byte[] pdf = "%PDF-1.4 meal plan".getBytes();
        // Stores the bytes on the server as a chat attachment and returns the file name they are
        // kept under.
        String name = Harness.state().addChatAttachment(patient, "meal-plan.pdf", pdf);
        JsonObject file = new JsonObject();
        // DataType "5" marks a file message whose Data names the stored file.
        file.addProperty("DataType", "5");
        file.addProperty("Data", name);
        Harness.state().addCoachReply(patient, coach, "Your meal plan", file);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage permission and a mounted external storage let the download go ahead.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        openChat();
        waitForText(home, "meal-plan.pdf");
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // The first tap starts the download, which Harness.completeDownloads then finishes.
        assertTrue(list.getChildAt(0).findViewById(R.id.file_layout).performClick());
        Harness.completeDownloads(home, (DownloadManager) home.getSystemService(android.content.Context.DOWNLOAD_SERVICE));
        Harness.idle();
        // Once the file is downloaded, a second tap opens it.
        assertTrue(list.getChildAt(0).findViewById(R.id.file_layout).performClick());
        Intent open = shadowOf(home).getNextStartedActivity();
        assertNotNull("the file was not opened", open);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The file is handed over through a content URI with this authority, and the path ends in
        // the stored name.
        assertEquals("com.vl.ferro.provider", open.getData().getAuthority());
        assertTrue(open.getData().getPath().endsWith("/" + name));
        // The downloaded copy in the external cache directory must hold exactly the server's
        // bytes.
        assertEquals(new String(pdf), new String(Files.readAllBytes(
                new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name).toPath())));
    }

    @Test
    public void chatbotFollowsUpWithItsEventWhenNoAnswerIsPicked() {
        withTenant(2);
        // No answer is picked, so after TimeoutSeconds (2) the chatbot posts its RelatedEvent,
        // named NoAnswer with Step 3.
        Harness.state().addCoachReply(patient, coach, "Ready?", chatbot("{\"ReplyOptions\":{\"Options\":"
                + "[{\"Text\":\"Yes\",\"Action\":{}}]},\"FollowUpSettings\":{\"TimeoutSeconds\":2,"
                + "\"RelatedEvent\":{\"Name\":\"NoAnswer\",\"Parameters\":{\"Step\":3}}}}"));
        openChat();
        RecyclerView buttons = home.findViewById(R.id.chatBotButtonsRecyclar);
        Harness.waitUntil("the reply buttons", buttons::isShown);
        Harness.waitUntil("the follow-up event", () -> patient.list("ChatBotEvents").size() == 1);
        JsonObject event = patient.list("ChatBotEvents").get(0);
        assertEquals("NoAnswer", event.get("Name").getAsString());
        assertEquals(3, event.getAsJsonObject("Parameters").get("Step").getAsInt());
        // After the follow-up event the reply buttons hide.
        Harness.waitUntil("the buttons to go", () -> !buttons.isShown());
    }

    // ------------------------------------------------------------------ chat provider 1 (QuickBlox)

    @Test
    public void quickBloxChatShowsHistorySendsAndReceives() {
        withTenant(1);
        String dialog = qbDialog();
        // The coach's message is already in the dialog before the app logs in, so it arrives as
        // history.
        LocalQuickBlox.receiveMessage(dialog, coach.id, "Welcome to the program");
        openChat();
        waitForText(home, "Welcome to the program");
        Harness.type(home, R.id.input_message, "Thanks, glad to be here");
        Harness.click(home, R.id.button_send);
        waitForText(home, "Thanks, glad to be here");
        // Index 1 is the patient's message, sent after the coach's message at index 0.
        QBChatMessage sent = LocalQuickBlox.getMessages(dialog).get(1);
        assertEquals("Thanks, glad to be here", sent.getBody());
        assertEquals(Integer.valueOf(patient.id), sent.getSenderId());
        // Each message sent on QuickBlox is also copied to the server, with the room, the
        // recipient ids and the QuickBlox message id.
        Harness.waitUntil("the copy on the server", () -> patient.list("QBMessageCopies").size() == 1);
        JsonObject copy = patient.list("QBMessageCopies").get(0);
        assertEquals("Thanks, glad to be here", copy.get("text").getAsString());
        assertEquals(dialog, copy.get("roomId").getAsString());
        assertEquals(String.valueOf(coach.id), copy.get("toUserIdsList").getAsString());
        assertEquals(sent.getId(), copy.get("messageID").getAsString());
        // A message that arrives while the chat is open shows without reopening it.
        LocalQuickBlox.receiveMessage(dialog, coach.id, "See you on Monday");
        waitForText(home, "See you on Monday");
    }

    @Test
    public void quickBloxPhotoIsUploadedSentAndCopiedToTheServer() throws Exception {
        withTenant(1);
        String dialog = qbDialog();
        openChat();
        Harness.click(home, R.id.button_attach);
        sendPhotoFromGallery(home);
        Harness.waitUntil("the photo message", () -> LocalQuickBlox.getMessages(dialog).size() == 1);
        QBAttachment attachment = LocalQuickBlox.getMessages(dialog).get(0).getAttachments().iterator().next();
        // The photo's bytes were uploaded to QuickBlox under the attachment's id.
        assertNotNull(LocalQuickBlox.getUploadedBytes(attachment.getId()));
        Harness.waitUntil("the copy on the server", () -> patient.list("QBMessageCopies").size() == 1);
        // The server copy refers to the attachment by that same id.
        assertEquals(attachment.getId(), patient.list("QBMessageCopies").get(0).get("attachmentUID").getAsString());
        RecyclerView list = home.findViewById(R.id.recycler_view);
        Harness.waitUntil("the photo in the chat", () -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.image) != null);
    }

    @Test
    public void quickBloxUnreadCountReadReceiptsTypingAndParticipants() {
        withTenant(1);
        String dialog = qbDialog();
        LocalQuickBlox.receiveMessage(dialog, coach.id, "Morning!");
        LocalQuickBlox.receiveMessage(dialog, coach.id, "Did you sleep well?");
        login();
        TextView badge = tabView(home, CHAT_TAB).findViewById(R.id.unread_posts_count);
        // Both unread coach messages count on the badge before the chat is opened.
        Harness.waitUntil("the badge", () -> badge.isShown() && "2".contentEquals(badge.getText()));
        tab(home, CHAT_TAB);
        waitForText(home, "Did you sleep well?");
        // Opening the chat adds the patient to the read ids of the second message.
        Harness.waitUntil("the read receipts", () -> LocalQuickBlox.getMessages(dialog).get(1).getReadIds().contains(patient.id));
        Harness.waitUntil("the badge to go", () -> !badge.isShown());
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // Rows of the coach's messages show the circleCoach marker.
        assertTrue("the coach is not shown as a coach", list.getChildAt(0).findViewById(R.id.circleCoach).isShown());
        Harness.type(home, R.id.input_message, "Y");
        // Typing a single character sets the typing state at once.
        assertTrue(LocalQuickBlox.isTyping(dialog, patient.id));
        // The typing state clears on its own with no further input.
        Harness.waitUntil("typing to stop", () -> !LocalQuickBlox.isTyping(dialog, patient.id));
    }

    // ------------------------------------------------------------------ switching provider, signing out

    @Test
    public void chatFollowsTheTenantsProviderAndSignsOutWithTheUser() {
        withTenant(2);
        // Adds LOGOUT to the menu order so the drawer offers signing out.
        tenant.menuOrder.add("LOGOUT");
        Harness.state().addCoachReply(patient, coach, "Hello on our own chat", null);
        // Seeds both chats, so the text on screen shows which provider is in use.
        LocalQuickBlox.receiveMessage(qbDialog(), coach.id, "Hello on QuickBlox");
        openChat();
        waitForText(home, "Hello on our own chat");
        // The provider is changed only on the server; the app notices it after leaving and
        // returning.
        tenant.chatProvider = 1;
        tab(home, HOME_TAB);
        leaveAndReturn();
        Harness.waitUntil("the switch", () -> MessengerManager.get().getCurrentChatProvider() == 1);
        tab(home, CHAT_TAB);
        waitForText(home, "Hello on QuickBlox");
        ((com.google.android.material.navigation.NavigationView) home.findViewById(R.id.nvView)).getMenu()
                .performIdentifierAction(9, 0);
        // Signing out must reset the provider to -1, log out of the QuickBlox chat service and
        // clear its session parameters.
        Harness.waitUntil("the chat signed out", () -> MessengerManager.get().getCurrentChatProvider() == -1
                && !com.quickblox.chat.QBChatService.getInstance().isLoggedIn()
                && com.quickblox.auth.session.QBSessionManager.getInstance().getSessionParameters() == null);
    }

    // ------------------------------------------------------------------ helpers

    private void withTenant(int chatProvider) {
        tenant = Harness.state().addTenant(nextTenant++, "Chat " + chatProvider);
        // 2 selects the app's own chat and 1 selects QuickBlox.
        tenant.chatProvider = chatProvider;
        tenant.chatAuthKey = "key-" + tenant.id;
        tenant.chatAuthSecret = "secret-" + tenant.id;
        patient = Harness.state().addUser(tenant.id, "pat" + tenant.id, PASSWORD, "Pat", "Lee");
        coach = Harness.state().addCoach(tenant.id, "coach" + tenant.id, "Carla", "Cole");
    }

    /** The QuickBlox dialog of the patient's group, with the coach in it. */
    private String qbDialog() {
        // The dialog id is "group-" followed by the patient's group id.
        String dialog = "group-" + patient.groupId;
        LocalQuickBlox.createDialog(dialog, coach.id, patient.id);
        return dialog;
    }

    private void login() {
        home = (FragmentActivity) Harness.loginAs(tenant.id, patient.userName, PASSWORD);
    }

    private void openChat() {
        login();
        tab(home, CHAT_TAB);
        // The chat is taken as open once the message input exists and is shown.
        Harness.waitUntil("the chat", () -> home.findViewById(R.id.input_message) != null
                && home.findViewById(R.id.input_message).isShown());
    }

    /** The user leaves the app for a moment and comes back to the home screen. */
    private void leaveAndReturn() {
        // Pauses the home screen, then calls Activity's non-public performResume by reflection
        // with false and "back", so the resume path runs as it would on a return.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, home, "performResume",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "back"));
        Harness.idle();
    }

    /** The bottom bar's item, as the user taps it. */
    static View tabView(FragmentActivity home, int item) {
        // The BottomNavigationView's first child holds one item view per tab. The item is matched
        // by its id, and the method throws when no tab has it.
        ViewGroup menu = (ViewGroup) ((BottomNavigationView) home.findViewById(R.id.bottom_navigation_bar)).getChildAt(0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            BottomNavigationItemView v = (BottomNavigationItemView) menu.getChildAt(i);
            if (v.getItemData().getItemId() == item) return v;
        }
        throw new AssertionError("no tab " + item);
    }

    static void tab(FragmentActivity home, int item) {
        // Clicks the item as a user would, then idles so the tab switch completes.
        assertTrue(tabView(home, item).performClick());
        Harness.idle();
    }

    static void waitForText(Activity screen, String text) {
        // Matches only a visible text equal to the whole string.
        Harness.waitUntil("\"" + text + "\" on the screen", () -> Harness.visibleTexts(screen).contains(text));
    }

    private JsonObject lastMessage() {
        // Throws when the patient has no message, so callers first wait for one.
        List<JsonObject> messages = patient.list("ChatMessages");
        return messages.get(messages.size() - 1);
    }

    private static JsonObject chatbot(String data) {
        JsonObject o = new JsonObject();
        // DataType "6" marks chatbot data; Data holds its JSON as a string.
        o.addProperty("DataType", "6");
        o.addProperty("Data", data);
        return o;
    }

    /** A push as Firebase hands it to the app. */
    static void push(String data) {
        FCMService service = Robolectric.setupService(FCMService.class);
        // The message carries the given Data plus an "alert" text, sent from "coach@fcm"; the
        // looper is then idled so the app handles it.
        service.onMessageReceived(new RemoteMessage.Builder("coach@fcm").addData("Data", data)
                .addData("alert", "New message").build());
        Harness.idle();
    }

    /** Picks a photo in the gallery the screen opens and sends it from the preview dialog once it can. */
    static void sendPhotoFromGallery(FragmentActivity home) throws Exception {
        // Expects the attachment options to be showing already; callers click the attach button
        // first.
        Harness.click(home, R.id.add_attachment_gallery);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A 64×48 bitmap filled with one colour, written to the cache directory as a JPEG at
        // quality 90.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 140, 90));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns the file's URI as the gallery's result for the pick request.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The preview dialog's send button stays disabled until the photo is ready, so the test
        // waits for it before clicking.
        Harness.waitUntil("the photo's preview", () -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
