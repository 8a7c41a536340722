/*
 * Builds the typed network request objects for the app's server calls, one static method per call:
 * login and account, tasks, appointments, medication, discussion and chat, settings, and the
 * health trackers. Each method takes the call's inputs plus a Volley Response.Listener, whose type
 * argument fixes the parsed result type, and a Response.ErrorListener, and passes them in order to
 * one request class. Nothing here sends, queues, caches or checks anything, and the methods share
 * no state, so they can be called in any order. Every method except the two cabinet methods
 * returns a newly constructed object; the cabinet methods delegate to static methods of
 * GetCabinetRequest. getSendMessageRequest is the only method that catches an exception and can
 * return null.
 */
package com.vl.coaching.datalayer.network;

import com.android.volley.Response;
import com.vl.coaching.datalayer.network.requests.AddDiscussionPostRequest;
import com.vl.coaching.datalayer.network.requests.AvatarToolUrlRequest;
import com.vl.coaching.datalayer.network.requests.BGLogRequest;
import com.vl.coaching.datalayer.network.requests.BGReadingTimesRequest;
import com.vl.coaching.datalayer.network.requests.BPGraphDataRequest;
import com.vl.coaching.datalayer.network.requests.BPLogRequest;
import com.vl.coaching.datalayer.network.requests.DeleteBPLogRequest;
import com.vl.coaching.datalayer.network.requests.DiscussionLikeRequest;
import com.vl.coaching.datalayer.network.requests.GetDiscussionPostsRequest;
import com.vl.coaching.datalayer.network.requests.GetTaskVideoUrl;
import com.vl.coaching.datalayer.network.requests.GetUsersRequest;
import com.vl.coaching.datalayer.network.requests.GroupMembersRequest;
import com.vl.coaching.datalayer.network.requests.HumanAPIRequest;
import com.vl.coaching.datalayer.network.requests.IHealthStatusRequest;
import com.vl.coaching.datalayer.network.requests.PhotoTaskRequest;
import com.vl.coaching.datalayer.network.requests.PostBGRecordsRequest;
import com.vl.coaching.datalayer.network.requests.PostBPLogRequest;
import com.vl.coaching.datalayer.network.requests.PostGoogleFitRequest;
import com.vl.coaching.datalayer.network.requests.ReportRequest;
import com.vl.coaching.datalayer.network.requests.ResetPasswordRequest;
import com.vl.coaching.datalayer.network.requests.SaveShowNextPhasePopupRequest;
import com.vl.coaching.datalayer.network.requests.TasksRequest;
import com.vl.coaching.datalayer.network.requests.TenantRequest;
import com.vl.coaching.datalayer.network.requests.TimeZoneRequest;
import com.vl.coaching.datalayer.network.requests.account.CaregiverSMSLoginRequest;
import com.vl.coaching.datalayer.network.requests.account.DeleteFCMTokenRequest;
import com.vl.coaching.datalayer.network.requests.account.RefreshChatTokenRequest;
import com.vl.coaching.datalayer.network.requests.account.RequestCaregiverSMSLoginRequest;
import com.vl.coaching.datalayer.network.requests.account.RequestSMSLoginRequest;
import com.vl.coaching.datalayer.network.requests.account.SMSLoginRequest;
import com.vl.coaching.datalayer.network.requests.account.SendFCMTokenRequest;
import com.vl.coaching.datalayer.network.requests.account.SetSessionLengthRequest;
import com.vl.coaching.datalayer.network.requests.appointments.GetDailyAppointmentRequest;
import com.vl.coaching.datalayer.network.requests.appointments.GetDailyAppointmentsRequest;
import com.vl.coaching.datalayer.network.requests.appointments.GetReportAppointmentRequest;
import com.vl.coaching.datalayer.network.requests.appointments.UpcomingAppointmentRequest;
import com.vl.coaching.datalayer.network.requests.bg.GetBgSettingsRequest;
import com.vl.coaching.datalayer.network.requests.bg.PostBgSettingsRequest;
import com.vl.coaching.datalayer.network.requests.chats.SendMessageRequest;
import com.vl.coaching.datalayer.network.requests.chats.SendMissedCall;
import com.vl.coaching.datalayer.network.requests.graphs.GetGraphProgressRequest;
import com.vl.coaching.datalayer.network.requests.info.LookupRequest;
import com.vl.coaching.datalayer.network.requests.login.LoginRequest;
import com.vl.coaching.datalayer.network.requests.measurements.AddMeasurementsLogRequest;
import com.vl.coaching.datalayer.network.requests.medication.DeleteMedicationRequest;
import com.vl.coaching.datalayer.network.requests.medication.DeleteRefillMedicationRequest;
import com.vl.coaching.datalayer.network.requests.medication.GetCabinetRequest;
import com.vl.coaching.datalayer.network.requests.medication.GetMedicationInfoRequest;
import com.vl.coaching.datalayer.network.requests.medication.GetMedicationTrackerRequest;
import com.vl.coaching.datalayer.network.requests.medication.RefillMedicationRequest;
import com.vl.coaching.datalayer.network.requests.medication.SearchMedicationRequest;
import com.vl.coaching.datalayer.network.requests.medication.UpdateMedicationRequest;
import com.vl.coaching.datalayer.network.requests.patient.CheckUserEmailExistsRequest;
import com.vl.coaching.datalayer.network.requests.questionRequests.AnswerQuestionRequest;
import com.vl.coaching.datalayer.network.requests.questionRequests.AnswerSymptomRequest;
import com.vl.coaching.datalayer.network.requests.questionRequests.GetQuestionRequest;
import com.vl.coaching.datalayer.network.requests.questionRequests.GetSymptomRequest;
import com.vl.coaching.datalayer.network.requests.settings.GetAvatarUrlRequest;
import com.vl.coaching.datalayer.network.requests.settings.GetGoalSettingsRequest;
import com.vl.coaching.datalayer.network.requests.settings.GetHumanApiPublicTokenRequest;
import com.vl.coaching.datalayer.network.requests.settings.GetNotificationSettingsRequest;
import com.vl.coaching.datalayer.network.requests.settings.SaveNotificationsSettingsRequest;
import com.vl.coaching.datalayer.network.requests.settings.UpdatePersonalSettingsRequest;
import com.vl.coaching.datalayer.network.requests.settings.UserPersonalSettingsRequest;
import com.vl.coaching.datalayer.network.requests.trackers.bloodOxygenation.AddBloodOxygenationLogRequest;
import com.vl.coaching.datalayer.network.requests.trackers.bloodOxygenation.DeleteBloodOxygenationLogRequest;
import com.vl.coaching.datalayer.network.requests.trackers.bodyTemperature.AddBodyTempLogRequest;
import com.vl.coaching.datalayer.network.requests.trackers.bodyTemperature.DeleteBodyTempLogRequest;
import com.vl.coaching.datalayer.network.requests.trackers.bodyTemperature.GetBodyTempGraphDataRequest;
import com.vl.coaching.datalayer.network.requests.trackers.bodyTemperature.GetBodyTempLogsRequest;
import com.vl.coaching.datalayer.network.requests.trackers.exercise.AddExerciseLogRequest;
import com.vl.coaching.datalayer.network.requests.trackers.exercise.DeleteExerciseLogRequest;
import com.vl.coaching.datalayer.network.requests.trackers.exercise.GetExerciseGraphDataRequest;
import com.vl.coaching.datalayer.network.requests.trackers.exercise.GetExerciseLogsRequest;
import com.vl.coaching.datalayer.network.requests.trackers.exercise.GetExercisesListRequest;
import com.vl.coaching.datalayer.network.requests.trackers.food.AddFoodLogRequest;
import com.vl.coaching.datalayer.network.requests.trackers.manualHeartRate.AddManualHeartRateLogRequest;
import com.vl.coaching.datalayer.network.requests.trackers.manualHeartRate.DeleteManualHeartRateLogRequest;
import com.vl.coaching.datalayer.network.requests.trackers.mood.AddMoodLogRequest;
import com.vl.coaching.datalayer.network.requests.trackers.mood.DeleteMoodLogRequest;
import com.vl.coaching.datalayer.network.requests.trackers.mood.GetMoodLogsRequest;
import com.vl.coaching.datalayer.network.requests.trackers.mood.GetMoodsListRequest;
import com.vl.coaching.datalayer.network.requests.trackers.sleep.AddSleepLogRequest;
import com.vl.coaching.datalayer.network.requests.trackers.sleep.DeleteSleepLogRequest;
import com.vl.coaching.datalayer.network.requests.trackers.sleep.GetSleepGraphDataRequest;
import com.vl.coaching.datalayer.network.requests.trackers.step.AddStepLogRequest;
import com.vl.coaching.datalayer.network.requests.trackers.step.DeleteStepLogRequest;
import com.vl.coaching.datalayer.network.requests.trackers.step.GetStepGraphDataRequest;
import com.vl.coaching.datalayer.network.requests.trackers.weight.AddWeightLogRequest;
import com.vl.coaching.datalayer.network.requests.trackers.weight.DeleteWeightLogRequest;
import com.vl.coaching.datalayer.network.requests.trackers.weight.GetWeightGraphDataRequest;
import com.vl.coaching.datalayer.network.requests.trackers.weight.GetWeightLogsRequest;
import com.vl.coaching.models.GroupChatInputParam;
import com.vl.coaching.models.HumanAPIInputParams;
import com.vl.coaching.models.Medication;
import com.vl.coaching.models.MedicationInfo;
import com.vl.coaching.models.SendMessageRequestInputParams;
import com.vl.coaching.models.TenantBean;
import com.vl.coaching.models.UpcomingAppointment;
import com.vl.coaching.models.googlefit.GoogleFitData;
import com.vl.coaching.models.login.LoginResponse;
import com.vl.coaching.models.login.SMSLoginParams;
import com.vl.coaching.models.login.StatusResponse;
import com.vl.coaching.models.logs.BGLog;
import com.vl.coaching.models.logs.BPLog;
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

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;

