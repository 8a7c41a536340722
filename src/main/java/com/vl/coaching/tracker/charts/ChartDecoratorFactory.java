/*
 * Holds one prebuilt ChartDecorator per tracker type id in a static SparseArrayCompat, filled once
 * when the class loads. getChartDecorator looks up the entry for a type, throws for any type not
 * registered, and can replace its colors with a tracker color from the app resource provider. The
 * same cached instance is returned to every caller, so a color override applied in one call stays
 * in place for later lookups of that type. Entries differ mainly in goal flag, low-value alpha,
 * reserve space, minimum value and y-axis formatter class.
 */
package com.vl.coaching.tracker.charts;

import androidx.collection.SparseArrayCompat;

import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.tracker.Trackers;
import com.vl.coaching.tracker.trackerUtils.ExerciseYAxisFormatter;
import com.vl.coaching.tracker.trackerUtils.SleepYAxisFormatter;
import com.vl.coaching.tracker.trackerUtils.ThousandsValueFormatter;
import com.vl.coaching.util.Res;

public final class ChartDecoratorFactory {

    /**
     * Keyed by the int tracker type; SparseArrayCompat.get returns null for unknown keys, which
     * getChartDecorator turns into an exception.
     */
    private static SparseArrayCompat<ChartDecorator> decorators;

