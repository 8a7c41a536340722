/*
 * Declares the six views of a group chat comment row and three bindable values (a Comment, a
 * CommentListViewModel and a click listener), together with static factories that inflate or
 * attach the row layout. Each setter is abstract, so the subclass stores the value and schedules
 * the view update, while the getters only return the stored fields, which stay null until set.
 * Overloads without a component argument fetch DataBindingUtil's default component and delegate to
 * the overloads that take one, which hand the row layout id to the library.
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
import com.vl.coaching.ui.groupchat.Comment;
import com.vl.coaching.ui.groupchat.CommentListViewModel;

public abstract class RowGroupCommentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final ImageView circleCoach;
    @NonNull
    public final TextView dateTime;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView text;
    @NonNull
    public final TextView textUserName;

    @Bindable
    protected View.OnClickListener mClickListener;
    @Bindable
    protected Comment mComment;
    @Bindable
    protected CommentListViewModel mViewModel;

    /**
     * _localFieldCount tells the parent how many observable fields to track; the six views are
     * stored exactly as passed in.
     */
    protected RowGroupCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView avatar, ImageView circleCoach, TextView dateTime, ImageView image, TextView text,
        TextView textUserName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.circleCoach = circleCoach;
        this.dateTime = dateTime;
        this.image = image;
        this.text = text;
        this.textUserName = textUserName;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public CommentListViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable CommentListViewModel viewModel);

    @Nullable
    public Comment getComment() {
        return mComment;
    }

    public abstract void setComment(@Nullable Comment comment);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static RowGroupCommentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the row is added to root; with false, root only supplies layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Object for
     * receiving custom binding components in Data Binding Library.
     */
    @NonNull
    @Deprecated
    public static RowGroupCommentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<RowGroupCommentBinding>inflateInternal(inflater, R.layout.row_group_comment, root, attachToRoot, component);
    }

    @NonNull
    public static RowGroupCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Object for
     * receiving custom binding components in Data Binding Library.
     */
    @NonNull
    @Deprecated
    public static RowGroupCommentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passes no parent and false, so the row is inflated detached and without parent layout
        // parameters.
        return ViewDataBinding.<RowGroupCommentBinding>inflateInternal(inflater, R.layout.row_group_comment, null, false, component);
    }

    public static RowGroupCommentBinding bind(@NonNull View view) {
        // Wraps a view that is already inflated instead of inflating a new row.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Object for
     * receiving custom binding components in Data Binding Library.
     */
    @Deprecated
    public static RowGroupCommentBinding bind(@NonNull View view, @Nullable Object component) {
        // The library builds the binding for the row layout id; the result is cast to this
        // abstract type.
        return (RowGroupCommentBinding)bind(component, view, R.layout.row_group_comment);
    }
}