/**
 * Final, with a private constructor and no fields, so it can be neither instantiated nor
 * subclassed and every call is stateless. A new request type needs one more static forwarding
 * method here. Every method puts the success listener before the error listener, both in its
 * signature and in the constructor call, and a new one should keep that order.
 */
public final class RequestFactory {

    /**
     * Empty on purpose: it exists only to block instantiation, since every member is static.
     */
    private RequestFactory() {

    }

    /**
     * tenant is a primitive int here, while getLoginRequest takes the tenant id as a boxed
     * Integer. The value reaches TenantRequest untouched, so any range check lies with that class
     * or the server. The success listener is typed for the TenantBean model, not a class from the
     * responses package.
     */
    public static TenantRequest getTenantRequest(final int tenant,
                                                 Response.Listener<TenantBean> responseListener,
                                                 Response.ErrorListener listener) {
        return new TenantRequest(tenant, responseListener, listener);
    }

    /**
     * email and password are passed to LoginRequest exactly as given, with no trimming, empty
     * check or encoding at this level. tenantId is a boxed Integer, so a caller may pass null and
     * that null reaches the LoginRequest constructor as is. This method and the two SMS login
     * methods that take SMSLoginParams all expect a LoginResponse.
     */
    public static LoginRequest getLoginRequest(String email,
                                               String password,
                                               Integer tenantId,
                                               Response.Listener<LoginResponse> responseListener,
                                               Response.ErrorListener listener) {
        return new LoginRequest(email, password, tenantId, responseListener, listener);
    }

    public static CheckUserEmailExistsRequest getCheckUserEmailExistsRequest(String email,
                                                                             Response.Listener<BooleanResultResponse> responseListener,
                                                                             Response.ErrorListener listener) {
        return new CheckUserEmailExistsRequest(email, responseListener, listener);
    }

    /**
     * Pairs with getSMSLoginRequest: this method takes only a phone number and expects a
     * StatusResponse, while that one takes SMSLoginParams and expects a LoginResponse. The phone
     * number string is passed on unformatted, so any country-code or spacing rules are applied
     * elsewhere.
     */
    public static RequestSMSLoginRequest getRequestSMSLoginRequest(final String phoneNumber,
                                                                   Response.Listener<StatusResponse> responseListener,
                                                                   Response.ErrorListener listener) {
        return new RequestSMSLoginRequest(phoneNumber, responseListener, listener);
    }

