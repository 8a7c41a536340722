/*
 * Holds typed references to the views of the bg_chart_popup layout and the BGGraphPopup bound to
 * it, and offers static factories that either inflate that layout or bind to a view already
 * inflated from it. The abstract setBinding is left to a subclass; getBinding returns mBinding,
 * which only this class and its subclasses can assign. Overloads without a component argument use
 * the default component from DataBindingUtil.
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;
import com.vl.coaching.ui.view.BGGraphPopup;

public abstract class BgChartPopupBinding extends ViewDataBinding {
    public final LinearLayout bgChartPopupRoot;
    public final TextView bgChartPopupType;
    public final LinearLayout bgPopupMaxRow;
    public final TextView bgPopupMaxTime;
    public final TextView bgPopupMaxValue;
    public final LinearLayout bgPopupMinRow;
    public final TextView bgPopupMinTime;
    public final TextView bgPopupMinValue;
    public final TextView bgPopupTitle;
    public final View spacer;
    @Bindable
    protected BGGraphPopup mBinding;

    /**
     * Stores views the subclass has already located in the inflated layout, including the max and
     * min rows with their time and value texts; _localFieldCount is passed straight to
     * ViewDataBinding.
     */
    protected BgChartPopupBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout bgChartPopupRoot, TextView bgChartPopupType, LinearLayout bgPopupMaxRow, TextView bgPopupMaxTime, TextView bgPopupMaxValue, LinearLayout bgPopupMinRow, TextView bgPopupMinTime, TextView bgPopupMinValue, TextView bgPopupTitle, View spacer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgChartPopupRoot = bgChartPopupRoot;
        this.bgChartPopupType = bgChartPopupType;
        this.bgPopupMaxRow = bgPopupMaxRow;
        this.bgPopupMaxTime = bgPopupMaxTime;
        this.bgPopupMaxValue = bgPopupMaxValue;
        this.bgPopupMinRow = bgPopupMinRow;
        this.bgPopupMinTime = bgPopupMinTime;
        this.bgPopupMinValue = bgPopupMinValue;
        this.bgPopupTitle = bgPopupTitle;
        this.spacer = spacer;
    }

    public abstract void setBinding(BGGraphPopup binding);

    public BGGraphPopup getBinding() {
        return this.mBinding;
    }

    /**
     * Uses the default component; root and attachToRoot behave as in ordinary layout inflation, so
     * with attachToRoot false the caller adds the view later.
     */
    public static BgChartPopupBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated overloads take an explicit component; the plain ones forward here with the
     * default.
     */
    @Deprecated
    public static BgChartPopupBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (BgChartPopupBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bg_chart_popup, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root view
     * itself.
     */
    public static BgChartPopupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BgChartPopupBinding inflate(LayoutInflater inflater, Object component) {
        return (BgChartPopupBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bg_chart_popup, null, false, component);
    }

    /**
     * The view must come from bg_chart_popup, since that layout id is what the lookup in bind
     * uses.
     */
    public static BgChartPopupBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BgChartPopupBinding bind(View view, Object component) {
        return (BgChartPopupBinding)bind(component, view, R.layout.bg_chart_popup);
    }
}
