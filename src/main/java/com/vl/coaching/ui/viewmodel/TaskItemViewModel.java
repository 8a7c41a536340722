/*
 * Turns one Task into ready-to-read display state for a list row. The constructor stores the
 * grouping flags and then derives the progress numbers and the info strings from the task, so the
 * getters mostly read fields instead of recomputing them. getProgressDescription uses the counts
 * set by updateTaskProgressView. When there are no parts it falls back to text built from the info
 * strings that updateTask filled in. Colors, background and icon are looked up through resource
 * helpers on each call. The header and completed flags are set by the caller after construction.
 */
package com.vl.coaching.ui.viewmodel;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.ellator.core.resources.TrackerResource;
import com.vl.coaching.util.Res;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.models.Task;
import com.vl.coaching.tracker.Trackers;
import com.vl.coaching.util.Tasks;

import timber.log.Timber;

public class TaskItemViewModel {

    public Task task;
    public final boolean isFirstInGroup;
    public final boolean isLastInGroup;
    /**
     * True only for a row that closes its group and whose task was already reported when this
     * object was built; later changes to task.Reported do not update it.
     */
    public final boolean isTheLast;
    /**
     * Zero in every branch except the occurrence count. A non-zero value switches
     * getProgressDescription to the "progress/parts unit" form.
     */
    public int parts = 0;
    public int max = 0;
    public int progress = 0;
    public boolean isHeaderVisible = false;
    public boolean isCompletedVisible = false;
    public int completed = 0;
    private HomePageResourceModel homePageResourceModel;
    /**
     * The info strings start empty so that getLastActivityProgress and the non-goal branch of
     * updateTask can rely on emptiness checks and never see null from here.
     */
    public String infoHeader = "";
    public String infoTitle = "";
    public String infoSubtitle = "";

    public boolean isActionListHeaderVisible;

    public TaskItemViewModel(Task task, HomePageResourceModel homePageResourceModel, boolean isFirstInGroup, boolean isLastInGroup) {
        this.task = task;
        this.homePageResourceModel = homePageResourceModel;
        this.isFirstInGroup = isFirstInGroup;
        this.isLastInGroup = isLastInGroup;
        this.isTheLast = isLastInGroup && task.Reported;
        // Both steps only read the task. Progress runs first so that max, progress and parts are
        // set before any getter can be called.
        updateTaskProgressView();
        updateTask();
    }

    public void setIsHeaderVisible(boolean isVisible) {
        isHeaderVisible = isVisible;
    }

    public void setIsCompletedVisible(boolean isVisible) {
        isCompletedVisible = isVisible;
    }

    public int getColorTitle() {
        return task.Reported ? Res.getColor(R.color.task_screen_task_title_reported) : getTaskColor();
    }

    /**
     * A task that carries the platform placeholder tracker color is shown in the brand color when
     * the resource provider has one. Other tasks use the main color of the tracker resource found
     * for their task type. If neither lookup succeeds, the raw task color is returned.
     */
    private int getTaskColor() {
        int color = task.getColor();
        if (color == com.vl.coaching.util.Res.getColor(R.color.platform_content_tracker_color)) {
            Integer brandColor = App.get().resourceProvider().brandColor(color);
            if (brandColor != null) {
                return brandColor;
            }
        } else {
            TrackerResource trackerResource = App.get().resourceProvider()
                    .loadTrackerResource(Trackers.trackerResIdentifier(task.PlanPhaseTaskLUT));
            if (trackerResource != null)
                return trackerResource.mainColor(task.PlanPhaseTaskLUT);
        }
        return color;
    }

    public int getTaskTextColor() {
        return Res.getColor(task.Reported ? R.color.task_screen_task_title_reported : R.color.task_screen_task_title);
    }

    public int getColorSubtitle() {
        return task.Reported ? Res.getColor(android.R.color.white) : Res.getColor(R.color.platform_primary_text);
    }

    public Drawable getBackground() {
        // Picks the shape by position in the group. A lone item (first and last) gets the fully
        // rounded background, the first gets the top, the last gets the bottom, and any other item
        // gets the middle.
        return Res.getDrawable(isFirstInGroup & isLastInGroup ? R.drawable.bg_task_item_with_radius
                : isFirstInGroup ? R.drawable.bg_task_item_top
                : isLastInGroup ? R.drawable.bg_task_item_bottom : R.drawable.bg_task_item_middle);
    }

    public int getCheckMarkColor() {
        return homePageResourceModel.brandColor();
    }

    public boolean isProgressAvailable() {
        // A reported task has progress 100 from updateTaskProgressView but still returns false, so
        // finished tasks never show a progress bar.
        boolean isAvailable = !task.Reported && progress > 0;
        Timber.tag("TasksAdapter").d("isProgressAvailable %s", isAvailable);
        return isAvailable;
    }