    /**
     * This overload and the next share the name getCaregiverSMSLoginRequest. A String first
     * argument selects this one, which builds RequestCaregiverSMSLoginRequest; an SMSLoginParams
     * argument selects the other, which builds CaregiverSMSLoginRequest. The two also differ in
     * the listener's type argument (StatusResponse here, LoginResponse there), so the compiler
     * picks between them from both static types.
     */
    public static RequestCaregiverSMSLoginRequest getCaregiverSMSLoginRequest(final String phoneNumber,
                                                                              Response.Listener<StatusResponse> responseListener,
                                                                              Response.ErrorListener listener) {
        return new RequestCaregiverSMSLoginRequest(phoneNumber, responseListener, listener);
    }

    /**
     * The whole SMSLoginParams object is handed over. Which of its fields go into the request is
     * decided by SMSLoginRequest, not at this level.
     */
    public static SMSLoginRequest getSMSLoginRequest(final SMSLoginParams params,
                                                     Response.Listener<LoginResponse> responseListener,
                                                     Response.ErrorListener listener) {
        return new SMSLoginRequest(params, responseListener, listener);
    }

    /**
     * Same parameter and result types as getSMSLoginRequest; only the class constructed differs.
     * Calling one of the two in place of the other therefore compiles without any error and
     * silently switches the request sent.
     */
    public static CaregiverSMSLoginRequest getCaregiverSMSLoginRequest(final SMSLoginParams params,
                                                                       Response.Listener<LoginResponse> responseListener,
                                                                       Response.ErrorListener listener) {
        return new CaregiverSMSLoginRequest(params, responseListener, listener);
    }

    /**
     * Nothing from the caller except the two listeners goes into this request. It expects an
     * AvatarToolUrlResponse, a different type from the StringResponse that getAvatarUrlRequest
     * expects, so the two listeners are not interchangeable.
     */
    public static AvatarToolUrlRequest getAvatarToolUrl(Response.Listener<AvatarToolUrlResponse> responseListener,
                                                        Response.ErrorListener listener) {
        return new AvatarToolUrlRequest(responseListener, listener);
    }

    /**
     * taskId is a String here, whereas getPhotoTaskRequest, getQuestionRequest and
     * getSymptomRequest take an int task id. A caller holding task 42 as an int must pass
     * String.valueOf(42), that is "42", to this method.
     */
    public static GetTaskVideoUrl getTaskVideoUrl(String taskId,
                                                  Response.Listener<VideoUrlResponse> listener,
                                                  Response.ErrorListener errorListener) {
        return new GetTaskVideoUrl(taskId, listener, errorListener);
    }

    /**
     * No date or id is passed, so which appointment counts as upcoming is decided entirely by
     * UpcomingAppointmentRequest or the server. The result type is the UpcomingAppointment model,
     * not a class from the responses package.
     */
    public static UpcomingAppointmentRequest getUpcomingAppointmentRequest(Response.Listener<UpcomingAppointment> responseListener,
                                                                           Response.ErrorListener listener) {
        return new UpcomingAppointmentRequest(responseListener, listener);
    }

    /**
     * Despite the method name, this builds a TasksRequest; the expected response type is
     * PatientPlanResponse. The url string is forwarded without parsing.
     */
    public static TasksRequest getPatientPlanRequest(String url,
                                                     Response.Listener<PatientPlanResponse> responseListener,
                                                     Response.ErrorListener listener) {
        return new TasksRequest(url, responseListener, listener);
    }

    /**
     * base64FileContent must already be Base64 text, so the encoding step and any size limit lie
     * with the caller. Nothing here checks that the string is valid Base64 or non-empty before it
     * reaches PhotoTaskRequest. taskId is an int here, unlike getTaskVideoUrl.
     */
    public static PhotoTaskRequest getPhotoTaskRequest(int taskId, String base64FileContent,
                                                       Response.Listener<BooleanResultResponse> responseListener,
                                                       Response.ErrorListener listener) {
        return new PhotoTaskRequest(taskId, base64FileContent, responseListener, listener);
    }

    /**
     * page and pageSize go through unchecked, so zero or negative values reach
     * GetDiscussionPostsRequest as given. Whether page counts from 0 or 1 is not fixed at this
     * level. getGroupMembersRequest, by contrast, takes a page index but no page size.
     */
    public static GetDiscussionPostsRequest getDiscussionPostsRequest(int page, int pageSize,
                                                                      Response.Listener<GetDiscussionResponse> responseListener,
                                                                      Response.ErrorListener errorListener) {
        return new GetDiscussionPostsRequest(page, pageSize, responseListener, errorListener);
    }

    /**
     * Only the post id is passed, with no like or unlike flag, so whether a repeated call toggles
     * the like or repeats it is settled by the request class and the DiscussionLikeResponse that
     * comes back.
     */
    public static DiscussionLikeRequest getDiscussionLikeRequest(int postId,
                                                                 Response.Listener<DiscussionLikeResponse> responseListener,
                                                                 Response.ErrorListener errorListener) {
        return new DiscussionLikeRequest(postId, responseListener, errorListener);
    }

    /**
     * The post content arrives as one GroupChatInputParam model rather than as separate fields.
     * The expected result is the shared BooleanResultResponse used by the other write calls.
     */
    public static AddDiscussionPostRequest getAddDiscussionPostRequest(GroupChatInputParam param,
                                                                       Response.Listener<BooleanResultResponse> responseListener,
                                                                       Response.ErrorListener errorListener) {
        return new AddDiscussionPostRequest(param, responseListener, errorListener);
    }

    /**
     * Fetches one appointment by numeric id and expects a single DailyAppointment, while
     * getAppointmentsRequest below selects by a date string and expects a DailyAppointmentsList.
     */
    public static GetDailyAppointmentRequest getAppointmentRequest(int appointmentId,
                                                                   Response.Listener<DailyAppointment> responseListener,
                                                                   Response.ErrorListener listener) {
        return new GetDailyAppointmentRequest(appointmentId, responseListener, listener);
    }

