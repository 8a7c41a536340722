/*
 * Fills the about screen from two variables, a version name and an AboutInfo model, using dirty
 * bits to decide which views a rebind touches. Each setter stores its value, sets its own bit,
 * announces the change and requests a rebind, while invalidateAll sets a third bit that stands for
 * both variables. executeBindings copies the bits and clears them under the lock. It then updates
 * the version text when the version bit is set, and the UDI rows when the AboutInfo bit is set,
 * hiding a row whose string is empty.
 */
package com.vl.coaching.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.models.AboutInfo;
import com.vl.ferro.R;

public class FragmentAboutBindingImpl extends FragmentAboutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views with ids fill slots 5 and 6. Slots 1 to 4 hold the views that expressions write
        // to, and slot 0 holds the root ConstraintLayout, for seven slots in all.
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(com.vl.coaching.R.id.versionText, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentAboutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentAboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        // The root has no public field, so it is kept here so that its tag can be cleared.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.udi.setTag(null);
        this.udiMobile.setTag(null);
        this.udiSystem.setTag(null);
        this.version.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit. It replaces the initial all-ones value, so the
                // masks 0x5 and 0x6 in executeBindings both match on the first pass.
                mDirtyFlags = 0x4L;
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
        // Id 17 routes to the version name and id 1 to the AboutInfo; any other id returns false.
        // A value of the wrong type makes the cast throw ClassCastException.
        if (17 == variableId) {
            setVersionName((String) variable);
        }
        else if (1 == variableId) {
            setAboutInfo((AboutInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVersionName(@Nullable String VersionName) {
        this.mVersionName = VersionName;
        synchronized(this) {
            // Bit 0x1 marks the version text for update. The lock keeps this write from
            // interleaving with executeBindings reading and resetting the bits.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setAboutInfo(@Nullable AboutInfo AboutInfo) {
        this.mAboutInfo = AboutInfo;
        synchronized(this) {
            // Bit 0x2 marks every view that depends on AboutInfo for update.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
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
            // Copying the bits and zeroing them in one synchronized block means a setter that runs
            // after this point raises its bit again and gets a later rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String versionName = mVersionName;
        java.lang.String aboutInfoAndroidEngageMobileApp = null;
        com.vl.coaching.models.AboutInfo aboutInfo = mAboutInfo;
        int aboutInfoAndroidEngageMobileAppEmptyVUdiVisiOn = 0;
        java.lang.String aboutInfoAndroidEngageSystem = null;
        int aboutInfoAndroidEngageSystemEmptyVViewGONEVLVLEm = 0;
        boolean aboutInfoAndroidEngageMobileAppEmpty = false;
        boolean aboutInfoAndroidEngageSystemEmpty = false;

        // 0x6 combines the AboutInfo bit and the invalidate-all bit, so either one recomputes all
        // values derived from AboutInfo.
        if ((dirtyFlags & 0x6L) != 0) {



                // A null AboutInfo leaves both strings null.
                if (aboutInfo != null) {
                    // read aboutInfo.androidEngageMobileApp
                    aboutInfoAndroidEngageMobileApp = aboutInfo.getAndroidEngageMobileApp();
                    // read aboutInfo.androidEngageSystem
                    aboutInfoAndroidEngageSystem = aboutInfo.getAndroidEngageSystem();
                }


            if((dirtyFlags & 0x6L) != 0) {
                // A null string never reaches isEmpty, so its flag stays false and its row stays
                // VISIBLE; only an empty string hides it. For example, an androidEngageSystem of
                // "" sets the flag to true and makes both udi and udiSystem GONE.
                if(aboutInfoAndroidEngageSystem != null) {
                    // read aboutInfo.androidEngageSystem.empty
                    aboutInfoAndroidEngageSystemEmpty = aboutInfoAndroidEngageSystem.isEmpty();
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(aboutInfoAndroidEngageSystemEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(aboutInfoAndroidEngageMobileApp != null) {
                    // read aboutInfo.androidEngageMobileApp.empty
                    aboutInfoAndroidEngageMobileAppEmpty = aboutInfoAndroidEngageMobileApp.isEmpty();
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(aboutInfoAndroidEngageMobileAppEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read aboutInfo.androidEngageSystem.empty ? View.GONE : View.VISIBLE
                aboutInfoAndroidEngageSystemEmptyVViewGONEVLVLEm = ((aboutInfoAndroidEngageSystemEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read aboutInfo.androidEngageMobileApp.empty ? View.GONE : View.VISIBLE
                aboutInfoAndroidEngageMobileAppEmptyVUdiVisiOn = ((aboutInfoAndroidEngageMobileAppEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The udi view follows whether the system string is empty, not the mobile string, so
            // it shows and hides together with udiSystem.
            this.udi.setVisibility(aboutInfoAndroidEngageSystemEmptyVViewGONEVLVLEm);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.udiMobile, aboutInfoAndroidEngageMobileApp);
            this.udiMobile.setVisibility(aboutInfoAndroidEngageMobileAppEmptyVUdiVisiOn);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.udiSystem, aboutInfoAndroidEngageSystem);
            this.udiSystem.setVisibility(aboutInfoAndroidEngageSystemEmptyVViewGONEVLVLEm);
        }
        // 0x5 combines the version bit and the invalidate-all bit. A change to AboutInfo alone
        // (0x2) therefore leaves the version text as it is.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.version, versionName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
