/*
 * Backs a post details screen. It holds the current post, loads that post's comments in pages, and
 * adds new comments with an optional image. Comment pages arrive on one LiveData as
 * CommunityComments, tagged with whether the load was paged and in which direction. Success or
 * failure of adding a comment goes to a second LiveData. All subscriptions share one
 * CompositeDisposable, which is cleared with the ViewModel, and overlapping calls run side by side
 * without cancelling each other.
 */
package com.ellator.community.ui.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ellator.community.Constants
import com.ellator.community.config.CommunityConfig
import com.ellator.community.model.CommentModel
import com.ellator.community.model.CommunityComments
import com.ellator.community.model.LoadDirection
import com.ellator.community.model.WallPostModel
import com.ellator.community.repo.CommunityRepo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File

class CommunityPostDetailsViewModel : ViewModel() {
    private val repo = CommunityRepo
    private var postModel: WallPostModel? = null
    private val compositeDisposal = CompositeDisposable()
    private val commentsLiveData = MutableLiveData<CommunityComments>()
    private val commentAddedLiveData = MutableLiveData<Boolean>()
    /**
     * Read once at construction, so a later change to CommunityConfig.communityId does not reach
     * this ViewModel.
     */
    private val communityId: String = CommunityConfig.communityId

    fun getCommentsLiveData(): MutableLiveData<CommunityComments> = commentsLiveData

    fun getCommentAddedLiveData(): MutableLiveData<Boolean> = commentAddedLiveData

    fun getPostModel(): WallPostModel? = postModel

    fun setPostModel(postModel: WallPostModel?) {
        this.postModel = postModel
    }

    /**
     * Has the same effect as setPostModel. The post's postId keys every request, so with no post
     * set the loaders pass a null post ID.
     */
    fun initialize(postModel: WallPostModel?) {
        this.postModel = postModel
    }

    /**
     * Loads the first COMMENTS_COUNT comments. A response whose comments list is null posts
     * nothing, and errors are only logged.
     */
    fun requestCommentsFirstPage() {
        val disposable = repo.getCommentsFirstPage(
            communityId,
            postModel?.postId?.toString(),
            Constants.COMMENTS_COUNT
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe( { response ->
                response?.comments?.let { commentsList ->
                    commentsLiveData.value = CommunityComments(commentsList, false, null, response.totalNbComments)
                }
            }, { throwable->
                Log.e(TAG, "requestCommentsFirstPage error", throwable)
            })
        // Added to the composite so that clearing the ViewModel disposes it. Nothing cancels an
        // earlier first-page load still in flight.
        compositeDisposal.add(disposable)
    }

    /**
     * Loads one page next to the given comment ID in the given direction. The result is flagged as
     * paged and carries that direction and the reported total comment count.
     */
    fun requestCommentsPaging(commentId: String, loadDirection: LoadDirection) {
        val disposable = repo.getCommentsPaging(
            communityId,
            postModel?.postId?.toString(),
            loadDirection.direction,
            commentId,
            Constants.COMMENTS_COUNT
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe( { response ->
                response?.comments?.let { commentsList ->
                    commentsLiveData.value = CommunityComments(commentsList, true, loadDirection, response.totalNbComments)
                }
            }, { throwable->
                Log.e(TAG, "requestComments pagination error", throwable)
            })
        compositeDisposal.add(disposable)
    }

    /**
     * An existing photo is uploaded first and its attachment ID is stored on the comment.
     * Otherwise the comment is sent without an attachment.
     */
    fun postNewComment(commentBody: String, photo: File?) {
        val commentModel = CommentModel(postModel?.postId.toString(), commentBody)
        if(photo != null && photo.exists()) {
            uploadImage(commentModel, photo)
        } else {
            sendComment(commentModel)
        }
    }

    private fun uploadImage(commentModel: CommentModel, photo: File) {
        val disposable = repo.addAttachment(photo)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe( { attachmentModel ->
                commentModel.attachmentId = attachmentModel.attachmentID
                // The comment is sent only after the upload succeeds. An upload failure reports
                // false and sends nothing.
                sendComment(commentModel)
            }, { throwable->
                commentAddedLiveData.postValue(false)
                Log.e(TAG, "add comment failed while uploading image", throwable)
            })
        compositeDisposal.add(disposable)
    }

    private fun sendComment(commentModel: CommentModel) {
        val disposable = repo.postComment(communityId, commentModel)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe( {
                // postValue schedules the update on the main thread, so observers see it on a
                // later loop pass rather than during this callback.
                commentAddedLiveData.postValue(true)
            }, { throwable->
                commentAddedLiveData.postValue(false)
                Log.e(TAG, "add comment failed", throwable)
            })
        compositeDisposal.add(disposable)
    }

    override fun onCleared() {
        // clear disposes every pending request but leaves the container itself usable.
        compositeDisposal.clear()
        super.onCleared()
    }

    companion object {
        private const val TAG = "PostDetailsViewModel"
    }
}
