/*
 * Shows one wall post with its paged comments and a composer for replying with text and an
 * optional photo. The fragment builds the adapter and views in onCreateView, then in
 * onActivityCreated binds the view model's comment and "comment added" streams and asks for the
 * first page. The adapter calls back through the listener interfaces to page in either direction
 * or to open images. The field attachedFile, set by TakePhoto's callback and cleared on dismiss or
 * send, is the shared state that decides whether the send and camera icons are enabled.
 */
package com.ellator.community.ui.fragment.community

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ellator.community.R
import com.ellator.community.analytics.PostDetailsAnalytics
import com.ellator.community.config.CommunityConfig
import com.ellator.community.databinding.CommunityPostDetailsFragmentBinding
import com.ellator.community.model.CommentModel
import com.ellator.community.model.LoadDirection
import com.ellator.community.model.WallPostModel
import com.ellator.community.ui.adapter.CommentsListener
import com.ellator.community.ui.adapter.CommunityCommentsAdapter
import com.ellator.community.ui.adapter.PostItemsListener
import com.ellator.community.ui.viewmodel.CommunityPostDetailsViewModel
import com.ellator.community.util.getAttachmentPostUrl
import com.ellator.core.CoreApp
import com.ellator.core.CoreFragment
import com.ellator.core.components.ViewImageActivity
import com.vl.coaching.util.Res
import com.vl.coaching.util.Strings
import com.vl.coaching.util.Utils
import com.ellator.core.utils.attachments.TakePhoto
import com.ellator.core.utils.graphics.Transformations
import com.ellator.core.utils.setTentColor
import com.ellator.core.utils.ui.DisplayStyleUtils
import com.ellator.core.utils.ui.KeyboardManager
import com.ellator.core.utils.ui.KeyboardStatus
import io.reactivex.disposables.Disposable
import java.io.File

/**
 * Acts as listener for both adapter callback interfaces and for TakePhoto, so comment paging,
 * image taps and photo results all return here.
 */
