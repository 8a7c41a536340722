/*
 * Declares the view fields and factory methods of the binding for the
 * fragment_media_category_search layout: app bar, collapsing toolbar, empty-state text, media
 * progress bar, included search view, toolbar, and a bindable MediaViewModel. The inflate
 * overloads and bind turn a layout or an existing view into a binding through ViewDataBinding,
 * using the default component when none is given. setViewModel is abstract, so a concrete subclass
 * decides how the view model reaches the views.
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;
import com.vl.coaching.medialibrary.MediaViewModel;

/**
 * The view fields are final and set once in the constructor, so a binding always refers to the
 * views of the one layout instance it was created from.
 */
public abstract class FragmentMediaCategorySearchBinding extends ViewDataBinding {

    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appbar;
    @NonNull
    public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final ProgressBar progressBarMedia;
    /**
     * Typed as a plain View, so callers get the root of the included layout and not a nested
     * binding.
     */
    @NonNull
    public final View searchInclude;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @Bindable
    protected MediaViewModel mViewModel;

    protected FragmentMediaCategorySearchBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.appbar.AppBarLayout appbar, com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar, TextView emptyText, ProgressBar progressBarMedia, View searchInclude, androidx.appcompat.widget.Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appbar = appbar;
        this.collapsingToolbar = collapsingToolbar;
        this.emptyText = emptyText;
        this.progressBarMedia = progressBarMedia;
        this.searchInclude = searchInclude;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable MediaViewModel viewModel);

    @Nullable
    public MediaViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentMediaCategorySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component. When attachToRoot is
        // true, the inflated view is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @Deprecated
    @NonNull
    public static FragmentMediaCategorySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ((FragmentMediaCategorySearchBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_media_category_search, root, attachToRoot, bindingComponent));
    }

    @NonNull
    public static FragmentMediaCategorySearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #inflate(LayoutInflater)}
     */
    @Deprecated
    @NonNull
    public static FragmentMediaCategorySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the layout's root is not added to any
        // container.
        return ((FragmentMediaCategorySearchBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_media_category_search, null, false, bindingComponent));
    }

    @NonNull
    public static FragmentMediaCategorySearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Use {@link #bind(View)}
     */
    @Deprecated
    @NonNull
    public static FragmentMediaCategorySearchBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps a view already inflated from this layout. The cast relies on the returned binding
        // belonging to fragment_media_category_search.
        return ((FragmentMediaCategorySearchBinding)bind(bindingComponent, view, R.layout.fragment_media_category_search));
    }
}
