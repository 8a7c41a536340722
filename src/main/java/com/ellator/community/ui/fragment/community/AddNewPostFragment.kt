/*
 * Lets the user compose a community post from a title, a body and an optional photo, then submits
 * it through a view model. Setup in onViewCreated runs in a fixed order, and the view lookups come
 * first because every later step uses those fields. Typing and photo results both call
 * onPostContentChanged, which keeps the post button enabled only while there is some content. A
 * submit disables the button and shows progress until the view model's observer reports back:
 * success closes the screen and failure shows a snackbar. Bottom navigation is hidden while the
 * screen exists, and the photo listener is registered with TakePhoto between onStart and onStop.
 */
package com.ellator.community.ui.fragment.community

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.ellator.community.R
import com.ellator.community.analytics.NewPostAnalytics
import com.ellator.community.config.CommunityConfig
import com.ellator.community.model.AddPostModel
import com.ellator.community.ui.viewmodel.AddNewPostViewModel
import com.ellator.core.CoreApp
import com.ellator.core.CoreFragment
import com.ellator.core.components.ViewImageActivity
import com.ellator.core.ui.CustomCircleImage
import com.vl.coaching.util.Strings
import com.vl.coaching.ui.TextWatcherAdapter
import com.vl.coaching.util.Utils
import com.ellator.core.utils.attachments.TakePhoto
import com.ellator.core.utils.graphics.Transformations
import com.ellator.core.utils.ui.DisplayStyleUtils

import java.io.File

/**
 * Implements OnPhotoTakenListener so that TakePhoto can hand the picked image back through
 * onPhotoTaken, or report a failure through onPhotoError.
 */
class AddNewPostFragment : CoreFragment(), TakePhoto.OnPhotoTakenListener {

    companion object {
        fun create(): AddNewPostFragment {
            return AddNewPostFragment()
        }
    }

