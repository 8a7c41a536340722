/*
 * Declares the row_task_card binding: fifteen final view references filled by the constructor,
 * three bindable slots for a Task, a TaskItemViewModel and a click listener, and static factories
 * that inflate or bind the layout. The getters return the protected fields directly, but the
 * matching setters are abstract, so a subclass decides how a new value reaches the views. Inflate
 * variants without a component use the default binding component and all end in inflateInternal
 * with R.layout.row_task_card. The bind variants end in the base-class bind with the same layout
 * id.
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;
import com.vl.coaching.models.Task;
import com.vl.coaching.ui.viewmodel.TaskItemViewModel;

public abstract class RowTaskCardBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView completedCount;

  /**
   * Typed as plain View, so without a cast only generic View operations are available.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final View footerMarginView;

  @NonNull
  public final TextView labelRequired;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final ImageView taskCompleted;

  @NonNull
  public final ImageView taskContainer;

  @NonNull
  public final TextView taskDescription;

  @NonNull
  public final ImageView taskIcon;

  @NonNull
  public final ImageView taskInfoContainer;

  @NonNull
  public final TextView taskItemHeader;

  @NonNull
  public final ProgressBar taskProgress;

  @NonNull
  public final TextView taskProgressTitle;

  @NonNull
  public final TextView taskTitle;

  /**
   * The three bindable fields start null; only subclass setters assign them, and the getters below
   * read them.
   */
  @Bindable
  protected Task mTask;

  @Bindable
  protected TaskItemViewModel mViewModel;

  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Parameters arrive in alphabetical order of the fields, and each is assigned to its same-named
   * field. _localFieldCount is handed to the base class unchanged.
   */
  protected RowTaskCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, TextView completedCount, View dividerView, View footerMarginView,
      TextView labelRequired, ConstraintLayout mainLayout, ImageView taskCompleted,
      ImageView taskContainer, TextView taskDescription, ImageView taskIcon,
      ImageView taskInfoContainer, TextView taskItemHeader, ProgressBar taskProgress,
      TextView taskProgressTitle, TextView taskTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.completedCount = completedCount;
    this.dividerView = dividerView;
    this.footerMarginView = footerMarginView;
    this.labelRequired = labelRequired;
    this.mainLayout = mainLayout;
    this.taskCompleted = taskCompleted;
    this.taskContainer = taskContainer;
    this.taskDescription = taskDescription;
    this.taskIcon = taskIcon;
    this.taskInfoContainer = taskInfoContainer;
    this.taskItemHeader = taskItemHeader;
    this.taskProgress = taskProgress;
    this.taskProgressTitle = taskProgressTitle;
    this.taskTitle = taskTitle;
  }

  /**
   * Abstract, so storing the task and scheduling any view update is left to the subclass.
   */
  public abstract void setTask(@Nullable Task task);

  @Nullable
  public Task getTask() {
    return mTask;
  }

  public abstract void setViewModel(@Nullable TaskItemViewModel viewModel);

  @Nullable
  public TaskItemViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Abstract, like the other setters; the subclass decides which views receive the listener.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static RowTaskCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls through to the component overload with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowTaskCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates into the given parent and attaches only when attachToRoot is true.
    return ViewDataBinding.<RowTaskCardBinding>inflateInternal(inflater, R.layout.row_task_card, root, attachToRoot, component);
  }

  @NonNull
  public static RowTaskCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowTaskCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the card is inflated without a parent's
    // layout params and returned unattached.
    return ViewDataBinding.<RowTaskCardBinding>inflateInternal(inflater, R.layout.row_task_card, null, false, component);
  }

  public static RowTaskCardBinding bind(@NonNull View view) {
    // Uses the default component, like the no-component inflate variants.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowTaskCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from row_task_card.
    return (RowTaskCardBinding)bind(component, view, R.layout.row_task_card);
  }
}
