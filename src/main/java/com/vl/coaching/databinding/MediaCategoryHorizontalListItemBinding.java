/*
 * Declares the typed view handles and the bindable category for a media category row, plus static
 * factories that inflate or attach that row's layout. The inflate and bind overloads without a
 * component argument fetch DataBindingUtil's default component and delegate to the overloads that
 * take one. Those overloads pass the layout id to the library, which builds the binding for that
 * layout. setCategory is abstract, so the subclass both stores the category and schedules the
 * rebind, while getCategory only returns the stored field.
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vl.coaching.R;
import com.vl.coaching.medialibrary.v2.model.MediaLibraryBaseCategoryModel;

public abstract class MediaCategoryHorizontalListItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView categoryTitle;
    @NonNull
    public final TextView collapseAll;
    @NonNull
    public final CheckBox expand;
    @NonNull
    public final RecyclerView listItems;

    /**
     * Written by the subclass setter and may be null; a null category reaches the views as an
     * empty title and hidden toggle controls.
     */
    @Bindable
    protected MediaLibraryBaseCategoryModel mCategory;

    /**
     * _localFieldCount tells the parent how many observable fields to track; the concrete binding
     * passes 0.
     */
    protected MediaCategoryHorizontalListItemBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextView categoryTitle, TextView collapseAll, CheckBox expand,
        RecyclerView listItems) {
        super(_bindingComponent, _root, _localFieldCount);
        this.categoryTitle = categoryTitle;
        this.collapseAll = collapseAll;
        this.expand = expand;
        this.listItems = listItems;
    }

    public abstract void setCategory(@Nullable MediaLibraryBaseCategoryModel category);

    @Nullable
    public MediaLibraryBaseCategoryModel getCategory() {
        return mCategory;
    }

    @NonNull
    public static MediaCategoryHorizontalListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated row is added to root; with false, root only supplies
        // layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Object for
     * receiving custom binding components in Data Binding Library.
     */
    @NonNull
    @Deprecated
    public static MediaCategoryHorizontalListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.<MediaCategoryHorizontalListItemBinding>inflateInternal(inflater, R.layout.media_category_horizontal_list_item, root, attachToRoot, component);
    }

    @NonNull
    public static MediaCategoryHorizontalListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Object for
     * receiving custom binding components in Data Binding Library.
     */
    @NonNull
    @Deprecated
    public static MediaCategoryHorizontalListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passes no parent and false, so the row is inflated detached and without parent layout
        // parameters.
        return ViewDataBinding.<MediaCategoryHorizontalListItemBinding>inflateInternal(inflater, R.layout.media_category_horizontal_list_item, null, false, component);
    }

    public static MediaCategoryHorizontalListItemBinding bind(@NonNull View view) {
        // Wraps an already inflated view instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type, Object for
     * receiving custom binding components in Data Binding Library.
     */
    @Deprecated
    public static MediaCategoryHorizontalListItemBinding bind(@NonNull View view,
            @Nullable Object component) {
        return (MediaCategoryHorizontalListItemBinding)bind(component, view, R.layout.media_category_horizontal_list_item);
    }
}
