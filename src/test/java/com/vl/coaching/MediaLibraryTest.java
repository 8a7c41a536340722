/*
 * Tests the media library tab end to end against the shared server state. Before each test, a
 * fresh tenant and user are added, with two categories. Each test then lists items on the server,
 * signs in from the launcher, opens the Library tab and drives its rows, filters, search or opened
 * content. The helpers build the server's JSON (category, item, json), find views of the shown
 * fragment (rows, filters, searchView, find) and read back what the app stored (viewed). Server
 * lists touched while the screens are running are read or changed only while holding the state's
 * monitor.
 */
package com.vl.coaching;

import static com.vl.coaching.Harness.clickText;
import static com.vl.coaching.Harness.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.vl.coaching.medialibrary.v2.MediaLibraryV2Fragment;
import com.vl.coaching.medialibrary.v2.fragment.MediaCategorySearchFragment;
import com.vl.coaching.medialibrary.v2.viewmodel.MediaV2ViewModel;
import com.vl.coaching.ui.activity.ExoPlayerActivity;
import com.vl.coaching.ui.activity.ViewWebContentActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendState;

/** The library tab: its rows, filters, search and content, from the launcher, against the server. */
public class MediaLibraryTest extends AppTestCase {
    /**
     * The server state lives as long as the test sandbox, so each test takes the next id (1000,
     * 1001, …); its tenant, user and items never mix with another test's.
     */
    private static final AtomicInteger NEXT_TENANT = new AtomicInteger(1000);
    private static final String PASSWORD = "Media1234";

    /**
     * Set anew before every test; category and item write into this tenant's lists.
     */
    private BackendState.Tenant tenant;
    /**
     * The signed-in user; its ViewedContent list is where viewed() reads the app's marks.
     */
    private BackendState.User user;

    @Before
    public void newTenantAndUser() {
        // The same number is used as the tenant id and in the user name, e.g. 1003 gives tenant
        // "Media tenant 1003" and user "media1003".
        int id = NEXT_TENANT.getAndIncrement();
        tenant = Harness.state().addTenant(id, "Media tenant " + id);
        user = Harness.state().addUser(id, "media" + id, PASSWORD, "Mia", "Media");
        // Listed in this order, so Sleep is the first row (getChildAt(0)) whenever it has items.
        category(1, "Sleep");
        category(2, "Food");
    }

