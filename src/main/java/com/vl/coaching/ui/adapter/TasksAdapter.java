/*
 * Shows a task list with unreported tasks first and reported tasks after, inserting non-task rows
 * (an action-list header and a divider) around that split. update counts reported tasks, stores
 * the index of the first one in firstCompletedPosition and rebuilds sectionItems, a list of row
 * runs each tied to a layout id. getItemViewType walks those runs to pick a layout, and get
 * subtracts the non-task rows to turn a row back into a task index. updateTaskStatus flips one
 * task's flag, re-sorts, rebuilds the same state and tries to animate the move instead of
 * redrawing everything.
 */
package com.vl.coaching.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quickblox.core.helper.CollectionsUtil;
import com.ellator.core.utils.ui.HorizontalItemDivider;
import com.vl.coaching.R;
import com.vl.coaching.databinding.RowTaskActionListBinding;
import com.vl.coaching.databinding.RowTaskCardBinding;
import com.vl.coaching.models.Task;
import com.vl.coaching.ui.viewmodel.HomePageResourceModel;
import com.vl.coaching.ui.viewmodel.TaskItemViewModel;
import com.vl.coaching.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class TasksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = TasksAdapter.class.getSimpleName();
    /**
     * Marks "no reported task" in firstCompletedPosition and "task not found" in updateTaskStatus.
     */
    private static final int STUB_ID = -1;
    private static final String UNREPORTED_CATEGORY = "unreported task";
    private static final String ACTION_LIST_HEADER = "Action list header";
    private static final String REPORTED_DIVIDER = "Reported divider";
    private List<Task> tasks;
    /**
     * Holds at most three runs in this order: action-list header, leading unreported tasks,
     * reported divider; reported tasks get no run of their own.
     */
    private List<SectionOfItem> sectionItems = new ArrayList<>(3);
    private HomePageResourceModel uiModel;
    private OnTaskClickListener listener;
    private HorizontalItemDivider horizontalItemDivider;
    /**
     * Index into tasks, not a row index; it does not count the header or divider rows.
     */
    private int firstCompletedPosition = STUB_ID;
    private boolean extraRow;
    private int completedTasks;
    /**
     * Number of non-task rows; each non-card run has one row, so this is added to the task count
     * to get the row count.
     */
    private int emptyTasksSections = 0;

    public TasksAdapter(TasksAdapter.OnTaskClickListener listener, HorizontalItemDivider horizontalItemDivider, boolean extraRow) {
        this.listener = listener;
        this.horizontalItemDivider = horizontalItemDivider;
        this.extraRow = extraRow;
        this.tasks = new ArrayList<>();
    }

    public void updateTextFromModel(HomePageResourceModel ourPreferences) {
        uiModel = ourPreferences;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the layout resource id returned by getItemViewType, so it can be
        // inflated directly.
        ViewDataBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), viewType,
                parent, false
        );
        Timber.tag(TAG).d("onCreateViewHolder %s ", binding.getClass());
        if (viewType == R.layout.row_task_card) {
            RowTaskCardBinding cardBinding = (RowTaskCardBinding) binding;
            return new TaskHolder(cardBinding, listener);
        } else if (viewType == R.layout.row_task_item_divider) {
            return new DividerListTaskHolder(binding.getRoot());
        } else {
            // Any other layout is the action-list header; it takes the uiModel current when the
            // holder is created, so updateTextFromModel must run before that.
            return new ActionListTaskHolder((RowTaskActionListBinding) binding, uiModel);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Timber.tag(TAG).d("onBindViewHolder position = %d, holder =  %s ", position, holder.getClass());
        int rowType = getItemViewType(position);
        // The header only needs its pending bindings flushed, and the divider has nothing to bind.
        if (rowType == R.layout.row_task_action_list) {
            ((ActionListTaskHolder) holder).bind();
        } else if (rowType != R.layout.row_task_item_divider) {
            Task task = get(position);
            // Example with tasks U,U,R,R (firstCompletedPosition 2, one divider): rows are 0 U, 1
            // U, 2 divider, 3 R, 4 R; rows 0 and 3 are first in their group, rows 1 and 4 are
            // last.
            boolean isFirstInGroup = isFirstInGroup(position);
            boolean isLastInGroup = isLastInGroup(position);
            Timber.tag(TAG).d("onBindViewHolder task = %s, position = %s, isFirstInGroup = %s, isLastInGroup=%s", task.Title, position, isFirstInGroup, isLastInGroup);
            ((TaskHolder) holder).bind(task, uiModel, position == 0, isFirstInGroup, isLastInGroup, isHeaderVisible(position), completedTasks);
        }
    }

    private boolean isLastInGroup(int position) {
        // Compares a row with a task index: the last unreported task sits right before the first
        // reported task, and no non-task row precedes it.
        return position == (firstCompletedPosition - 1) || position == (getItemCount() - 1);
    }

    private boolean isFirstInGroup(int position) {
        return position == 0 || position == firstCompletedPosition + emptyTasksSections;
    }


    @Override
    public int getItemViewType(int position) {
        //workaround to support viewTypes with sections.
        int childCount = 0;
        // Adds up run lengths until one ends past the position; for U,U,R,R the runs end at rows 2
        // and 3, so row 2 is the divider and rows 3 and 4 fall past every run and use the card
        // layout.
        for (SectionOfItem item : sectionItems) {
            childCount += item.getChildCount();
            if (position < childCount) {
                Timber.tag(TAG).d("getItemViewType for position = %d sectionItems= %d, sectionType = %s", position, childCount, item.tag);
                return item.getLayoutId();
            }
        }
        return R.layout.row_task_card;
    }

    /**
     * True once any task is reported, which is also exactly when fillSections adds a divider row.
     */
    public boolean hasExtraRow() {
        return firstCompletedPosition != STUB_ID;
    }

    public boolean hasDividerRow() {
        return firstCompletedPosition != STUB_ID;
    }

    @Override
    public int getItemCount() {
        if (tasks == null) {
            return 0;
        }
        return tasks.size() + emptyTasksSections;
    }

    public Task get(int position) {
        Timber.tag(TAG).d("get item by position %d", position);
        // Rows in the reported part have every non-task row above them, so all of them are
        // subtracted: with all tasks reported, rows are header, divider, R, R, and row 2 maps to
        // task 0.
        if (firstCompletedPosition != STUB_ID && position >= firstCompletedPosition && position != 0) {
            int elementsWithoutTasks = 0;
            for (SectionOfItem item : sectionItems) {
                if (item.layoutId != R.layout.row_task_card) {
                    elementsWithoutTasks += item.getChildCount();
                }
            }
            position = position - elementsWithoutTasks;
        }

        Timber.tag(TAG).d("get item by position, updated position without sections = %d", position);
        // After the shift, the highest row, getItemCount() - 1, maps to tasks.size() - 1.
        return (tasks == null || position < 0 || position >= getItemCount()) ?
                null :
                tasks.get(position);
    }

    /**
     * The adapter keeps this list object and later sorts and changes it in place. The list is
     * expected to hold unreported tasks before reported ones, since fillUnreportedTasks stops at
     * the first reported task.
     */
    public void update(List<Task> list) {
        completedTasks = 0;
        tasks = list;
        firstCompletedPosition = STUB_ID;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).Reported) {
                if (firstCompletedPosition == STUB_ID) {
                    firstCompletedPosition = i;
                }
                completedTasks++;
            }
        }
        // Must follow the scan, because fillSections reads firstCompletedPosition and
        // skipDividerForItems reads the sections it builds.
        fillSections(list);
        skipDividerForItems();
        Timber.tag(TAG).d("update firstCompletedPosition=%d", firstCompletedPosition);
        notifyDataSetChanged();
    }

    private void fillSections(List<Task> list) {
        sectionItems.clear();
        emptyTasksSections = 0;
        // The header appears only when the first task is reported, which in sorted order means no
        // unreported task exists.
        if (firstCompletedPosition == 0 ) {
            sectionItems.add(new SectionOfItem(1, R.layout.row_task_action_list, ACTION_LIST_HEADER));
        }
        fillUnreportedTasks(list);
        if (firstCompletedPosition != STUB_ID) {
            sectionItems.add(new SectionOfItem(1, R.layout.row_task_item_divider, REPORTED_DIVIDER));
        }
        // Computed last because it counts the runs just added.
        emptyTasksSections = getEmptyTaskSection();
    }

    private void skipDividerForItems() {
        horizontalItemDivider.clearSkipped();

        // With no reported task, nothing is skipped after clearing; otherwise the last row of each
        // run gets no divider, e.g. rows 1 and 2 for U,U,R,R.
        if (firstCompletedPosition >= 0) {
            int childNumber = 0;
            for (SectionOfItem item : sectionItems) {
                childNumber += item.getChildCount();
                horizontalItemDivider.skipItem(childNumber - 1);
            }
        }
    }

    int getEmptyTaskSection() {
        int sum = 0;
        for (SectionOfItem item : sectionItems) {
            if (item.layoutId != R.layout.row_task_card) {
                sum++;
            }
        }
        return sum;
    }

    public void updateTaskProgress(Task modifiedTask, int position) {
        // Replaces the task in place and refreshes one row; sections, firstCompletedPosition and
        // completedTasks are not recomputed here.
        if (!CollectionsUtil.isEmpty(tasks)) {
            tasks.set(position, modifiedTask);
            notifyItemChanged(position);
        }
    }

    /**
     * Finds the task by PhaseTasksID, sets its flag, re-sorts, rebuilds the sections and divider
     * skips, then picks between a full refresh and a move animation.
     */
    public void updateTaskStatus(int updatedTaskId, boolean updatedReportedStatus) {
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        // Index of the task before sorting; stays STUB_ID if no task has the given id.
        int unCompletedPositionOfUpdatedTask = STUB_ID;
        // The old split and non-task count are saved because fillSections overwrites them and the
        // move notifications need the old rows.
        int previousFirstCompletedPosition = firstCompletedPosition;
        int previousEmptyTasksSections = emptyTasksSections;
        for (int i = 0; i < tasks.size(); i++) {
            Task currentTask = tasks.get(i);
            if (currentTask.PhaseTasksID == updatedTaskId) {
                boolean wasReported = currentTask.Reported;
                currentTask.Reported = updatedReportedStatus;
                unCompletedPositionOfUpdatedTask = i;
                if (currentTask.Reported != wasReported) {
                    // The count changes only when the flag really flips, so repeating the same
                    // status does not count twice.
                    completedTasks += currentTask.Reported ? 1 : -1;
                }
                break;
            }
        }

        // Rows whose group-edge look may change: the task's own row when it was first, or the row
        // before it when it was the last unreported task.
        List<Integer> toUpdateIndexes = new ArrayList<>(firstCompletedPosition > 0 ? firstCompletedPosition : 2 );
        if (unCompletedPositionOfUpdatedTask == 0) {
            toUpdateIndexes.add(unCompletedPositionOfUpdatedTask);
        } else if (unCompletedPositionOfUpdatedTask == (firstCompletedPosition - 1)) {
            toUpdateIndexes.add(unCompletedPositionOfUpdatedTask - 1);
        }

        // The rebuild below reads the sorted order, so it must follow the sort.
        Collections.sort(tasks, Task.BY_STATUS);
        firstCompletedPosition = findFirstCompletedPosition();
        fillSections(tasks);

        skipDividerForItems();

        int toPosition = STUB_ID;
        int emptyTasksSectionsCount = emptyTasksSections;
        // Finds where the same task landed after sorting.
        for (int i = 0; i < tasks.size(); i++) {
            Task currentTask = tasks.get(i);
            if (currentTask.PhaseTasksID == updatedTaskId) {
                toPosition = i;
                break;
            }
        }
        Timber.tag(TAG).d("updateTaskStatus fromPosition = %s, toPosition=%s, firstCompletedPosition = %s, completedTasks = %s",
                unCompletedPositionOfUpdatedTask, toPosition, firstCompletedPosition, completedTasks);

        // A change in non-task rows (a divider appearing, or the header appearing when the last
        // unreported task leaves) shifts many row offsets, so every row is reloaded.
        if (previousEmptyTasksSections != emptyTasksSectionsCount) {
            notifyDataSetChanged();
        } else if (unCompletedPositionOfUpdatedTask >= 0 && toPosition >= 0) {
            // Row of the task's new place, offset by the non-task rows; refreshed below together
            // with the row just before it.
            int currentHeaderUpdate = toPosition + emptyTasksSectionsCount;
            // The offset applies only to tasks in the reported part, since header and divider rows
            // sit above reported tasks only; e.g. with one non-task row, a task moving from index
            // 1 to the first reported index 1 moves from row 1 to row 2.
            int fromRow = (previousFirstCompletedPosition != STUB_ID && unCompletedPositionOfUpdatedTask >= previousFirstCompletedPosition)
                    ? unCompletedPositionOfUpdatedTask + emptyTasksSectionsCount : unCompletedPositionOfUpdatedTask;
            int toRow = (firstCompletedPosition != STUB_ID && toPosition >= firstCompletedPosition)
                    ? toPosition + emptyTasksSectionsCount : toPosition;
            notifyItemMoved(fromRow, toRow);
            int previousHeaderUpdate = previousFirstCompletedPosition + emptyTasksSectionsCount;
            Timber.tag(TAG).d("updateTaskStatus fromPosition = %s, toPosition=%s, currentHeaderUpdate = %s, previousHeaderUpdate = %s,toUpdateIndexes = %s",
                    unCompletedPositionOfUpdatedTask, toPosition, currentHeaderUpdate, previousHeaderUpdate, toUpdateIndexes);
            // The block reads completedTasks and tasks when it runs, not when it was posted, so a
            // later update in between changes what it refreshes.
            Utils.runOnUiThread(() -> {
                        // Once every task is reported, all rows are rebound, since each card is
                        // given completedTasks when bound.
                        if (completedTasks == tasks.size()) {
                            notifyItemRangeChanged(0, getItemCount());
                        } else {
                            for (Integer indexToUpdate : toUpdateIndexes) {
                                notifyItemChanged(indexToUpdate);
                            }
                            notifyItemChanged(currentHeaderUpdate - 1);
                            notifyItemChanged(currentHeaderUpdate);
                            // If the first reported row moved up, the old first reported row is
                            // rebound to clear its header.
                            if (previousHeaderUpdate >= 0 && currentHeaderUpdate < previousHeaderUpdate) {
                                notifyItemChanged(previousHeaderUpdate);
                            }
                        }
                    }
                    , 100L);
        } else {
            // The task was not found, so no move can be computed and every row is rebound.
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    private void fillUnreportedTasks(List<Task> list) {
        // Takes only the leading run of unreported tasks; an empty run adds no section.
        List<Task> unreportedTasks = new ArrayList<>(list.size());
        for (Task task1 : list) {
            if (task1.Reported) {
                break;
            }
            unreportedTasks.add(task1);
        }

        if (!unreportedTasks.isEmpty()) {
            sectionItems.add(new SectionOfItem(unreportedTasks));
        }
    }

    /**
     * Same scan as in update, but without counting; returns STUB_ID when no task is reported.
     */
    private int findFirstCompletedPosition() {
        for (int i = 0; i < tasks.size(); i++) {
            final Task task = tasks.get(i);
            if (task.Reported) {
                return i;
            }
        }
        return STUB_ID;
    }

    private boolean isHeaderVisible(int position) {
        // Row 0 shows the header only if the first task is reported; otherwise it belongs on the
        // first reported row, which sits after every non-task row.
        return position == 0 ? tasks.get(0).Reported :
                position == firstCompletedPosition + emptyTasksSections;
    }

    public interface OnTaskClickListener {
        void onTaskClick(int position);
    }

    /**
     * A run of consecutive rows sharing one layout; the tag is only used in log output.
     */
    static class SectionOfItem {
        private String tag = UNREPORTED_CATEGORY;
        private int rows;
        private int layoutId = R.layout.row_task_card;
        private List<Task> tasks;

        SectionOfItem(int rows, int layoutId, String tag) {
            this.rows = rows;
            this.layoutId = layoutId;
            this.tag = tag;
        }

        /**
         * Task runs keep the default card layout and unreported tag set in the field initializers.
         */
        SectionOfItem(List<Task> tasks) {
            this.tasks = tasks;
            this.rows = tasks.size();
        }

        public int getChildCount() {
            return rows;
        }

        public int getLayoutId() {
            return layoutId;
        }
    }

    static class TaskHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TaskItemViewModel viewModel;
        RowTaskCardBinding binding;
        TasksAdapter.OnTaskClickListener listener;

        /**
         * Clicks are wired through the binding's click listener in bind, not on the item view
         * here.
         */
        TaskHolder(RowTaskCardBinding binding, TasksAdapter.OnTaskClickListener listener) {
            super(binding.getRoot());
            this.listener = listener;
            this.binding = binding;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Reports a row index that includes non-task rows, so the listener must map it
                // with the adapter's get.
                listener.onTaskClick(getAdapterPosition());
            }
        }

        public void bind(Task task, HomePageResourceModel model, boolean isStartOfList, boolean isFirstInGroup, boolean isLastInGroup, boolean isHeaderVisible, int completedTasks) {
            if (binding != null) {
                // A new view model is built on every bind, so nothing carries over from the task
                // the recycled row showed before.
                viewModel = new TaskItemViewModel(task, model, isFirstInGroup, isLastInGroup);
                binding.setTask(task);
                binding.setViewModel(viewModel);
                binding.setClickListener(this);
                // The header is shown at the top of the list or on the first reported row; the
                // completed count is shown only on the latter.
                viewModel.setIsHeaderVisible(isStartOfList || isHeaderVisible);
                viewModel.setIsCompletedVisible(isHeaderVisible);
                viewModel.setCompleted(completedTasks);
                // Applies the bindings now rather than on the next frame, so a recycled row never
                // shows old task data.
                binding.executePendingBindings();
            }
        }
    }

    static class ActionListTaskHolder extends RecyclerView.ViewHolder {
        private RowTaskActionListBinding binding;

        ActionListTaskHolder(RowTaskActionListBinding dataBinding, HomePageResourceModel uiModel) {
            super(dataBinding.getRoot());
            // The view model is set once at creation; later calls to updateTextFromModel do not
            // reach an existing header.
            dataBinding.setViewModel(uiModel);
            this.binding = dataBinding;
        }

        public void bind() {
            binding.executePendingBindings();
        }
    }

    static class DividerListTaskHolder extends RecyclerView.ViewHolder {

        DividerListTaskHolder(View itemView) {
            super(itemView);
        }
    }

}
