/*
 * Declares the five image and text views of a media library card, two bindable values (a Task and
 * a click listener), and static factories that inflate or attach the card layout. Setters are
 * abstract, so the subclass stores each value and schedules the rebind, while the getters only
 * return the stored fields. Overloads without a component argument fetch DataBindingUtil's default
 * component and delegate to the overloads that take one, which hand the layout id to the library.
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;
import com.vl.coaching.models.Task;

public abstract class MediaLibraryItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView banner;
    @NonNull
    public final ImageView educationArrow;
    @NonNull
    public final TextView educationDescription;
    @NonNull
    public final TextView educationTitle;
    @NonNull
    public final ImageView educationTypeIcon;

    /**
     * Both fields stay null until their setters run in the subclass; a null listener leaves the
     * card without a click handler.
     */
    @Bindable
    protected View.OnClickListener mClickListener;
    @Bindable
    protected Task mTask;

    protected MediaLibraryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView banner, ImageView educationArrow, TextView educationDescription,
        TextView educationTitle, ImageView educationTypeIcon) {
        // The parent receives the root and the count of observed local fields; the views are
        // stored exactly as passed in.
        super(_bindingComponent, _root, _localFieldCount);
        this.banner = banner;
        this.educationArrow = educationArrow;
        this.educationDescription = educationDescription;
        this.educationTitle = educationTitle;
        this.educationTypeIcon = educationTypeIcon;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public Task getTask() {
        return mTask;
    }

    public abstract void setTask(@Nullable Task task);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static MediaLibraryItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the card is added to root; with false, root only supplies layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Object for
     * receiving custom binding components in Data Binding Library.
     */
    @NonNull
    @Deprecated
    public static MediaLibraryItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<MediaLibraryItemBinding>inflateInternal(inflater, R.layout.media_library_item, root, attachToRoot, component);
    }

    @NonNull
    public static MediaLibraryItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Object for
     * receiving custom binding components in Data Binding Library.
     */
    @NonNull
    @Deprecated
    public static MediaLibraryItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates detached, with no parent and no parent layout parameters.
        return ViewDataBinding.<MediaLibraryItemBinding>inflateInternal(inflater, R.layout.media_library_item, null, false, component);
    }

    public static MediaLibraryItemBinding bind(@NonNull View view) {
        // Wraps a view that is already inflated rather than creating a new card.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Object for
     * receiving custom binding components in Data Binding Library.
     */
    @Deprecated
    public static MediaLibraryItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (MediaLibraryItemBinding)bind(component, view, R.layout.media_library_item);
    }
}