    @Test
    public void theCategoriesShowAsRowsThatPageInMoreAndExpand() {
        // Twelve Sleep items, ids 101 to 112, are two more than the first page holds.
        for (int i = 1; i <= 12; i++) item(100 + i, 1, 8, "Sleep tip " + i);
        item(200, 2, 8, "Eat greens");
        FragmentActivity home = library();
        waitForText(home, "Eat greens");
        View sleepRow = rows(home).getChildAt(0);
        assertEquals("Sleep", ((TextView) sleepRow.findViewById(R.id.category_title)).getText().toString());
        RecyclerView items = sleepRow.findViewById(R.id.listItems);
        // the overview brings the first ten, the category's second page the rest
        Harness.waitUntil("the second page", () -> items.getAdapter().getItemCount() == 12);
        // Expanding swaps the row's layout manager for a grid; collapsing restores the horizontal
        // one, which is all the two assertions check.
        sleepRow.findViewById(R.id.expand).performClick();
        assertTrue(items.getLayoutManager() instanceof GridLayoutManager);
        sleepRow.findViewById(R.id.collapseAll).performClick();
        assertFalse(items.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void aLaterPageThatFailsEndsTheRowsLoadingState() {
        for (int i = 1; i <= 12; i++) item(100 + i, 1, 8, "Sleep tip " + i);
        FragmentActivity home = library();
        waitForText(home, "Sleep tip 1");
        // the category is gone from the server before the row asks for its second page
        synchronized (Harness.state()) {
            // Removes the first listed category, Sleep; the row on screen still holds it and asks
            // the server for a page that now fails.
            tenant.list("MediaCategories").remove(0);
        }
        RecyclerView items = rows(home).getChildAt(0).findViewById(R.id.listItems);
        Harness.waitUntil("the status row without its spinner", () -> {
            // Scrolls to the last adapter position so the status row at the end is bound; until it
            // is, findViewById returns null and the loop tries again.
            items.scrollToPosition(items.getAdapter().getItemCount() - 1);
            View spinner = items.findViewById(R.id.progress_bar);
            return spinner != null && !spinner.isShown();
        });
    }

    @Test
    public void theFiltersNarrowTheRowsAndSwitchToThePhases() {
        item(101, 1, 8, "Sleep well");
        item(201, 2, 8, "Eat greens");
        // Both phase items carry the user's phase id; the first listing shows the two items
        // without it.
        item(202, 2, 8, "Phase recipe").addProperty("PhaseID", user.phaseId);
        item(102, 1, 8, "Phase nap").addProperty("PhaseID", user.phaseId);
        FragmentActivity home = library();
        waitForText(home, "Sleep well");
        View filters = filters(home);
        // The filter header starts with every category; clicking Food there and applying leaves
        // one row, which the wait checks by count and by its title and item.
        clickText(filters, "Food");
        filters.findViewById(R.id.applyChangesBtn).performClick();
        Harness.waitUntil("only the Food row", () -> rows(home).getChildCount() == 1
                && Harness.visibleTexts(rows(home)).containsAll(List.of("Food", "Eat greens")));

        filters = filters(home);
        // The Food choice made above still holds, so after the switch the phase's Sleep item
        // ("Phase nap") must stay hidden while "Phase recipe" shows.
        filters.findViewById(R.id.switch_phase).performClick();
        filters.findViewById(R.id.applyChangesBtn).performClick();
        waitForText(home, "Getting started");
        Harness.waitUntil("the phase's Food content only", () -> {
            List<String> texts = Harness.visibleTexts(rows(home));
            return texts.contains("Phase recipe") && !texts.contains("Phase nap");
        });
    }

    @Test
    public void rowsShownAgainByTheFiltersLeaveTheirEarlierListsUnobserved() {
        item(101, 1, 8, "Sleep well");
        item(201, 2, 8, "Eat greens");
        FragmentActivity home = library();
        waitForText(home, "Eat greens");
        // Reads the view model of the shown library fragment; its task LiveData is replaced each
        // time a row is bound.
        MediaV2ViewModel model = ViewModelProviders.of(Harness.shown(home)).get(MediaV2ViewModel.class);
        // the list of the row bound last
        LiveData<?> earlier = model.getTaskLiveData();
        assertTrue(earlier.hasObservers());
        View filters = filters(home);
        // Both categories are clicked in the header before applying, so the rows are bound again
        // and a new LiveData replaces the earlier one.
        clickText(filters, "Sleep");
        clickText(filters, "Food");
        filters.findViewById(R.id.applyChangesBtn).performClick();
        Harness.waitUntil("the rows bound again", () -> model.getTaskLiveData() != earlier);
        waitForText(home, "Eat greens");
        // The earlier list, from before the rows were bound again, must have lost every observer
        // once the new rows show.
        assertFalse(earlier.hasObservers());
    }

    @Test
    public void theSearchFindsItemsAndShowsAnEmptyResultAsSuch() {
        item(101, 1, 8, "Sleep well");
        item(102, 1, 8, "Better sleep habits");
        item(201, 2, 8, "Eat greens");
        FragmentActivity home = library();
        waitForText(home, "Sleep well");
        // Opening search replaces the library fragment in the same container, which
        // waitForFragment waits for.
        shadowOf(home).clickMenuItem(R.id.search_item);
        MediaCategorySearchFragment search = Harness.waitForFragment(home, R.id.fragment, MediaCategorySearchFragment.class);
        SearchView field = searchView(home);
        // The query is upper case while the titles are not, so both Sleep items are matched
        // regardless of case; the true flag submits it.
        field.setQuery("SLEEP", true);
        Harness.waitUntil("the sleep items only", () -> {
            List<String> texts = Harness.visibleTexts(search.requireView());
            return texts.containsAll(List.of("Sleep well", "Better sleep habits")) && !texts.contains("Eat greens");
        });

        // No item title contains "yoga"; the empty text must show and the earlier results must be
        // gone.
        field.setQuery("yoga", true);
        Harness.waitUntil("the empty result", () -> search.requireView().findViewById(R.id.empty_text).isShown()
                && !Harness.visibleTexts(search.requireView()).contains("Sleep well"));
    }

    @Test
    public void aVideoPlaysAndIsMarkedViewed() {
        // A video is found by its Link: the server's Videos list maps "intro" to the URL the
        // player must receive.
        tenant.list("Videos").add(json("Link", "intro", "VideoUrl", "https://media.example/intro.ism/manifest"));
        // Overwrites the default "item-101" link with "intro", tying the item to the listed video.
        item(101, 1, 9, "Watch the intro").addProperty("Link", "intro");
        FragmentActivity home = library();
        clickText(home, "Watch the intro");
        Harness.waitUntil("the player", () -> shadowOf(home).peekNextStartedActivity() != null);
        // Peeked, not taken, so Harness.next can still build the player from the same intent, and
        // receiveResult can match it.
        Intent intent = shadowOf(home).peekNextStartedActivity();
        assertEquals("https://media.example/intro.ism/manifest", intent.getStringExtra("videoUrl"));
        ExoPlayerActivity player = Harness.next(home);
        player.finish();
        // The player's result is passed back to the home screen by hand; only then is the viewed
        // mark expected on the server.
        shadowOf(home).receiveResult(intent, shadowOf(player).getResultCode(), null);
        Harness.waitUntil("the viewed mark", () -> viewed().size() == 1);
        // The mark carries the item's id and the video's link.
        assertEquals(101, viewed().get(0).get("PhaseTasksID").getAsInt());
        assertEquals("intro", viewed().get(0).get("Link").getAsString());
    }

    @Test
    public void anArticleOpensAndIsMarkedViewedOnceRead() {
        item(101, 1, 8, "Read about sleep").addProperty("ExternalLinkUrl", "https://content.example/sleep");
        FragmentActivity home = library();
        clickText(home, "Read about sleep");
        // Read before Harness.next, which takes the intent off the started list; receiveResult
        // needs this same intent.
        Intent intent = shadowOf(home).peekNextStartedActivity();
        ViewWebContentActivity web = Harness.next(home);
        assertEquals("https://content.example/sleep", shadowOf((WebView) Harness.view(web, R.id.web_view)).getLastLoadedUrl());
        // the system's view of the task: the home screen and the article
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 2;
        // Back from the article reads the running tasks; with two activities in the task the
        // article finishes back to the home screen.
        shadowOf(web.getSystemService(ActivityManager.class)).setTasks(List.of(task));
        web.onBackPressed();
        shadowOf(home).receiveResult(intent, shadowOf(web).getResultCode(), null);
        Harness.waitUntil("the viewed mark", () -> viewed().size() == 1);
    }

    @Test
    public void aRemovedVideoIsReportedAndNotPlayed() {
        // No entry in the Videos list has the link "gone", so the app finds no video for it.
        item(101, 1, 9, "Old video").addProperty("Link", "gone");
        FragmentActivity home = library();
        clickText(home, "Old video");
        Harness.waitUntil("the alert", () -> ShadowDialog.getLatestDialog() != null && Harness.visibleTexts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(home.getString(R.string.video_content_removed)));
        // Nothing was started, so the player never opened.
        assertNull(shadowOf(home).peekNextStartedActivity());
    }

    @Test
    public void anEmptyLibraryIsShownAsSuch() {
        // Only the two categories exist and neither has items.
        FragmentActivity home = library();
        Harness.waitUntil("the empty text", () -> Harness.shown(home).requireView().findViewById(R.id.empty_text).isShown());
        assertEquals(0, rows(home).getChildCount());
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in as the test's user and opens the library tab. */
    private FragmentActivity library() {
        // A full login from the launcher, so the tab opens as it does for a person.
        FragmentActivity home = (FragmentActivity) Harness.loginAs(tenant.id, user.userName, PASSWORD);
        // The tabs appear only after the home screen's own loads have come back, hence the wait
        // before clicking.
        Harness.waitUntil("the tabs", () -> Harness.visibleTexts(home).contains("Library"));
        clickText(home.getWindow().getDecorView(), "Library");
        Harness.waitUntil("the library tab", () -> Harness.shown(home) instanceof MediaLibraryV2Fragment);
        return home;
    }

    private static RecyclerView rows(FragmentActivity home) {
        // Looked up on each call, since the shown fragment's view can be replaced by filtering or
        // searching.
        return Harness.shown(home).requireView().findViewById(R.id.recyclerView);
    }

    /** Opens the filters drawer from the tab's menu; its header. */
    private static View filters(FragmentActivity home) {
        androidx.drawerlayout.widget.DrawerLayout drawer = Harness.view(home, R.id.drawer_layout);
        // Opens the drawer through the options menu, as the toolbar's filter action would.
        shadowOf(home).clickMenuItem(R.id.filter_item);
        // the drawer slides as it is drawn, which nothing does here
        Harness.waitUntil("the filters", () -> {
            // Advances the drawer's slide step by step; with nothing drawing, the drawer would
            // never count as open otherwise.
            drawer.computeScroll();
            return drawer.isDrawerOpen(androidx.core.view.GravityCompat.START);
        });
        View header = ((NavigationView) Harness.view(home, R.id.nvView)).getHeaderView(0);
        // Fails at once if the header is not the filter panel, e.g. when another header is shown.
        assertNotNull(header.findViewById(R.id.listFilters));
        return header;
    }

    private static SearchView searchView(FragmentActivity home) {
        // The search field is added after the menu changes, so it is waited for, then looked up
        // again for the return value.
        Harness.waitUntil("the search field", () -> find(home.getWindow().getDecorView(), SearchView.class) != null);
        return find(home.getWindow().getDecorView(), SearchView.class);
    }

    private List<JsonObject> viewed() {
        synchronized (Harness.state()) {
            // Copied while holding the monitor, so callers can loop over it while the server goes
            // on changing the original.
            return new java.util.ArrayList<>(user.list("ViewedContent"));
        }
    }

    private void category(int id, String name) {
        JsonObject c = new JsonObject();
        c.addProperty("CMSCategoryID", id);
        c.addProperty("CMSCategoryName", name);
        // CMSCategoryID is the key items use to join their category.
        tenant.list("MediaCategories").add(c);
    }

    private JsonObject item(int id, int category, int type, String title) {
        // Every item gets a subtitle and a default link "item-<id>", which callers may overwrite.
        JsonObject t = json("Title", title, "SubTitle", title + " in short", "Link", "item-" + id);
        t.addProperty("PhaseTasksID", id);
        // The type value is stored unchanged under PlanPhaseTaskLUT; tests pass 8 or 9.
        t.addProperty("PlanPhaseTaskLUT", type);
        t.addProperty("CMSCategoryID", category);
        // Returned after listing, so callers add properties such as PhaseID or ExternalLinkUrl to
        // the listed object.
        tenant.list("MediaItems").add(t);
        return t;
    }

    private static JsonObject json(String... keyValues) {
        JsonObject o = new JsonObject();
        // Takes the arguments in key/value pairs; an odd count makes the last key's value read
        // past the end and throw.
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View view, Class<V> cls) {
        // Depth-first and pre-order: the root itself is tested first, then children in order, and
        // the first match wins.
        if (cls.isInstance(view)) return (V) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }
}