    static {
        // Built once when the class loads, and Res.getColor runs at that time, so resources must
        // be available on first use. Axis colors are stored as resource ids, while accent colors
        // here are resolved colors.
        decorators = new SparseArrayCompat<>();
        // Each accent color comes from ChartUtils.getTrackerColorResId for the same key, so a new
        // entry needs a matching color there.
        decorators.put(31, ChartDecorator.builder()
                .setBarWidth(0.2f)
                .setIsGoalEnabled(false)
                .setColorAccent(Res.getColor(ChartUtils.getTrackerColorResId(31)))
                .setAxisColor(R.color.progress_graph_type_color)
                .setIsHighValueIconEnabled(false)
                .setFillGoalAlpha(51)
                .setLowValuesAlpha(256)
                .setMinMaxReserveSpaceValue(10)
                .build());
        decorators.put(30, ChartDecorator.builder()
                .setBarWidth(0.2f)
                .setIsGoalEnabled(false)
                .setColorAccent(Res.getColor(ChartUtils.getTrackerColorResId(30)))
                .setAxisColor(R.color.progress_graph_type_color)
                .setIsHighValueIconEnabled(false)
                .setFillGoalAlpha(51)
                .setLowValuesAlpha(256)
                .setMinMaxReserveSpaceValue(10)
                .build());
        decorators.put(29, ChartDecorator.builder()
                .setBarWidth(0.2f)
                .setIsGoalEnabled(false)
                .setColorAccent(Res.getColor(ChartUtils.getTrackerColorResId(29)))
                .setAxisColor(R.color.progress_graph_type_color)
                .setIsHighValueIconEnabled(false)
                .setFillGoalAlpha(51)
                .setLowValuesAlpha(256)
                .setMinMaxReserveSpaceValue(10)
                .build());
        decorators.put(3, ChartDecorator.builder()
                .setBarWidth(0.2f)
                .setIsGoalEnabled(true)
                .setColorAccent(Res.getColor(ChartUtils.getTrackerColorResId(3)))
                .setAxisColor(R.color.progress_graph_type_color)
                .setIsHighValueIconEnabled(false)
                .setFillGoalAlpha(51)
                .setLowValuesAlpha(256)
                .setMinMaxReserveSpaceValue(10)
                .build());
        // Unlike the other entries, this one uses low-value alpha 0, a reserve space of 1000 and
        // ThousandsValueFormatter for its y-axis labels.
        decorators.put(6, ChartDecorator.builder()
                .setBarWidth(0.2f)
                .setIsGoalEnabled(true)
                .setColorAccent(Res.getColor(ChartUtils.getTrackerColorResId(6)))
                .setAxisColor(R.color.progress_graph_type_color)
                .setIsHighValueIconEnabled(false)
                .setLowValuesAlpha(0)
                .setFillGoalAlpha(51)
                .setYAxisValueFormatter(ThousandsValueFormatter.class)
                .setMinMaxReserveSpaceValue(1000)
                .build());
        // Sets a minimum of 0, so hasMinValue is true, and never sets reserve space, so it keeps
        // the ChartDecorator default of 10.
        decorators.put(5, ChartDecorator.builder()
                .setBarWidth(0.2f)
                .setIsGoalEnabled(true)
                .setColorAccent(Res.getColor(ChartUtils.getTrackerColorResId(5)))
                .setAxisColor(R.color.progress_graph_type_color)
                .setIsHighValueIconEnabled(false)
                .setFillGoalAlpha(51)
                .setLowValuesAlpha(256)
                .setMinValue(0)
                .setYAxisValueFormatter(SleepYAxisFormatter.class)
                .build());
        decorators.put(2, ChartDecorator.builder()
                .setBarWidth(0.2f)
                .setIsGoalEnabled(true)
                .setColorAccent(Res.getColor(ChartUtils.getTrackerColorResId(2)))
                .setAxisColor(R.color.progress_graph_type_color)
                .setIsHighValueIconEnabled(false)
                .setFillGoalAlpha(51)
                .setLowValuesAlpha(256)
                .setMinMaxReserveSpaceValue(10)
                .setYAxisValueFormatter(ExerciseYAxisFormatter.class)
                .build());
        // The only entry with a secondary color; with no reserve space set it also falls back to
        // the default of 10.
        decorators.put(22, ChartDecorator.builder()
                .setBarWidth(0.2f)
                .setIsGoalEnabled(true)
                .setColorAccent(Res.getColor(ChartUtils.getTrackerColorResId(22)))
                .setSecondaryColor(Res.getColor(R.color.platform_blood_pressure_tracker_color_with_alpha))
                .setAxisColor(R.color.progress_graph_type_color)
                .setIsHighValueIconEnabled(false)
                .setFillGoalAlpha(51)
                .setLowValuesAlpha(256)
                .build());
        decorators.put(17, ChartDecorator.builder()
                .setBarWidth(0.2f)
                .setIsGoalEnabled(true)
                .setColorAccent(Res.getColor(ChartUtils.getTrackerColorResId(17)))
                .setAxisColor(R.color.progress_graph_type_color)
                .setIsHighValueIconEnabled(false)
                .setFillGoalAlpha(51)
                .setLowValuesAlpha(256)
                .setMinMaxReserveSpaceValue(10)
                .build());
        // This entry and the next use smaller reserve spaces, 5 and 2, than the 10 used by most
        // entries.
        decorators.put(4, ChartDecorator.builder()
                .setBarWidth(0.2f)
                .setIsGoalEnabled(true)
                .setColorAccent(Res.getColor(ChartUtils.getTrackerColorResId(4)))
                .setAxisColor(R.color.progress_graph_type_color)
                .setIsHighValueIconEnabled(false)
                .setFillGoalAlpha(51)
                .setLowValuesAlpha(256)
                .setMinMaxReserveSpaceValue(5)
                .build());
        decorators.put(27, ChartDecorator.builder()
                .setBarWidth(0.2f)
                .setIsGoalEnabled(true)
                .setColorAccent(Res.getColor(ChartUtils.getTrackerColorResId(27)))
                .setAxisColor(R.color.progress_graph_type_color)
                .setIsHighValueIconEnabled(false)
                .setFillGoalAlpha(51)
                .setLowValuesAlpha(256)
                .setMinMaxReserveSpaceValue(2)
                .build());
    }

    /**
     * Private constructor; all access goes through the static getChartDecorator.
     */
    private ChartDecoratorFactory() {
    }

    /**
     * Returns the shared decorator for trackerType, changed in place by any resource-provider
     * color.
     */
    public static ChartDecorator getChartDecorator(final int trackerType, boolean forTrackerScreen) {
        ChartDecorator decorator = decorators.get(trackerType);
        if (decorator == null) {
            throw new IllegalStateException("Error! Define decorator for TrackerType: " + trackerType);
        }

        // Override colors with the resource provider's tracker color, if any
        Integer color = App.get().resourceProvider().colorByKey(Trackers.trackerResIdentifier(trackerType), "TrackerMainColor");
        // A null color leaves the color set in the static block untouched.
        if (color != null) {
            decorator.setColorAccent(color);
            // For type 22 the secondary color is replaced by the same main color, which overwrites
            // the alpha-variant resource color set at build time.
            if(22 == trackerType){
                decorator.setColorSecondary(color);
            }
        }

        return decorator;
    }
}
