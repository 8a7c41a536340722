/*
 * Declares the holder for the item_log layout: eleven view references fixed at construction, plus
 * two bindable variables, a log entry and a long-click listener. Their setters are left abstract
 * and their getters return the stored fields. Static inflate methods create the layout from
 * R.layout.item_log and bind methods wrap a view already inflated from it; the overloads without a
 * component use DataBindingUtil's default component.
 */
package com.ellator.activitylog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ellator.activitylog.R;
import com.ellator.activitylog.v2.model.ActivityLog;

public abstract class ItemLogBinding extends ViewDataBinding {
    /**
     * Set by the subclass's setLog and read back by getLog; may be null.
     */
    @Bindable
    protected ActivityLog mLog;
    @Bindable
    protected View.OnLongClickListener mLongClickListener;
    @NonNull
    public final TextView dateLabel;
    @NonNull
    public final TextView dayWeekLabel;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ImageView image;
    @NonNull
    public final ConstraintLayout layout_2;
    @NonNull
    public final Space space;
    @NonNull
    public final TextView textDetail;
    @NonNull
    public final TextView textNote;
    @NonNull
    public final TextView textSource;
    @NonNull
    public final TextView textTitle;
    @NonNull
    public final TextView time;

    /**
     * Stores each view exactly as passed; the local field count goes to the superclass, which
     * sizes its observed-field slots with it.
     */
    protected ItemLogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView dateLabel, TextView dayWeekLabel,
            ImageView icon, ImageView image, ConstraintLayout layout2, Space space,
            TextView textDetail, TextView textNote, TextView textSource, TextView textTitle,
            TextView time) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dateLabel = dateLabel;
        this.dayWeekLabel = dayWeekLabel;
        this.icon = icon;
        this.image = image;
        this.layout_2 = layout2;
        this.space = space;
        this.textDetail = textDetail;
        this.textNote = textNote;
        this.textSource = textSource;
        this.textTitle = textTitle;
        this.time = time;
    }

    public abstract void setLog(@Nullable ActivityLog log);
    public abstract void setLongClickListener(@Nullable View.OnLongClickListener longClickListener);

    @Nullable
    public ActivityLog getLog() {
        return mLog;
    }

    @Nullable
    public View.OnLongClickListener getLongClickListener() {
        return mLongClickListener;
    }

    /**
     * attachToRoot has LayoutInflater's meaning: when true the inflated view is added to root,
     * otherwise root only supplies layout parameters.
     */
    public static ItemLogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemLogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemLogBinding>inflateInternal(inflater, R.layout.item_log, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and without attaching, the same as the four-argument form with a
     * null root and false.
     */
    public static ItemLogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemLogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ItemLogBinding>inflateInternal(inflater, R.layout.item_log, null, false, component);
    }
    /**
     * The view must be the root of an item_log layout, since the binding is looked up by that
     * layout id.
     */
    public static ItemLogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemLogBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds because the lookup is tied to R.layout.item_log.
        return (ItemLogBinding)bind(component, view, R.layout.item_log);
    }
}