    /**
     * date is a preformatted String whose format is set by GetDailyAppointmentsRequest or the
     * server, not here. The cabinet methods below take a java.util.Date instead, so the same day
     * must be expressed in a different form depending on which call is made.
     */
    public static GetDailyAppointmentsRequest getAppointmentsRequest(String date,
                                                                     Response.Listener<DailyAppointmentsList> responseListener,
                                                                     Response.ErrorListener listener) {
        return new GetDailyAppointmentsRequest(date, responseListener, listener);
    }

    /**
     * The class built carries a Get prefix, but this method takes a request body and expects a
     * BooleanResultResponse.
     */
    public static GetReportAppointmentRequest getReportAppointmentRequest(String body,
                                                                          Response.Listener<BooleanResultResponse> responseListener,
                                                                          Response.ErrorListener listener) {
        return new GetReportAppointmentRequest(body, responseListener, listener);
    }

    /**
     * Unlike the surrounding methods, this method and getCabinetPastRequest call static methods on
     * GetCabinetRequest instead of a constructor, so the choice between current and past is made
     * inside that class. Seen from this class, the two share parameters and result type, and only
     * the method chosen tells them apart.
     */
    public static GetCabinetRequest getCabinetCurrentRequest(Date date,
                                                             Response.Listener<CabinetResponse> responseListener,
                                                             Response.ErrorListener listener) {
        return GetCabinetRequest.getCabinetCurrentRequest(date, responseListener, listener);
    }

    /**
     * Mirror of getCabinetCurrentRequest with the same Date, listener types and GetCabinetRequest
     * return type. The compiler therefore cannot catch a call to the wrong one of the two.
     */
    public static GetCabinetRequest getCabinetPastRequest(Date date,
                                                          Response.Listener<CabinetResponse> responseListener,
                                                          Response.ErrorListener listener) {
        return GetCabinetRequest.getCabinetPastRequest(date, responseListener, listener);
    }

    /**
     * The tracker is selected by a date String, not by a Date as in the cabinet calls, so a caller
     * moving between these methods must format the date itself.
     */
    public static GetMedicationTrackerRequest getMedicationTrackerRequest(String date,
                                                                          Response.Listener<MedicationTrackerResponse> responseListener,
                                                                          Response.ErrorListener listener) {
        return new GetMedicationTrackerRequest(date, responseListener, listener);
    }

    /**
     * The medication is identified by a String campaignId, the same form
     * getDeleteMedicationRequest uses, while the refill methods take it as an int. A campaign with
     * id 17 is passed as "17" here and as 17 to the refill methods.
     */
    public static GetMedicationInfoRequest getMedicationInfoRequest(String campaignId,
                                                                    Response.Listener<MedicationInfo> responseListener,
                                                                    Response.ErrorListener listener) {
        return new GetMedicationInfoRequest(campaignId, responseListener, listener);
    }

    /**
     * Builds the generic ReportRequest rather than a class from the medication package. The url
     * and info strings the caller passes are the only medication-specific inputs at this level,
     * and neither is checked or encoded here.
     */
    public static ReportRequest getMedicationReportRequest(String url, String info,
                                                           Response.Listener<BooleanResultResponse> responseListener,
                                                           Response.ErrorListener listener) {
        return new ReportRequest(url, info, responseListener, listener);
    }

    /**
     * The entire Medication model is handed to UpdateMedicationRequest. Any field the caller left
     * unset is passed unset, because nothing here merges it with a stored record.
     */
    public static UpdateMedicationRequest getUpdateMedicationRequest(Medication medication,
                                                                     Response.Listener<BooleanResultResponse> responseListener,
                                                                     Response.ErrorListener listener) {
        return new UpdateMedicationRequest(medication, responseListener, listener);
    }

    /**
     * Deletes by String campaignId. No confirmation step or existence check happens at this level,
     * so a wrong id goes straight into the request.
     */
    public static DeleteMedicationRequest getDeleteMedicationRequest(String campaignId,
                                                                     Response.Listener<BooleanResultResponse> responseListener,
                                                                     Response.ErrorListener listener) {
        return new DeleteMedicationRequest(campaignId, responseListener, listener);
    }

    /**
     * campaignId is an int here, while the other medication methods take it as a String. date and
     * time are kept as strings and are not parsed here.
     */
    public static RefillMedicationRequest getRefillMedicationRequest(int campaignId, String date, String time,
                                                                     Response.Listener<BooleanResultResponse> responseListener,
                                                                     Response.ErrorListener listener) {
        return new RefillMedicationRequest(campaignId, date, time, responseListener, listener);
    }

    /**
     * Takes the same int campaignId as getRefillMedicationRequest but no date or time. At this
     * level it therefore cannot pick a single refill by when it happened; which refill is removed
     * is decided by the request class or the server.
     */
    public static DeleteRefillMedicationRequest getDeleteRefillMedicationRequest(int campaignId,
                                                                                 Response.Listener<BooleanResultResponse> responseListener,
                                                                                 Response.ErrorListener listener) {
        return new DeleteRefillMedicationRequest(campaignId, responseListener, listener);
    }

    /**
     * query is forwarded raw: an empty or one-letter query is not filtered, and nothing here
     * throttles calls, so every call while the user types builds another request.
     */
    public static SearchMedicationRequest getSearchMedicationRequest(String query,
                                                                     Response.Listener<SearchMedicationResponse> responseListener,
                                                                     Response.ErrorListener listener) {
        return new SearchMedicationRequest(query, responseListener, listener);
    }

    /**
     * Blood-glucose logs are fetched for one date given as a String, whose format is not checked
     * here. getBPLogRequest, by contrast, takes no date at all.
     */
    public static BGLogRequest getBGLogRequest(String date,
                                               Response.Listener<BGLogResponse> responseListener,
                                               Response.ErrorListener listener) {
        return new BGLogRequest(date, responseListener, listener);
    }

    /**
     * Takes only the listeners and expects an IHealthStatusResponse status object rather than log
     * data.
     */
    public static IHealthStatusRequest getIHealthStatusRequest(Response.Listener<IHealthStatusResponse> responseListener,
                                                               Response.ErrorListener listener) {
        return new IHealthStatusRequest(responseListener, listener);
    }

