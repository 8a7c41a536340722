/*
 * Robolectric tests that seed a new tenant and user in the backend state with tracker log entries,
 * goals, survey answers and seeds, then log in through the app and check what the progress tab,
 * its combined graph page and the My activities timeline show. Each test calls newUser first,
 * because log, surveyQuestion and login all read the tenant and user fields it sets, and adds its
 * data before login so the screens load it. The helpers find views by text or adapter position and
 * use Harness to wait until asynchronous loads settle. They read chart entries through reflection
 * and render the chart marker directly, since a test cannot tap a chart point.
 */
package com.vl.coaching;

import static com.vl.coaching.ui.activity.BaseTabNavigationActivity.BottomBarItem.PROGRESS_TAB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.vl.coaching.models.Graph.Seed;
import com.vl.coaching.models.Graph.SeedsGraphModel;
import com.vl.coaching.mylogs.LogActivity;
import com.vl.coaching.tracker.exercise.ExerciseTrackerActivity;
import com.vl.coaching.ui.home.ProgressFragment;
import com.vl.coaching.ui.home.ProgressNewFragment;
import com.vl.coaching.ui.view.graph.GoalPopupEntryUiModel;
import com.vl.coaching.ui.view.graph.StepGraphView;
import com.vl.coaching.ui.view.graph.SurveyQuestionGraphView;
import com.vl.coaching.ui.view.graph.TrackerGraphView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendState;

/**
 * The progress graphs and "My activities", from the launcher through a login on the real screens,
 * against the replacement server, which computes them from the entries in the user's tracker
 * lists (as the tracker endpoints store them).
 */
public class ProgressTest extends AppTestCase {
    /**
     * Every user the class creates shares this password, so login can pass it without storing it
     * per user.
     */
    private static final String PASSWORD = "Progress1";
    /**
     * Static counter, so each newUser call in the same run gets a number no earlier test has used.
     */
    private static int nextTenant = 6100;
    /**
     * Gives every logged entry its own LogID across all tests of the class.
     */
    private static int nextLogId = 960000;

    /**
     * Set by newUser and null before it, so log, surveyQuestion and login fail if a test skips
     * newUser.
     */
    private BackendState.Tenant tenant;
    private BackendState.User user;

    @Test
    public void progressTabGraphsTheLoggedEntries() throws Exception {
        newUser();
        // The entry is at 7:30 today, which is the time the marker must show as "7:30AM".
        log("WeightLogs", "Weight", 172.5, LocalDateTime.now().withHour(7).withMinute(30));
        // The card whose adapter view type modulo 100 is 3. graphCard scrolls it into view, since
        // the list binds only visible positions.
        TrackerGraphView weight = graphCard(openProgressTab(login(), ProgressFragment.class), 3);
        CombinedChart chart = weight.findViewById(R.id.chart);
        assertEquals(1, chart.getData().getEntryCount());
        assertEquals(172.5f, chart.getData().getYMax(), 0.01f);
        List<String> popup = popup(chart, entries(chart.getData()).get(0));
        // Only the marker's second and third texts are checked: the value with its unit, then the
        // time in 12-hour form with no space before AM.
        assertTrue(popup.toString(), popup.get(1).startsWith("172.5 ") && popup.get(2).equals("7:30AM"));
    }

