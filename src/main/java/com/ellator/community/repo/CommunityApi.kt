/*
 * Declares the Retrofit endpoints the community feature calls. Each returns an RxJava Observable
 * that runs the HTTP request when subscribed. Posts are read as a recent page, then as pages
 * anchored on a post id. Comments are read as a first page, then as pages anchored on a comment id
 * in a chosen direction. getCommunityID maps a program id to the community id that fills the
 * communityID path segment of most other calls.
 */
package com.ellator.community.repo

import com.ellator.community.model.AddAttachmentModel
import com.ellator.community.model.AddPostModel
import com.ellator.community.model.CommentModel
import com.ellator.community.model.CommentsResponse
import com.ellator.community.model.CommunityIdModel
import com.ellator.community.model.CommunityPostListModel
import com.ellator.community.model.PostsCountModel
import com.ellator.core.api.ApiResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CommunityApi {

    @GET("Community/{communityID}/PostsCount")
    fun getPostsCount(@Path("communityID") communityId: String,
                      @Query("includeDeleted") includeDeleted: Boolean): Observable<PostsCountModel>

    /**
     * The count query sets how many of the newest posts are requested.
     */
    @GET("Community/{communityID}/Posts")
    fun getRecentPosts(@Path("communityID") communityID: String,
                       @Query("count") postsCount: Int): Observable<CommunityPostListModel>

    /**
     * Fetches the page before the post whose id fills pagingResourceID, continuing from where
     * getRecentPosts or an earlier call stopped.
     */
    @GET("Community/{communityID}/Posts/Before/{pagingResourceID}")
    fun getPostsBefore(@Path("communityID") communityID: String,
                       @Path("pagingResourceID") postId: Int,
                       @Query("count") postsCount: Int): Observable<CommunityPostListModel>

    @POST("Community/{communityID}/Post")
    fun createPost(@Body postUiModel: AddPostModel?,
                   @Path("communityID") communityID: String): Observable<ApiResponse<Any>>

    @GET("Coach/Community/ID")
    fun getCommunityID(@Query("programID") programID: Int): Observable<CommunityIdModel>

    /**
     * Sends the file bytes as the raw request body and passes the file name separately as a query
     * parameter.
     */
    @POST("Community/Attachment")
    fun addAttachment(@Query("fileName") fileName: String,
                      @Body file: RequestBody): Observable<AddAttachmentModel>

    /**
     * Wrapping the result in Response lets the caller read the HTTP status, because non-2xx
     * replies are emitted as values rather than raised as errors.
     */
    @POST("Community/{communityID}/Comment")
    fun postComment(@Path("communityID") communityId: String?,
                      @Body commentModel: CommentModel?): Observable<Response<Any>>

    /**
     * loadDirection and commentId become path segments, so the caller chooses both the direction
     * and the comment the page is anchored on.
     */
    @GET("Community/{communityID}/Post/{postID}/Comments/{loadDirection}/{commentId}")
    fun getCommentsPaging(@Path("communityID") communityId: String?,
                          @Path("postID") postId: String?,
                          @Path("loadDirection") loadDirection: String?,
                          @Path("commentId") commentId: String?,
                          @Query("count") count: Int): Observable<CommentsResponse>

    @GET("Community/{communityID}/Post/{postID}/Comments")
    fun getCommentsFirstPage(@Path("communityID") communityId: String?,
                             @Path("postID") postId: String?,
                             @Query("count") count: Int): Observable<CommentsResponse>
}
