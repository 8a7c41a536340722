/*
 * Binds a CommentModel to comment_layout. The owner's full name, the body and the recency text go
 * into three TextViews, and the body view is hidden when the body is null or empty. mDirtyFlags
 * records what changed: bit 0x1 for a new model and 0x2 for a full invalidation. setCommentModel
 * and invalidateAll set those bits and request a rebind; executeBindings later takes and clears
 * the flags under the lock and pushes the values to the views.
 */
package com.ellator.community.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ellator.community.BR;
import com.ellator.community.R;
import com.ellator.community.model.CommentModel;
import com.ellator.community.model.OwnerModel;

public class CommentLayoutBindingImpl extends CommentLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views without binding expressions are found by id; each number is the view's slot in the
        // array from mapBindings, after the root in slot 0 and the bound TextViews in slots 1 to
        // 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.author_image, 4);
        sViewsWithIds.put(R.id.comment_card, 5);
        sViewsWithIds.put(R.id.commentImage, 6);
    }

    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Starts with every bit set, so hasPendingBindings is true from construction.
     */
    private long mDirtyFlags = -1L;

    public CommentLayoutBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // 7 is the slot count: the root, three bound TextViews and three views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes,
                sViewsWithIds));
    }

    private CommentLayoutBindingImpl(final DataBindingComponent bindingComponent, final View root,
            final Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[4], (TextView) bindings[2],
                (CardView) bindings[5], (ImageView) bindings[6], (TextView) bindings[1],
                (TextView) bindings[3]);
        // The root and the three bound TextViews have their tags cleared; the views found by id
        // are left as they are.
        this.commentBody.setTag(null);
        this.commentOwner.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recencyText.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes all views, even before any
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the invalidate-all bit; it falls inside the 0x3 mask with the model bit, so
            // executeBindings reads the model just as it does after setCommentModel.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false, telling the caller the variable does not belong to this
        // layout.
        if (BR.commentModel == variableId) {
            setCommentModel((CommentModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCommentModel(@Nullable final CommentModel CommentModel) {
        // A null model leaves every read in executeBindings null, so the three texts are set to
        // null and the body is hidden.
        this.mCommentModel = CommentModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.commentModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable fields are tracked, because the binding was built with zero local fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and resetting under the lock means a change made during this pass sets fresh
            // bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final CommentModel commentModel = mCommentModel;
        String commentModelBody = null;
        String commentModelOwnerFullName = null;
        boolean isEmpty = false;
        boolean commentModelBodyisEmpty = false;
        int commentBodyGONEcommentBodyVISIBLE = 0;
        boolean commentModelBodyNull = false;
        String commentModelRecencyText = null;
        OwnerModel commentModelOwner = null;

        // Bits 0x4 to 0x20 are set only on the local copy, to mark which branch of the body checks
        // applies; they never reach mDirtyFlags.
        if ((dirtyFlags & 0x3L) != 0) {



                if (commentModel != null) {
                    // read commentModel.body
                    commentModelBody = commentModel.getBody();
                    // read commentModel.recencyText
                    commentModelRecencyText = commentModel.getRecencyText();
                    // read commentModel.owner
                    commentModelOwner = commentModel.getOwner();
                }


                // read commentModel.body == null
                commentModelBodyNull = (commentModelBody) == (null);
            if ((dirtyFlags & 0x3L) != 0) {
                if (commentModelBodyNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read commentModel.owner.fullName
                if (commentModelOwner != null) {
                    commentModelOwnerFullName = commentModelOwner.getFullName();
                }
        }
        // read commentModel.body.isEmpty()
        if ((dirtyFlags & 0x10L) != 0) {

                if (commentModelBody != null) {
                    commentModelBodyisEmpty = commentModelBody.isEmpty();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // read commentModel.body == null ? true : commentModel.body.isEmpty()
                isEmpty = commentModelBodyNull ? true : commentModelBodyisEmpty;
            if ((dirtyFlags & 0x3L) != 0) {
                if (isEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read commentModel.body == null ? true : commentModel.body.isEmpty() ? View.GONE : View.VISIBLE
                commentBodyGONEcommentBodyVISIBLE = (isEmpty) ? (View.GONE) : (View.VISIBLE);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.commentBody, commentModelBody);
            this.commentBody.setVisibility(commentBodyGONEcommentBodyVISIBLE);
            // The owner name is null when either the model or its owner is null, which clears the
            // text.
            TextViewBindingAdapter.setText(this.commentOwner, commentModelOwnerFullName);
            TextViewBindingAdapter.setText(this.recencyText, commentModelRecencyText);
        }
    }
}