    @Test
    public void combinedPageSwitchesGraphsAndShowsSeeds() throws Exception {
        newUser();
        // Set before login so the progress tab opens the combined page, ProgressNewFragment,
        // rather than the per-tracker list.
        tenant.extraSettings.addProperty("EnableProgressGraphsCombinedView", true);
        log("StepLogs", "Steps", 4000, LocalDateTime.now().withHour(9));
        JsonObject goals = new JsonObject();
        goals.addProperty("GoalSteps", 8000);
        user.list("TrackerGoals").add(goals);
        surveyQuestion(501, "Energy", 2);
        JsonObject seeds = new JsonObject();
        seeds.addProperty("Date", LocalDate.now().toString());
        seeds.addProperty("water", "1");
        user.list("Seeds").add(seeds);
        Fragment tab = openProgressTab(login(), ProgressNewFragment.class);
        ViewGroup container = tab.requireView().findViewById(R.id.graph_container);
        // The combined page holds one graph at a time, so a child count of one means the first
        // graph is in place.
        Harness.waitUntil("the first graph", () -> container.getChildCount() == 1);

        StepGraphView steps = (StepGraphView) pickGraph(container, container.getResources().getString(R.string.steps_tracker_name));
        CombinedChart chart = steps.findViewById(R.id.chart);
        // Step counts are drawn as bars, so the bar data's maximum is the single 4000-step entry.
        assertEquals(4000f, chart.getData().getBarData().getYMax(), 0.1f);
        // The goal is drawn as a line whose entries carry a GoalPopupEntryUiModel. Its popup shows
        // the goal instead of a logged value.
        Entry goal = entries(chart.getData().getLineData()).get(0);
        assertTrue(goal.getData() instanceof GoalPopupEntryUiModel);
        assertEquals(List.of("8000 steps per day"), popup(chart, goal));

        SurveyQuestionGraphView energy = (SurveyQuestionGraphView) pickGraph(container, "Energy");
        RecyclerView table = energy.findViewById(R.id.seeds_table);
        // the seeds' names and a column per day of the week
        Harness.waitUntil("the seeds table", () -> table.isShown() && table.getAdapter().getItemCount() == 8);
        SeedsGraphModel seedsModel = (SeedsGraphModel) energy.getGraphWithSeedsUiModel().getSeedsGraphUiModel().getGraphModel();
        // The model keys entries by epoch day. Water was stored as "1" and reads as CHECKED. Sleep
        // was never set for today and reads as UNCHECKED.
        assertEquals(Seed.CHECKED, seedsModel.getEntriesMap().get(LocalDate.now().toEpochDay()).getValue().getWater());
        assertEquals(Seed.UNCHECKED, seedsModel.getEntriesMap().get(LocalDate.now().toEpochDay()).getValue().getSleep());
    }

    @Test
    public void periodAndDateSelectorsReloadTheGraph() throws Exception {
        newUser();
        log("WeightLogs", "Weight", 172.5, LocalDateTime.now().withHour(7));
        // Eight days back falls outside the range first shown, so the chart starts with one entry
        // and needs the wider range to show both.
        log("WeightLogs", "Weight", 175, LocalDateTime.now().minusDays(8));
        TrackerGraphView weight = graphCard(openProgressTab(login(), ProgressFragment.class), 3);
        CombinedChart chart = weight.findViewById(R.id.chart);
        assertEquals(1, chart.getData().getEntryCount());

        clickText(weight.findViewById(R.id.range_selector), "Three months");
        Harness.waitUntil("the quarter", () -> chart.getData().getEntryCount() == 2);
        // Once the three-month range includes the older 175 entry, it becomes the maximum, ahead
        // of today's 172.5.
        assertEquals(175f, chart.getData().getYMax(), 0.01f);

        weight.findViewById(R.id.arrow_prev).performClick();
        TextView empty = weight.findViewById(R.id.empty_state_text);
        // Stepping back a quarter leaves no entries, so the card shows its empty-state text.
        Harness.waitUntil("the previous quarter", () -> empty.isShown());
        assertEquals(weight.getResources().getString(R.string.progress_no_data_on_selected_date), empty.getText().toString());
        // The start-logging button stays hidden: a period with no data is not treated like a
        // tracker that was never logged.
        assertFalse(weight.findViewById(R.id.start_logging).isShown());
    }

