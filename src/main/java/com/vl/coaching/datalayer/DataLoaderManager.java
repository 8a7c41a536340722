/*
 * Turns app calls for sign-in, registration, medication, appointments, discussion, chat, settings
 * and health-tracker logs into network requests. Most public methods follow one path: they wrap
 * the caller's success and error callbacks in a DataLoadingCallbackWrapper, build a Request
 * (usually through RequestFactory, sometimes with a builder or a request class's constructor), and
 * queue it on the VolleyLoaderManager obtained when the instance was created. Request methods
 * return nothing, so results reach callers only through their callbacks. The one shared instance
 * comes from getInstance, which must run before any request method. The manual heart-rate add and
 * delete also serve the LogRepository interface, adapting Kotlin function callbacks to the same
 * path.
 */
package com.vl.coaching.datalayer;

import android.content.Context;

import com.android.volley.Request;
import com.vl.coaching.datalayer.network.DataLoadingCallbackWrapper;
import com.vl.coaching.datalayer.network.RequestFactory;
import com.vl.coaching.datalayer.network.VolleyLoaderManager;
import com.vl.coaching.datalayer.network.requests.RegistrationRequest;
import com.vl.coaching.datalayer.network.requests.account.LogoutRequest;
import com.vl.coaching.datalayer.network.requests.account.MdtRegistrationRequest;
import com.vl.coaching.datalayer.network.requests.medication.SaveMedicationRequest;
import com.vl.coaching.datalayer.network.requests.trackers.TrackerLogsRequest;
import com.vl.coaching.models.GroupChatInputParam;
import com.vl.coaching.models.HumanAPIInputParams;
import com.vl.coaching.models.Medication;
import com.vl.coaching.models.MedicationInfo;
import com.vl.coaching.models.RegistrationArguments;
import com.vl.coaching.models.SendMessageRequestInputParams;
import com.vl.coaching.models.TenantBean;
import com.vl.coaching.models.UpcomingAppointment;
import com.vl.coaching.models.googlefit.GoogleFitData;
import com.vl.coaching.models.login.LoginResponse;
import com.vl.coaching.models.login.SMSLoginParams;
import com.vl.coaching.models.login.StatusResponse;
import com.vl.coaching.models.logs.BGLog;
import com.vl.coaching.models.logs.BPLog;
import com.vl.coaching.models.logs.BaseGraphLog;
import com.vl.coaching.models.logs.BaseLog;
import com.vl.coaching.models.logs.BloodOxygenationParams;
import com.vl.coaching.models.logs.BodyTempParams;
import com.vl.coaching.models.logs.ExerciseLogParams;
import com.vl.coaching.models.logs.FoodLog;
import com.vl.coaching.models.logs.ManualHeartRateParams;
import com.vl.coaching.models.logs.MeasurementLog;
import com.vl.coaching.models.logs.MoodLog;
import com.vl.coaching.models.logs.SleepLog;
import com.vl.coaching.models.logs.StepLog;
import com.vl.coaching.models.logs.WeightLogParams;
import com.vl.coaching.models.questionModels.AnswerArguments;
import com.vl.coaching.models.questionModels.AnswerSymptomArguments;
import com.vl.coaching.models.registration.RegistrationResponse;
import com.vl.coaching.models.responses.AddExerciseLogResponse;
import com.vl.coaching.models.responses.AddFoodLogResponse;
import com.vl.coaching.models.responses.AddMoodLogResponse;
import com.vl.coaching.models.responses.AddSleepLogResponse;
import com.vl.coaching.models.responses.AddStepLogResponse;
import com.vl.coaching.models.responses.AvatarToolUrlResponse;
import com.vl.coaching.models.responses.BGLogResponse;
import com.vl.coaching.models.responses.BGReadingTimesResponse;
import com.vl.coaching.models.responses.BPGraphDataResponse;
import com.vl.coaching.models.responses.BPLogResponse;
import com.vl.coaching.models.responses.BaseLogsResponse;
import com.vl.coaching.models.responses.BgSettingsResponse;
import com.vl.coaching.models.responses.BodyTemLogsResponse;
import com.vl.coaching.models.responses.BodyTempGraphDataResponse;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.models.responses.CabinetResponse;
import com.vl.coaching.models.responses.DailyAppointment;
import com.vl.coaching.models.responses.DailyAppointmentsList;
import com.vl.coaching.models.responses.DiscussionLikeResponse;
import com.vl.coaching.models.responses.ExerciseGraphDataResponse;
import com.vl.coaching.models.responses.ExerciseLogsResponse;
import com.vl.coaching.models.responses.ExercisesListResponse;
import com.vl.coaching.models.responses.GetDiscussionResponse;
import com.vl.coaching.models.responses.GraphProgressResponse;
import com.vl.coaching.models.responses.IHealthStatusResponse;
import com.vl.coaching.models.responses.LookupResponse;
import com.vl.coaching.models.responses.MedicationTrackerResponse;
import com.vl.coaching.models.responses.MembersResponse;
import com.vl.coaching.models.responses.MoodListResponse;
import com.vl.coaching.models.responses.MoodLogsResponse;
import com.vl.coaching.models.responses.NotificationSettings;
import com.vl.coaching.models.responses.PatientPlanResponse;
import com.vl.coaching.models.responses.QuestionTaskResponse;
import com.vl.coaching.models.responses.RefreshChatTokenResponse;
import com.vl.coaching.models.responses.ResetPasswordResponse;
import com.vl.coaching.models.responses.SearchMedicationResponse;
import com.vl.coaching.models.responses.SleepGraphDataResponse;
import com.vl.coaching.models.responses.StepsGraphDataResponse;
import com.vl.coaching.models.responses.StringResponse;
import com.vl.coaching.models.responses.SymptomTaskResponse;
import com.vl.coaching.models.responses.UserGoalResponse;
import com.vl.coaching.models.responses.UserPersonalSettingsResponse;
import com.vl.coaching.models.responses.UsersResponse;
import com.vl.coaching.models.responses.VideoUrlResponse;
import com.vl.coaching.models.responses.WeightGraphDataResponse;
import com.vl.coaching.models.responses.WeightLogsResponse;
import com.vl.coaching.projectconfigs.Config;
import com.vl.coaching.tracker.LogRepository;
import com.vl.coaching.util.L;

