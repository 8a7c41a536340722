/*
 * Declares the app's REST endpoints as a Retrofit interface, which WebServiceProvider turns into a
 * live client through retrofit.create. Paths are relative to the base URL configured there, and
 * every request passes through that provider's header interceptor. The return type of each method
 * picks the adapter. LiveData<ApiResponse<...>> is handled by LiveDataCallAdapterFactory,
 * Observable, Single and Completable by RxJava2CallAdapterFactory, and Call is left for the caller
 * to execute or enqueue. Some endpoints are declared twice with different return types, so
 * LiveData-based and Rx-based callers can share one server route.
 */
package com.vl.coaching.api;

import androidx.lifecycle.LiveData;

import com.ellator.activitylog.v2.model.ActivityLogPage;
import com.ellator.activitylog.v2.model.ActivityLogResponse;
import com.ellator.core.analytic.model.SessionEvents;
import com.ellator.core.api.ApiResponse;
import com.ellator.core.models.BooleanResult;
import com.ellator.core.models.SuccessResult;
import com.ellator.messenger2.model.CallParticipant;
import com.ellator.messenger2.model.ChatRelatedEventModel;
import com.ellator.videocalling.CallFinishParameter;
import com.ellator.videocalling.CallParameter;
import com.vl.coaching.caregiver.repository.AddCaregiverParams;
import com.vl.coaching.caregiver.repository.Caregiver;
import com.vl.coaching.medialibrary.v2.model.MediaLibPhasesResponse;
import com.vl.coaching.medialibrary.v2.model.MediaLibSearchResponse;
import com.vl.coaching.medialibrary.v2.model.MediaLibraryCategoriesResponse;
import com.vl.coaching.medialibrary.v2.model.MediaLibraryCategoryResponse;
import com.vl.coaching.models.AttachmentBean;
import com.vl.coaching.models.BgSettings;
import com.vl.coaching.models.CoachAcuityAppointment;
import com.vl.coaching.models.EmailCheckModel;
import com.vl.coaching.models.Graph.GraphListResponse;
import com.vl.coaching.models.Graph.TrackerGraphResponse;
import com.vl.coaching.models.GroupChatInputParam;
import com.vl.coaching.models.PersonalInvitationModel;
import com.vl.coaching.models.ViewedContent;
import com.vl.coaching.models.WorkHours;
import com.vl.coaching.models.googlefit.GoogleFitData;
import com.vl.coaching.models.login.VerifyInfoParams;
import com.vl.coaching.models.logs.BGLog;
import com.vl.coaching.models.logs.Photo;
import com.vl.coaching.models.responses.GetDiscussionResponse;
import com.vl.coaching.models.responses.MediaLibraryResponse;
import com.vl.coaching.models.responses.MembersResponse;
import com.vl.coaching.ui.groupchat.CommentsList;
import com.vl.coaching.ui.groupchat.CommentsListWithPost;
import com.vl.coaching.ui.groupchat.NewCommentToGroup;
import com.vl.coaching.ui.uimodel.UserProfileUiModel;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * The LiveData return type routes this through LiveDataCallAdapterFactory rather than the Rx
     * adapter, so callers observe an ApiResponse wrapper instead of subscribing.
     */
    @POST("Analytics/Session")
    LiveData<ApiResponse<Boolean>> trackSessionEvents(@Body SessionEvents sessionEvents);

    @GET("Chat/Contacts")
    LiveData<ApiResponse<ArrayList<CallParticipant>>> getChatContacts();

    /**
     * Same route as getChatContacts, exposed as an Observable for Rx callers; change both together
     * if the path moves.
     */
    @GET("Chat/Contacts")
    Observable<ArrayList<CallParticipant>> getChatContactsList();

    @POST("Account/VerifyInfoBeforeFirstLogin")
    LiveData<ApiResponse<SuccessResult>> verifyInfo(@Body VerifyInfoParams verifyInfoParams);


    /**
     * Shares VerifyInfoParams with verifyInfo, so both endpoints receive the same JSON body shape.
     */
    @POST("Account/UpdatePhoneNumber")
    LiveData<ApiResponse<SuccessResult>> updatePhoneNumber(@Body VerifyInfoParams verifyInfoParams);

    @POST("Comments/GroupPost")
    Observable<CommentsList> sendComment(@Body NewCommentToGroup newCommentToGroup);

    /**
     * A plain Call does nothing until the caller runs execute or enqueue; the list is serialized
     * by Gson as a JSON array.
     */
    @POST("Trackers/BG")
    Call<Boolean> sendBgLog(@Body List<BGLog> bgLog);

    @GET("Comments/GroupPost/Page")
    Observable<CommentsList> getCommentsList(@Query("postID") int postID,
                                             @Query("page") int page,
                                             @Query("len") int len);

    /**
     * Unlike getCommentsList, this has no page parameter, so it always fetches the first len
     * comments together with the post itself.
     */
    @GET("Comments/GroupPost")
    Observable<CommentsListWithPost> getCommentsListWithPost(@Query("postID") int postID,
                                                             @Query("len") int len);


    /**
     * Builds the path from a log type and numeric id, for example "Trackers/BG/42" for typeLog
     * "BG" and id 42; the overload taking a full URL is below.
     */
    @DELETE("Trackers/{TypeLog}/{LogId}")
    Completable deleteActivityLog(@Path("TypeLog") String typeLog, @Path("LogId") int LogId);

    /**
     * Observable<Void> discards the response body, so subscribers only learn whether the request
     * completed or failed.
     */
    @POST("MediaLibrary/ViewedContent")
    Observable<Void> sendViewedContent(@Body ViewedContent viewedContent);

    @GET("Patients/MyActivities/Timeline")
    Observable<ActivityLogPage> logsTimeline(@Query("pageSize") int pageSize,
                                             @Query("pageNumber") int pageNumber,
                                             @Query("filterTypes") Integer filterTypes,
                                             @Query("startDate") String startDate,
                                             @Query("endDate") String endDate);

    /**
     * Hits the same timeline route with pageSize fixed to 1 in the path string, so the response
     * carries a single-item page; callers cannot change the page size here.
     */
    @GET("Patients/MyActivities/Timeline?pageSize=1")
    Observable<ActivityLogResponse> getAvailableFilters();

    @DELETE
    Observable<Boolean> deleteActivityLog(@Url String url);

    /**
     * encoded = true sends cmsCategoryIDsFilter without further percent-encoding, so the caller
     * must supply an already-encoded value.
     */
    @GET("MediaLibrary/Phases/Overview")
    Observable<MediaLibPhasesResponse> getMediaPhasesOverview(@Query("numOfItems") int numOfItems,
                                                              @Query(encoded = true,
                                                                     value = "cmsCategoryIDsFilter")
                                                                      String
                                                                      cmsCategoryIDsFilter);

    @GET("MediaLibrary/Categories/Overview")
    Observable<MediaLibraryCategoriesResponse> getMediaLibCategories(
            @Query("numOfItems") int numOfItems);

    @GET("MediaLibrary/Categories/{categoryID}")
    Observable<MediaLibraryCategoryResponse> getMediaLibraryCategory(
            @Path("categoryID") int categoryID,
            @Query("page") int page,
            @Query("len") int len);

    @GET("MediaLibrary/Phases/{phaseID}")
    Observable<MediaLibraryResponse> getMediaLibraryByPhase(@Path("phaseID") int phaseID,
                                                            @Query("page") int page,
                                                            @Query("pageSize") int pageSize,
                                                            @Query(encoded = true,
                                                                   value = "cmsCategoryIDsFilter")
                                                                    String cmsCategoryIDsFilter);


    /**
     * The Java parameter searchText is sent under the query key "serchText" exactly as written
     * here.
     */
    @GET("MediaLibrary")
    Observable<MediaLibSearchResponse> searchInMediaLibrary(
            @Query("page") int page,
            @Query("len") int len,
            @Query("serchText") String searchText);

    @POST("Patients/CheckUserEmailExists")
    Observable<Boolean> checkUserEmail(@Body EmailCheckModel emailCheckModel);

    /**
     * Reports a missed call through a query parameter on the "Chats" route; reportCallIsMissed
     * below does the same through a path segment on the "Chat/Contacts" route.
     */
    @POST("Chats/MissedCall")
    Observable<BooleanResult> sendCallMissedByUser(@Query("recipientID") int recipientID);

    @GET("Chats/Coaches")
    LiveData<ApiResponse<ArrayList<CallParticipant>>> getCoachesList();

    /**
     * Rx twin of getCoachesList on the same route.
     */
    @GET("Chats/Coaches")
    Observable<ArrayList<CallParticipant>> getCoaches();

    @GET("Trackers/Appointment/Coaches")
    Observable<ArrayList<CoachAcuityAppointment>> getCoachesForAcuity();

    /**
     * Overload of the call above that adds patientTaskId; the version without it sends no such
     * query key.
     */
    @GET("Trackers/Appointment/Coaches")
    Observable<ArrayList<CoachAcuityAppointment>> getCoachesForAcuity(@Query("patientTaskId") int patientTaskID);

    @GET("Settings/BG")
    Call<BgSettings> getBgSettings();

    /**
     * The page index uses the short query key "p", while len sets the page size.
     */
    @GET("Groups/Discussion")
    Observable<GetDiscussionResponse> getDiscussionPosts(@Query("p") int p,
                                                         @Query("len") int len);

    @POST("Chats/CompleteCall")
    Observable<BooleanResult> completeCall(@Body CallFinishParameter callParams);

    /**
     * A GET that returns the CallParameter the caller needs to join the call; audioOnly is sent as
     * "true" or "false".
     */
    @GET("Chats/InviteCoachToCall")
    Observable<CallParameter> callUser(@Query("userID") int userId, @Query("audioOnly") boolean audioOnly);

    /**
     * The explicit Authorization header matters. WebServiceProvider's interceptor only signs
     * requests that already carry a non-empty Authorization header, replacing its value with an
     * HMAC signature and adding nonce and timestamp. toUserIdsList is sent pre-encoded, and null
     * String arguments are left out of the query. The raw ResponseBody skips Gson, so the
     * subscriber must read it and close it.
     */
    @PUT("Chats/Message")
    Observable<ResponseBody> sendMessage(@Header("Authorization") String auth,
                                         @Query("fromQBUserId") int fromQBUserId,
                                         @Query("toQBUserId") int toQBUserId,
                                         @Query("text") String text,
                                         @Query("roomId") String roomId,
                                         @Query(encoded = true, value = "toUserIdsList") String toUserIdsList,
                                         @Query("attachmentUID") String attachedPhotoUID,
                                         @Query("attachmentType") String attachmentType,
                                         @Query("isAuto") String isAuto,
                                         @Query("messageID") String messageID);

    /**
     * onlyCoaches is sent as a boolean query value, so each page holds either coaches only or all
     * members.
     */
    @GET("Groups/Members")
    Observable<MembersResponse> getGroupMembers(
            @Query("page") int page,
            @Query("onlyCoaches") boolean showCoaches
    );

    @GET("Patients/Profile")
    Observable<UserProfileUiModel> getUserProfile();

    @GET("Settings/WorkHours")
    LiveData<ApiResponse<WorkHours>> getWorkHours();

    @PUT("Groups/Discussion")
    LiveData<ApiResponse<BooleanResult>> addDiscussionPost(@Body GroupChatInputParam params);

    @POST("Fitbit/AddDeviceData")
    Observable<Boolean> sendGoogleFitData(@Body GoogleFitData fitData);

    @POST("Chat/Contacts/{UserID}/Call")
    Observable<CallParameter> callContact(@Path("UserID") int UserID,
                                          @Query("audioOnly") boolean isAudioCall);

    @POST("Chat/Contacts/{UserID}/Complete")
    Observable<BooleanResult> completeCallWithContact(@Path("UserID") int UserID,
                                                      @Body CallFinishParameter callParams);

    @POST("Chat/Contacts/{recipientID}/MissedCall")
    Observable<BooleanResult> reportCallIsMissed(@Path("recipientID") int recipientID);

    @POST("Chat/Calls/Accepted")
    Completable reportCallIsAccepted(@Query("roomName") String roomId,
                                     @Query("roomSid") String roomSid);

    /**
     * The Single variants emit exactly one value or an error, which suits these one-shot caregiver
     * operations.
     */
    @POST("Caregiver/Add")
    Single<Caregiver> addCaregiver(@Body AddCaregiverParams params);

    @GET("Caregiver/GetCaregivers")
    Single<List<Caregiver>> getUserCaregivers();

    @DELETE("Caregiver/DeleteByCaregiverID")
    Single<Boolean> removeCaregiverById(@Query("caregiverID") int id);

    /**
     * Takes no arguments, so the server decides which caregivers to remove based on the
     * authenticated user's headers.
     */
    @DELETE("Caregiver/DeleteByUserID")
    Single<Boolean> removeCaregiver();

    @POST("Chat/Contacts/{userID}/Notifications/Hangup")
    Completable hangUpCall(@Path("userID") int userId, @Query("roomName") String roomName);

    @POST("Photo/PhotoTask/New")
    Observable<AttachmentBean> uploadPhotoTask(@Body Photo photo);

    @POST("Avatar/New")
    Observable<String> uploadUserAvatar(@Body Photo photo);

    /**
     * Wrapping the result in Response means a non-2xx status is delivered as a value instead of an
     * error, so callers must check isSuccessful themselves; the next two methods behave the same
     * way.
     */
    @POST("ChatBot/Event")
    Observable<Response<Boolean>> triggerChatEvent(@Body ChatRelatedEventModel eventModel);

    @POST("ChatBot/Event/MoveToForeground")
    Observable<Response<Boolean>> userMovedAppToForeground();

    @POST("Account/RegistrationTrackingSet")
    Observable<Response<Boolean>> sendPersonalInvitationLink(@Body PersonalInvitationModel emailCheckModel);

    /**
     * All four values travel as query parameters on a PUT with no body; a null reportDate or link
     * is dropped from the query.
     */
    @PUT("Patients/CoachingPlan/ReportItem")
    Single<Boolean> reportTask(@Query("planItemID") int planItemID,
                               @Query("reportDate") String reportDate,
                               @Query("Link") String link,
                               @Query("isContentReread") boolean isContentReread);

    @GET("Progress/Graphs/{TrackerType}/{GraphPeriod}/{date}/{event}")
    Observable<TrackerGraphResponse> getGraphProgress(@Path("TrackerType") int trackerType,
                                                @Path("GraphPeriod") String graphPeriod,
                                                @Path("date") String date,
                                                @Path("event") String event);

    /**
     * The date is the only path segment, so its string format must match what the server's route
     * expects.
     */
    @GET("Progress/Graphs/{date}")
    Observable<GraphListResponse> getTrackerGraphs(@Path("date") String date);

    @GET("CMS/Video/{Link}")
    Observable<String> getVideoUrl(@Path("Link") String link);

    @POST("Settings/UserLanguage")
    Observable<SuccessResult> sendLanguage(@Query("language") String language);


}
