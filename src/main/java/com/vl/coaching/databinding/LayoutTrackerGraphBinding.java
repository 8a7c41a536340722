/*
 * Holds typed references to the views of R.layout.layout_tracker_graph, together with the
 * GraphUiModel shown in them. The views include a CustomCombinedChart with two title texts, a
 * DateSelectorView, a RangeSelector and a DataFilter. They also include an empty-state container
 * with its text and a seeds container with a label and a RecyclerView table. The model is kept in
 * mUiModel, which a subclass sets through setUiModel. The static inflate overloads build the views
 * and the bind overloads wrap a view already inflated from the same layout.
 * DataBindingUtil.getDefaultComponent() is used when no component is given.
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vl.coaching.R;
import com.vl.coaching.ui.uimodel.GraphUiModel;
import com.vl.coaching.ui.view.CustomCombinedChart;
import com.vl.coaching.ui.view.DataFilter;
import com.vl.coaching.ui.view.DateSelectorView;
import com.vl.coaching.ui.view.RangeSelector;

public abstract class LayoutTrackerGraphBinding extends ViewDataBinding {
  @NonNull
  public final CustomCombinedChart chart;

  @NonNull
  public final AppCompatTextView chartPopupTitle;

  @NonNull
  public final AppCompatTextView chartTitle;

  @NonNull
  public final DataFilter dataFilter;

  @NonNull
  public final DateSelectorView dateSelector;

  @NonNull
  public final LinearLayout emptyStateContainer;

  @NonNull
  public final AppCompatTextView emptyStateText;

  @NonNull
  public final RangeSelector rangeSelector;

  @NonNull
  public final AppCompatTextView seeDetails;

  @NonNull
  public final LinearLayout seedsContainer;

  @NonNull
  public final TextView seedsLabel;

  @NonNull
  public final RecyclerView seedsTable;

  @NonNull
  public final LinearLayout selectorsContainer;

  @NonNull
  public final AppCompatTextView startLogging;

  @Bindable
  protected GraphUiModel mUiModel;

  /**
   * Each view argument is stored once in a final field, so the subclass must pass the views in
   * exactly the order declared here.
   */
  protected LayoutTrackerGraphBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomCombinedChart chart, AppCompatTextView chartPopupTitle, AppCompatTextView chartTitle,
      DataFilter dataFilter, DateSelectorView dateSelector, LinearLayout emptyStateContainer,
      AppCompatTextView emptyStateText, RangeSelector rangeSelector, AppCompatTextView seeDetails,
      LinearLayout seedsContainer, TextView seedsLabel, RecyclerView seedsTable,
      LinearLayout selectorsContainer, AppCompatTextView startLogging) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chart = chart;
    this.chartPopupTitle = chartPopupTitle;
    this.chartTitle = chartTitle;
    this.dataFilter = dataFilter;
    this.dateSelector = dateSelector;
    this.emptyStateContainer = emptyStateContainer;
    this.emptyStateText = emptyStateText;
    this.rangeSelector = rangeSelector;
    this.seeDetails = seeDetails;
    this.seedsContainer = seedsContainer;
    this.seedsLabel = seedsLabel;
    this.seedsTable = seedsTable;
    this.selectorsContainer = selectorsContainer;
    this.startLogging = startLogging;
  }

  /**
   * Declared abstract so the subclass decides how the model reaches the views; getUiModel only
   * reads the stored field.
   */
  public abstract void setUiModel(@Nullable GraphUiModel uiModel);

  @Nullable
  public GraphUiModel getUiModel() {
    return mUiModel;
  }

  @NonNull
  public static LayoutTrackerGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new views join root at once; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTrackerGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutTrackerGraphBinding>inflateInternal(inflater, R.layout.layout_tracker_graph, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTrackerGraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTrackerGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and unattached, so the caller must add the returned root view to a
    // hierarchy.
    return ViewDataBinding.<LayoutTrackerGraphBinding>inflateInternal(inflater, R.layout.layout_tracker_graph, null, false, component);
  }

  public static LayoutTrackerGraphBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTrackerGraphBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from layout_tracker_graph.
    return (LayoutTrackerGraphBinding)bind(component, view, R.layout.layout_tracker_graph);
  }
}
