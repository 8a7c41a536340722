/*
 * Implements DataRepository as a thin layer over the Retrofit ApiService; most methods forward
 * their arguments to a single endpoint unchanged. Where behavior depends on chat mode, isRmdyChat
 * is read on each call. It picks between contact-based and coach-based endpoints for loading
 * contacts, starting and completing calls, and reporting missed calls. Contact results pass
 * through DataMapper, and getCallParticipant builds on getContactsObservable to find one user. The
 * injected service is the only state the class holds.
 */
package com.vl.coaching.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.ellator.activitylog.v2.model.ActivityLogPage;
import com.ellator.activitylog.v2.model.ActivityLogResponse;
import com.ellator.core.api.ApiResponse;
import com.ellator.core.models.BooleanResult;
import com.ellator.core.models.ChatParticipant;
import com.ellator.core.models.SuccessResult;
import com.ellator.messenger2.model.CallParticipant;
import com.ellator.messenger2.model.ChatRelatedEventModel;
import com.ellator.messenger2.model.SendMessageRequestInputParams;
import com.ellator.videocalling.CallFinishParameter;
import com.ellator.videocalling.CallParameter;
import com.vl.coaching.App;
import com.vl.coaching.api.ApiService;
import com.vl.coaching.medialibrary.v2.model.MediaLibPhasesResponse;
import com.vl.coaching.medialibrary.v2.model.MediaLibSearchResponse;
import com.vl.coaching.medialibrary.v2.model.MediaLibraryCategoriesResponse;
import com.vl.coaching.medialibrary.v2.model.MediaLibraryCategoryResponse;
import com.vl.coaching.messenger.MessengerManager;
import com.vl.coaching.models.BGTrackerLogEvent;
import com.vl.coaching.models.BgSettings;
import com.vl.coaching.models.CoachAcuityAppointment;
import com.vl.coaching.models.EmailCheckModel;
import com.vl.coaching.models.Graph.GraphListResponse;
import com.vl.coaching.models.Graph.TrackerGraphResponse;
import com.vl.coaching.models.GroupChatInputParam;
import com.vl.coaching.models.PersonalInvitationModel;
import com.vl.coaching.models.ViewedContent;
import com.vl.coaching.models.contacts.Contact;
import com.vl.coaching.models.googlefit.GoogleFitData;
import com.vl.coaching.models.logs.BGLog;
import com.vl.coaching.models.mapper.ModelMapper;
import com.vl.coaching.models.responses.GetDiscussionResponse;
import com.vl.coaching.models.responses.MediaLibraryResponse;
import com.vl.coaching.provant.Util;
import com.vl.coaching.ui.groupchat.CommentsList;
import com.vl.coaching.ui.groupchat.CommentsListWithPost;
import com.vl.coaching.ui.groupchat.NewCommentToGroup;
import com.vl.coaching.ui.uimodel.UserProfileUiModel;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Utils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class PatientsRepository implements DataRepository {

    /**
     * Assigned once in the constructor; every request goes through it.
     */
    private ApiService apiService;

    public PatientsRepository(ApiService apiService) {
        this.apiService = apiService;
    }

    @Deprecated
    @Override
    public LiveData<ApiResponse<ArrayList<CallParticipant>>> getCoachesList() {
        return apiService.getCoachesList();
    }

    @Override
    public LiveData<ApiResponse<ArrayList<Contact>>> getContacts() {
        // The mode is read when getContacts is called, so the returned LiveData keeps that source
        // even if the mode changes later. Both branches convert the body with fromCallParticipants
        // inside ApiResponse.create.
        if (isRmdyChat()) {
            return Transformations.map(apiService.getChatContacts(), response -> ApiResponse.create(response, DataMapper::fromCallParticipants));
        } else {
            return Transformations.map(apiService.getCoachesList(), response -> ApiResponse.create(response, DataMapper::fromCallParticipants));
        }
    }

    /**
     * Package-private Rx counterpart of getContacts with the same mode choice; getCallParticipant
     * depends on it.
     */
    Observable<ArrayList<Contact>> getContactsObservable() {
        if (isRmdyChat()) {
            return apiService.getChatContactsList()
                    .map(DataMapper::fromCallParticipants);
        } else {
            return apiService.getCoaches()
                    .map(DataMapper::fromCallParticipants);
        }
    }

    @Override
    public Observable<CommentsList> getCommentsList( int itemID , int pageIndex , int lenght ) {
        return apiService.getCommentsList( itemID , pageIndex , lenght );
    }

    @Override
    public Observable<CommentsListWithPost> getCommentsListWithPost( int itemID , int lenght ) {
        return apiService.getCommentsListWithPost( itemID , lenght );
    }

    @Override
    public Observable<CommentsList> sendComment( NewCommentToGroup comment ) {
        return apiService.sendComment( comment );
    }

    @Override
    public Observable<GetDiscussionResponse> getDiscussionPosts( int page , int length ) {
        return apiService.getDiscussionPosts( page , length );
    }

    @Override
    public LiveData<ApiResponse<BooleanResult>> addDiscussionPost( GroupChatInputParam post ) {
        return apiService.addDiscussionPost( post );
    }

    /**
     * The Entra and AccuCheck sync methods below both post to the same sendBgLog endpoint and read
     * the same settings endpoint, so the server is not told which meter the records came from.
     */
    @Override
    public Call<Boolean> syncEntraBgRecords( List<BGLog> records ) {
        return apiService.sendBgLog( records );
    }

    @Override
    public Call<BgSettings> getEntraSyncBgSettings() {
        return apiService.getBgSettings();
    }

    @Override
    public Call<Boolean> synAccuCheckBgRecords( List<BGLog> records ) {
        return apiService.sendBgLog( records );
    }

    @Override
    public Call<BgSettings> getAccuCheckSyncBgSettings() {
        return apiService.getBgSettings();
    }

    @Override
    public Observable<List<ChatParticipant>> loadGroupMembers() {
        // Requests members with the fixed arguments 1 and true, then maps the coaches with the
        // chat bot id stored in prefs, or -1 if none is stored. flatMap over Observable.just acts
        // as a plain map here.
        return apiService.getGroupMembers( 1, true )
                .flatMap(
                        response->Observable.just(ModelMapper.mapToChatParticiopant( response.getCoaches(), Prefs.getInt( "CHAT_BOT_ID",-1 ))));
    }

    @Override
    public Observable<ResponseBody> sendDuplicateChatMessage( SendMessageRequestInputParams params )
    {
        // Sends the literal "auth" as the first argument and converts the auto flag to the string
        // "true" or "false".
        return apiService.sendMessage( "auth", params.getFromQBUserId(),
                params.getToQBUserId(), params.getText(), params.getRoomId(),
                params.getToUserIdsList(), params.getAttachmentUID(), params.getAttachmentType(),
                String.valueOf(params.isAuto()), params.getMessageId() );
    }

    @Override
    public Observable<CallParameter> callUser(int userId, boolean isAudio) {
        // In chat mode the contact endpoint is called, otherwise the user endpoint; both take the
        // same userId and isAudio.
        if (isRmdyChat()) {
            return apiService.callContact(userId, isAudio);
        }
        return apiService.callUser(userId, isAudio);
    }

    @Override
    public Observable<BooleanResult> completeCall(CallFinishParameter callFinishParameter) {
        // In chat mode the user id is taken out of the finish parameter and sent separately, along
        // with the whole parameter.
        if (isRmdyChat()) {
            return apiService.completeCallWithContact(callFinishParameter.getUserId(), callFinishParameter);
        }
        return apiService.completeCall(callFinishParameter);
    }

    @Override
    public Completable hangUpCall(int userId, String roomName) {
        // Hang-up and accepted reports use one endpoint each, whatever the chat mode.
        return apiService.hangUpCall(userId, roomName);
    }

    @Override
    public Observable<BooleanResult> sendCallMissedByUser(int userId) {
        if (isRmdyChat()) {
            return apiService.reportCallIsMissed(userId);
        }
        return apiService.sendCallMissedByUser(userId);
    }

    @Override
    public Completable reportCallAccepted(String roomName, String sid) {
        return apiService.reportCallIsAccepted(roomName, sid);
    }

    @Override
    public Observable<com.ellator.videocalling.CallParticipant> getCallParticipant(int userId) {
        // Downloads the whole mode-specific contact list and scans it in order; the first contact
        // with a matching user id is converted. fromCallable runs the scan only when subscribed.
        // If the list is null or has no match, a NoSuchElementException reaches the subscriber as
        // an error. Example: contacts with ids 5 and 9 and userId 9 give the second contact
        // converted; userId 7 gives the error "No call participant with user ID 7".
        return getContactsObservable()
                .flatMap(contactArrayList -> Observable.fromCallable(() -> {
                    if (null != contactArrayList) {
                        for (Contact contact : contactArrayList) {
                            if (contact.getUserID() == userId) {
                                return DataMapper.convertModel(contact);
                            }
                        }
                    }
                    throw new NoSuchElementException("No call participant with user ID " + userId);
                }));
    }

    @Override
    public Observable<SuccessResult> sendLanguage( String language ) {
        return apiService.sendLanguage( language );
    }

    @Override
    public Observable<Boolean> sendGoogleFitData( GoogleFitData data ) {
        return apiService.sendGoogleFitData( data );
    }

    @Override
    public Observable<Boolean> checkUserEmail( String email ) {
        // Adds the tenant id from the app context, so the server checks the email within that
        // tenant.
        int tenantId = Util.getTenantId( App.get() );
        return apiService.checkUserEmail(new EmailCheckModel( email , tenantId ));
    }

    @Override
    public Observable<MediaLibraryResponse> getMediaLibraryByPhase( int page , int length , int prevPhaseId ,
            int... filterTopics ) {
        // The argument order differs from this method's: prevPhaseId goes first in the service
        // call. Topics are joined by Utils.arrayToString only when at least one is given;
        // otherwise null is sent.
        return apiService.getMediaLibraryByPhase( prevPhaseId , page , length ,
                filterTopics.length > 0 ? Utils.arrayToString( filterTopics ) : null );
    }

    @Override
    public Observable<MediaLibPhasesResponse> getMediaPhasesOverview( int numOfItems , int... filterTopics ) {
        return apiService.getMediaPhasesOverview( numOfItems , filterTopics.length > 0 ? Utils.arrayToString( filterTopics ) : null );
    }

    @Override
    public Observable<MediaLibSearchResponse> getMediaLibrarySearch( int page , int pageLength , String query ) {
        return apiService.searchInMediaLibrary( page , pageLength , query );
    }

    @Override
    public Observable<MediaLibraryCategoriesResponse> getMediaLibCategories( int pageLength ) {
        return apiService.getMediaLibCategories( pageLength );
    }

    @Override
    public Observable<MediaLibraryCategoryResponse> getMediaLibraryCategory( int categoryId , int page , int length ) {
        return apiService.getMediaLibraryCategory( categoryId , page , length );
    }

    @Override
    public Observable<String> getVideoUrl( String videoId ) {
        return apiService.getVideoUrl( videoId );
    }

    @Override
    public Observable<Void> sendViewedContent( ViewedContent viewedContent ) {
        return apiService.sendViewedContent( viewedContent );
    }

    @Override
    public Observable<TrackerGraphResponse> getGraphProgress( int trackerId , String period , String selectedDate , BGTrackerLogEvent plotedDateValues ) {
        // Only the event id is sent; a null plotedDateValues throws here, before any request is
        // made.
        return apiService.getGraphProgress( trackerId , period , selectedDate , plotedDateValues.getEventId() );
    }

    @Override
    public Observable<GraphListResponse> getTrackerGraphs( String selectedDate ) {
        return apiService.getTrackerGraphs( selectedDate );
    }

    private static final String MAC_ALGORITHM = "HmacSHA256";

    /**
     * Reads the mode from the MessengerManager singleton each time, so every mode-dependent call
     * reflects the current setting.
     */
    private boolean isRmdyChat() {
        return MessengerManager.get().isRmdyChat();
    }

    @Override
    public Single<Boolean> reportTask(int planItemId, String date, String link, boolean isContentReread) {
        return apiService.reportTask(planItemId, date, link, isContentReread);
    }

    @Override
    public Observable<ActivityLogResponse> getAvailableFilters( String userId ) {
        return apiService.getAvailableFilters();
    }

    @Override
    public Observable<ActivityLogPage> logsTimeline(int pageSize, int currentPageNumber, Integer filters, String from, String to, String userId) {
        return apiService.logsTimeline( pageSize, currentPageNumber, filters, from, to );
    }

    @Override
    public Observable<Boolean> deleteActivityLog( String deleteUrl ) {
        // The delete URL is forwarded exactly as given.
        return apiService.deleteActivityLog( deleteUrl );
    }

    @Override
    public Observable<ArrayList<CoachAcuityAppointment>> getCoachesForAcuity(int patientTaskId) {
        // Each overload maps to its own service method, one with the patient task id and one
        // without.
        return apiService.getCoachesForAcuity(patientTaskId);
    }

    @Override
    public Observable<ArrayList<CoachAcuityAppointment>> getCoachesForAcuity() {
        return apiService.getCoachesForAcuity();
    }

    @Override
    public Observable<UserProfileUiModel> getUserProfile() {
        return apiService.getUserProfile();
    }

    @Override
    public Observable<Response<Boolean>> triggerChatEvent(ChatRelatedEventModel relatedEventModel) {
        // This and the two calls below forward straight to the service and return its Response
        // untouched.
        return apiService.triggerChatEvent(relatedEventModel);
    }

    @Override
    public Observable<Response<Boolean>> userMovedAppToForeground() {
        return apiService.userMovedAppToForeground();
    }

    @Override
    public Observable<Response<Boolean>> sendPersonalInvitationLink( PersonalInvitationModel personalInvitationModel ) {
        return apiService.sendPersonalInvitationLink( personalInvitationModel );
    }
}