    private lateinit var viewModel: AddNewPostViewModel
    private lateinit var toolbar: Toolbar
    private lateinit var toolbarTitle: TextView
    private lateinit var userAvatar: ImageView
    private lateinit var userName: TextView
    private lateinit var postTitle: AppCompatEditText
    private lateinit var postBody: AppCompatEditText
    private lateinit var postImage: ImageView
    private lateinit var postButton: TextView
    private lateinit var cancelButton: View
    private lateinit var progressBar: View
    private lateinit var addImage: View
    private lateinit var addAttachment: View
    /**
     * The single photo sent with the post, where null means none. Each new photo replaces it and a
     * photo error clears it. It counts as content when deciding whether posting is allowed.
     */
    private var attachedFile: File? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_add_new_post, container, false)
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        NewPostAnalytics.arriveAtNewPostScreen()

        CommunityConfig.listener.showBottomNavigation(false)

        // ViewModelProviders.of(this) scopes the view model to this fragment, so it survives
        // configuration changes along with any request in flight.
        viewModel = ViewModelProviders.of(this).get(AddNewPostViewModel::class.java)

        // initViews must run first, because the lateinit fields it fills are read by every
        // following call, and reading one earlier throws UninitializedPropertyAccessException.
        initViews(view)
        setHeaderColors()
        addListeners()
        showUserNameAndAvatar()
        observe()
    }

    private fun initViews(view: View) {
        toolbar = view.findViewById(R.id.toolbar)
        toolbarTitle = view.findViewById(R.id.toolbar_title)
        userAvatar = view.findViewById(R.id.user_avatar)
        userName = view.findViewById(R.id.user_name)
        postTitle = view.findViewById(R.id.post_title)
        postBody = view.findViewById(R.id.post_body)
        postImage = view.findViewById(R.id.post_image)
        postButton = view.findViewById(R.id.post)
        cancelButton = view.findViewById(R.id.cancel)
        progressBar = view.findViewById(R.id.horizontal_progress_bar)
        addImage = view.findViewById(R.id.add_image_icon)
        addAttachment = view.findViewById(R.id.add_attachment_icon)
    }

    private fun setHeaderColors() {
        toolbar.setBackgroundColor(DisplayStyleUtils.getDefaultHeaderBackgroundColor())
        toolbarTitle.setTextColor(DisplayStyleUtils.getDefaultHeaderTextColor())
    }

    private fun addListeners() {
        postButton.setOnClickListener { createPost() }
        cancelButton.setOnClickListener { closePost() }
        userAvatar.setOnClickListener { onUserAvatarClicked() }
        addImage.setOnClickListener { showButtonSheet() }
        addAttachment.setOnClickListener { addAttachment() }
        // The focus listeners only log analytics, and only when a field gains focus, not when it
        // loses it.
        postTitle.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) NewPostAnalytics.titleTapped()
        }
        postBody.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) NewPostAnalytics.bodyTapped()
        }
        // One watcher serves both fields, so every keystroke in either field re-evaluates the post
        // button.
        val watcher: TextWatcher = object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                onPostContentChanged()
            }
        }
        postTitle.addTextChangedListener(watcher)
        postBody.addTextChangedListener(watcher)
    }

    private fun onPostContentChanged() {
        // Trimming means whitespace does not count as content. For example, a title of "   ", an
        // empty body and no photo give false || false || false, so the button is disabled.
        val hasTitle = postTitle.text!!.trim().isNotEmpty()
        val hasBody = postBody.text!!.trim().isNotEmpty()
        val hasAttachment = attachedFile != null
        postButton.setEnabled(hasTitle || hasBody || hasAttachment)
    }

    private fun showUserNameAndAvatar() {
        userName.text = CommunityConfig.userData.getUserFullName()
        displayUserImage()
    }

    private fun displayUserImage() {
        val avatarUrl: String? = CommunityConfig.userData.getAvatarUrl()
        // Picasso loads the avatar only for a non-empty URL, otherwise the view keeps its layout
        // image. The ring background below is applied in both cases.
        val isValidAvatarUrl = Strings.isEmpty(avatarUrl).not()
        if (isValidAvatarUrl) {
            CoreApp.get<CoreApp>().getPicassoClient("", true)
                .load(avatarUrl)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.filled_circle)
                .transform(Transformations.intoCircle())
                .into(userAvatar)
        }
        userAvatar.background =
            CustomCircleImage(android.graphics.Color.WHITE, 2, ContextCompat.getColor(requireContext(), R.color.light_purple), 100)
        // setPadding works in pixels, and the inset keeps the circular background visible around
        // the circle-cropped image.
        userAvatar.setPadding(8, 8, 8, 8)
    }

    private fun observe() {
        // Observing with viewLifecycleOwner stops callbacks once the view is destroyed, and it
        // avoids a second observer when the view is recreated.
        viewModel.getCreatePostObserver().observe(viewLifecycleOwner) { this.onNewPostReceived(it) }
    }

    private fun createPost() {
        NewPostAnalytics.postTapped()
        // The button stays disabled while the request runs, so repeated taps cannot send duplicate
        // posts. onNewPostReceived enables it again.
        progressBar.visibility = View.VISIBLE
        postButton.isEnabled = false
        Utils.hideKeyboard(activity)
        // These locals shadow the fields of the same name and hold the trimmed text that is
        // actually sent.
        val postTitle: String = postTitle.text!!.trim().toString()
        val postBody: String = postBody.text!!.trim().toString()
        val post = AddPostModel(postTitle, postBody)
        viewModel.requestCreatePost(post, attachedFile)
    }

    private fun closePost() {
        Utils.hideKeyboard(activity)
        // Going back through the activity pops this screen, which on success is how the composer
        // closes.
        activity?.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Restores the bottom navigation that onViewCreated hid.
        CommunityConfig.listener.showBottomNavigation(true)
    }

    private fun onNewPostReceived(receivedSuccessfully: Boolean) {
        progressBar.visibility = View.GONE
        // The button is re-enabled whatever the outcome, so a failed post can be retried after the
        // snackbar.
        postButton.isEnabled = true
        if (receivedSuccessfully) {
            closePost()
            NewPostAnalytics.postedSuccessfully()
        } else {
            showSnackbarMessage(R.string.please_check_connection)
        }
    }

    private fun showSnackbarMessage(stringResource: Int) {
        // view is null once the fragment's view is gone, and in that case the message is silently
        // skipped.
        view?.let { Snackbar.make(it, stringResource, Snackbar.LENGTH_SHORT).show() }
    }

    private fun onUserAvatarClicked() {
        activity?.let {
            ViewImageActivity.launch(it, CommunityConfig.userData.getAvatarUrl())
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-display a previously attached photo
        attachedFile?.let { onPhotoTaken(it) }
    }

    private fun takePicture() {
        TakePhoto.getInstance().showCamera(this, Utils.resizeRequest(), R.string.empty)
    }

    private fun chooseFromGallery() {
        TakePhoto.getInstance().showGallery(this, Utils.resizeRequest(), R.string.empty)
    }

    private fun addAttachment() = showSnackbarMessage(R.string.add_attachment_icon)

    private fun showButtonSheet() {
        // The bottom sheet offers the camera or the gallery. Each choice starts TakePhoto, then
        // dismisses the sheet.
        NewPostAnalytics.cameraTapped()
        val dialog = BottomSheetDialog(requireActivity())
        val view: View = layoutInflater.inflate(R.layout.choose_image_source, null)
        dialog.setContentView(view)
        dialog.show()
        val pickPhotoFromCamera: View = view.findViewById(R.id.take_photo)
        val pickPhotoFromGallery: View = view.findViewById(R.id.pick_image)

        pickPhotoFromCamera.setOnClickListener {
            takePicture()
            dialog.dismiss()
        }
        pickPhotoFromGallery.setOnClickListener {
            chooseFromGallery()
            dialog.dismiss()
        }
    }

    override fun onPhotoTaken(photo: File) {
        val imageFile: File = photo
        // Decodes the chosen file to show the preview. Storing the file is what makes createPost
        // upload it and counts it as content.
        val myBitmap = BitmapFactory.decodeFile(imageFile.absolutePath)
        postImage.setImageBitmap(myBitmap)
        postImage.visibility = View.VISIBLE
        attachedFile = photo
        onPostContentChanged()
    }

    override fun onPhotoError() {
        // On failure any earlier attachment is dropped as well, and the button is re-evaluated,
        // since the photo may have been the only content.
        showSnackbarMessage(R.string.reply_negitive_alert)
        attachedFile = null
        onPostContentChanged()
    }

    override fun onStop() {
        // Paired with onStart, so TakePhoto holds this fragment as its listener only while the
        // fragment is started.
        TakePhoto.getInstance().setPhotoTakenListenerIfNeeded(null)
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        TakePhoto.getInstance().setPhotoTakenListenerIfNeeded(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results that TakePhoto recognises as its own successful request are forwarded.
        // TakePhoto then calls onPhotoTaken or onPhotoError on this fragment.
        if (TakePhoto.getInstance().isPhotoRequestOk(requestCode, resultCode)) {
            TakePhoto.getInstance()
                .onActivityResult(requireContext(), requestCode, resultCode, data, this)
        }
    }
}
