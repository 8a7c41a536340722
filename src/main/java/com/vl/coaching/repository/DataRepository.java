/*
 * Defines the app's data-access contract. It merges the calling, group-discussion, Entra and
 * AccuCheck glucose sync, activity-log and chat repository interfaces with the app's own requests
 * for contacts, media library, tracker graphs, tasks, appointments and profile. PatientsRepository
 * implements it over the REST service, and PatientRepositoryProvider creates one instance and
 * hands it out. Most methods return RxJava Observable or Single streams, while the two contact
 * methods return LiveData wrapping an ApiResponse.
 */
package com.vl.coaching.repository;

import androidx.lifecycle.LiveData;

import com.ellator.activitylog.v2.datasource.LogRepository;
import com.ellator.core.api.ApiResponse;
import com.ellator.core.models.SuccessResult;
import com.ellator.messenger2.api.ChatRepositoy;
import com.ellator.messenger2.model.CallParticipant;
import com.ellator.messenger2.model.ChatRelatedEventModel;
import com.ellator.videocalling.CallsRepository;
import com.vl.coaching.integrations.bluetooth.accucheck.AccuCheckBGDataRepository;
import com.vl.coaching.integrations.bluetooth.entra.EntraBGDataRepository;
import com.vl.coaching.medialibrary.v2.model.MediaLibPhasesResponse;
import com.vl.coaching.medialibrary.v2.model.MediaLibSearchResponse;
import com.vl.coaching.medialibrary.v2.model.MediaLibraryCategoriesResponse;
import com.vl.coaching.medialibrary.v2.model.MediaLibraryCategoryResponse;
import com.vl.coaching.models.BGTrackerLogEvent;
import com.vl.coaching.models.CoachAcuityAppointment;
import com.vl.coaching.models.Graph.GraphListResponse;
import com.vl.coaching.models.Graph.TrackerGraphResponse;
import com.vl.coaching.models.PersonalInvitationModel;
import com.vl.coaching.models.ViewedContent;
import com.vl.coaching.models.contacts.Contact;
import com.vl.coaching.models.googlefit.GoogleFitData;
import com.vl.coaching.models.responses.MediaLibraryResponse;
import com.vl.coaching.ui.groupchat.GroupDiscussionRepository;
import com.vl.coaching.ui.uimodel.UserProfileUiModel;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;

import retrofit2.Response;

public interface DataRepository extends CallsRepository, GroupDiscussionRepository,
                                        EntraBGDataRepository, AccuCheckBGDataRepository,
                                        LogRepository, ChatRepositoy
{

    /**
     * Returns raw messenger participants. getContacts returns the same kind of data already mapped
     * to Contact, and picks its source endpoint by chat mode.
     */
    @Deprecated
    LiveData<ApiResponse<ArrayList<CallParticipant>>> getCoachesList();

    /**
     * The implementation picks the chat-contacts or coaches endpoint at call time and maps each
     * entry to a Contact.
     */
    LiveData<ApiResponse<ArrayList<Contact>>> getContacts();

    Observable<SuccessResult> sendLanguage( String language );

    Observable<Boolean> sendGoogleFitData( GoogleFitData data );

    Observable<Boolean> checkUserEmail( String email );

    /**
     * An empty filterTopics means no topic filter; the implementation then sends null instead of a
     * joined string.
     */
    Observable<MediaLibraryResponse> getMediaLibraryByPhase( int page , int length , int prevPhaseId , int... filterTopics );

    /**
     * As with the phase query, passing no filterTopics leaves the topic filter out.
     */
    Observable<MediaLibPhasesResponse> getMediaPhasesOverview( int numOfItems , int... filterTopics );

    Observable<MediaLibSearchResponse> getMediaLibrarySearch( int page , int pageLength , String query );

    Observable<MediaLibraryCategoriesResponse> getMediaLibCategories( int pageLength );

    Observable<MediaLibraryCategoryResponse> getMediaLibraryCategory( int categoryId , int page , int length );
    
    Observable<String> getVideoUrl( String videoId );

    Observable<Void> sendViewedContent( ViewedContent viewedContent );

    /**
     * The implementation only reads the event id of plotedDateValues, so that argument must not be
     * null.
     */
    Observable<TrackerGraphResponse> getGraphProgress( int trackerId , String period, String selectedDate,BGTrackerLogEvent plotedDateValues );

    Observable<GraphListResponse> getTrackerGraphs(String selectedDate);

    /**
     * Single emits exactly one result or an error, unlike the Observable-based calls around it.
     */
    Single<Boolean> reportTask(int planItemId, String date, String link, boolean isContentReread);

    /**
     * With a patient task id the list is tied to that task; the overload below takes no id.
     */
    Observable<ArrayList<CoachAcuityAppointment>> getCoachesForAcuity(int patientTaskId);

    Observable<ArrayList<CoachAcuityAppointment>> getCoachesForAcuity();

    Observable<UserProfileUiModel> getUserProfile();

    /**
     * Returning the retrofit Response lets callers inspect the HTTP status as well as the boolean
     * body; the two methods below do the same.
     */
    Observable<Response<Boolean>> triggerChatEvent(ChatRelatedEventModel relatedEventModel);

    Observable<Response<Boolean>> userMovedAppToForeground();

    Observable<Response<Boolean>> sendPersonalInvitationLink(PersonalInvitationModel personalInvitationModel);
}