    /**
     * The whole GoogleFitData object is forwarded. Despite the get prefix of the method name, the
     * class built is PostGoogleFitRequest and the result is the shared boolean type.
     */
    public static PostGoogleFitRequest getGoogleFitRequest(GoogleFitData data,
                                                           Response.Listener<BooleanResultResponse> responseListener,
                                                           Response.ErrorListener listener) {
        return new PostGoogleFitRequest(data, responseListener, listener);
    }

    /**
     * The BGLog list is forwarded as given, so an empty list or null is not rejected at this level
     * and the request class decides what such a batch produces. This is the batch path;
     * getPostBPLogRequest posts a single BPLog.
     */
    public static PostBGRecordsRequest getPostBGRecordsRequest(List<BGLog> records,
                                                               Response.Listener<BooleanResultResponse> responseListener,
                                                               Response.ErrorListener listener) {
        return new PostBGRecordsRequest(records, responseListener, listener);
    }

    /**
     * Takes no input and expects a BGReadingTimesResponse. It is separate from
     * getBgSettingsRequest, which expects a BgSettingsResponse.
     */
    public static BGReadingTimesRequest getBGReadingTimesRequest(Response.Listener<BGReadingTimesResponse> responseListener,
                                                                 Response.ErrorListener listener) {
        return new BGReadingTimesRequest(responseListener, listener);
    }

    /**
     * Unlike getBGLogRequest, no date is passed, so which blood-pressure logs come back is decided
     * by BPLogRequest or the server alone.
     */
    public static BPLogRequest getBPLogRequest(Response.Listener<BPLogResponse> responseListener,
                                               Response.ErrorListener listener) {
        return new BPLogRequest(responseListener, listener);
    }

    /**
     * Posts one BPLog object. Removing an entry goes through getDeleteBPLogRequest, which takes
     * the int log id rather than the object.
     */
    public static PostBPLogRequest getPostBPLogRequest(BPLog data,
                                                       Response.Listener<BooleanResultResponse> responseListener,
                                                       Response.ErrorListener listener) {
        return new PostBPLogRequest(data, responseListener, listener);
    }

    /**
     * This delete keeps the get prefix in its name, while the tracker deletes further down start
     * with delete; the forwarding is the same.
     */
    public static DeleteBPLogRequest getDeleteBPLogRequest(int logId,
                                                           Response.Listener<BooleanResultResponse> responseListener,
                                                           Response.ErrorListener listener) {
        return new DeleteBPLogRequest(logId, responseListener, listener);
    }

    /**
     * Expects a BPGraphDataResponse; graphType is forwarded as the same unchecked String that the
     * tracker graph methods take.
     */
    public static BPGraphDataRequest getBPGraphDataRequest(String graphType,
                                                           Response.Listener<BPGraphDataResponse> responseListener,
                                                           Response.ErrorListener listener) {
        return new BPGraphDataRequest(graphType, responseListener, listener);
    }

    /**
     * MeasurementLog is passed whole, and the result is BooleanResultResponse rather than a
     * dedicated add-response type like AddExerciseLogResponse or AddFoodLogResponse.
     */
    public static AddMeasurementsLogRequest getAddMeasurementsLogRequest(MeasurementLog data,
                                                                         Response.Listener<BooleanResultResponse> responseListener,
                                                                         Response.ErrorListener listener) {
        return new AddMeasurementsLogRequest(data, responseListener, listener);
    }

    /**
     * Expects a StringResponse, the same wrapper type that getHumanApiPublicTokenRequest uses. A
     * listener written for one compiles for the other, so only the method chosen decides which
     * value arrives.
     */
    public static GetAvatarUrlRequest getAvatarUrlRequest(Response.Listener<StringResponse> responseListener,
                                                          Response.ErrorListener listener) {
        return new GetAvatarUrlRequest(responseListener, listener);
    }

    /**
     * Fetches a token as a StringResponse. getHumanAPIRequest, by contrast, posts
     * HumanAPIInputParams and expects a boolean result.
     */
    public static GetHumanApiPublicTokenRequest getHumanApiPublicTokenRequest(Response.Listener<StringResponse> responseListener,
                                                                              Response.ErrorListener listener) {
        return new GetHumanApiPublicTokenRequest(responseListener, listener);
    }

    /**
     * The result type NotificationSettings is also the input type of
     * saveNotificationsSettingsRequest, so a read-edit-save round trip can pass the received
     * object straight back.
     */
    public static GetNotificationSettingsRequest getNotificationSettingsRequest(Response.Listener<NotificationSettings> responseListener,
                                                                                Response.ErrorListener listener) {
        return new GetNotificationSettingsRequest(responseListener, listener);
    }

    /**
     * UserPersonalSettingsResponse is also the input type of getUpdatePersonalSettingsRequest,
     * which allows the same read-edit-write cycle as the notification settings.
     */
    public static UserPersonalSettingsRequest getUserPersonalSettingsRequest(Response.Listener<UserPersonalSettingsResponse> responseListener,
                                                                             Response.ErrorListener listener) {
        return new UserPersonalSettingsRequest(responseListener, listener);
    }

    /**
     * A response model is used as the input here. Every field of the settings object is passed in
     * whatever state it holds, because nothing at this level fills gaps from stored values.
     */
    public static UpdatePersonalSettingsRequest getUpdatePersonalSettingsRequest(UserPersonalSettingsResponse settings,
                                                                                 Response.Listener<BooleanResultResponse> responseListener,
                                                                                 Response.ErrorListener listener) {
        return new UpdatePersonalSettingsRequest(settings, responseListener, listener);
    }

    /**
     * Only an email is needed. The result is the call-specific ResetPasswordResponse rather than
     * the shared BooleanResultResponse.
     */
    public static ResetPasswordRequest getResetPasswordRequest(String email,
                                                               Response.Listener<ResetPasswordResponse> responseListener,
                                                               Response.ErrorListener listener) {
        return new ResetPasswordRequest(email, responseListener, listener);
    }

    /**
     * The isCoachesRequest flag is forwarded alongside pageIndex. Its effect is decided inside
     * GroupMembersRequest.
     */
    public static GroupMembersRequest getGroupMembersRequest(final boolean isCoachesRequest, final int pageIndex,
                                                             Response.Listener<MembersResponse> responseListener,
                                                             Response.ErrorListener listener) {
        return new GroupMembersRequest(isCoachesRequest, pageIndex, responseListener, listener);
    }

