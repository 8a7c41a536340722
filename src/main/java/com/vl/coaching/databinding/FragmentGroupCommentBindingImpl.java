/*
 * Connects the group-comment screen's views to three bound inputs: a DiscussionPost shown at the
 * top, a CommentListViewModel whose observable fields drive loading, sending, the comment count,
 * the draft text and the attachment panel, and a GroupCommentFragment that receives clicks.
 * Setters and observable callbacks only OR bits into mDirtyFlags and request a rebind.
 * executeBindings later takes a snapshot of those bits and clears them. It then recomputes only
 * the values whose group is dirty and writes them to the views. Text typed into the input box
 * flows back into the view model's textNewComment through an inverse listener, so the draft text
 * moves in both directions.
 */
package com.vl.coaching.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.vl.coaching.ui.groupchat.CommentListViewModel;
import com.vl.coaching.ui.groupchat.DiscussionPost;
import com.vl.coaching.ui.groupchat.GroupCommentFragment;
import com.vl.ferro.R;

/**
 * Concrete binding that holds the dirty-flag bitmask shared by the setters, the field callbacks
 * and executeBindings, plus click adapters that are cached and reused across rebinds.
 */
public class FragmentGroupCommentBindingImpl extends FragmentGroupCommentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views have no binding expressions but are still exposed as fields. Each value is
        // the slot in the bindings array that mapBindings fills, which is why the constructor
        // reads slots 18, 19 and 20 for the toolbar, the recycler view and the input panel.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 18);
        sViewsWithIds.put(com.vl.coaching.R.id.recycler_view, 19);
        sViewsWithIds.put(com.vl.coaching.R.id.panel_input_message, 20);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // variables
    @Nullable
    private OnClickListenerImpl mClickListenerOnClickAndroidViewViewOnClickListener;
    /**
     * Each adapter is created once and then re-pointed at the current listener or view model on
     * every rebind, so the views keep the same listener object.
     */
    @Nullable
    private OnClickListenerImpl1 mViewModelShowImagePanelAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers

    private InverseBindingListener inputMessageandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.textNewComment.get()
            //         is viewModel.textNewComment.set((java.lang.String) inputText)
            String inputText = TextViewBindingAdapter.getTextString(inputMessage);
            // localize variables for thread safety
            CommentListViewModel viewModel = mViewModel;

            if (viewModel != null) {
                ObservableField<String> viewModelTextNewComment = viewModel.textNewComment;
                if (viewModelTextNewComment != null) {
                    viewModelTextNewComment.set(inputText);
                }
            }
        }
    };

    /**
     * The total of 21 matches slots 0 to 20: the root at 0, the bound views in between, and the
     * three id-only views from sViewsWithIds at the end.
     */
    public FragmentGroupCommentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentGroupCommentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observable fields tracked through updateRegistration, local ids 0 to
        // 4, which onFieldChange dispatches.
        super(bindingComponent, root, 5
            , (TextView) bindings[13]
            , (TextView) bindings[12]
            , (LinearLayout) bindings[11]
            , (ImageView) bindings[3]
            , (ImageView) bindings[14]
            , (ImageView) bindings[16]
            , (ImageView) bindings[4]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (View) bindings[8]
            , (ProgressBar) bindings[10]
            , (ImageView) bindings[7]
            , (EditText) bindings[15]
            , (TextView) bindings[9]
            , (RelativeLayout) bindings[20]
            , (RecyclerView) bindings[19]
            , (ProgressBar) bindings[17]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (Toolbar) bindings[18]
            );
        // Clears each bound view's tag, which held the marker that mapBindings used to locate it.
        this.addAttachmentCamera.setTag(null);
        this.addAttachmentGallery.setTag(null);
        this.addAttachmentPanel.setTag(null);
        this.avatar.setTag(null);
        this.buttonAttach.setTag(null);
        this.buttonSend.setTag(null);
        this.circleCoach.setTag(null);
        this.close.setTag(null);
        this.dateTime.setTag(null);
        this.divider.setTag(null);
        this.horizontalProgressBar.setTag(null);
        this.image.setTag(null);
        this.inputMessage.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.numberComments.setTag(null);
        this.sendingProgressbar.setTag(null);
        this.text.setTag(null);
        this.textUserName.setTag(null);
        // setRootTag links the root view back to this binding; invalidateAll then schedules the
        // first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 8 on its own means "everything". Every mask tested in executeBindings
                // includes 0x100, so the next pass recomputes every group, and only this flag
                // attaches the text watcher. Assigning instead of OR-ing also replaces the
                // all-ones starting value of mDirtyFlags.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including a pending full invalidate, means executeBindings still has work
        // to do.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable ids: 4 = clickListener, 13 = post, 18 = viewModel
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 4, 13 and 18 are the same ids the setters pass to notifyPropertyChanged. Any other
        // id returns false and changes nothing. A value of the wrong type fails at the cast with
        // ClassCastException.
        boolean variableSet = true;
        if (4 == variableId) {
            setClickListener((GroupCommentFragment) variable);
        }
        else if (13 == variableId) {
            setPost((DiscussionPost) variable);
        }
        else if (18 == variableId) {
            setViewModel((CommentListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter follows the same steps: store the value, mark its own bit (0x20 here, 0x40 for
     * post, 0x80 for viewModel), notify observers of the property id, and request a rebind. The
     * views change only when executeBindings runs.
     */
    @Override
    public void setClickListener(@Nullable GroupCommentFragment ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setPost(@Nullable DiscussionPost Post) {
        this.mPost = Post;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable CommentListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Every view-model mask (0x181, 0x182, 0x184, 0x188, 0x180, 0x190) includes 0x80. A
            // new view model therefore causes all its fields to be re-read and their registrations
            // to move to the new observables.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 isLoading, 1
        // isSendingComment, 2 numberComments, 3 textNewComment, 4 isImagePanelVisible. Each
        // handler sets the matching low bit. An unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelIsSendingComment((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelNumberComments((ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModelTextNewComment((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeViewModelIsImagePanelVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(ObservableBoolean ViewModelIsLoading, int fieldId) {
        // fieldId 0 is the id an observable reports when its whole value changes. Any other id
        // returns false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsSendingComment(ObservableBoolean ViewModelIsSendingComment, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNumberComments(ObservableInt ViewModelNumberComments, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTextNewComment(ObservableField<String> ViewModelTextNewComment, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsImagePanelVisible(ObservableBoolean ViewModelIsImagePanelVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking the snapshot and clearing the flags under the lock means a change that arrives
        // during this pass sets fresh bits and triggers another pass, instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copying the fields into locals lets the whole pass work on one set of inputs, even if a
        // setter runs meanwhile.
        GroupCommentFragment clickListener = mClickListener;
        DiscussionPost post = mPost;
        CommentListViewModel viewModel = mViewModel;
        OnClickListenerImpl clickListenerOnClick = null;
        String postMemberPhotoUrl = null;
        String postTitle = null;
        String postAttachmentPhotoUrl = null;
        String postPostedTimeAgo = null;
        String postUserName = null;
        int imageVisibility = 0;
        int dividerVisibility = 0;
        int circleCoachVisibility = 0;
        int textVisibility = 0;
        int horizontalProgressBarVisibility = 0;
        int sendingProgressbarVisibility = 0;
        int buttonSendVisibility = 0;
        boolean inputMessageEnabled = false;
        int numberCommentsCount = 0;
        boolean singleComment = false;
        int numberCommentsVisibility = 0;
        String textNewComment = null;
        boolean buttonSendEnabled = false;
        OnClickListenerImpl1 viewModelShowImagePanel = null;
        int addAttachmentPanelVisibility = 0;

        // 0x120 means the click listener changed or a full invalidate is pending. With a null
        // fragment the local stays null, and the five views get a null listener.
        if ((dirtyFlags & 0x120L) != 0 && clickListener != null) {
            // read clickListener::onClick
            if (mClickListenerOnClickAndroidViewViewOnClickListener == null) {
                mClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            clickListenerOnClick = mClickListenerOnClickAndroidViewViewOnClickListener.setValue(clickListener);
        }
        // 0x140 means the post changed or a full invalidate is pending. A null post leaves every
        // string null and every flag false, so the image, coach badge, text and divider all become
        // GONE.
        if ((dirtyFlags & 0x140L) != 0) {
            boolean postHasAttachment = false;
            boolean postIsCoach = false;
            boolean postHasMessage = false;
            if (post != null) {
                postUserName = post.UserName;
                postHasAttachment = post.hasAttachment();
                postIsCoach = post.isCoach();
                postMemberPhotoUrl = post.MemberPhotoUrl;
                postTitle = post.Title;
                postAttachmentPhotoUrl = post.AttachmentPhotoUrl;
                postPostedTimeAgo = post.PostedTimeAgo;
                postHasMessage = post.hasMessage();
            }
            if ((dirtyFlags & 0x140L) != 0) {
                if (postHasAttachment) {
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x8000000L;
                }
            }
            if ((dirtyFlags & 0x140L) != 0) {
                if (postIsCoach) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x140L) != 0) {
                if (postHasMessage) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            boolean postNotNull = post != null;
            if ((dirtyFlags & 0x140L) != 0) {
                if (postNotNull) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
            // Example: a post with an attachment but no message shows the image and hides the text
            // view.
            imageVisibility = postHasAttachment ? View.VISIBLE : View.GONE;
            dividerVisibility = postNotNull ? View.VISIBLE : View.GONE;
            circleCoachVisibility = postIsCoach ? View.VISIBLE : View.GONE;
            textVisibility = postHasMessage ? View.VISIBLE : View.GONE;
        }
        // 0x19f gathers the five observable bits, the viewModel bit and the full-invalidate bit,
        // so this whole block is skipped when only the post or the click listener changed.
        if ((dirtyFlags & 0x19fL) != 0) {
            if ((dirtyFlags & 0x181L) != 0) {
                ObservableBoolean viewModelIsLoading = viewModel != null ? viewModel.isLoading : null;
                // Binds slot 0 to the current observable and drops any earlier one. With a null
                // view model, null is registered, which stops listening, and isLoading falls back
                // to false.
                updateRegistration(0, viewModelIsLoading);
                boolean isLoading = viewModelIsLoading != null ? viewModelIsLoading.get() : false;
                if ((dirtyFlags & 0x181L) != 0) {
                    if (isLoading) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                horizontalProgressBarVisibility = isLoading ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x182L) != 0) {
                ObservableBoolean viewModelIsSendingComment = viewModel != null ? viewModel.isSendingComment : null;
                updateRegistration(1, viewModelIsSendingComment);
                boolean isSendingComment = viewModelIsSendingComment != null ? viewModelIsSendingComment.get() : false;
                if ((dirtyFlags & 0x182L) != 0) {
                    if (isSendingComment) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                sendingProgressbarVisibility = isSendingComment ? View.VISIBLE : View.GONE;
                // While a comment is being sent, the small progress bar takes the send button's
                // place. Example: isSendingComment true gives sendingProgressbar VISIBLE,
                // buttonSend GONE and inputMessage disabled.
                inputMessageEnabled = !isSendingComment;
                if ((dirtyFlags & 0x182L) != 0) {
                    if (inputMessageEnabled) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                buttonSendVisibility = inputMessageEnabled ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x184L) != 0) {
                ObservableInt viewModelNumberComments = viewModel != null ? viewModel.numberComments : null;
                updateRegistration(2, viewModelNumberComments);
                // A null view model yields 0. That count is not -1 and not 1, so it is shown as
                // visible with the plural string.
                numberCommentsCount = viewModelNumberComments != null ? viewModelNumberComments.get() : 0;
                // -1 means the count is not known yet
                boolean noCommentCount = numberCommentsCount == -1;
                // Example: a count of 1 sets 0x400 and picks the singular string. A count of 7
                // sets 0x200 and picks the plural string. A count of -1 makes the view INVISIBLE,
                // which keeps its space in the layout.
                singleComment = numberCommentsCount == 1;
                if ((dirtyFlags & 0x184L) != 0) {
                    if (noCommentCount) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
                if ((dirtyFlags & 0x184L) != 0) {
                    if (singleComment) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                numberCommentsVisibility = noCommentCount ? View.INVISIBLE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x188L) != 0) {
                ObservableField<String> viewModelTextNewComment = viewModel != null ? viewModel.textNewComment : null;
                updateRegistration(3, viewModelTextNewComment);
                // A null field or null text gives null, which TextUtils.isEmpty treats as empty,
                // so the send button is disabled. Example: "  hi " trims to "hi" and enables the
                // button, while "   " trims to empty and leaves it disabled.
                textNewComment = viewModelTextNewComment != null ? viewModelTextNewComment.get() : null;
                // sending is only possible with non-blank text
                buttonSendEnabled = !TextUtils.isEmpty(textNewComment != null ? textNewComment.trim() : null);
            }
            // 0x180 means the view model changed or a full invalidate is pending. With a null view
            // model the attach button gets no listener.
            if ((dirtyFlags & 0x180L) != 0 && viewModel != null) {
                // read viewModel::showImagePanel
                if (mViewModelShowImagePanelAndroidViewViewOnClickListener == null) {
                    mViewModelShowImagePanelAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                }
                viewModelShowImagePanel = mViewModelShowImagePanelAndroidViewViewOnClickListener.setValue(viewModel);
            }
            if ((dirtyFlags & 0x190L) != 0) {
                ObservableBoolean viewModelIsImagePanelVisible = viewModel != null ? viewModel.isImagePanelVisible : null;
                updateRegistration(4, viewModelIsImagePanelVisible);
                boolean isImagePanelVisible = viewModelIsImagePanelVisible != null ? viewModelIsImagePanelVisible.get() : false;
                if ((dirtyFlags & 0x190L) != 0) {
                    if (isImagePanelVisible) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                // The attachment panel is GONE unless isImagePanelVisible is true, and it is also
                // GONE when there is no view model.
                addAttachmentPanelVisibility = isImagePanelVisible ? View.VISIBLE : View.GONE;
            }
        }
        String numberCommentsText = null;
        if ((dirtyFlags & 0x200L) != 0) {
            // Both strings are formatted with the count using the numberComments view's resources.
            // Only the string whose bit was set above is built; the other stays null.
            numberCommentsText = this.numberComments.getResources().getString(com.vl.coaching.R.string.group_chat_n_comments, Integer.valueOf(numberCommentsCount));
        }
        String singleCommentText = (dirtyFlags & 0x400L) != 0
                ? this.numberComments.getResources().getString(com.vl.coaching.R.string.group_chat_n_comment, Integer.valueOf(numberCommentsCount))
                : null;
        // When no count-related bit is dirty, the text is reset to null but never written, because
        // the view update at the end uses the same test.
        boolean numberCommentsChanged = (dirtyFlags & 0x184L) != 0;
        if (numberCommentsChanged) {
            // In the singular case the plural text is null, because 0x200 was not set, so it is
            // replaced by the singular text.
            if (singleComment) {
                numberCommentsText = singleCommentText;
            }
        }
        else {
            numberCommentsText = null;
        }
        // batch finished
        if ((dirtyFlags & 0x120L) != 0) {
            // One listener object serves camera, gallery, send, close and the attachment image, so
            // the fragment's onClick receives whichever View was clicked.
            this.addAttachmentCamera.setOnClickListener(clickListenerOnClick);
            this.addAttachmentGallery.setOnClickListener(clickListenerOnClick);
            this.buttonSend.setOnClickListener(clickListenerOnClick);
            this.close.setOnClickListener(clickListenerOnClick);
            this.image.setOnClickListener(clickListenerOnClick);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            this.addAttachmentPanel.setVisibility(addAttachmentPanelVisibility);
        }
        if ((dirtyFlags & 0x140L) != 0) {
            // The avatar and the attachment image are loaded through CommentListViewModel's static
            // helpers, which receive the URL even when it is null.
            CommentListViewModel.loadAvatarPost(this.avatar, postMemberPhotoUrl);
            this.circleCoach.setVisibility(circleCoachVisibility);
            TextViewBindingAdapter.setText(this.dateTime, postPostedTimeAgo);
            this.divider.setVisibility(dividerVisibility);
            this.image.setVisibility(imageVisibility);
            CommentListViewModel.loadImage(this.image, postAttachmentPhotoUrl);
            TextViewBindingAdapter.setText(this.text, postTitle);
            this.text.setVisibility(textVisibility);
            TextViewBindingAdapter.setText(this.textUserName, postUserName);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            this.buttonAttach.setOnClickListener(viewModelShowImagePanel);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            this.buttonSend.setEnabled(buttonSendEnabled);
            // Writes the model's draft back into the EditText whenever it changes. This includes
            // changes that the inverse listener itself stored from typing.
            TextViewBindingAdapter.setText(this.inputMessage, textNewComment);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            this.buttonSend.setVisibility(buttonSendVisibility);
            this.inputMessage.setEnabled(inputMessageEnabled);
            this.sendingProgressbar.setVisibility(sendingProgressbarVisibility);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            this.horizontalProgressBar.setVisibility(horizontalProgressBarVisibility);
        }
        // The text watcher is attached only on a full invalidate, which the constructor triggers,
        // so it is installed once and not on every pass.
        if ((dirtyFlags & 0x100L) != 0) {
            // Change Listeners
            TextViewBindingAdapter.setTextWatcher(this.inputMessage, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, inputMessageandroidTextAttrChanged);
        }
        if (numberCommentsChanged) {
            // The visibility and text are applied together, so -1 hides the count even though its
            // text is still set.
            this.numberComments.setVisibility(numberCommentsVisibility);
            TextViewBindingAdapter.setText(this.numberComments, numberCommentsText);
        }
    }
    // callback impls
    public static class OnClickListenerImpl implements View.OnClickListener{
        /**
         * setValue returns null for a null target, so the views get no listener rather than one
         * whose onClick would call through a null reference.
         */
        private GroupCommentFragment value;
        public OnClickListenerImpl setValue(GroupCommentFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onClick(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but it forwards the clicked view to the view model's
     * showImagePanel.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        private CommentListViewModel value;
        public OnClickListenerImpl1 setValue(CommentListViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.showImagePanel(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isLoading
        flag 1 (0x2L): viewModel.isSendingComment
        flag 2 (0x4L): viewModel.numberComments
        flag 3 (0x8L): viewModel.textNewComment
        flag 4 (0x10L): viewModel.isImagePanelVisible
        flag 5 (0x20L): clickListener
        flag 6 (0x40L): post
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): null
        flag 9 (0x200L): numberComments != 1 ? @string/group_chat_n_comments
        flag 10 (0x400L): numberComments == 1 ? @string/group_chat_n_comment
    flag mapping end*/
}