class CommunityPostDetailsFragment : CoreFragment(), CommentsListener, PostItemsListener,

    TakePhoto.OnPhotoTakenListener {
    /**
     * Created in onCreateView and dereferenced with !! everywhere, so every method here must run
     * only while the view exists.
     */
    private var mBinding: CommunityPostDetailsFragmentBinding? = null
    /**
     * Read once from the arguments bundle written by newInstance.
     */
    private var postModel: WallPostModel? = null
    private lateinit var viewModel: CommunityPostDetailsViewModel
    private lateinit var commentsAdapter: CommunityCommentsAdapter
    private lateinit var errorToast: Toast
    /**
     * Non-null only between a photo arriving in onPhotoTaken and dismissAttachImageSection; while
     * set it enables send even with empty text and disables the camera.
     */
    private var attachedFile: File? = null
    /**
     * Disposed before re-subscribing and in onDestroy, so at most one keyboard subscription is
     * live.
     */
    private var keyboardDisposable: Disposable? = null

    /**
     * Both colours are resolved when the fragment object is constructed.
     */
    private val COLOR_ENABLED = Res.getColor(R.color.light_purple)
    private val COLOR_DISABLED = Res.getColor(R.color.grey)
    private var keyboardManager: KeyboardManager? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = CommunityPostDetailsFragmentBinding.inflate(inflater, container, false)

        // The cast is to a non-null type, so the fragment must be created through newInstance or
        // this line throws.
        postModel =
            arguments?.getSerializable(postModelKey) as WallPostModel
        // postModel must be assigned first because the adapter, the toolbar title and the image
        // taps all read it.
        initAdapter()
        initViews()
        initKeyboardManager()
        return mBinding!!.root
    }

    /**
     * Shows the bottom navigation only when the keyboard reports CLOSED and hides it otherwise;
     * CommunityConfig.listener must already be set or the !! throws on the first emission.
     */
    private fun initKeyboardManager() {
        keyboardDisposable?.dispose()
        keyboardManager =
            KeyboardManager(requireActivity())
        keyboardDisposable =
            keyboardManager!!.status().subscribe { status ->
                CommunityConfig.listener!!.showBottomNavigation(
                    status === KeyboardStatus.CLOSED
                )
            }
    }

    private fun initAdapter() {
        val context = requireContext()
        commentsAdapter =
            CommunityCommentsAdapter(context, postModel, this, this)
        mBinding!!.commentsRecycler.adapter = commentsAdapter
    }

    override fun onDestroy() {
        if (keyboardDisposable != null) keyboardDisposable!!.dispose()
        super.onDestroy()
    }

    private fun initViews() {
        initAddCommentSection()
        setToolbar(postModel!!.postOwner!!.firstName!!)
        mBinding!!.userImage.setOnClickListener(View.OnClickListener {
            openImage(
                CommunityConfig.userData.avatarUrl
            )
        })
        mBinding!!.cameraIcon.setOnClickListener(View.OnClickListener {
            PostDetailsAnalytics.cameraButtonTapped()
            showBottomSheet()
        })
        mBinding!!.dismissAttachedImage.setOnClickListener(View.OnClickListener { dismissAttachImageSection() })
        mBinding!!.addComment.setOnFocusChangeListener(View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) PostDetailsAnalytics.addCommentTapped()
        })
    }

    private fun initAddCommentSection() {
        // The avatar is loaded only for a non-empty URL; otherwise the layout's own image stays in
        // place.
        if (!Strings.isEmpty(CommunityConfig.userData.avatarUrl)) {
            CoreApp.get<CoreApp>().getPicassoClient("", true)
                .load(CommunityConfig.userData.avatarUrl)
                .fit()
                .centerCrop()
                .transform(Transformations.intoCircle())
                .placeholder(R.drawable.filled_circle)
                .into(mBinding!!.userImage)
        }
        mBinding!!.addComment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Re-evaluates the icons after every edit, so typing only spaces still leaves send
            // disabled.
            override fun afterTextChanged(s: Editable?) {
                updateEnableUiItems()
            }
        })
        mBinding!!.sendButton.setOnClickListener(View.OnClickListener {
            PostDetailsAnalytics.sendButtonTapped()
            // addComment reads attachedFile before dismissAttachImageSection clears it; swapping
            // the two calls would send the comment without its photo.
            addComment()
            dismissAttachImageSection()
        })
    }

    private fun shouldEnableSend(): Boolean {
        // && binds tighter than ||, so an attachment alone is enough; without one the trimmed text
        // must be non-empty, e.g. "  hi " enables send and "   " does not.
        return attachedFile != null || mBinding!!.addComment.text != null && !mBinding!!.addComment.text!!.trim()
            .isEmpty()
    }

    private fun enableIcon(icon: ImageView) {
        icon.setTentColor(COLOR_ENABLED)
        icon.isEnabled = true
    }

    private fun disableIcon(icon: ImageView) {
        icon.setTentColor(COLOR_DISABLED)
        icon.isEnabled = false
    }

    /**
     * Camera is disabled while a photo is attached, which limits a comment to one attachment.
     */
    private fun updateEnableUiItems() {
        if (shouldEnableSend()) {
            enableIcon(mBinding!!.sendButton)
        } else {
            disableIcon(mBinding!!.sendButton)
        }
        if (attachedFile == null) {
            enableIcon(mBinding!!.cameraIcon)
        } else {
            disableIcon(mBinding!!.cameraIcon)
        }
    }

    private fun addComment() {
        val comment = mBinding!!.addComment.text?.trim().toString()
        // The field stays disabled until handleCommentAdded re-enables it, which blocks a second
        // send while one is in flight.
        enableCommentEditText(false)
        showProgressBar()
        viewModel.postNewComment(comment, attachedFile)
        // The field is cleared in handleCommentAdded, and only once the post succeeds.
        Utils.hideKeyboard(activity)
    }

    private fun enableCommentEditText(enable: Boolean) {
        mBinding!!.addComment.isEnabled = enable
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PostDetailsAnalytics.arriveAtPostDetails()
        // Created here because handleCommentAdded shows it on a failed post.
        errorToast =
            Toast.makeText(context, R.string.reply_negitive_alert, Toast.LENGTH_LONG)
        // Sets the initial icon state, before any text or photo exists.
        updateEnableUiItems()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel =
            ViewModelProviders.of(this).get(CommunityPostDetailsViewModel::class.java)
        viewModel.initialize(postModel)
        // Observers use viewLifecycleOwner, so they stop delivering once the view is destroyed.
        viewModel.getCommentsLiveData().observe(viewLifecycleOwner,
            Observer { comments ->
                commentsAdapter.notifyItemsAdded(comments)
                hideProgressBar()
            })
        viewModel.getCommentAddedLiveData().observe(
            viewLifecycleOwner
        ) { succeed: Boolean -> handleCommentAdded(succeed) }
        // The spinner is hidden again when the comments observer fires.
        viewModel.requestCommentsFirstPage()
        showProgressBar()
    }

    private fun handleCommentAdded(succeed: Boolean) {
        hideProgressBar()
        if (succeed) {
            PostDetailsAnalytics.commentSentSuccessfully()
            // With no comments loaded there is nothing to page from, so the first page is fetched
            // again; otherwise comments after the adapter's first item are requested.
            if (commentsAdapter.comments == null || commentsAdapter.comments.isEmpty()) { //First comment ever...
                viewModel.requestCommentsFirstPage()
                showProgressBar()
            } else {
                loadToTop(commentsAdapter.comments[0])
            }
            // Text is cleared only on success, so after a failure the toast shows and the draft
            // remains for a retry.
            mBinding!!.addComment.text?.clear()
        } else {
            errorToast.show()
        }
        // Runs in both branches, undoing the disable done in addComment.
        enableCommentEditText(true)
    }

    private fun setToolbar(postOwnerName: String) {
        mBinding!!.toolbarTitle.text =
            getString(R.string.community_post_owner_screen_title, postOwnerName)
        // Cancel hides the keyboard before popping the back stack so it does not stay open over
        // the previous screen.
        mBinding!!.cancel.setOnClickListener(View.OnClickListener {
            Utils.hideKeyboard(
                activity
            )
            fragmentManager?.popBackStack()
        })
        mBinding!!.toolbar.setBackgroundColor(DisplayStyleUtils.getDefaultHeaderBackgroundColor())
        (mBinding!!.cancel.drawable).setTint(DisplayStyleUtils.getDefaultHeaderTextColor())
        mBinding!!.toolbarTitle.setTextColor(DisplayStyleUtils.getDefaultHeaderTextColor())
        mBinding!!.layout_2.setBackgroundColor(DisplayStyleUtils.getDefaultScreenBackground())
    }

    /**
     * Pages with the BEFORE direction from the given comment; a comment without an id is ignored
     * and no spinner appears.
     */
    override fun loadToBottom(commentModel: CommentModel) {
        val commentId = commentModel.commentId
        if (commentId != null) {
            viewModel.requestCommentsPaging(commentId, LoadDirection.BEFORE)
            showProgressBar()
        }
    }

    /**
     * Same as loadToBottom but with AFTER; handleCommentAdded also uses it to fetch a newly posted
     * comment.
     */
    override fun loadToTop(commentModel: CommentModel) {
        val commentId = commentModel.commentId
        if (commentId != null) {
            viewModel.requestCommentsPaging(commentId, LoadDirection.AFTER)
            showProgressBar()
        }
    }

    override fun onCommentAvatarClicked(commentModel: CommentModel) {
        openImage(commentModel.owner!!.avatarUrl)
    }

    override fun onCommentImageClicked(commentModel: CommentModel) {
        openImage(getAttachmentPostUrl(commentModel.attachmentId))
    }

    private fun showProgressBar() {
        mBinding!!.progress.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        mBinding!!.progress.visibility = View.GONE
    }

    private fun openImage(photoUrl: String?) {
        // Skips the launch when the fragment is detached, since there is no activity to start
        // from.
        if (activity == null) {
            return
        }
        ViewImageActivity.launch(activity, photoUrl)
    }

    override fun onAuthorImageClicked() {
        openImage(postModel!!.postOwner!!.avatarUrl)
    }

    override fun onPostImageClicked() {
        openImage(getAttachmentPostUrl(postModel!!.attachmentID))
    }

    /**
     * Each option starts its picker and then dismisses the sheet; the photo comes back through
     * onActivityResult and onPhotoTaken.
     */
    private fun showBottomSheet() {
        val dialog = BottomSheetDialog(requireActivity())
        val view = layoutInflater.inflate(R.layout.choose_image_source, null)
        dialog.setContentView(view)
        dialog.show()
        val takePhotoView = view.findViewById<View>(R.id.take_photo)
        val pickImageView = view.findViewById<View>(R.id.pick_image)
        takePhotoView.setOnClickListener {
            takePicture()
            dialog.dismiss()
        }
        pickImageView.setOnClickListener {
            chooseFromGallery()
            dialog.dismiss()
        }
    }

    private fun chooseFromGallery() {
        TakePhoto.getInstance().showGallery(this, Utils.resizeRequest(), R.string.empty)
    }

    private fun takePicture() {
        TakePhoto.getInstance().showCamera(this, Utils.resizeRequest(), R.string.empty)
    }

    override fun onPhotoTaken(photo: File) {
        // The whole file is decoded for the preview on the calling thread.
        val bitmap = BitmapFactory.decodeFile(photo.absolutePath)
        mBinding!!.commentAttachedImage.setImageBitmap(bitmap)
        mBinding!!.commentAttachedImage.visibility = View.VISIBLE
        attachedFile = photo
        // showAttachImageSection runs updateEnableUiItems, which disables the camera now that
        // attachedFile is set.
        showAttachImageSection()
        enableIcon(mBinding!!.sendButton)
    }

    override fun onPhotoError() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results that TakePhoto accepts are forwarded; it then reports back through
        // onPhotoTaken or onPhotoError.
        if (TakePhoto.getInstance().isPhotoRequestOk(requestCode, resultCode)) {
            TakePhoto.getInstance()
                .onActivityResult(CoreApp.get<CoreApp>(), requestCode, resultCode, data, this)
        }
    }

    /**
     * Clearing the file and re-evaluating the icons restores the camera and, with empty text,
     * disables send again.
     */
    private fun dismissAttachImageSection() {
        mBinding!!.commentAttachedImage.visibility = View.GONE
        mBinding!!.dismissAttachedImage.visibility = View.GONE
        attachedFile = null
        updateEnableUiItems()
    }

    private fun showAttachImageSection() {
        mBinding!!.commentAttachedImage.visibility = View.VISIBLE
        mBinding!!.dismissAttachedImage.visibility = View.VISIBLE
        updateEnableUiItems()
    }

    override fun onStop() {
        // The fragment is registered in onStart and replaced with null in onStop, so photo
        // callbacks are tied to the started period.
        TakePhoto.getInstance().setPhotoTakenListenerIfNeeded(null)
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        TakePhoto.getInstance().setPhotoTakenListenerIfNeeded(this)
    }

    companion object {
        private const val postModelKey = "postModelKey"
        /**
         * Stores the post under postModelKey, the key onCreateView reads back.
         */
        fun newInstance(postModel: WallPostModel): CommunityPostDetailsFragment {
            val fragment = CommunityPostDetailsFragment()
            val args = Bundle()
            args.putSerializable(postModelKey, postModel)
            fragment.arguments = args
            return fragment
        }
    }
}
