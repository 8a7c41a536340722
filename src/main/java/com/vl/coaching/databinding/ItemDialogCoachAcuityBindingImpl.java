/*
 * Tracks the coach with dirty bit 0x1, the click listener with 0x2 and a full rebind with 0x4.
 * Setters OR in their bit and request a rebind, and executeBindings clears the bits and updates
 * only the matching groups. Mask 0x5 pushes the coach's avatar URL and full name, and mask 0x6
 * installs the row listener. The listener is not set on the row directly: it is wrapped in one
 * lazily created OnClickListenerImpl that forwards clicks, and later listener changes only swap
 * the wrapped value.
 */
package com.vl.coaching.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binds a coach row of the appointment dialog: the avatar is loaded through the avatarUrl adapter
 * (ImageBindingAdapter.kt), the name is the coach's full name, and the click listener is put on
 * the whole row.
 */
public class ItemDialogCoachAcuityBindingImpl extends ItemDialogCoachAcuityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No id map: the row, avatar and name are all bound views and are found by their binding
        // tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mClickListenerOnClickAndroidViewViewOnClickListener;

    public ItemDialogCoachAcuityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the row at 0, the avatar at 1 and the name at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemDialogCoachAcuityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.avatar.setTag(null);
        this.coachName.setTag(null);
        // The row root is not a field of the parent class, so this class keeps it to install the
        // listener on.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 matches both masks, so the first pass sets the avatar, name and listener,
                // with a null avatar URL and name if no coach was set.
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
        // 5 is the coach variable id and 4 the clickListener id.
        if (5 == variableId) {
            setCoach((com.vl.coaching.models.CoachAcuityAppointment) variable);
        }
        else if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCoach(@Nullable com.vl.coaching.models.CoachAcuityAppointment Coach) {
        this.mCoach = Coach;
        synchronized(this) {
            // Example: setCoach alone leaves 0x1, and 0x1 & 0x6 is 0, so the listener group is
            // skipped in that pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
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
        com.vl.coaching.models.CoachAcuityAppointment coach = mCoach;
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.String coachCoachAvatarUrl = null;
        java.lang.String coachCoachFullName = null;
        OnClickListenerImpl clickListenerOnClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x5L) != 0) {

                // A null coach leaves both strings null, so the avatar adapter gets a null URL and
                // the name is cleared.
                if (coach != null) {
                    // read coach.CoachAvatarUrl
                    coachCoachAvatarUrl = coach.getCoachAvatarUrl();
                    // read coach.CoachFullName
                    coachCoachFullName = coach.getCoachFullName();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // A null listener skips the wrapper and leaves the local null, so the row's
                // listener is removed; the wrapper keeps its old value but is no longer installed.
                if (clickListener != null) {
                    // read clickListener::onClick
                    clickListenerOnClickAndroidViewViewOnClickListener = ((mClickListenerOnClickAndroidViewViewOnClickListener == null) ? (mClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mClickListenerOnClickAndroidViewViewOnClickListener).setValue(clickListener);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // The adapter shows default_coach_avatar while loading and when the URL fails.
            com.vl.coaching.ui.ImageBindingAdapterKt.setAvatar(this.avatar, coachCoachAvatarUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.coachName, coachCoachFullName);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // After the first non-null listener, the same wrapper object stays on the row across
            // changes, and only its value differs.
            this.mboundView0.setOnClickListener(clickListenerOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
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
            // Forwards to the listener held at the time of the click, so a swap via setValue takes
            // effect on the next click.
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): coach
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
