/*
 * Binds one group-chat comment and an optional click listener onto a row of seven views: avatar,
 * coach marker, time text, attached image, message text and user name, inside a ConstraintLayout
 * root. Each setter stores its value, sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under the object lock and updates only the
 * views those bits cover. Bit 0x1 marks the comment, 0x2 the listener and 0x8 a full refresh, so
 * the mask 0x9 drives the comment views and 0xa drives the image click listener.
 */
package com.vl.coaching.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class RowGroupCommentBindingImpl extends RowGroupCommentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private OnClickListenerImpl clickListenerImpl;

    public RowGroupCommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 sizes the bindings array for indexes 0 to 6, matching the casts in the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RowGroupCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // Each bound view's tag is cleared once the view is held in a field.
        this.avatar.setTag(null);
        this.circleCoach.setTag(null);
        this.dateTime.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.text.setTag(null);
        this.textUserName.setTag(null);
        setRootTag(root);
        // Starts with a full refresh, so the first executeBindings fills every view even before
        // any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 on its own satisfies both the 0x9 and 0xa
                // masks and so covers any earlier bits.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock the setters use, so a bit set by another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 6 and 4 are the numbers the matching setters pass to notifyPropertyChanged. Any id
        // other than 6, 4 or 18 changes nothing and returns false.
        if (6 == variableId) {
            setComment((com.vl.coaching.ui.groupchat.Comment) variable);
        }
        else if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (18 == variableId) {
            setViewModel((com.vl.coaching.ui.groupchat.CommentListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setComment(@Nullable com.vl.coaching.ui.groupchat.Comment Comment) {
        this.mComment = Comment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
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
    public void setViewModel(@Nullable com.vl.coaching.ui.groupchat.CommentListViewModel ViewModel) {
        // Stores the view model only. Unlike the other two setters it sets no dirty bit and
        // requests no rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is registered and there is never a change
        // to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step means a setter that runs during this
        // pass sets a fresh bit for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.vl.coaching.ui.groupchat.Comment Comment = mComment;
        android.view.View.OnClickListener clickListener = mClickListener;
        int commentHasMessageViewVISIBLEViewGONE = 0;
        int commentIsCoachViewVISIBLEViewGONE = 0;
        int commentHasAttachmentViewVISIBLEViewGONE = 0;
        java.lang.String commentTimePastSincePostText = null;
        java.lang.String commentAttachedPhotoUrl = null;
        java.lang.String commentText = null;
        boolean commentHasAttachment = false;
        java.lang.String commentUserName = null;
        boolean commentIsCoach = false;
        boolean commentHasMessage = false;
        java.lang.String commentUserPhotoURL = null;
        OnClickListenerImpl clickListenerOnClick = null;

        // Runs when the comment changed or on a full refresh. With a null comment every boolean
        // stays false and every string null, so the texts are cleared and the coach marker, image
        // and message text all become GONE.
        if ((dirtyFlags & 0x9L) != 0) {



                if (Comment != null) {
                    // read comment.hasMessage()
                    commentHasMessage = Comment.hasMessage();
                    // read comment.TimePastSincePostText
                    commentTimePastSincePostText = Comment.TimePastSincePostText;
                    // read comment.hasAttachment()
                    commentHasAttachment = Comment.hasAttachment();
                    // read comment.UserName
                    commentUserName = Comment.UserName;
                    // read comment.isCoach()
                    commentIsCoach = Comment.isCoach();
                    // read comment.Text
                    commentText = Comment.Text;
                    // read comment.UserPhotoURL
                    commentUserPhotoURL = Comment.UserPhotoURL;
                    // read comment.AttachedPhotoUrl
                    commentAttachedPhotoUrl = Comment.AttachedPhotoUrl;
                }
            // Bits 0x10 to 0x200 record which branch each boolean took. They go only into the
            // local copy and are never written back to mDirtyFlags.
            if((dirtyFlags & 0x9L) != 0) {
                if(commentHasMessage) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(commentHasAttachment) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(commentIsCoach) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

                // read comment.hasMessage() ? VISIBLE : GONE
                commentHasMessageViewVISIBLEViewGONE = ((commentHasMessage) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read comment.isCoach() ? VISIBLE : GONE
                commentIsCoachViewVISIBLEViewGONE = ((commentIsCoach) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read comment.hasAttachment() ? VISIBLE : GONE
                commentHasAttachmentViewVISIBLEViewGONE = ((commentHasAttachment) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: setClickListener alone leaves 0x2. Then 0x2 & 0x9 is zero, so the comment views
        // are left untouched while this block and the final listener block run.
        if ((dirtyFlags & 0xaL) != 0) {
            // A null listener skips the wrapper and leaves clickListenerOnClick null, so the
            // image's click listener is cleared below.
            if (clickListener != null) {
                // read clickListener::onClick
                clickListenerOnClick = (((clickListenerImpl == null) ? (clickListenerImpl = new OnClickListenerImpl()) : clickListenerImpl).setValue(clickListener));
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // Loading the avatar and attachment images is handed to static methods on
            // CommentListViewModel, called with the view and a URL that may be null.
            com.vl.coaching.ui.groupchat.CommentListViewModel.loadAvatarComment(this.avatar, commentUserPhotoURL);
            this.circleCoach.setVisibility(commentIsCoachViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateTime, commentTimePastSincePostText);
            this.image.setVisibility(commentHasAttachmentViewVISIBLEViewGONE);
            com.vl.coaching.ui.groupchat.CommentListViewModel.loadCommentImage(this.image, commentAttachedPhotoUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, commentText);
            this.text.setVisibility(commentHasMessageViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textUserName, commentUserName);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.image.setOnClickListener(clickListenerOnClick);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        /**
         * Returns null for a null listener, so the result can be passed straight to
         * setOnClickListener to clear it.
         */
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to whichever listener was last given to setValue.
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
