package com.vl.coaching;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.google.gson.JsonObject;
import org.junit.Test;
import java.time.LocalDateTime;
import backend.BackendState;

public class ProgressAllTmp extends AppTestCase {
    int id = 970000;
    BackendState.User u;
    JsonObject log(String list, LocalDateTime t, Object... kv) {
        JsonObject o = new JsonObject(); o.addProperty("LogID", id++); o.addProperty("StartDate", t.withNano(0).toString().length() == 16 ? t.withNano(0) + ":00" : t.withNano(0).toString());
        for (int i = 0; i < kv.length; i += 2) o.addProperty((String) kv[i], (Number) kv[i + 1]);
        u.list(list).add(o); return o;
    }
    @Test
    public void all() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        BackendState.Tenant t = Harness.state().addTenant(6950, "All");
        t.appSettings.addProperty("EnabledTrackersLUTS", "2,3,4,5,6,7,17,22,29,31,30,1,16");
        u = Harness.state().addUser(6950, "allgraphs", "Progress1", "A", "A");
        LocalDateTime n = LocalDateTime.now().withHour(9).withMinute(15).withSecond(0);
        log("ExerciseLogs", n, "Duration", 30, "ActivityLUT", 15014, "Calories", 100);
        log("WeightLogs", n, "Weight", 170);
        log("MeasurementLogs", n, "Waist", 32, "Hips", 38);
        log("SleepLogs", n.minusHours(8), "Duration", 420);
        log("StepLogs", n, "Steps", 6000);
        log("MoodLogs", n, "Mood", 4);
        log("BloodGlucoseLogs", n, "BGValue", 110, "Event", 0);
        log("BloodPressureLogs", n, "Systolic", 120, "Diastolic", 80);
        log("TemperatureLogs", n, "Temperature", 98.6);
        log("HeartRateLogs", n, "HeartRate", 65, "Type", 0);
        FragmentActivity home = (FragmentActivity) Harness.loginAs(6950, "allgraphs", "Progress1");
        ((com.google.android.material.bottomnavigation.BottomNavigationView) home.findViewById(R.id.bottom_navigation_bar)).setSelectedItemId(1);
        Fragment tab = Harness.waitForFragment(home, R.id.fragment, com.vl.coaching.ui.home.ProgressFragment.class);
        RecyclerView list = tab.requireView().findViewById(R.id.graphs_new_recycler_view);
        Harness.waitUntil("graphs", () -> list.getAdapter().getItemCount() > 0);
        System.out.println("COUNT " + list.getAdapter().getItemCount());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            int p = i;
            Harness.waitUntil("pos", () -> list.findViewHolderForAdapterPosition(p) != null);
            View card = list.findViewHolderForAdapterPosition(i).itemView;
            CombinedChart chart = card.findViewById(R.id.chart);
            System.out.println("CARD " + i + " " + card.getClass().getSimpleName() + " " + Harness.visibleTexts(card) + " entries=" + (chart.getData() == null ? null : chart.getData().getEntryCount()) + " ymax=" + (chart.getData() == null ? null : chart.getData().getYMax()));
        }
        com.google.android.material.navigation.NavigationView nav = home.findViewById(R.id.nvView);
    }
}
