/*
 * Exposes the community endpoints through one shared object that forwards each call to the
 * CommunityApi held in api. The two post-list calls fix the page size to
 * Constants.COMMUNITY_POSTS_COUNT. addAttachment turns a File into a typed request body before
 * uploading it. The remaining calls pass their arguments straight through.
 */
package com.ellator.community.repo

import com.ellator.community.Constants
import com.ellator.community.model.AddAttachmentModel
import com.ellator.community.model.AddPostModel
import com.ellator.community.model.CommentModel
import com.ellator.community.model.CommentsResponse
import com.ellator.community.model.CommunityIdModel
import com.ellator.community.model.CommunityPostListModel
import com.ellator.community.model.PostsCountModel
import com.ellator.core.api.ApiResponse
import io.reactivex.Observable
import java.io.File
import java.net.URLConnection
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Response

object CommunityRepo {

    /**
     * Must be assigned before any method here runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var api: CommunityApi

    fun getRecentPosts(communityID: String): Observable<CommunityPostListModel> {
        return api.getRecentPosts(communityID, Constants.COMMUNITY_POSTS_COUNT)
    }

    fun getPostsBefore(communityID: String, postId: Int): Observable<CommunityPostListModel> {
        return api.getPostsBefore(communityID, postId, Constants.COMMUNITY_POSTS_COUNT)
    }

    fun createPost(uiModel: AddPostModel?, communityID: String): Observable<ApiResponse<Any>> {
        return api.createPost(uiModel, communityID)
    }

    fun addAttachment(file: File): Observable<AddAttachmentModel> {
        val fileName = file.name
        // The MIME type is guessed from the file name's extension, so photo.png gives image/png.
        // When no guess exists, the body falls back to application/octet-stream. OkHttp reads the
        // file contents when the request body is written, not at this line.
        val requestBody = RequestBody.create(MediaType.parse(URLConnection.guessContentTypeFromName(fileName) ?: "application/octet-stream"), file)
        return api.addAttachment(fileName, requestBody)
    }

    fun getCommentsFirstPage(communityId: String?, postId: String?, count: Int): Observable<CommentsResponse> {
        return api.getCommentsFirstPage(communityId, postId, count)
    }

    fun getCommentsPaging(communityId: String?, postId: String?,
                          loadDirection: String?, commentId: String?,
                          count: Int): Observable<CommentsResponse> {
        return api.getCommentsPaging(communityId, postId, loadDirection, commentId, count)
    }
    
    fun postComment(communityId: String?, commentModel: CommentModel?): Observable<Response<Any>> {
        return api.postComment(communityId, commentModel)
    }

    fun getCommunityID(programID: Int): Observable<CommunityIdModel> {
        return api.getCommunityID(programID)
    }

    fun getPostsCount(communityID: String, includeDeleted: Boolean): Observable<PostsCountModel> {
        return api.getPostsCount(communityID, includeDeleted)
    }
}
