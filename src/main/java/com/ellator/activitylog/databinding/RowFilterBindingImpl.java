/*
 * Binds a filter row from three variables, each with its own dirty bit, plus a fourth bit that
 * means everything. Setters store the value, set their bit, notify observers and request a rebind.
 * executeBindings then takes and clears the bits under the lock and refreshes each view group only
 * when its mask shares a bit with them. The click listener is wrapped in one reused
 * OnClickListenerImpl, so the row's listener can be swapped without a new object on each pass.
 */
package com.ellator.activitylog.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellator.activitylog.BR;

/**
 * Binds a filter row: the label text, the icon (hidden when there is none) and the click listener
 * on the whole row.
 */
public class RowFilterBindingImpl extends RowFilterBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no views located by id alone; mapBindings finds all three views
        // by their binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mClickListenerOnClickAndroidViewViewOnClickListener;

    public RowFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the row at 0, the icon at 1 and the label at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RowFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The binding tags are cleared once the views are found; setRootTag then records this
        // binding on the root view.
        this.filterIcon.setTag(null);
        this.filterName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in every mask, so the next pass refreshes every view.
                mDirtyFlags = 0x8L;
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
        if (BR.filter == variableId) {
            setFilter((java.lang.String) variable);
        }
        else if (BR.icon == variableId) {
            setIcon((android.graphics.drawable.Drawable) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFilter(@Nullable java.lang.String Filter) {
        // Bits from several setters accumulate before a pass: setFilter then setIcon leave 0x3, so
        // the next pass refreshes the label and the icon but not the listener.
        this.mFilter = Filter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.filter);
        super.requestRebind();
    }
    @Override
    public void setIcon(@Nullable android.graphics.drawable.Drawable Icon) {
        this.mIcon = Icon;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.icon);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    /**
     * Zero local fields are observed, so no field change ever triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared in one locked step, so a setter that runs during the pass
        // sets its bit for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once, so every view in this pass sees the same value.
        java.lang.String filter = mFilter;
        android.graphics.drawable.Drawable icon = mIcon;
        android.view.View.OnClickListener clickListener = mClickListener;
        OnClickListenerImpl clickListenerOnClickAndroidViewViewOnClickListener = null;
        boolean iconJavaLangObjectNull = false;
        int iconJavaLangObjectNullViewGONEViewVISIBLE = 0;

        // 0xa is icon (0x2) plus everything (0x8); for example, setIcon(null) alone leaves 0x2, so
        // this block runs and the icon view becomes GONE.
        if ((dirtyFlags & 0xaL) != 0) {

                // read icon == null
                iconJavaLangObjectNull = (icon) == (null);
                // read icon == null ? View.GONE : View.VISIBLE
                iconJavaLangObjectNullViewGONEViewVISIBLE = ((iconJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // 0xc is clickListener (0x4) plus 0x8; a non-null listener reuses the one wrapper, created
        // when first needed, and only retargets it.
        if ((dirtyFlags & 0xcL) != 0) {

                // A null listener leaves the local null, so the row's listener is removed.
                if (clickListener != null) {
                    // read clickListener::onClick
                    clickListenerOnClickAndroidViewViewOnClickListener = ((mClickListenerOnClickAndroidViewViewOnClickListener == null) ? (mClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mClickListenerOnClickAndroidViewViewOnClickListener).setValue(clickListener);
                }
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.filterIcon, icon);
            this.filterIcon.setVisibility(iconJavaLangObjectNullViewGONEViewVISIBLE);
        }
        // 0x9 is filter (0x1) plus 0x8, so an icon or listener change alone leaves the label text
        // untouched.
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.filterName, filter);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.mboundView0.setOnClickListener(clickListenerOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The wrapper's target, replaced on each setValue.
         */
        private android.view.View.OnClickListener value;
        /**
         * Returns null for a null listener so the caller installs no listener at all.
         */
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here, since the wrapper is installed only after setValue with a
            // non-null listener.
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): filter
        flag 1 (0x2L): icon
        flag 2 (0x4L): clickListener
        flag 3 (0x8L): null
    flag mapping end*/
}
