/*
 * Abstract binding for the simple list item layout. It exposes a container, a separator and a text
 * view, and holds one bindable SimpleItemUiModel. The concrete subclass implements setUiModel and
 * pushes the model onto the views. The static inflate and bind overloads all resolve to
 * viewholder_simple_list_item, using DataBindingUtil.getDefaultComponent() when no component is
 * given.
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;

public abstract class ViewholderSimpleListItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final View separator;
    @NonNull
    public final TextView text;

    /**
     * Stored here so getUiModel works for any subclass; only the subclass setter writes it.
     */
    @Bindable
    protected com.vl.coaching.ui.uimodel.SimpleItemUiModel mUiModel;

    protected ViewholderSimpleListItemBinding(Object _bindingComponent, View _root,
        int _localFieldCount, LinearLayout container, View separator, TextView text) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.separator = separator;
        this.text = text;
    }
    /**
     * Implementations must store the model and schedule a rebind; assigning the field alone does
     * not update the views.
     */
    public abstract void setUiModel(@Nullable com.vl.coaching.ui.uimodel.SimpleItemUiModel uiModel);
    @Nullable
    public com.vl.coaching.ui.uimodel.SimpleItemUiModel getUiModel() {
        // Returns the last value passed to setUiModel, or null before the first call.
        return mUiModel;
    }
    public static ViewholderSimpleListItemBinding inflate(LayoutInflater inflater,
                                                          ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, the parent supplies only layout parameters, which suits
        // RecyclerView view holders that the adapter attaches itself.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewholderSimpleListItemBinding inflate(LayoutInflater inflater,
                                                          ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return ViewDataBinding.<ViewholderSimpleListItemBinding>inflateInternal(inflater, R.layout.viewholder_simple_list_item, parent, attachToParent, bindingComponent);
    }
    public static ViewholderSimpleListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewholderSimpleListItemBinding inflate(LayoutInflater inflater,
                                                          Object bindingComponent) {
        return ViewDataBinding.<ViewholderSimpleListItemBinding>inflateInternal(inflater, R.layout.viewholder_simple_list_item, null, false, bindingComponent);
    }
    public static ViewholderSimpleListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewholderSimpleListItemBinding bind(@NonNull View view, Object bindingComponent) {
        // The cast assumes the view came from viewholder_simple_list_item.
        return (ViewholderSimpleListItemBinding)bind(bindingComponent, view, R.layout.viewholder_simple_list_item);
    }
}
