/*
 * The data operations for group discussions: paged posts, a post's comments with or without the
 * post itself, sending a comment, and adding a post. The reads and sendComment return RxJava
 * Observables, while addDiscussionPost returns LiveData wrapping an ApiResponse.
 */
package com.vl.coaching.ui.groupchat;

import androidx.lifecycle.LiveData;

import com.ellator.core.api.ApiResponse;
import com.ellator.core.models.BooleanResult;
import com.vl.coaching.models.GroupChatInputParam;
import com.vl.coaching.models.responses.GetDiscussionResponse;

import io.reactivex.Observable;

public interface GroupDiscussionRepository {

    Observable<GetDiscussionResponse> getDiscussionPosts(int pageNo, int pageSize);

    Observable<CommentsListWithPost> getCommentsListWithPost(int postId, int pageSize);

    Observable<CommentsList> getCommentsList(int postId, int pageNo, int pageSize);

    /**
     * Answers with a CommentsList; the request carries its own PageSize field.
     */
    Observable<CommentsList> sendComment(NewCommentToGroup comment);

    LiveData<ApiResponse<BooleanResult>> addDiscussionPost(GroupChatInputParam post);
}