    /**
     * Named getRefreshTokenRequest but builds RefreshChatTokenRequest. Like getTaskVideoUrl, it
     * names the success listener listener and the error listener errorListener, yet it keeps the
     * same success-before-error order as every other method.
     */
    public static RefreshChatTokenRequest getRefreshTokenRequest(Response.Listener<RefreshChatTokenResponse> listener,
                                                                 Response.ErrorListener errorListener) {
        return new RefreshChatTokenRequest(listener, errorListener);
    }

    /**
     * chatIds is passed as the caller's List. An empty list is not short-circuited here, so a
     * GetUsersRequest is still built for it.
     */
    public static GetUsersRequest getUsersRequest(List<String> chatIds, Response.Listener<UsersResponse> responseListener, Response.ErrorListener errorListener) {
        return new GetUsersRequest(chatIds, responseListener, errorListener);
    }

    /**
     * HumanAPIInputParams go whole to HumanAPIRequest, and the expected result is
     * BooleanResultResponse.
     */
    public static HumanAPIRequest getHumanAPIRequest(HumanAPIInputParams params,
                                               Response.Listener<BooleanResultResponse> responseListener,
                                               Response.ErrorListener errorListener) {
        return new HumanAPIRequest(params, responseListener, errorListener);
    }

    /**
     * The SendMessageRequest constructor declares the checked UnsupportedEncodingException, so
     * this method must either catch it or declare it. It catches it, which keeps its signature
     * free of throws like all the other methods.
     */
    public static SendMessageRequest getSendMessageRequest(final SendMessageRequestInputParams params,
                                                           Response.Listener<BooleanResultResponse> responseListener,
                                                           Response.ErrorListener errorListener) {
        try {
            return new SendMessageRequest(params, responseListener, errorListener);
        } catch (UnsupportedEncodingException e) {
            // The exception is only printed to standard error. The error listener passed in is not
            // called here, so this failure does not reach the caller's error path.
            e.printStackTrace();
        }
        // Reached only when the constructor threw, since a successful new expression never yields
        // null. The return value is therefore null exactly in that case, and callers must check
        // for null before using it or they get a NullPointerException.
        return null;
    }

    /**
     * coachId is an int passed straight through, with no check that it refers to a known coach.
     */
    public static SendMissedCall getMissedCallRequest(final int coachId,
                                                      Response.Listener<BooleanResultResponse> responseListener,
                                                      Response.ErrorListener errorListener) {
        return new SendMissedCall(coachId, responseListener, errorListener);
    }

    /**
     * The settings are carried in a single body string rather than in a params object.
     */
    public static PostBgSettingsRequest getPostBgSettingsRequest(String body,
                                                                 Response.Listener<BooleanResultResponse> responseListener,
                                                                 Response.ErrorListener errorListener) {
        return new PostBgSettingsRequest(body, responseListener, errorListener);
    }

    /**
     * Reads settings as a typed BgSettingsResponse, while the matching write,
     * getPostBgSettingsRequest, takes a String body. The caller must therefore serialise edited
     * settings itself before saving them.
     */
    public static GetBgSettingsRequest getBgSettingsRequest(Response.Listener<BgSettingsResponse> responseListener,
                                                            Response.ErrorListener errorListener) {
        return new GetBgSettingsRequest(responseListener, errorListener);
    }

    /**
     * Fetch side of the question pair, keyed by an int task id; answers go back through
     * getAnswerQuestionRequest with AnswerArguments. The symptom methods below have the same
     * fetch-then-answer shape with their own argument and response types.
     */
    public static GetQuestionRequest getQuestionRequest(final int taskId,
                                                        Response.Listener<QuestionTaskResponse> responseListener,
                                                        Response.ErrorListener errorListener) {
        return new GetQuestionRequest(taskId, responseListener, errorListener);
    }

    /**
     * The AnswerArguments object is passed whole. Nothing here ties it to the task id used in
     * getQuestionRequest, so keeping the two consistent is the caller's job.
     */
    public static AnswerQuestionRequest getAnswerQuestionRequest(final AnswerArguments params,
                                                                 Response.Listener<BooleanResultResponse> responseListener,
                                                                 Response.ErrorListener errorListener) {
        return new AnswerQuestionRequest(params, responseListener, errorListener);
    }

    /**
     * Fetches a symptom task by int task id and expects a SymptomTaskResponse, separate from
     * QuestionTaskResponse.
     */
    public static GetSymptomRequest getSymptomRequest(final int taskId,
                                                      Response.Listener<SymptomTaskResponse> responseListener,
                                                      Response.ErrorListener errorListener) {
        return new GetSymptomRequest(taskId, responseListener, errorListener);
    }

    /**
     * Posts AnswerSymptomArguments and expects the shared boolean result. As with questions, the
     * link to the fetched task is carried only inside the arguments object.
     */
    public static AnswerSymptomRequest getAnswerSymptomRequest(final AnswerSymptomArguments params,
                                                               Response.Listener<BooleanResultResponse> responseListener,
                                                               Response.ErrorListener errorListener) {
        return new AnswerSymptomRequest(params, responseListener, errorListener);
    }

    /**
     * Exercise, food, mood, sleep and step adds each expect their own response type, while the
     * weight, body temperature, blood oxygenation, manual heart rate and measurement adds expect
     * BooleanResultResponse. A listener must match the type of the tracker being added.
     */
    public static AddExerciseLogRequest getAddExerciseLogRequest(final ExerciseLogParams params,
                                                                 Response.Listener<AddExerciseLogResponse> responseListener,
                                                                 Response.ErrorListener errorListener) {
        return new AddExerciseLogRequest(params, responseListener, errorListener);
    }

    /**
     * Expects an ExercisesListResponse, a different type from the ExerciseLogsResponse that
     * getExerciseLogsRequest returns.
     */
    public static GetExercisesListRequest getExercisesListRequest(Response.Listener<ExercisesListResponse> responseListener,
                                                                  Response.ErrorListener errorListener) {
        return new GetExercisesListRequest(responseListener, errorListener);
    }

