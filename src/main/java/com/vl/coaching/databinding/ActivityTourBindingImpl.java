/*
 * Pushes values from a TourViewModel's observable fields into the tour screen's views. Each of the
 * seven observables has its own dirty bit (1 through 64), a new view model sets 128 and
 * invalidateAll sets 256; field callbacks and setters only set bits and request a rebind.
 * executeBindings then copies and clears the bits under the lock, re-registers and reads each
 * observable whose mask matches, and writes only the views that mask covers. Every mask includes
 * 128 and 256, so a new model or full invalidation refreshes all views.
 */
package com.vl.coaching.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vl.coaching.R;
import com.vl.coaching.models.TourViewModel;

public class ActivityTourBindingImpl extends ActivityTourBinding {
    /**
     * No included layouts are merged into this layout.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views found by id rather than by binding
     * marker.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Pending-change bits, guarded by synchronized(this); zero means the views already match the
     * model.
     */
    private long mDirtyFlags;
    /**
     * Root layout in slot 0, kept so its tag can be cleared.
     */
    private final ConstraintLayout mboundView0;

    public ActivityTourBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root and fills an array of ten views, slots 0 to 9, which the
        // private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ActivityTourBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 7 matches the seven observable slots handled in onFieldChange;
        // the casts rely on the slot order produced by mapBindings.
        super(bindingComponent, root, 7, (Button) bindings[7], (LinearLayout) bindings[6], (Guideline) bindings[8], (TextView) bindings[5], (TextView) bindings[4], (View) bindings[1], (View) bindings[2], (View) bindings[3], (ViewPager) bindings[9]);
        // This value is overwritten by invalidateAll below, which leaves only 256 set before the
        // first rebind.
        this.mDirtyFlags = -1;
        // Clearing the tags removes the markers mapBindings used to find these views.
        this.buttonDone.setTag(null);
        this.containerDots.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textDetail.setTag(null);
        this.textTitle.setTag(null);
        this.view1.setTag(null);
        this.view2.setTag(null);
        this.view3.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Sets only the 256 bit, which every mask in executeBindings includes, so the next pass
     * refreshes all views and registrations.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 256L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Only variable id 18, the same id setViewModel reports, is accepted; any other id returns
     * false and changes nothing. A value of another type fails the cast with ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (18 == variableId) {
            this.setViewModel((TourViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * The model is stored before the bit is set so the rebind reads the new one; a null model is
     * allowed and resets every view to its default.
     */
    public void setViewModel(TourViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 128L;
        }

        this.notifyPropertyChanged(18);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot used with updateRegistration: 0 text colour, 1 text size, 2 detail,
     * 3 title, 4 done-button visibility, 5 alpha, 6 background colour. Returning true tells the
     * base class a rebind is needed.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeViewModelTextColor((ObservableInt) object, fieldId);
            case 1:
                return this.onChangeViewModelTextSize((ObservableFloat) object, fieldId);
            case 2:
                return this.onChangeViewModelTextDetail((ObservableField) object, fieldId);
            case 3:
                return this.onChangeViewModelTextTitle((ObservableField) object, fieldId);
            case 4:
                return this.onChangeViewModelVisibilityButtonDone((ObservableBoolean) object, fieldId);
            case 5:
                return this.onChangeViewModelTextAlpha((ObservableFloat) object, fieldId);
            case 6:
                return this.onChangeViewModelBackgroundColor((ObservableInt) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only a change reported with field id 0 sets the bit; other ids return false and request no
     * rebind. The six handlers below follow the same pattern, each with its own bit.
     */
    private boolean onChangeViewModelTextColor(ObservableInt ViewModelTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelTextSize(ObservableFloat ViewModelTextSize, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelTextDetail(ObservableField<String> ViewModelTextDetail, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelTextTitle(ObservableField<String> ViewModelTextTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelVisibilityButtonDone(ObservableBoolean ViewModelVisibilityButtonDone, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelTextAlpha(ObservableFloat ViewModelTextAlpha, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelBackgroundColor(ObservableInt ViewModelBackgroundColor, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 64L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Bits are copied and cleared in one locked step, so a change arriving mid-pass sets fresh
     * bits and schedules another pass instead of being lost.
     */
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Defaults used when the model or an observable is null: 0, 0.0, null and false.
        int viewModelTextColorGet = 0;
        int textTitleGetViewModelTextColor = 0;
        float textSizeGetViewModelTextSize = 0.0F;
        String textDetailGet = null;
        String textTitleGet = null;
        boolean visibilityButtonDoneGet = false;
        int visibilityButtonDoneGetViewVISIBLEViewGONE = 0;
        int visibilityButtonDoneGetViewGONEViewVISIBLE = 0;
        float textAlphaGet = 0.0F;
        int backgroundColorGetConvertColorToDrawable = 0;
        TourViewModel viewModel = this.mViewModel;
        ObservableInt textColor;
        // 511 covers all nine bits; each inner mask joins one observable bit with 128 and 256,
        // e.g. 385 is 256 + 128 + 1 for the text colour.
        if ((511L & dirtyFlags) != 0L) {
            if ((dirtyFlags & 385L) != 0L) {
                textColor = viewModel != null ? viewModel.textColor : null;
                // Registering on every read moves the listener to the current model's observable,
                // or drops it when the model is null.
                this.updateRegistration(0, textColor);
                viewModelTextColorGet = textColor != null ? textColor.get() : 0;
                textTitleGetViewModelTextColor = viewModelTextColorGet;
            }

            if ((dirtyFlags & 386L) != 0L) {
                ObservableFloat textSize = viewModel != null ? viewModel.textSize : null;
                this.updateRegistration(1, textSize);
                textSizeGetViewModelTextSize = textSize != null ? textSize.get() : 0.0F;
            }

            if ((dirtyFlags & 388L) != 0L) {
                ObservableField<String> textDetail = viewModel != null ? viewModel.textDetail : null;
                this.updateRegistration(2, textDetail);
                textDetailGet = textDetail != null ? textDetail.get() : null;
            }

            if ((dirtyFlags & 392L) != 0L) {
                ObservableField<String> textTitle = viewModel != null ? viewModel.textTitle : null;
                this.updateRegistration(3, textTitle);
                textTitleGet = textTitle != null ? textTitle.get() : null;
            }

            // 400 is 256 + 128 + 16. When visibilityButtonDone is true the button gets 0
            // (View.VISIBLE) and the dots 8 (View.GONE); false or a null model gives the reverse.
            if ((dirtyFlags & 400L) != 0L) {
                ObservableBoolean visibilityButtonDone = viewModel != null ? viewModel.visibilityButtonDone : null;
                this.updateRegistration(4, visibilityButtonDone);
                visibilityButtonDoneGet = visibilityButtonDone != null ? visibilityButtonDone.get() : false;
                if ((dirtyFlags & 400L) != 0L) {
                    if (visibilityButtonDoneGet) {
                        dirtyFlags = dirtyFlags | 1024L | 4096L;
                    } else {
                        dirtyFlags = dirtyFlags | 512L | 2048L;
                    }
                }

                // The done button and the page dots are shown alternately
                visibilityButtonDoneGetViewVISIBLEViewGONE = visibilityButtonDoneGet ? 0 : 8;
                visibilityButtonDoneGetViewGONEViewVISIBLE = visibilityButtonDoneGet ? 8 : 0;
            }

            // With a null model or field the alpha becomes 0.0, leaving both text views fully
            // transparent.
            if ((dirtyFlags & 416L) != 0L) {
                ObservableFloat textAlpha = viewModel != null ? viewModel.textAlpha : null;
                this.updateRegistration(5, textAlpha);
                textAlphaGet = textAlpha != null ? textAlpha.get() : 0.0F;
            }

            if ((dirtyFlags & 448L) != 0L) {
                // The textColor local is reused here to hold the background colour observable,
                // registered in slot 6.
                textColor = viewModel != null ? viewModel.backgroundColor : null;
                this.updateRegistration(6, textColor);
                backgroundColorGetConvertColorToDrawable = textColor != null ? textColor.get() : 0;
            }
        }

        if ((dirtyFlags & 400L) != 0L) {
            this.buttonDone.setVisibility(visibilityButtonDoneGetViewVISIBLEViewGONE);
            this.containerDots.setVisibility(visibilityButtonDoneGetViewGONEViewVISIBLE);
        }

        // Alpha is applied only when the build SDK level is at least 11; title and detail get the
        // same value.
        if ((dirtyFlags & 416L) != 0L && getBuildSdkInt() >= 11) {
            this.textDetail.setAlpha(textAlphaGet);
            this.textTitle.setAlpha(textAlphaGet);
        }

        if ((dirtyFlags & 388L) != 0L) {
            TextViewBindingAdapter.setText(this.textDetail, textDetailGet);
        }

        // Both text views take the same colour from slot 0.
        if ((dirtyFlags & 385L) != 0L) {
            this.textDetail.setTextColor(textTitleGetViewModelTextColor);
            this.textTitle.setTextColor(viewModelTextColorGet);
        }

        if ((dirtyFlags & 392L) != 0L) {
            TextViewBindingAdapter.setText(this.textTitle, textTitleGet);
        }

        // Only the title's size is bound; the detail keeps the size from its layout.
        if ((dirtyFlags & 386L) != 0L) {
            TextViewBindingAdapter.setTextSize(this.textTitle, textSizeGetViewModelTextSize);
        }

        // Each of the three views gets its own drawable converted from the same colour; a null
        // model gives colour 0.
        if ((dirtyFlags & 448L) != 0L) {
            ViewBindingAdapter.setBackground(this.view1, Converters.convertColorToDrawable(backgroundColorGetConvertColorToDrawable));
            ViewBindingAdapter.setBackground(this.view2, Converters.convertColorToDrawable(backgroundColorGetConvertColorToDrawable));
            ViewBindingAdapter.setBackground(this.view3, Converters.convertColorToDrawable(backgroundColorGetConvertColorToDrawable));
        }

    }

    static {

        // Only the guideline and view pager are located by id; they receive no bound values in
        // executeBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guidelineMiddle, 8);
        sViewsWithIds.put(R.id.viewPager, 9);
    }
}