    public String getProgressDescription() {
        StringBuilder str = new StringBuilder();
        // Example: a non-multi-day task with 3 daily occurrences and 1 report gives "1/3 "
        // followed by its unit string. A multi-day task uses the tracked-progress string instead.
        if (parts != 0) {
            return str.append(progress).append("/").append(parts).append(" ")
                    .append(Res.getString(task.isMultiDay() ? R.string.tasks_list_tracked_progress : Tasks.getTaskUnit(task.PlanPhaseTaskLUT))).toString();
        } else {
            return getNoGoalTaskDescription(task);
        }
    }

    public String getNoGoalTaskDescription(Task task) {
        // Task types 5 and 6 use the last-activity text; every other type goes to the description
        // without reports.
        if (task.PlanPhaseTaskLUT == 5 || task.PlanPhaseTaskLUT == 6)
            return getLastActivityProgress(task);
        else
            return getTaskDescriptionWithoutReports(task);
    }

    public String headerText(){
        return isCompletedVisible ? homePageResourceModel.completedText() : homePageResourceModel.actionListTitle();
    }

    private String getTaskDescriptionWithoutReports(Task task) {
        switch (task.PhaseLogTypeLUT) {
        }
        return "";
    }

    private String getLastActivityProgress(Task task) {
        StringBuilder stringBuilder = new StringBuilder();
        // infoHeader already ends with "/", so it is joined to the title with no separator. For
        // example, "3/" and "10" become "3/10", followed by a space and the unit. The unit is
        // added only when some text was produced.
        if (!TextUtils.isEmpty(infoHeader)) {
            stringBuilder.append(infoHeader);
            stringBuilder.append(infoTitle);
        } else {
            stringBuilder.append(infoTitle);
        }
        if (!TextUtils.isEmpty(stringBuilder)) {
            stringBuilder.append(" ");
            stringBuilder.append(Res.getString(Tasks.getTaskUnit(task.PlanPhaseTaskLUT)));
        }
        return stringBuilder.toString();
    }

    public Drawable getTaskIcon() {
        return Res.getDrawable(Tasks.getTaskIcon(task.PlanPhaseTaskLUT));
    }

    /**
     * The branches are checked in order. A reported task is full (100 of 100). Type 21 with survey
     * status 1 is half (50 of 100). A task with a goal value uses the goal as max and
     * ActivityToGoal as progress. Otherwise occurrences are used, either the multi-day or the
     * daily count. For example, goal 8000 with 3000 done gives max 8000, progress 3000 and parts
     * 0.
     */
    private void updateTaskProgressView() {
        if (task.Reported) {
            max = 100;
            progress = 100;
            parts = 0;
        } else if (task.PlanPhaseTaskLUT == 21
                && task.SurveyStatusLUT == 1) {
            max = 100;
            progress = 50;
            parts = 0;
        } else if (task.IsGoalValueEnabled && task.GoalValue != null) {
            max = task.GoalValue;
            progress = task.ActivityToGoal;
            parts = 0;
        } else {
            max = task.isMultiDay()
                    ? task.MultiDayOccurences
                    : task.DailyOccurrences;

            progress = task.isMultiDay()
                    ? task.CurrentOccurences
                    : task.ReportedCount;

            parts = task.isMultiDay()
                    ? task.MultiDayOccurences
                    : task.DailyOccurrences;
        }
    }

    private void updateTask() {
        if (task.IsGoalValueEnabled && task.GoalValue != null && task.ActivityToGoal > 0) {
            // A goal task with some activity splits the last-activity title after its first "/".
            // For "3/10" the index is 2, so the header is "3/" and the title is "10".
            if (task.LastActivity != null && task.LastActivity.hasLastActivityInfo() && task.LastActivity.Title.contains("/")) {

                int index = task.LastActivity.Title.indexOf("/") + 1;
                // If "/" is the final character, as in "10/", the index equals the length. The
                // split is then skipped, the header and title keep their previous values, and the
                // subtitle is still copied.
                if (index > 0 && index < task.LastActivity.Title.length()) {
                    infoHeader = task.LastActivity.Title.substring(0, index);
                    infoTitle = task.LastActivity.Title.substring(index);
                }

                infoSubtitle = task.LastActivity.Subtitle;
            } else {
                // Without usable last-activity text, the header and title are built from the
                // numbers: 3 done toward 10 gives "3/" and "10".
                infoHeader = task.ActivityToGoal + "/";
                infoTitle = String.valueOf(task.GoalValue);
            }
        } else {
            infoHeader = "";
            if (task.LastActivity != null && !task.LastActivity.isEmpty()) {
                // A last activity that shows an image blanks both texts. If it has neither an
                // image nor info, the strings keep their current values.
                if (task.LastActivity.hasLastActivityImage()) {
                    infoTitle = "";
                    infoSubtitle = "";
                } else if (task.LastActivity.hasLastActivityInfo()) {
                    infoTitle = task.LastActivity.Title;
                    infoSubtitle = task.LastActivity.Subtitle;
                }
            } else if (task.Reported) {
                infoTitle = Res.getString(R.string.general_done);
                infoSubtitle = "";
            } else {
                infoTitle = "";
                infoSubtitle = "";
            }
        }
    }

    public void setCompleted(int completedCount) {
        this.completed = completedCount;
    }
}