    @Test
    public void bloodGlucosePopupAndDataFilter() throws Exception {
        newUser();
        // log returns the entry it stored, so the Event field can be added to it here.
        log("BloodGlucoseLogs", "BGValue", 120, LocalDateTime.now().withHour(8).withMinute(0)).addProperty("Event", 48);
        log("BloodGlucoseLogs", "BGValue", 180, LocalDateTime.now().withHour(13).withMinute(0)).addProperty("Event", 8);
        TrackerGraphView bg = graphCard(openProgressTab(login(), ProgressFragment.class), 17);
        CombinedChart chart = bg.findViewById(R.id.chart);
        // Both of today's readings sit in the first candle entry, so one popup lists both values
        // and both times.
        List<String> popup = popup(chart, entries(chart.getData().getCandleData()).get(0));
        assertTrue(popup.toString(), popup.containsAll(List.of("120 mg/dL", "8:00AM", "180 mg/dL", "1:00PM")));

        TextView filter = bg.findViewById(R.id.dataFilter);
        filter.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.beforeMedsRadio).performClick();
        dialog.findViewById(R.id.applyButton).performClick();
        // The filter leaves only the 8:00 reading, so the maximum falls from 180 to 120.
        Harness.waitUntil("the readings before medication", () -> chart.getData().getYMax() == 120f);
        assertEquals(bg.getResources().getString(R.string.progress_selector_before_meds), filter.getText().toString());
    }

    @Test
    public void emptyGraphStartsLoggingAndSeeDetailsOpensTheLog() {
        newUser();
        log("WeightLogs", "Weight", 172.5, LocalDateTime.now().withHour(7));
        log("StepLogs", "Steps", 5000, LocalDateTime.now().withHour(8));
        FragmentActivity home = login();
        Fragment tab = openProgressTab(home, ProgressFragment.class);
        TrackerGraphView exercise = graphCard(tab, 2);
        // The card whose view type modulo 100 is 2 has no entries here, so it offers start
        // logging.
        assertTrue(exercise.findViewById(R.id.start_logging).performClick());
        // getNextStartedActivity takes this start off the shadow's queue, so the next peek sees
        // the see-details intent.
        assertEquals(ExerciseTrackerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        assertTrue(graphCard(tab, 3).findViewById(R.id.see_details).performClick());
        // peek leaves the intent queued, so Harness.next can still start the log activity from it.
        Intent details = shadowOf(home).peekNextStartedActivity();
        assertEquals(LogActivity.class.getName(), details.getComponent().getClassName());
        Activity logs = Harness.next(home);
        RecyclerView list = logs.findViewById(R.id.recyclerView);
        // the unfiltered first answer may show before the weight filter's
        Harness.waitUntil("the weight entries only", () -> Harness.visibleTexts(list).contains("172.5 lbs")
                && !Harness.visibleTexts(list).contains("5000 steps"));
    }

    @Test
    public void myActivitiesPagesTheTimeline() {
        newUser();
        // Adds My activities to the tenant's menu, so the drawer offers it.
        tenant.menuOrder.add("ACTIVITY_LOG");
        // One entry per day going back, valued 150 lbs today up to 184 lbs 34 days ago.
        for (int i = 0; i < 35; i++) log("WeightLogs", "Weight", 150 + i, LocalDateTime.now().minusDays(i).withHour(7));
        RecyclerView list = openMyActivities(login()).findViewById(R.id.recyclerView);
        PagedListAdapter<?, ?> adapter = (PagedListAdapter<?, ?>) list.getAdapter();
        Harness.waitUntil("the first page", () -> Harness.visibleTexts(list).contains("150 lbs"));
        // the 35 entries and the footer after them
        assertEquals(36, adapter.getItemCount());

        list.scrollToPosition(35);
        // A loaded count of 35 means the second page has arrived, not only the first.
        Harness.waitUntil("the second page", () -> adapter.getCurrentList().getLoadedCount() == 35);
        Harness.waitUntil("the footer", () -> list.findViewHolderForAdapterPosition(35) != null);
        assertEquals("FooterHolder", list.findViewHolderForAdapterPosition(35).getClass().getSimpleName());
        // 184 lbs is the oldest entry, so it only shows once the second page is loaded and
        // scrolled to.
        assertTrue(Harness.visibleTexts(list).toString(), Harness.visibleTexts(list).contains("184 lbs"));
    }

    @Test
    public void myActivitiesFilters() {
        newUser();
        tenant.menuOrder.add("ACTIVITY_LOG");
        log("WeightLogs", "Weight", 172.5, LocalDateTime.now().withHour(7));
        log("StepLogs", "Steps", 5000, LocalDateTime.now().withHour(8));
        // March of last year is always outside the current year, so the year filter can tell this
        // entry from today's.
        int lastYear = LocalDate.now().getYear() - 1;
        log("WeightLogs", "Weight", 180, LocalDateTime.of(lastYear, 3, 10, 7, 0));
        Activity logs = openMyActivities(login());
        RecyclerView list = logs.findViewById(R.id.recyclerView);
        Harness.waitUntil("the timeline", () -> Harness.visibleTexts(list).contains("180 lbs"));

        chooseFilter(logs, R.id.chip_type, "Steps");
        Harness.waitUntil("the steps only", () -> Harness.visibleTexts(list).contains("5000 steps") && lbs(Harness.visibleTexts(list)).isEmpty());

        Harness.click(logs, R.id.select_clear);
        // Clearing the filters brings back both weight entries, 172.5 and 180, so the lbs count is
        // two.
        Harness.waitUntil("all entries again", () -> lbs(Harness.visibleTexts(list)).size() == 2);
        chooseFilter(logs, R.id.chip_year, String.valueOf(lastYear));
        // Last year's filter leaves only the 180 entry, and it drops today's steps entry as well.
        Harness.waitUntil("last year only", () -> lbs(Harness.visibleTexts(list)).equals(Collections.singletonList("180 lbs")));
        assertFalse(Harness.visibleTexts(list).contains("5000 steps"));
    }

    // ------------------------------------------------------------------ helpers

    private void newUser() {
        // The same number is used for the tenant id, the user's id argument and the user name
        // suffix.
        int id = nextTenant++;
        tenant = Harness.state().addTenant(id, "Progress " + id);
        user = Harness.state().addUser(id, "pat" + id, PASSWORD, "Pat", "Progress");
    }

    private FragmentActivity login() {
        // The cast needs loginAs to land on a FragmentActivity, which openProgressTab and the
        // fragment lookups require.
        return (FragmentActivity) Harness.loginAs(tenant.id, user.userName, PASSWORD);
    }

    /** An entry in one of the user's tracker lists, as the tracker endpoints keep it. */
    private JsonObject log(String list, String key, Number value, LocalDateTime when) {
        // The entry has a LogID, a local StartDate with no zone or fractional seconds, and the
        // value under the list's own key.
        JsonObject entry = new JsonObject();
        entry.addProperty("LogID", nextLogId++);
        entry.addProperty("StartDate", when.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        entry.addProperty(key, value);
        user.list(list).add(entry);
        return entry;
    }

    /** A survey question graph of the user (answers 1..3 named Low, Mid, High) answered today. */
    private void surveyQuestion(int type, String name, int answerToday) {
        // Type links the question to its answers in QuestionAnswers. MinValue to MaxValue spans
        // the three tick names, one per answer.
        JsonObject question = new JsonObject();
        question.addProperty("Type", type);
        question.addProperty("GraphName", name);
        question.addProperty("Color", "#8BC34A");
        question.addProperty("MinValue", 1);
        question.addProperty("MaxValue", 3);
        JsonArray ticks = new JsonArray();
        ticks.add("Low");
        ticks.add("Mid");
        ticks.add("High");
        question.add("YTicksName", ticks);
        user.list("QuestionGraphs").add(question);
        JsonObject answer = new JsonObject();
        answer.addProperty("Type", type);
        answer.addProperty("Answer", answerToday);
        answer.addProperty("Date", LocalDate.now().toString());
        user.list("QuestionAnswers").add(answer);
    }

    /** The progress tab from the bottom bar: the page the tenant's setting picks. */
    static Fragment openProgressTab(FragmentActivity home, Class<? extends Fragment> page) {
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation_bar)).setSelectedItemId(PROGRESS_TAB);
        // Waits for a fragment of the given class in the fragment container, so it fails if the
        // tenant's setting picks the other page.
        return Harness.waitForFragment(home, R.id.fragment, page);
    }

    /** The graph card of a tracker type in the per-tracker list, scrolled into view. */
    private static TrackerGraphView graphCard(Fragment tab, int trackerType) {
        // Compares each position's view type modulo 100 with the tracker type, which matches types
        // that carry the tracker in their last two digits. It scrolls to the first match, waits
        // until a holder is bound there, and throws if no position matches.
        RecyclerView list = tab.requireView().findViewById(R.id.graphs_new_recycler_view);
        Harness.waitUntil("the graphs", () -> list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) % 100 != trackerType) continue;
            list.scrollToPosition(i);
            // The lambda needs an effectively final copy of the loop index.
            int position = i;
            Harness.waitUntil("graph " + trackerType, () -> list.findViewHolderForAdapterPosition(position) != null);
            return (TrackerGraphView) list.findViewHolderForAdapterPosition(i).itemView;
        }
        throw new AssertionError("no graph of type " + trackerType);
    }

    /** Picks a graph on the combined page from the list its title opens; returns the new graph. */
    private static TrackerGraphView pickGraph(ViewGroup container, String name) {
        View shown = container.getChildAt(0);
        shown.findViewById(R.id.chart_popup_title).performClick();
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        Harness.waitUntil("the graph list", () -> items.getChildCount() > 0);
        clickText(items, name);
        Harness.waitUntil(name, () -> container.getChildCount() == 1 && container.getChildAt(0) != shown);
        return (TrackerGraphView) container.getChildAt(0);
    }

    /** "My activities" from the side menu. */
    static Activity openMyActivities(FragmentActivity home) {
        NavigationView drawer = home.findViewById(R.id.nvView);
        // Fires the drawer menu item with id 2 as if it were tapped. performIdentifierAction
        // returns false, and the assertion fails, if nothing handles it.
        assertTrue(drawer.getMenu().performIdentifierAction(2, 0));
        return Harness.next(home);
    }

    /** Opens a filter chip's list and picks an entry. */
    private static void chooseFilter(Activity logs, int chip, String choice) {
        // A click on a disabled chip would not open its list, so this waits for the chip to be
        // enabled first.
        Harness.waitUntil("the filter", () -> logs.findViewById(chip).isEnabled());
        Harness.click(logs, chip);
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        Harness.waitUntil("the filter list", () -> items.getChildCount() > 0);
        clickText(items, choice);
    }

    /**
     * Keeps, in order, the texts that end in " lbs", so assertions can count the weight rows
     * alone.
     */
    private static List<String> lbs(List<String> texts) {
        List<String> out = new ArrayList<>();
        for (String t : texts) if (t.endsWith(" lbs")) out.add(t);
        return out;
    }

    /** Clicks the (clickable ancestor of the) view showing the text. */
    private static void clickText(View root, String text) {
        // Searches depth first for the first view whose text equals the argument exactly. On
        // failure, the error lists the texts in the tree.
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        assertTrue(v.performClick());
        // Lets queued work run, so the click's effects are visible to the caller's next check.
        Harness.idle();
    }

    private static View find(View v, String text) {
        // Unlike texts, this ignores visibility, so it can match a hidden view.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the chart's popup for a tapped entry (the chart library calls refreshContent). */
    private static List<String> popup(CombinedChart chart, Entry entry) {
        // Calls refreshContent as the chart would when an entry is tapped, with an empty
        // Highlight. The marker is then read as a View.
        chart.getMarker().refreshContent(entry, new Highlight());
        return texts((View) chart.getMarker());
    }

    /** The entries the chart holds (the stand-in keeps them but has no getters for single entries). */
    @SuppressWarnings("unchecked")
    private static List<Entry> entries(ChartData<?> data) throws Exception {
        // Reads the private dataSets and entries fields and flattens every set's entries in order.
        // It throws if either field name is absent.
        Field sets = ChartData.class.getDeclaredField("dataSets");
        Field entries = DataSet.class.getDeclaredField("entries");
        sets.setAccessible(true);
        entries.setAccessible(true);
        List<Entry> out = new ArrayList<>();
        for (Object set : (List<Object>) sets.get(data)) out.addAll((List<Entry>) entries.get(set));
        return out;
    }

    /** The texts in a view whether or not it is on screen (a chart marker, a dialog list). */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Skips views that are not VISIBLE along with their whole subtree. It uses no isShown
        // check, so it also works on detached views such as the marker.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
