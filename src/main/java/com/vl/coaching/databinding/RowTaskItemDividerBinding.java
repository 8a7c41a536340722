/*
 * Abstract binding for the divider row layout; it exposes its single view as dividerView. Every
 * inflate and bind overload ends in ViewDataBinding.inflateInternal or bind with the
 * row_task_item_divider layout. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;

public abstract class RowTaskItemDividerBinding extends ViewDataBinding {
    @NonNull
    public final View dividerView;

    /**
     * Called by the concrete subclass with the view it found, which becomes the public dividerView
     * reference.
     */
    protected RowTaskItemDividerBinding(Object _bindingComponent, View _root,
        int _localFieldCount, View dividerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerView = dividerView;
    }
    public static RowTaskItemDividerBinding inflate(LayoutInflater inflater,
                                                    ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, the parent is used only for layout parameters and the caller
        // adds the root view later.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RowTaskItemDividerBinding inflate(LayoutInflater inflater,
                                                    ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return ViewDataBinding.<RowTaskItemDividerBinding>inflateInternal(inflater, R.layout.row_task_item_divider, parent, attachToParent, bindingComponent);
    }
    public static RowTaskItemDividerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RowTaskItemDividerBinding inflate(LayoutInflater inflater,
                                                    Object bindingComponent) {
        // Inflates with no parent and without attaching, so the root gets no layout parameters
        // from a container.
        return ViewDataBinding.<RowTaskItemDividerBinding>inflateInternal(inflater, R.layout.row_task_item_divider, null, false, bindingComponent);
    }
    public static RowTaskItemDividerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RowTaskItemDividerBinding bind(@NonNull View view, Object bindingComponent) {
        // Binds an already inflated view; the cast assumes the view was inflated from
        // row_task_item_divider.
        return (RowTaskItemDividerBinding)bind(bindingComponent, view, R.layout.row_task_item_divider);
    }
}