import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Implementing LogRepository for ManualHeartRateParams lets code that depends only on that
 * interface reach the heart-rate add and delete requests at the end of this class. Every other
 * method is reached through the concrete singleton.
 */
public final class DataLoaderManager implements LogRepository<ManualHeartRateParams> {

    /**
     * Created lazily by getInstance and never reset here, so once built it, and the queue manager
     * it holds, stay for the rest of the process.
     */
    private static DataLoaderManager mInstance;
    /**
     * Assigned only in the constructor and shared by every request method. All requests built here
     * go into this one object's queue, which is also where cancelLoading works.
     */
    private VolleyLoaderManager mVolleyLoaderManager;

    /**
     * Private, so getInstance is the only entry point. The context is used only to obtain the
     * VolleyLoaderManager; this class keeps no field for it.
     */
    private DataLoaderManager(final Context context) {
        mVolleyLoaderManager = VolleyLoaderManager.getInstance(context);
    }

    /**
     * Synchronized so two threads arriving together cannot both see null and build two managers.
     * Only the first call's context is used: a later call with a different context gets the
     * existing instance, and its argument is ignored.
     */
    public static synchronized DataLoaderManager getInstance(final Context context) {
        if (mInstance == null) {
            mInstance = new DataLoaderManager(context);
        }

        return mInstance;
    }

    public void executeTenantRequest(final int tenant, final DataLoadingCallback<TenantBean> callback, DataErrorCallback errorCallBack) {
        int tenantId=tenant;
        // A tenant of 0 means use the configured tenant. For example, 0 becomes
        // Config.getTenantId(), while 5 is sent as 5. Any other value, including a negative one,
        // passes through unchanged.
        if(tenant==0){
            tenantId = Config.getTenantId();
        }

        // One wrapper holds both of the caller's callbacks and is handed to the factory twice,
        // once in each callback position. The same pattern repeats in nearly every method below,
        // so a single object is given every outcome a request reports.
        DataLoadingCallbackWrapper<TenantBean> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallBack);
        Request request = RequestFactory.getTenantRequest(tenantId, callbackWrapper, callbackWrapper);
        // Queuing returns at once. The tenant arrives later through a callback, never as a return
        // value.
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void login(final String tag, final DataLoadingCallback<Void> callback) {
        isTokenValid();
    }

