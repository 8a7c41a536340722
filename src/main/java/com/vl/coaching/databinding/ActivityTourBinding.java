/*
 * Holds typed references to the views of the activity_tour layout and the TourViewModel bound to
 * them, and offers static factories that either inflate that layout or bind to a view already
 * inflated from it. The subclass's setViewModel stores the model in mViewModel, which getViewModel
 * reads back.
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.vl.coaching.R;
import com.vl.coaching.models.TourViewModel;

public abstract class ActivityTourBinding extends ViewDataBinding {
    public final Button buttonDone;
    public final LinearLayout containerDots;
    public final Guideline guidelineMiddle;
    public final TextView textDetail;
    public final TextView textTitle;
    public final View view1;
    public final View view2;
    public final View view3;
    public final ViewPager viewPager;
    @Bindable
    protected TourViewModel mViewModel;

    /**
     * Stores views the subclass has already located in the inflated layout; _localFieldCount is
     * passed straight to ViewDataBinding.
     */
    protected ActivityTourBinding(Object _bindingComponent, View _root, int _localFieldCount, Button buttonDone, LinearLayout containerDots, Guideline guidelineMiddle, TextView textDetail, TextView textTitle, View view1, View view2, View view3, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonDone = buttonDone;
        this.containerDots = containerDots;
        this.guidelineMiddle = guidelineMiddle;
        this.textDetail = textDetail;
        this.textTitle = textTitle;
        this.view1 = view1;
        this.view2 = view2;
        this.view3 = view3;
        this.viewPager = viewPager;
    }

    public abstract void setViewModel(TourViewModel viewModel);

    public TourViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * Uses the default component from DataBindingUtil; root and attachToRoot behave as in ordinary
     * inflation.
     */
    public static ActivityTourBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated overloads take an explicit component; the plain ones forward here with the
     * default.
     */
    @Deprecated
    public static ActivityTourBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (ActivityTourBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_tour, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the root view itself.
     */
    public static ActivityTourBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityTourBinding inflate(LayoutInflater inflater, Object component) {
        return (ActivityTourBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_tour, null, false, component);
    }

    /**
     * The view must come from activity_tour, since that layout id drives the lookup.
     */
    public static ActivityTourBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityTourBinding bind(View view, Object component) {
        return (ActivityTourBinding)bind(component, view, R.layout.activity_tour);
    }
}