    /**
     * lookupName is forwarded as given to LookupRequest. An unknown name is not caught at this
     * level and only shows up in the response or the error callback.
     */
    public static LookupRequest getLookupRequest(String lookupName,
                                                 Response.Listener<LookupResponse> responseListener,
                                                 Response.ErrorListener errorListener) {
        return new LookupRequest(lookupName, responseListener, errorListener);
    }

    public static GetExerciseLogsRequest getExerciseLogsRequest(Response.Listener<ExerciseLogsResponse> responseListener,
                                                                Response.ErrorListener errorListener) {
        return new GetExerciseLogsRequest(responseListener, errorListener);
    }

    public static GetExerciseGraphDataRequest getExerciseGraphDataRequest(final String type,
                                                                          Response.Listener<ExerciseGraphDataResponse> responseListener,
                                                                          Response.ErrorListener errorListener) {
        return new GetExerciseGraphDataRequest(type, responseListener, errorListener);
    }

    /**
     * The log id is forwarded untouched; no conversion from list position to id happens here. The
     * same pass-through applies to every other delete method.
     */
    public static DeleteExerciseLogRequest deleteExerciseLogRequest(final int logId,
                                                                    Response.Listener<BooleanResultResponse> responseListener,
                                                                    Response.ErrorListener errorListener) {
        return new DeleteExerciseLogRequest(logId, responseListener, errorListener);
    }

    public static GetGoalSettingsRequest getGoalSettingsRequest(Response.Listener<UserGoalResponse> responseListener,
                                                                Response.ErrorListener errorListener) {
        return new GetGoalSettingsRequest(responseListener, errorListener);
    }

    public static AddFoodLogRequest getAddFoodLogRequest(final FoodLog params,
                                                         Response.Listener<AddFoodLogResponse> responseListener,
                                                         Response.ErrorListener errorListener) {
        return new AddFoodLogRequest(params, responseListener, errorListener);
    }

    public static AddWeightLogRequest getAddWeightLogRequest(final WeightLogParams params,
                                                             Response.Listener<BooleanResultResponse> responseListener,
                                                             Response.ErrorListener errorListener) {
        return new AddWeightLogRequest(params, responseListener, errorListener);
    }

    /**
     * Takes no date or paging arguments, so how many weight logs come back is decided by the
     * request class or the server. The same holds for getBodyTempLogsRequest, getMoodLogsRequest
     * and getExerciseLogsRequest.
     */
    public static GetWeightLogsRequest getWeightLogsRequest(Response.Listener<WeightLogsResponse> responseListener,
                                                            Response.ErrorListener errorListener) {
        return new GetWeightLogsRequest(responseListener, errorListener);
    }

    /**
     * The graph selector is a String named graphType here and for body temperature, sleep, steps
     * and blood pressure; exercise calls it type. All are forwarded as given, with no check on
     * allowed values.
     */
    public static GetWeightGraphDataRequest getWeightGraphDataRequest(final String graphType,
                                                                      Response.Listener<WeightGraphDataResponse> responseListener,
                                                                      Response.ErrorListener errorListener) {
        return new GetWeightGraphDataRequest(graphType, responseListener, errorListener);
    }

    public static DeleteWeightLogRequest deleteWeightLogRequest(final int logId,
                                                                Response.Listener<BooleanResultResponse> responseListener,
                                                                Response.ErrorListener errorListener) {
        return new DeleteWeightLogRequest(logId, responseListener, errorListener);
    }

    /**
     * BodyTempParams is passed whole, and the expected result is the shared boolean type. Units
     * and ranges of the temperature value are not checked at this level.
     */
    public static AddBodyTempLogRequest getAddBodyTempLogRequest(final BodyTempParams params,
                                                                 Response.Listener<BooleanResultResponse> responseListener,
                                                                 Response.ErrorListener errorListener) {
        return new AddBodyTempLogRequest(params, responseListener, errorListener);
    }

    public static GetBodyTempLogsRequest getBodyTempLogsRequest(Response.Listener<BodyTemLogsResponse> responseListener,
                                                                Response.ErrorListener errorListener) {
        return new GetBodyTempLogsRequest(responseListener, errorListener);
    }

    public static GetBodyTempGraphDataRequest getBodyTempGraphDataRequest(final String graphType,
                                                                          Response.Listener<BodyTempGraphDataResponse> responseListener,
                                                                          Response.ErrorListener errorListener) {
        return new GetBodyTempGraphDataRequest(graphType, responseListener, errorListener);
    }

    public static DeleteBodyTempLogRequest deleteBodyTempLogRequest(final int logId,
                                                                    Response.Listener<BooleanResultResponse> responseListener,
                                                                    Response.ErrorListener errorListener) {
        return new DeleteBodyTempLogRequest(logId, responseListener, errorListener);
    }

    /**
     * The blood-oxygenation and manual heart-rate builders use add as their method prefix rather
     * than getAdd. The classes they construct follow the same Add/Delete naming as the other
     * trackers.
     */
    public static AddBloodOxygenationLogRequest addBloodOxygenationLogRequest(final BloodOxygenationParams params,
                                                                              Response.Listener<BooleanResultResponse> responseListener,
                                                                              Response.ErrorListener errorListener) {
        return new AddBloodOxygenationLogRequest(params, responseListener, errorListener);
    }

    /**
     * The blood-oxygenation and manual heart-rate deletes name their parameter id rather than
     * logId. It is still forwarded unchanged.
     */
    public static DeleteBloodOxygenationLogRequest deleteBloodOxygenationLogRequest(final int id,
                                                                                    Response.Listener<BooleanResultResponse> responseListener,
                                                                                    Response.ErrorListener errorListener) {
         return new DeleteBloodOxygenationLogRequest(id, responseListener, errorListener);
    }

    public static AddManualHeartRateLogRequest addManualHeartRateLogRequest(final ManualHeartRateParams params,
                                                                            Response.Listener<BooleanResultResponse> responseListener,
                                                                            Response.ErrorListener errorListener) {
        return new AddManualHeartRateLogRequest(params, responseListener, errorListener);
    }

    public static DeleteManualHeartRateLogRequest deleteManualHeartRateLogRequest(final int id,
                                                                                  Response.Listener<BooleanResultResponse> responseListener,
                                                                                  Response.ErrorListener errorListener) {
        return new DeleteManualHeartRateLogRequest(id, responseListener, errorListener);
    }

