/*
 * Creates a community post. If a file is given, it is uploaded first and the returned attachment
 * ID is copied into the post model. The result is reported as true or false on one LiveData. Every
 * new request disposes any upload or creation still running, so a superseded request never
 * reports.
 */
package com.ellator.community.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ellator.community.config.CommunityConfig
import com.ellator.community.model.AddPostModel
import com.ellator.community.repo.CommunityRepo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

class AddNewPostViewModel : ViewModel() {
    private var createPostDisposable: Disposable? = null
    private var uploadAttachmentDisposable: Disposable? = null
    private val createPost = MutableLiveData<Boolean>()

    fun getCreatePostObserver(): MutableLiveData<Boolean> = createPost

    /**
     * An existing file goes through upload first. A null or nonexistent file sends the post
     * directly.
     */
    fun requestCreatePost(model: AddPostModel, file: File?) {
        disposeRequests()
        if(file != null && file.exists()) {
            uploadAttachment(model, file)
        } else {
            proceedWithRequestingPost(model)
        }
    }

    private fun uploadAttachment(model: AddPostModel, file: File) {
        uploadAttachmentDisposable = CommunityRepo.addAttachment(file)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe( { attatchmentModel ->
                model.attachmentID = attatchmentModel.attachmentID
                // The post request starts only after the upload succeeds. An upload error reports
                // false and no post is sent.
                proceedWithRequestingPost(model)
            }, { throwable->
                createPost.value = false
            })
    }

    private fun proceedWithRequestingPost(model: AddPostModel) {
        disposeRequests()
        createPostDisposable = CommunityRepo.createPost(model, CommunityConfig.communityId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe( {
                createPost.value = true
            }, { throwable->
                createPost.value = false
            })
    }

    private fun disposeRequests() {
        createPostDisposable?.dispose()
        uploadAttachmentDisposable?.dispose()
    }

    /**
     * Disposing on clear stops callbacks from writing to the LiveData after the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        disposeRequests()
    }
}
