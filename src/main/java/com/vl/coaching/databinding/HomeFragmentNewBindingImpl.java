package com.vl.coaching.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;
import com.vl.coaching.ui.viewmodel.HomePageResourceModel;

/**
 * Applies the home page resource model: the screen background, the header text color of the phase
 * name and motto, and the title and colors of the upcoming appointment bar. The texts of the
 * header labels and the appointment date are set by TasksFragment.
 */
public class HomeFragmentNewBindingImpl extends HomeFragmentNewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views without expressions are found by id in slots 5 to 15. Slot 0 is the root and
        // slots 1 to 4 are the bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 5);
        sViewsWithIds.put(R.id.collapsing, 6);
        sViewsWithIds.put(R.id.anchorView, 7);
        sViewsWithIds.put(com.vl.ferro.R.id.toolbar, 8);
        sViewsWithIds.put(R.id.user_avatar, 9);
        sViewsWithIds.put(R.id.label_plan_start, 10);
        sViewsWithIds.put(R.id.upcoming_appointment_container, 11);
        sViewsWithIds.put(R.id.appt_layout, 12);
        sViewsWithIds.put(R.id.welcome_smile, 13);
        sViewsWithIds.put(R.id.progress_bar, 14);
        sViewsWithIds.put(R.id.recycler_view, 15);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView3;

    public HomeFragmentNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private HomeFragmentNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[7]
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[12]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ProgressBar) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[13]
            );
        this.labelAppointmentDate.setTag(null);
        this.labelPhaseMotto.setTag(null);
        this.labelPhaseName.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the "bind everything" bit; it passes the 0x3 mask together with the
                // viewModel bit 0x1.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 18 is the viewModel variable id. Any other id returns false and changes nothing.
        if (18 == variableId) {
            setViewModel((com.vl.coaching.ui.viewmodel.HomePageResourceModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable HomePageResourceModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null view model the colors stay 0 and the appointment title is null.
        int viewModelBackgroundColor = 0;
        int viewModelTopBarTextColor = 0;
        java.lang.String viewModelNextAppointmentText = null;
        int viewModelNextAppointmentTextColor = 0;
        com.vl.coaching.ui.viewmodel.HomePageResourceModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.backgroundColor()
                    viewModelBackgroundColor = viewModel.backgroundColor();
                    // read viewModel.topBarTextColor()
                    viewModelTopBarTextColor = viewModel.topBarTextColor();
                    // read viewModel.nextAppointmentText()
                    viewModelNextAppointmentText = viewModel.nextAppointmentText();
                    // read viewModel.nextAppointmentTextColor()
                    viewModelNextAppointmentTextColor = viewModel.nextAppointmentTextColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.labelAppointmentDate.setTextColor(viewModelNextAppointmentTextColor);
            this.labelPhaseMotto.setTextColor(viewModelTopBarTextColor);
            this.labelPhaseName.setTextColor(viewModelTopBarTextColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelNextAppointmentText);
            this.mboundView3.setTextColor(viewModelNextAppointmentTextColor);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, androidx.databinding.adapters.Converters.convertColorToDrawable(viewModelBackgroundColor));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
