/*
 * Binds a tracker graph layout to a GraphUiModel and decides which of two title views is shown.
 * The constructor maps the inflated view tree into a 15-slot array, hands the slots to the parent
 * class, then calls invalidateAll so a first pass runs. setUiModel and invalidateAll each set a
 * bit in the shared mDirtyFlags and request a rebind. executeBindings later takes and clears those
 * bits under the instance lock, and it pushes visibility to the views only when one of those bits
 * was set. The model's isNewProgressUiMode flag is the only model value read.
 */
package com.vl.coaching.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vl.coaching.R;
import com.vl.coaching.ui.uimodel.GraphUiModel;

public class LayoutTrackerGraphBindingImpl extends LayoutTrackerGraphBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 3 to 14 of the bindings array; slots 0 to 2 hold views found
        // without an id entry, with slot 0 being the outer LinearLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.selectors_container, 3);
        sViewsWithIds.put(R.id.range_selector, 4);
        sViewsWithIds.put(R.id.date_selector, 5);
        sViewsWithIds.put(R.id.dataFilter, 6);
        sViewsWithIds.put(R.id.chart, 7);
        sViewsWithIds.put(R.id.empty_state_container, 8);
        sViewsWithIds.put(R.id.empty_state_text, 9);
        sViewsWithIds.put(R.id.start_logging, 10);
        sViewsWithIds.put(R.id.see_details, 11);
        sViewsWithIds.put(R.id.seeds_container, 12);
        sViewsWithIds.put(R.id.seeds_label, 13);
        sViewsWithIds.put(R.id.seeds_table, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutTrackerGraphBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 15 sizes the array so the highest slot, 14, fits; a view added with a higher
        // slot needs a larger count here as well as a new put above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private LayoutTrackerGraphBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.vl.coaching.ui.view.CustomCombinedChart) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (com.vl.coaching.ui.view.DataFilter) bindings[6]
            , (com.vl.coaching.ui.view.DateSelectorView) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (com.vl.coaching.ui.view.RangeSelector) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            );
        // Views found through layout tags have those tags cleared once mapped, and setRootTag then
        // marks the root with this binding so the library can find it again from the view.
        this.chartPopupTitle.setTag(null);
        this.chartTitle.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces a full first pass, since no setter has run yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x2 means refresh everything, and a pending 0x1
                // needs no keeping because executeBindings tests the combined mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock the setters use, so a bit set on another thread is seen
            // here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 16, the id setUiModel also passes to notifyPropertyChanged, is accepted; any
        // other id returns false and leaves the binding unchanged, and a value of the wrong type
        // fails the cast with ClassCastException.
        boolean variableSet = true;
        // uiModel
        if (16 == variableId) {
            setUiModel((GraphUiModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUiModel(@Nullable GraphUiModel UiModel) {
        // The field is written before the dirty bit so the pass triggered by requestRebind reads
        // the new model; a null model is allowed and renders like a model that is not in new
        // progress mode.
        this.mUiModel = UiModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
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
            // Taking and zeroing the flags in one locked step means a setter that runs during this
            // pass sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // uiModel
        com.vl.coaching.ui.uimodel.GraphUiModel uiModel = mUiModel;
        // uiModel.isNewProgressUiMode()
        boolean uiModelIsNewProgressUiMode = false;
        // isNewProgressUiMode ? View.VISIBLE : View.GONE
        int chartPopupTitleAndroidVisibilityInt = 0;
        // isNewProgressUiMode ? View.GONE : View.VISIBLE
        int chartPopupTitleAndroidVisibilityIntViewGONEViewVISIBLE = 0;

        // Bit 0x1 (model changed) or 0x2 (full refresh) triggers the recompute. Example: a null
        // model leaves the flag false, so chartPopupTitle becomes GONE and chartTitle VISIBLE; a
        // model in new progress mode gives the reverse.
        if ((dirtyFlags & 0x3L) != 0) {



                if (uiModel != null) {
                    // read uiModel.isNewProgressUiMode()
                    uiModelIsNewProgressUiMode = uiModel.isNewProgressUiMode();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(uiModelIsNewProgressUiMode) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }
                // read isNewProgressUiMode ? View.VISIBLE : View.GONE
                chartPopupTitleAndroidVisibilityInt = ((uiModelIsNewProgressUiMode) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read isNewProgressUiMode ? View.GONE : View.VISIBLE
                chartPopupTitleAndroidVisibilityIntViewGONEViewVISIBLE = ((uiModelIsNewProgressUiMode) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // The two titles always receive opposite visibilities, so after this block exactly one of
        // them is visible.
        if ((dirtyFlags & 0x3L) != 0) {

            this.chartPopupTitle.setVisibility(chartPopupTitleAndroidVisibilityInt);
            this.chartTitle.setVisibility(chartPopupTitleAndroidVisibilityIntViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