    /**
     * Preparing an SMS, that has to be sent to the user.
     * @param phoneNumber Users phone number
     * @param callback coresponding callbacks (executed if SMS code was sent successfully or wasn't)
     */
    public void requestSMSCode(final String phoneNumber, final DataLoadingCallback<StatusResponse> callback, DataErrorCallback errorCallback) {
        // The wrapper pairs the callback named in the javadoc with errorCallback. Both must be
        // supplied, because the request receives only the wrapper.
        DataLoadingCallbackWrapper<StatusResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getRequestSMSLoginRequest(phoneNumber, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    /**
     * Preparing an SMS, that has to be sent to the user.
     * @param phoneNumber Users phone number
     * @param callback coresponding callbacks (executed if SMS code was sent successfully or wasn't)
     */
    public void requestCaregiverSMSCode(final String phoneNumber, final DataLoadingCallback<StatusResponse> callback, DataErrorCallback errorCallback) {
        DataLoadingCallbackWrapper<StatusResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        // Differs from requestSMSCode only in the factory method called. Both take the phone
        // number as a String and answer with a StatusResponse.
        Request request = RequestFactory.getCaregiverSMSLoginRequest(phoneNumber, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    /**
     * Logs the user in (using the params given, which contain mobile number and an SMS code)
     * @param params params, which contain mobile number of the user and the SMS code
     * @param callback corresponding callback (executed, once the service is done loading)
     */
    public void loginWithSMS(final SMSLoginParams params, final DataLoadingCallback<LoginResponse> callback, DataErrorCallback errorCallback) {
        DataLoadingCallbackWrapper<LoginResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        // The counterpart of requestSMSCode: params carries the code that was sent by SMS, and the
        // resulting LoginResponse goes to callback.
        Request request = RequestFactory.getSMSLoginRequest(params, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    /**
     * Logs the user in as a caregiver (using the params given, which contain mobile number and an SMS code)
     * @param params params, which contain mobile number of the user and the SMS code
     * @param callback corresponding callback (executed, once the service is done loading)
     */
    public void loginWithSMSAsCaregiver(final SMSLoginParams params, final DataLoadingCallback<LoginResponse> callback, DataErrorCallback errorCallback) {
        DataLoadingCallbackWrapper<LoginResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        // Uses the same factory method name as requestCaregiverSMSCode. Java picks the overload by
        // the argument's static type, so SMSLoginParams selects this login form and a String
        // selects the code request. Changing the declared type of params can change which overload
        // runs.
        Request request = RequestFactory.getCaregiverSMSLoginRequest(params, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    /**
     * Sends an MDT registration request using the params given
     * @param params registration arguments of the user
     * @param callback corresponding callback (executed, once the service is done loading)
     */
    public void registrationMdt(final RegistrationArguments params, final DataLoadingCallback<LoginResponse> callback, DataErrorCallback errorCallback) {
        DataLoadingCallbackWrapper<LoginResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        // Built by its own constructor instead of through RequestFactory, but queued the same way.
        // Like the SMS logins, it answers with a LoginResponse.
        MdtRegistrationRequest request = new MdtRegistrationRequest(params, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    /**
     * Passes the tag to the queue manager's cancelRequest. No method in this class sets a tag on
     * the requests it builds, so the tag has to match one set elsewhere.
     */
    public void cancelLoading(final String tag) {
        mVolleyLoaderManager.cancelRequest(tag);
        L.i("" + tag);
    }

    /**
     * nullableTenant is boxed so that null can reach the factory. This differs from
     * executeTenantRequest, where an int 0 stands for the default. What null means is decided by
     * the factory.
     */
    public void executeLoginRequest(String username, String password, Integer nullableTenant, DataLoadingCallback<LoginResponse> loginDataLoadingCallback, DataErrorCallback errorCallback) {
        DataLoadingCallbackWrapper<LoginResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(loginDataLoadingCallback, errorCallback);
        Request request = RequestFactory.getLoginRequest(username, password, nullableTenant, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    /**
     * Every registration field must be set on the builder before this call. build runs here with
     * the wrapper as both callbacks, and the result is queued at once.
     */
    public void executeRegistrationRequest(RegistrationRequest.Builder registrationRequest, DataLoadingCallback<RegistrationResponse> loginDataLoadingCallback, DataErrorCallback errorCallback) {
        DataLoadingCallbackWrapper<RegistrationResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(loginDataLoadingCallback, errorCallback);
        Request request = registrationRequest.build(callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    /**
     * The email goes to the factory unmodified. The answer comes back as a BooleanResultResponse
     * through the callback.
     */
    public void executeCheckUserEmailExistsRequest(String email,DataLoadingCallback<BooleanResultResponse> loginDataLoadingCallback, DataErrorCallback errorCallback){
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(loginDataLoadingCallback, errorCallback);
        Request request = RequestFactory.getCheckUserEmailExistsRequest(email,callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    /**
     * Needs no input besides the callbacks. Everything the request sends comes from the factory.
     */
    public void executeAvatarToolUrlRequest(DataLoadingCallback<AvatarToolUrlResponse> callback, DataErrorCallback errorCallback){
        DataLoadingCallbackWrapper<AvatarToolUrlResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getAvatarToolUrl(callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    /**
     * taskId is a String here, while other ids in this class, such as patientPlanActionId and
     * appointmentId, are ints. It is forwarded unchanged.
     */
    public void executeGetTaskVideoUrlRequest(String taskId, DataLoadingCallback<VideoUrlResponse> callback, DataErrorCallback errorCallback){
        DataLoadingCallbackWrapper<VideoUrlResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getTaskVideoUrl(taskId, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    /**
     * A parameterless fetch whose result type is UpcomingAppointment itself, not a separate
     * response class.
     */
    public void executeUpcomingAppointmentRequest(DataLoadingCallback<UpcomingAppointment> callback, DataErrorCallback errorCallback) {
        DataLoadingCallbackWrapper<UpcomingAppointment> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getUpcomingAppointmentRequest(callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    /**
     * The plan's address is a URL string that is passed through unchanged.
     */
    public void executePatientPlanRequest(String url, DataLoadingCallback<PatientPlanResponse> callback, DataErrorCallback errorCallback) {
        // The caller chooses the endpoint. The reply is parsed as a PatientPlanResponse whatever
        // url is given.
        DataLoadingCallbackWrapper<PatientPlanResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getPatientPlanRequest(url, callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void executePhotoTaskRequest(final int patientPlanActionId, final String imageDataBase64, DataLoadingCallback<BooleanResultResponse> callback, DataErrorCallback errorCallback) {
        // The image must already be Base64 text, since no encoding happens here. It is tied to
        // patientPlanActionId, an int that is forwarded unchanged.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getPhotoTaskRequest(patientPlanActionId, imageDataBase64, callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    /**
     * page and pageSize are passed through without any range check. A negative page reaches the
     * request builder unchanged.
     */
    public void executeGetDiscussionPostsRequest(final int page, final int pageSize, final DataLoadingCallback<GetDiscussionResponse> callback, final DataErrorCallback errorCallback) {
        // Each page is a separate request with its own wrapper, so callbacks for different pages
        // share no state in this class.
        DataLoadingCallbackWrapper<GetDiscussionResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getDiscussionPostsRequest(page, pageSize, callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void executeDiscussionLikeRequest(final int id, final DataLoadingCallback<DiscussionLikeResponse> callback, final DataErrorCallback errorCallback) {
        // id names the post being liked. The reply type is DiscussionLikeResponse, not the boolean
        // reply most write calls here use.
        DataLoadingCallbackWrapper<DiscussionLikeResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getDiscussionLikeRequest(id, callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void executeAddDiscussionPost(final GroupChatInputParam param, final DataLoadingCallback<BooleanResultResponse> callback, final DataErrorCallback errorCallback) {
        // The whole GroupChatInputParam goes to the factory, which decides which of its fields are
        // sent.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getAddDiscussionPostRequest(param, callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void executeGetAppointmentRequest(final int appointmentId, final DataLoadingCallback<DailyAppointment> callback, final DataErrorCallback errorCallback) {
        // Fetches one appointment by int id. executeGetAppointmentsRequest below fetches a list
        // from a start date-time string instead.
        DataLoadingCallbackWrapper<DailyAppointment> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getAppointmentRequest(appointmentId, callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void executeGetAppointmentsRequest(final String startDateTime, final DataLoadingCallback<DailyAppointmentsList> callback, final DataErrorCallback errorCallback) {
        // startDateTime is text the caller has already formatted. No Date conversion happens here,
        // unlike the cabinet calls below, which take java.util.Date.
        DataLoadingCallbackWrapper<DailyAppointmentsList> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getAppointmentsRequest(startDateTime, callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void executeReportAppointmentRequest(final String requestBody, final DataLoadingCallback<BooleanResultResponse> callback, final DataErrorCallback errorCallback) {
        // requestBody is raw text built by the caller. This layer adds nothing to it and the reply
        // is a BooleanResultResponse.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getReportAppointmentRequest(requestBody, callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void executeGetCabinetCurrentRequest(final Date startDate, final DataLoadingCallback<CabinetResponse> callback, final DataErrorCallback errorCallback) {
        // Takes a Date, and formatting it for the request is left to the factory. The current and
        // past cabinet calls have the same signature and response type and differ only in which
        // factory method they call.
        DataLoadingCallbackWrapper<CabinetResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getCabinetCurrentRequest(startDate, callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void executeGetCabinetPastRequest(final Date startDate, final DataLoadingCallback<CabinetResponse> callback, final DataErrorCallback errorCallback) {
        DataLoadingCallbackWrapper<CabinetResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        // Mirrors executeGetCabinetCurrentRequest. Because both accept a Date and return a
        // CabinetResponse, swapping one call for the other still compiles, so the choice of method
        // alone decides which set is fetched.
        Request request = RequestFactory.getCabinetPastRequest(startDate, callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    /**
     * date is passed through unchanged. The caller builds its content.
     */
    public void executeGetMedicationTrackerRequest(final String date, final DataLoadingCallback<MedicationTrackerResponse> callback, final DataErrorCallback errorCallback) {
        DataLoadingCallbackWrapper<MedicationTrackerResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        // The reply is typed as a MedicationTrackerResponse for whatever date string is sent.
        Request request = RequestFactory.getMedicationTrackerRequest(date, callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    /**
     * campaignId is passed through unchanged. The caller builds its content.
     */
    public void executeGetMedicationInfoRequest(final String campaignId, final DataLoadingCallback<MedicationInfo> callback, final DataErrorCallback errorCallback) {
        DataLoadingCallbackWrapper<MedicationInfo> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        // The result type is MedicationInfo itself rather than a response class.
        Request request = RequestFactory.getMedicationInfoRequest(campaignId, callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    /**
     * url and body are both forwarded as given. They must fit together, since nothing here
     * checks either one.
     */
    public void executeMedicationReportRequest(final String url, final String body, final DataLoadingCallback<BooleanResultResponse> callback, final DataErrorCallback errorCallback) {
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        // The reply is only a BooleanResultResponse, so the caller learns success or failure but
        // gets no updated data back.
        Request request = RequestFactory.getMedicationReportRequest(url, body, callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void executeUpdateMedicationRequest(final Medication medication, final DataLoadingCallback<BooleanResultResponse> callback, final DataErrorCallback errorCallback) {
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        // The Medication object is handed over whole, and the factory chooses what to send from
        // it.
        Request request = RequestFactory.getUpdateMedicationRequest(medication, callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    /**
     * The delete is identified only by the campaign id, as the caller gives it.
     */
    public void executeDeleteMedicationRequest(final String campaignId, final DataLoadingCallback<BooleanResultResponse> callback, final DataErrorCallback errorCallback) {
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        // The campaign id is a String here, while the refill calls below take
        // patientMedicationCampaignID as an int.
        Request request = RequestFactory.getDeleteMedicationRequest(campaignId, callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    /**
     * The campaign id, date and time all go to the factory unchanged. Keeping them
     * consistent is up to the caller.
     */
    public void executeRefillMedicationRequest(final int patientMedicationCampaignID, final String date, final String time,
                                               final DataLoadingCallback<BooleanResultResponse> callback, final DataErrorCallback errorCallback) {
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        // This int campaign id is the same value that deleteRefillMedicationRequest later takes to
        // remove the refill.
        Request request = RequestFactory.getRefillMedicationRequest(patientMedicationCampaignID, date, time, callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void deleteRefillMedicationRequest(final int patientMedicationCampaignID, final DataLoadingCallback<BooleanResultResponse> callback, final DataErrorCallback errorCallback) {
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        // Removes the refill using only the int campaign id, with no date or time. This differs
        // from executeRefillMedicationRequest, which needs all three.
        Request request = RequestFactory.getDeleteRefillMedicationRequest(patientMedicationCampaignID, callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    /**
     * Like executeRegistrationRequest, this takes a builder and calls build with the wrapper, so
     * the builder must be complete first. The reply here is a StringResponse rather than a
     * boolean.
     */
    public void executeSaveMedicationRequest(SaveMedicationRequest.Builder saveMedicationRequest,
                                             DataLoadingCallback<StringResponse> callback, DataErrorCallback errorCallback) {
        DataLoadingCallbackWrapper<StringResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = saveMedicationRequest.build(callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    /**
     * The search text travels as query exactly as the caller built it.
     */
    public void executeSearchMedicationRequest(String query,
                                               final DataLoadingCallback<SearchMedicationResponse> callback, final DataErrorCallback errorCallback) {
        DataLoadingCallbackWrapper<SearchMedicationResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        // The reply is a SearchMedicationResponse. Each call queues its own request, so repeated
        // searches each produce their own callback.
        Request request = RequestFactory.getSearchMedicationRequest(query, callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    /**
     * date selects which logs come back. Nothing here defaults it.
     */
    public void executeGetBGLogsRequest(final String date,
                                        final DataLoadingCallback<BGLogResponse> callback, final DataErrorCallback errorCallback) {
        DataLoadingCallbackWrapper<BGLogResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        // The BG logs come back as a BGLogResponse for the date string given.
        Request request = RequestFactory.getBGLogRequest(date, callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void executeIHealthStatusRequest(final DataLoadingCallback<IHealthStatusResponse> callBack, final DataErrorCallback errorCallback) {
        // A parameterless status fetch. callBack is wrapped exactly as callback is in the other
        // methods.
        DataLoadingCallbackWrapper<IHealthStatusResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callBack, errorCallback);
        Request request = RequestFactory.getIHealthStatusRequest(callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void executePostGoogleFitRequest(final GoogleFitData googleFitData, final DataLoadingCallback<BooleanResultResponse> callback, final DataErrorCallback errorCallback) {
        // The whole GoogleFitData object goes into one request. Nothing here splits it or batches
        // it.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getGoogleFitRequest(googleFitData, callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void executePostBGRecordsRequest(final List<BGLog> recordsList, final DataLoadingCallback<BooleanResultResponse> callback, final DataErrorCallback errorCallback) {
        // The entire list goes into one request. An empty list is still queued, because nothing
        // here checks its size.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getPostBGRecordsRequest(recordsList, callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void executeGetBGReadingTimes(final DataLoadingCallback<BGReadingTimesResponse> callback, final DataErrorCallback errorCallback) {
        // Parameterless. The reading times come back as a BGReadingTimesResponse.
        DataLoadingCallbackWrapper<BGReadingTimesResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getBGReadingTimesRequest(callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void executeAddMeasurementsLogRequest(final MeasurementLog params, final DataLoadingCallback<BooleanResultResponse> callback, final DataErrorCallback errorCallback) {
        // The MeasurementLog is passed on as given, and only a boolean result comes back.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getAddMeasurementsLogRequest(params, callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void executeGetBPLogsRequest(final DataLoadingCallback<BPLogResponse> callback, final DataErrorCallback errorCallback) {
        // Takes no date, unlike executeGetBGLogsRequest. Which BP logs come back is decided by the
        // factory.
        DataLoadingCallbackWrapper<BPLogResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getBPLogRequest(callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void executePostBPLogRequest(final BPLog params, final DataLoadingCallback<BooleanResultResponse> callback, final DataErrorCallback errorCallback) {
        // Posts a single BPLog, in contrast to the BG post above, which takes a list.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getPostBPLogRequest(params, callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void executeDeleteBPLogRequest(final int logId, final DataLoadingCallback<BooleanResultResponse> callback, final DataErrorCallback errorCallback) {
        // logId is the int id of an existing BP log. This method touches no local record; it only
        // queues the delete.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getDeleteBPLogRequest(logId, callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void executeGetBPGraphDataRequest(final String graphType, final DataLoadingCallback<BPGraphDataResponse> callback, final DataErrorCallback errorCallback) {
        // graphType is a free string forwarded unchanged. The tracker graph calls further down
        // take a dateRange string instead.
        DataLoadingCallbackWrapper<BPGraphDataResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getBPGraphDataRequest(graphType, callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void executeGetAvatarUrlRequest(final DataLoadingCallback<StringResponse> callback, final DataErrorCallback errorCallback) {
        // The avatar URL comes back inside a StringResponse. This is separate from
        // executeAvatarToolUrlRequest, which has its own response type.
        DataLoadingCallbackWrapper<StringResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getAvatarUrlRequest(callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void executeGetHumanApiPublicTokenRequest(final DataLoadingCallback<StringResponse> callback, final DataErrorCallback errorCallback) {
        // The token comes back inside a StringResponse. Its contents are not inspected here.
        DataLoadingCallbackWrapper<StringResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getHumanApiPublicTokenRequest(callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void executeGetNotificationSettingsRequest(final DataLoadingCallback<NotificationSettings> callback, final DataErrorCallback errorCallback) {
        // NotificationSettings is both the reply type here and the payload of
        // saveNotificationSettings. A fetched object can therefore be edited and passed back
        // unchanged in type.
        DataLoadingCallbackWrapper<NotificationSettings> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getNotificationSettingsRequest(callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void executeUserPersonalSettingsRequest(final DataLoadingCallback<UserPersonalSettingsResponse> callback, final DataErrorCallback errorCallback) {
        // UserPersonalSettingsResponse is read here and is also the parameter of
        // executeUpdatePersonalSettingsRequest, so the same object can make the round trip.
        DataLoadingCallbackWrapper<UserPersonalSettingsResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getUserPersonalSettingsRequest(callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void executeUpdatePersonalSettingsRequest(final UserPersonalSettingsResponse params, final DataLoadingCallback<BooleanResultResponse> callback, final DataErrorCallback errorCallback) {
        // params has the type of the fetched settings. The reply is only a boolean, not the
        // updated settings.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getUpdatePersonalSettingsRequest(params, callbackWrapper, callbackWrapper);
        mVolleyLoaderManager.addToRequestQueue(request);
    }

    /**
     * onlyCoaches and pageIndex are forwarded unchanged. No check on pageIndex is made here.
     */
    public void getGroupMembers(final boolean onlyCoaches, final int pageIndex, final DataLoadingCallback<MembersResponse> loginDataLoadingCallback, DataErrorCallback errorCallback) {
        DataLoadingCallbackWrapper<MembersResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(loginDataLoadingCallback, errorCallback);
        // The members page arrives as a MembersResponse. Each page needs its own call with a new
        // pageIndex.
        Request request = RequestFactory.getGroupMembersRequest(onlyCoaches, pageIndex, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void executeResetPasswordRequest(final String email, final DataLoadingCallback<ResetPasswordResponse> callback, DataErrorCallback errorCallback){
        // The email is forwarded unchanged, and the outcome is delivered as a
        // ResetPasswordResponse.
        DataLoadingCallbackWrapper<ResetPasswordResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getResetPasswordRequest(email, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void refreshChatToken(final DataLoadingCallback<RefreshChatTokenResponse> callback, DataErrorCallback errorCallback){
        // Needs no input. The factory builds the request by itself, and the result arrives as a
        // RefreshChatTokenResponse.
        DataLoadingCallbackWrapper<RefreshChatTokenResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getRefreshTokenRequest(callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void getUsersByIds(final List<String> chatUserIds, final DataLoadingCallback<UsersResponse> callback, DataErrorCallback errorCallback) {
        // All ids go into one request. An empty list, or one with duplicates, is forwarded as is.
        DataLoadingCallbackWrapper<UsersResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getUsersRequest(chatUserIds, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void executeHumanAPIRequest(final HumanAPIInputParams inputParams, final DataLoadingCallback<BooleanResultResponse> callback, DataErrorCallback errorCallback) {
        // HumanAPIInputParams is passed whole to the factory, and only a boolean result returns.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getHumanAPIRequest(inputParams, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void sendChatMessage(final SendMessageRequestInputParams inputParams, final DataLoadingCallback<BooleanResultResponse> callback, DataErrorCallback errorCallback) {
        // Each call queues its own request, so calling twice with the same params sends the
        // message twice. Nothing here filters duplicates.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getSendMessageRequest(inputParams, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void sendMissedCall(final int coachId, final DataLoadingCallback<BooleanResultResponse> callback, DataErrorCallback errorCallback) {
        // coachId is an int forwarded unchanged, and the reply is only a boolean.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getMissedCallRequest(coachId, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void postBgSettings(final String requestBody, final DataLoadingCallback<BooleanResultResponse> callback, DataErrorCallback errorCallback) {
        // Like executeReportAppointmentRequest, this takes raw body text. getBgSettings reads the
        // settings back as a BgSettingsResponse.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getPostBgSettingsRequest(requestBody, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void getBgSettings(final DataLoadingCallback<BgSettingsResponse> callback, DataErrorCallback errorCallback) {
        // Parameterless. This is the read side of postBgSettings.
        DataLoadingCallbackWrapper<BgSettingsResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getBgSettingsRequest(callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void getQuestion(final int questionId, final DataLoadingCallback<QuestionTaskResponse> callback, DataErrorCallback errorCallback) {
        // Fetches by int id and returns a QuestionTaskResponse. answerQuestion posts the reply as
        // AnswerArguments.
        DataLoadingCallbackWrapper<QuestionTaskResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getQuestionRequest(questionId, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void answerQuestion(final AnswerArguments answerArguments, final DataLoadingCallback<BooleanResultResponse> callback, DataErrorCallback errorCallback) {
        // The answer goes as one AnswerArguments object, and the reply is only a boolean.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getAnswerQuestionRequest(answerArguments, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void getSymptom(final int questionId, final DataLoadingCallback<SymptomTaskResponse> callback, DataErrorCallback errorCallback) {
        // Takes the same kind of int id as getQuestion but answers with a SymptomTaskResponse.
        // answerSymptom is its write side.
        DataLoadingCallbackWrapper<SymptomTaskResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getSymptomRequest(questionId, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void answerSymptom(final AnswerSymptomArguments answerArguments, final DataLoadingCallback<BooleanResultResponse> callback, DataErrorCallback errorCallback) {
        // Posts AnswerSymptomArguments and receives only a boolean result.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getAnswerSymptomRequest(answerArguments, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void addExerciseLog(final ExerciseLogParams params, final DataLoadingCallback<AddExerciseLogResponse> callback, DataErrorCallback errorCallback) {
        // Adding an exercise log returns an AddExerciseLogResponse. Weight and body-temperature
        // adds below reply with only a boolean.
        DataLoadingCallbackWrapper<AddExerciseLogResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getAddExerciseLogRequest(params, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void getExercisesList(final DataLoadingCallback<ExercisesListResponse> callback, DataErrorCallback errorCallback) {
        // Parameterless. The list of exercise choices comes back as an ExercisesListResponse.
        DataLoadingCallbackWrapper<ExercisesListResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getExercisesListRequest(callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void executeLookupRequest(final String type, final DataLoadingCallback<LookupResponse> callback, DataErrorCallback errorCallback) {
        // type selects the lookup list and is forwarded unchanged.
        DataLoadingCallbackWrapper<LookupResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getLookupRequest(type, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void getExerciseLogs(final DataLoadingCallback<ExerciseLogsResponse> callback, DataErrorCallback errorCallback) {
        // Takes no date. Which exercise logs come back is set by the factory.
        DataLoadingCallbackWrapper<ExerciseLogsResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getExerciseLogsRequest(callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void getExerciseGraphData(final String dateRange, final DataLoadingCallback<ExerciseGraphDataResponse> callback, final DataErrorCallback errorCallback) {
        // dateRange is a caller-built string. The graph calls for weight, body temperature, sleep
        // and steps take it the same way.
        DataLoadingCallbackWrapper<ExerciseGraphDataResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getExerciseGraphDataRequest(dateRange, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void deleteExerciseLog(final int logId, final DataLoadingCallback<BooleanResultResponse> callback, DataErrorCallback errorCallback) {
        // Deletes by int logId and touches no local data.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.deleteExerciseLogRequest(logId, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void getGoalSettings(final DataLoadingCallback<UserGoalResponse> callback, DataErrorCallback errorCallback) {
        // Parameterless. Goals come back as a UserGoalResponse.
        DataLoadingCallbackWrapper<UserGoalResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getGoalSettingsRequest(callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void addFoodLog(final FoodLog params, final DataLoadingCallback<AddFoodLogResponse> callback, DataErrorCallback errorCallback) {
        // The reply is an AddFoodLogResponse rather than a boolean.
        DataLoadingCallbackWrapper<AddFoodLogResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getAddFoodLogRequest(params, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void addWeightLog(final WeightLogParams params, final DataLoadingCallback<BooleanResultResponse> callback, DataErrorCallback errorCallback) {
        // Only a boolean comes back, so the caller gets no server id for the new weight log from
        // this call.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getAddWeightLogRequest(params, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void getWeightLogs(final DataLoadingCallback<WeightLogsResponse> callback, DataErrorCallback errorCallback) {
        // Takes no date. Which weight logs come back is set by the factory.
        DataLoadingCallbackWrapper<WeightLogsResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getWeightLogsRequest(callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void getWeightGraphData(final String dateRange, final DataLoadingCallback<WeightGraphDataResponse> callback, final DataErrorCallback errorCallback) {
        // dateRange is forwarded unchanged, and the data comes back as a WeightGraphDataResponse.
        DataLoadingCallbackWrapper<WeightGraphDataResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getWeightGraphDataRequest(dateRange, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void deleteWeightLog(final int logId, final DataLoadingCallback<BooleanResultResponse> callback, DataErrorCallback errorCallback) {
        // Deletes by int logId through its own factory method. Each tracker has a separate delete.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.deleteWeightLogRequest(logId, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void addBodyTempLog(final BodyTempParams params, final DataLoadingCallback<BooleanResultResponse> callback, DataErrorCallback errorCallback) {
        // Only a boolean comes back for the new temperature log.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getAddBodyTempLogRequest(params, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void getBodyTempLogs(final DataLoadingCallback<BodyTemLogsResponse> callback, DataErrorCallback errorCallback) {
        // The reply class is BodyTemLogsResponse, as imported. Which logs come back is set by the
        // factory.
        DataLoadingCallbackWrapper<BodyTemLogsResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getBodyTempLogsRequest(callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void getBodyTempDataGraphData(final String dateRange, final DataLoadingCallback<BodyTempGraphDataResponse> callback, final DataErrorCallback errorCallback) {
        // dateRange is forwarded unchanged, and the data comes back as a
        // BodyTempGraphDataResponse.
        DataLoadingCallbackWrapper<BodyTempGraphDataResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getBodyTempGraphDataRequest(dateRange, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void deleteBodyTempLog(final int logId, final DataLoadingCallback<BooleanResultResponse> callback, DataErrorCallback errorCallback) {
        // Deletes a body-temperature log by int logId.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.deleteBodyTempLogRequest(logId, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void addBloodOxygenationLog(final BloodOxygenationParams params, final DataLoadingCallback<BooleanResultResponse> callback, DataErrorCallback errorCallback) {
        // Only a boolean result comes back for the blood-oxygen add.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.addBloodOxygenationLogRequest(params, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void deleteBloodOxygenationLog(final int logId, final DataLoadingCallback<BooleanResultResponse> callback, DataErrorCallback errorCallback) {
        // Deletes a blood-oxygen log by int logId.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.deleteBloodOxygenationLogRequest(logId, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void addMoodLog(final MoodLog params, final DataLoadingCallback<AddMoodLogResponse> callback, DataErrorCallback errorCallback) {
        // The reply is an AddMoodLogResponse rather than a boolean.
        DataLoadingCallbackWrapper<AddMoodLogResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getAddMoodLogRequest(params, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void getMoodsList(final DataLoadingCallback<MoodListResponse> callback, DataErrorCallback errorCallback) {
        // Parameterless. The selectable moods come back as a MoodListResponse.
        DataLoadingCallbackWrapper<MoodListResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getMoodsListRequest(callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void getMoodLogs(final DataLoadingCallback<MoodLogsResponse> callback, DataErrorCallback errorCallback) {
        // Takes no date. Which mood logs come back is set by the factory.
        DataLoadingCallbackWrapper<MoodLogsResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getMoodLogsRequest(callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void deleteMoodLog(final int logId, final DataLoadingCallback<BooleanResultResponse> callback, DataErrorCallback errorCallback) {
        // Deletes a mood log by int logId.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.deleteMoodLogRequest(logId, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void addSleepLog(final SleepLog params, final DataLoadingCallback<AddSleepLogResponse> callback, DataErrorCallback errorCallback) {
        // The reply is an AddSleepLogResponse rather than a boolean.
        DataLoadingCallbackWrapper<AddSleepLogResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getAddSleepLogRequest(params, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void deleteSleepLog(final int logId, final DataLoadingCallback<BooleanResultResponse> callback, DataErrorCallback errorCallback) {
        // Deletes a sleep log by int logId.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.deleteSleepLogRequest(logId, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void addStepLog(final StepLog params, final DataLoadingCallback<AddStepLogResponse> callback, DataErrorCallback errorCallback) {
        // The reply is an AddStepLogResponse rather than a boolean.
        DataLoadingCallbackWrapper<AddStepLogResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getAddStepLogRequest(params, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void getSleepGraphData(final String dateRange, final DataLoadingCallback<SleepGraphDataResponse> callback, final DataErrorCallback errorCallback) {
        // dateRange is forwarded unchanged, and the data comes back as a SleepGraphDataResponse.
        DataLoadingCallbackWrapper<SleepGraphDataResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getSleepGraphDataRequest(dateRange, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public <T extends BaseLog> void getTrackerLogs(final int type, final DataLoadingCallback<BaseLogsResponse<T>> callback, final DataErrorCallback errorCallback) {
        // type is an int tracker code forwarded unchanged. The response holds whatever BaseLog
        // subtype the caller's callback declares.
        DataLoadingCallbackWrapper<BaseLogsResponse<T>> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        // The request class is generic over the log type. T flows from the callback into
        // TrackerLogsRequest without any check.
        TrackerLogsRequest<T> request = new TrackerLogsRequest<>(type, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void deleteStepLog(final int logId, final DataLoadingCallback<BooleanResultResponse> callback, DataErrorCallback errorCallback) {
        // Deletes a step log by int logId.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.deleteStepLogRequest(logId, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void getStepGraphData(final String dateRange, final DataLoadingCallback<StepsGraphDataResponse> callback, final DataErrorCallback errorCallback) {
        // dateRange is forwarded unchanged, and the data comes back as a StepsGraphDataResponse.
        DataLoadingCallbackWrapper<StepsGraphDataResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getStepGraphDataRequest(dateRange, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void getGraphData(final String dateRange, final int logType, final DataLoadingCallback<List<? extends BaseGraphLog>> callback, final DataErrorCallback errorCallback) {
        DataLoadingCallbackWrapper<List<? extends BaseGraphLog>> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
    }

    public void setSessionLength(final int clientSessionId, final long sessionLength, final DataLoadingCallback<BooleanResultResponse> callback, DataErrorCallback errorCallback) {
        // sessionLength is a long passed without conversion, so it keeps whatever unit the caller
        // used. clientSessionId is an int, also passed unchanged.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.setSessionLengthRequest(clientSessionId, sessionLength, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void saveNotificationSettings(final NotificationSettings params, final DataLoadingCallback<BooleanResultResponse> callback, DataErrorCallback errorCallback) {
        // params is usually an object fetched by executeGetNotificationSettingsRequest, since both
        // share the NotificationSettings type.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.saveNotificationsSettingsRequest(params, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void sendFCMToken(final String token, final DataLoadingCallback<BooleanResultResponse> callback, DataErrorCallback errorCallback) {
        // The token string is sent as given. Each call queues a separate request, so repeated
        // calls send it repeatedly.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.sendFCMTokenRequest(token, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void deleteFCMToken(final String token, final DataLoadingCallback<BooleanResultResponse> callback, DataErrorCallback errorCallback) {
        // Takes the same token string that sendFCMToken sent. The two calls are queued
        // independently.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.deleteFCMTokenRequest(token, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void saveShowNextPhasePopup(final DataLoadingCallback<BooleanResultResponse> callback, DataErrorCallback errorCallback) {
        // Needs no input. The factory decides what is saved.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.saveShowNextPhasePopupRequest(callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void getGraphProgress(final DataLoadingCallback<GraphProgressResponse> callback, DataErrorCallback errorCallback) {
        // Parameterless. Progress comes back as a GraphProgressResponse.
        DataLoadingCallbackWrapper<GraphProgressResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getGraphProgressRequest(callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void logout(final DataLoadingCallback<BooleanResultResponse> callback, DataErrorCallback errorCallback) {
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        // Built by its constructor, not by the factory. This class keeps no session state of its
        // own, so queuing it changes nothing locally.
        Request request = new LogoutRequest(callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    public void saveTimeZone(final String timeZoneString, final int timeZoneOffsetMinutes, final DataLoadingCallback<BooleanResultResponse> callback, DataErrorCallback errorCallback) {
        // The zone string and the minute offset are forwarded separately, with no conversion. For
        // example, an offset of 90 stays 90 minutes rather than becoming hours.
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.getTimeZoneRequest(timeZoneString, timeZoneOffsetMinutes, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    /**
     * Through the LogRepository interface, logId is always treated as a manual heart-rate log id,
     * because this method queues only that delete request.
     */
    @Override
    public void deleteLog(final int logId, final Function0<Unit> onSuccess, final Function1<? super Exception, Unit> onError) {
        // The BooleanResultResponse is dropped. Success is signalled by invoking onSuccess with no
        // value, which is all a Function0 can carry.
        DataLoadingCallback<BooleanResultResponse> callback = response -> onSuccess.invoke();
        // The error reported through the wrapper is passed straight to onError. The lambda
        // compiles only because that error is an Exception subtype.
        DataErrorCallback errorCallback = error -> onError.invoke(error);
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        // The two adapted callbacks go into the wrapper exactly as in the other methods, so
        // interface callers use the same queue and response path.
        Request request = RequestFactory.deleteManualHeartRateLogRequest(logId, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    /**
     * The add side of the LogRepository contract. data is a ManualHeartRateParams passed whole to
     * the factory.
     */
    @Override
    public void addLog(final ManualHeartRateParams data, final Function0<Unit> onSuccess, final Function1<? super Exception, Unit> onError) {
        // As in deleteLog, the server's boolean result is ignored, and only the success path's
        // arrival matters to onSuccess.
        DataLoadingCallback<BooleanResultResponse> callback = response -> onSuccess.invoke();
        DataErrorCallback errorCallback = error -> onError.invoke(error);
        DataLoadingCallbackWrapper<BooleanResultResponse> callbackWrapper = new DataLoadingCallbackWrapper<>(callback, errorCallback);
        Request request = RequestFactory.addManualHeartRateLogRequest(data, callbackWrapper, callbackWrapper);
        this.mVolleyLoaderManager.addToRequestQueue(request);
    }

    private boolean isTokenValid() {
        return true;
    }

}