    public static AddMoodLogRequest getAddMoodLogRequest(final MoodLog params,
                                                         Response.Listener<AddMoodLogResponse> responseListener,
                                                         Response.ErrorListener errorListener) {
        return new AddMoodLogRequest(params, responseListener, errorListener);
    }

    /**
     * Expects a MoodListResponse, a different type from the MoodLogsResponse returned by
     * getMoodLogsRequest.
     */
    public static GetMoodsListRequest getMoodsListRequest(Response.Listener<MoodListResponse> responseListener,
                                                          Response.ErrorListener errorListener) {
        return new GetMoodsListRequest(responseListener, errorListener);
    }

    public static GetMoodLogsRequest getMoodLogsRequest(Response.Listener<MoodLogsResponse> responseListener,
                                                        Response.ErrorListener errorListener) {
        return new GetMoodLogsRequest(responseListener, errorListener);
    }

    public static DeleteMoodLogRequest deleteMoodLogRequest(final int logId,
                                                            Response.Listener<BooleanResultResponse> responseListener,
                                                            Response.ErrorListener errorListener) {
        return new DeleteMoodLogRequest(logId, responseListener, errorListener);
    }

    /**
     * Sleep has add, delete and graph builders here but no log-list builder, unlike weight, body
     * temperature, mood and exercise. Steps have the same three builders and also lack a log-list
     * builder.
     */
    public static AddSleepLogRequest getAddSleepLogRequest(final SleepLog params,
                                                           Response.Listener<AddSleepLogResponse> responseListener,
                                                           Response.ErrorListener errorListener) {
        return new AddSleepLogRequest(params, responseListener, errorListener);
    }

    public static DeleteSleepLogRequest deleteSleepLogRequest(final int logId,
                                                              Response.Listener<BooleanResultResponse> responseListener,
                                                              Response.ErrorListener errorListener) {
        return new DeleteSleepLogRequest(logId, responseListener, errorListener);
    }

    public static DeleteStepLogRequest deleteStepLogRequest(final int logId,
                                                            Response.Listener<BooleanResultResponse> responseListener,
                                                            Response.ErrorListener errorListener) {
        return new DeleteStepLogRequest(logId, responseListener, errorListener);
    }

    public static GetSleepGraphDataRequest getSleepGraphDataRequest(final String graphType,
                                                                    Response.Listener<SleepGraphDataResponse> responseListener,
                                                                    Response.ErrorListener errorListener) {
        return new GetSleepGraphDataRequest(graphType, responseListener, errorListener);
    }

    public static AddStepLogRequest getAddStepLogRequest(final StepLog params,
                                                         Response.Listener<AddStepLogResponse> responseListener,
                                                         Response.ErrorListener errorListener) {
        return new AddStepLogRequest(params, responseListener, errorListener);
    }

    public static GetStepGraphDataRequest getStepGraphDataRequest(final String graphType,
                                                                  Response.Listener<StepsGraphDataResponse> responseListener,
                                                                  Response.ErrorListener errorListener) {
        return new GetStepGraphDataRequest(graphType, responseListener, errorListener);
    }

    /**
     * clientId is an int and sessionLength a long. The unit of sessionLength is not fixed here and
     * must match what SetSessionLengthRequest expects, and zero or negative lengths are not
     * rejected.
     */
    public static SetSessionLengthRequest setSessionLengthRequest(final int clientId, final long sessionLength,
                                                                  Response.Listener<BooleanResultResponse> responseListener,
                                                                  Response.ErrorListener errorListener) {
        return new SetSessionLengthRequest(clientId, sessionLength, responseListener, errorListener);
    }

    /**
     * The whole NotificationSettings object is passed, so even a change to one setting hands every
     * field of the object to the request class.
     */
    public static SaveNotificationsSettingsRequest saveNotificationsSettingsRequest(final NotificationSettings params,
                                                                                    Response.Listener<BooleanResultResponse> responseListener,
                                                                                    Response.ErrorListener errorListener) {
        return new SaveNotificationsSettingsRequest(params, responseListener, errorListener);
    }

    /**
     * sendFCMTokenRequest and deleteFCMTokenRequest take the same token String. Nothing here
     * stores the token, so the value sent at registration must be kept elsewhere to remove it
     * later.
     */
    public static SendFCMTokenRequest sendFCMTokenRequest(final String token,
                                                          Response.Listener<BooleanResultResponse> responseListener,
                                                          Response.ErrorListener errorListener) {
        return new SendFCMTokenRequest(token, responseListener, errorListener);
    }

    /**
     * The token is forwarded as given. An empty or already-removed token is not detected at this
     * level.
     */
    public static DeleteFCMTokenRequest deleteFCMTokenRequest(final String token,
                                                              Response.Listener<BooleanResultResponse> responseListener,
                                                              Response.ErrorListener errorListener) {
        return new DeleteFCMTokenRequest(token, responseListener, errorListener);
    }

    /**
     * Takes no input besides the listeners, so the request carries no flag from the caller.
     * Whatever value gets saved is fixed inside SaveShowNextPhasePopupRequest.
     */
    public static SaveShowNextPhasePopupRequest saveShowNextPhasePopupRequest(Response.Listener<BooleanResultResponse> responseListener,
                                                                              Response.ErrorListener errorListener) {
        return new SaveShowNextPhasePopupRequest(responseListener, errorListener);
    }

    /**
     * Takes no input and expects GraphProgressResponse, a different type from the per-tracker
     * graph data responses above.
     */
    public static GetGraphProgressRequest getGraphProgressRequest(Response.Listener<GraphProgressResponse> responseListener,
                                                                  Response.ErrorListener errorListener) {
        return new GetGraphProgressRequest(responseListener, errorListener);
    }

    /**
     * timeZone is a preformatted string and timeZoneOffset an int. Neither is checked or converted
     * here.
     */
    public static TimeZoneRequest getTimeZoneRequest(String timeZone, int timeZoneOffset,
                                                     Response.Listener<BooleanResultResponse> responseListener,
                                                     Response.ErrorListener errorListener) {
        return new TimeZoneRequest(timeZone, timeZoneOffset, responseListener, errorListener);
    }

}
