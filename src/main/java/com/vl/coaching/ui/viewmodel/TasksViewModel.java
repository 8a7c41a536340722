/*
 * Holds the state for the home task list. updatePatientPlan fetches the plan for the stored phase
 * and plan ids and today's date. It copies account settings from the response into preferences,
 * then either publishes the whole plan or only signals a single changed task. Observers get the
 * plan paired with the first-login settings, plus separate streams for the progress-changed task,
 * the newly reported task, congratulations, the upcoming appointment, all-completed and a one-shot
 * rate-us prompt. Task reports and photo uploads can trigger another refresh. The refresh path
 * writes directly to several lazily created live data fields, so their getters need to have been
 * called before a refresh completes.
 */
package com.vl.coaching.ui.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.ellator.core.preferences.Prefs;
import com.ellator.core.utils.livedata.PairLiveData;
import com.vl.coaching.App;
import com.vl.coaching.models.Congratulation;
import com.vl.coaching.models.FirstLoginSettings;
import com.vl.coaching.models.Resource;
import com.vl.coaching.models.Task;
import com.vl.coaching.models.UpcomingAppointment;
import com.vl.coaching.models.responses.AvatarToolUrlResponse;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.models.responses.PatientPlanResponse;
import com.vl.coaching.models.responses.VideoUrlResponse;
import com.vl.coaching.projectconfigs.APIs;
import com.vl.coaching.projectconfigs.Constants;
import com.vl.coaching.ui.viewmodel.livedata.SingleLiveEvent;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.L;
import com.vl.coaching.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class TasksViewModel extends BaseViewModel {

    private static final String TAG = "TasksViewModel";

    private final static String APP_OPENED_COUNTER = "APP_OPENED_COUNTER";
    /**
     * The prompt is offered only when the stored open counter equals this value exactly.
     */
    private final static int RATE_US_APP_OPENED_NUMBER = 11;

    private MutableLiveData<PatientPlanResponse> patientPlanLiveData;
    private MutableLiveData<FirstLoginSettings> firstLogineData = new MutableLiveData<>();
    private MutableLiveData<Task> progressChangedTaskLiveData;
    private MutableLiveData<Task> reportedTaskLiveData;
    private MutableLiveData<UpcomingAppointment> upcomingAppointmentLiveData;
    private MutableLiveData<Congratulation> congratsLiveData;
    private SingleLiveEvent<Boolean> rateUsData;
    private MutableLiveData<Boolean> allCompleted;
    private PairLiveData<PatientPlanResponse, FirstLoginSettings> tasksData;

    private String avatarCreationToolUrl;

    /**
     * The avatar tool URL request starts at once. tasksData pairs the plan live data, created here
     * through its getter, with the first-login live data.
     */
    public TasksViewModel() {
        obtainAvatarCreationToolUrl();
        rateUsData = new SingleLiveEvent<>();
        allCompleted = new MutableLiveData<>();
        tasksData = new PairLiveData<>(getPatientPlan(), firstLogineData);
        Handler handler = new Handler(Looper.getMainLooper());
        // Runs 2 seconds later on the main thread. The counter defaults to 1 and is incremented on
        // each run. For example, the eleventh view model created shows the prompt if rating is
        // allowed, and later counts (12 and up) never match again.
        handler.postDelayed(() -> {
            int counter = Prefs.getInstance(App.get()).getPreferences(0).getInt(APP_OPENED_COUNTER, 1);
            if (counter == RATE_US_APP_OPENED_NUMBER
                    && com.vl.coaching.util.Prefs.getBoolean("ALLOW_APP_RATING", false))
                rateUsData.setValue(true);

            Prefs.getInstance(App.get()).getPreferences(0).putInt(APP_OPENED_COUNTER, counter + 1);
        }, 2000);
    }

    public String getAvatarCreationToolUrl() {
        return avatarCreationToolUrl;
    }

    public MutableLiveData<PatientPlanResponse> getPatientPlan() {
        if (patientPlanLiveData == null) {
            patientPlanLiveData = new MutableLiveData<>();
        }
        return patientPlanLiveData;
    }


    public void updatePatientPlan() {
        if (Utils.hasInternetConnection()) {
            // The loading state is shown only when no plan is displayed yet, so a refresh over
            // existing data does not cover the list.
            if (patientPlanLiveData == null || patientPlanLiveData.getValue() == null)
                postContentEvent(ContentEvent.LOADING);

            SimpleDateFormat dateFormat = new SimpleDateFormat(Constants.TRACKER_DATE_FORMAT, Locale.ENGLISH);
            String date = dateFormat.format(new Date());

            // The URL is filled with the stored phase id and plan id (0 if never stored) and
            // today's date in the tracker format with an English locale.
            String url = String.format(APIs.getHomePage(), "" + com.vl.coaching.util.Prefs.getInt("phaseid key", 0), String.valueOf(com.vl.coaching.util.Prefs.getInt("planid key", 0)), date);

            App.getDataLoaderManager().executePatientPlanRequest(
                    url, patientPlanResponse -> {
                        postContentEvent(ContentEvent.NONE);
                        boolean isNeedToUpdateData = false;

                        if (patientPlanResponse != null) {

                            com.vl.coaching.util.Prefs.putUserOnHoldStatus(patientPlanResponse.IsUserOnHold);
                            com.vl.coaching.util.Prefs.putCommunityID(patientPlanResponse.communityID);
                            if (patientPlanResponse.AllowVideoCalls != null && patientPlanResponse.AllowAudioCalls != null) {
                                com.vl.coaching.util.Prefs.putBoolean("ALLOW_VIDEO", patientPlanResponse.AllowVideoCalls);
                                com.vl.coaching.util.Prefs.putBoolean("ALLOW_AUDIO", patientPlanResponse.AllowAudioCalls);
                            }
                            com.vl.coaching.util.Prefs.putInt("group id", patientPlanResponse.GroupID);
                            if (patientPlanResponse.fitbitSettings != null)
                                com.vl.coaching.util.Prefs.putFitbitSettings(patientPlanResponse.fitbitSettings);
                            if (patientPlanResponse.aboutInfo != null)
                                com.vl.coaching.util.Prefs.putAboutInfo(patientPlanResponse.aboutInfo);
                            if (patientPlanResponse.firstLoginSettings != null)
                                com.vl.coaching.util.Prefs.putFirstLoginSettings(patientPlanResponse.firstLoginSettings);
                            allCompleted.setValue(checkAllCompleted(patientPlanResponse.PhaseTasks));

                            // The decision: if a previous plan exists, the whole plan is
                            // republished only when checkTasksUpdate did not signal a single-task
                            // change. With no previous plan, a null task list or a null response,
                            // the plan is always published, even when that value is null.
                            if (patientPlanResponse.PhaseTasks != null) {
                                PatientPlanResponse prevValue = this.patientPlanLiveData.getValue();
                                if (prevValue != null) {
                                    isNeedToUpdateData = !checkTasksUpdate(patientPlanResponse.PhaseTasks,
                                            prevValue.PhaseTasks);
                                } else
                                    isNeedToUpdateData = true;
                            } else isNeedToUpdateData = true;

                        } else isNeedToUpdateData = true;

                        Timber.tag(TAG).d("updatePatientPlan needToUpdate %s", isNeedToUpdateData);
                        if (isNeedToUpdateData) {
                            this.patientPlanLiveData.setValue(patientPlanResponse);

                            // The first-login settings are read back from preferences, so they
                            // hold the value just stored or an earlier stored one. After a
                            // first-login value is published, the stored flag is cleared, so later
                            // refreshes report no first login.
                            FirstLoginSettings settings = com.vl.coaching.util.Prefs.getFirstLoginSettings();
                            this.firstLogineData.setValue(settings);

                            if (settings.isFirstLogin())
                                resetFirstLogin(settings);
                        }

                        // Congratulations and the appointment refresh happen on every successful
                        // response, whether or not the plan itself was republished.
                        congratsLiveData.setValue(patientPlanResponse != null ? patientPlanResponse.Congratulation : null);
                        updateUpcomingAppointment();

                    }, error -> {
                        L.e(error);
                        postContentEvent(ContentEvent.NONE);
                        // A Volley error with status 401 only clears the state. A Volley error
                        // with no network response also raises no error event. Any non-Volley
                        // error shows ERROR.
                        if (error instanceof VolleyError) {
                            VolleyError volleyError = (VolleyError) error;
                            if (volleyError.networkResponse != null) {
                                if (volleyError.networkResponse.statusCode != 401) {
                                    postContentEvent(ContentEvent.ERROR);
                                }
                            }
                        } else {
                            postContentEvent(ContentEvent.ERROR);
                        }
                    });

        } else
            postContentEvent(ContentEvent.ERROR_NO_INTERNET);
    }

    private boolean checkAllCompleted(List<Task> tasks) {
        // A null or empty list counts as not completed. Otherwise a single unreported task makes
        // the result false.
        boolean allCompleted = tasks != null && !tasks.isEmpty();
        if (allCompleted) {
            for (Task task : tasks) {
                if (!task.Reported) {
                    allCompleted = false;
                    break;
                }
            }
        }
        return allCompleted;
    }

    public void clearContentEvent() {
        postContentEvent(ContentEvent.NONE);
    }

    /**
     * Both lists must have the same size, and tasks are matched by PhaseTasksID. The method counts
     * tasks that became reported and tasks whose ReportedCount rose by exactly one. A single
     * progress change takes priority over a single new report. It returns true only when one of
     * these was emitted, which tells the caller to skip republishing the plan. Example: one task
     * goes from 1 to 2 reports and becomes reported. Both counts are 1, so only the
     * progress-changed task is emitted. If two tasks change, nothing is emitted and the method
     * returns false.
     */
    private boolean checkTasksUpdate(List<Task> updatedTasks, List<Task> tasks) {
        boolean result = false;
        if (updatedTasks != null && tasks != null && updatedTasks.size() == tasks.size()) {
            Task progressChangedTask = null;
            Task reportedTask = null;
            int progressChangedTaskCount = 0;
            int reportedTaskCount = 0;
            for (int i = 0; i < updatedTasks.size(); i++) {
                Task current = updatedTasks.get(i);
                for (int j = 0; j < tasks.size(); j++) {
                    Task prev = tasks.get(j);
                    if (current.PhaseTasksID == prev.PhaseTasksID) {
                        if (current.Reported && !prev.Reported) {
                            reportedTaskCount++;
                            reportedTask = current;
                        }
                        if (current.ReportedCount == prev.ReportedCount + 1) {
                            progressChangedTaskCount++;
                            progressChangedTask = current;
                        }
                        break;
                    }
                }
            }

            if (progressChangedTaskCount == 1) {
                progressChangedTaskLiveData.setValue(progressChangedTask);
            } else if (reportedTaskCount == 1) {
                reportedTaskLiveData.setValue(reportedTask);
            } else {
                return result;
            }

            result = true;
        }

        return result;
    }

    public MutableLiveData<Task> getProgressChangedTask() {
        if (progressChangedTaskLiveData == null) {
            progressChangedTaskLiveData = new MutableLiveData<>();
        }
        return progressChangedTaskLiveData;
    }

    public MutableLiveData<Task> getReportedTask() {
        if (reportedTaskLiveData == null) {
            reportedTaskLiveData = new MutableLiveData<>();
        }
        return reportedTaskLiveData;
    }


    public MutableLiveData<UpcomingAppointment> getUpcomingAppointment() {
        if (upcomingAppointmentLiveData == null) {
            upcomingAppointmentLiveData = new MutableLiveData<>();
        }
        return upcomingAppointmentLiveData;
    }


    public MutableLiveData<Congratulation> getCongratulation() {
        if (congratsLiveData == null) {
            congratsLiveData = new MutableLiveData<>();
        }
        return congratsLiveData;
    }

    public LiveData<Boolean> getRateUsData() {
        return rateUsData;
    }

    private void updateUpcomingAppointment() {
        if (Utils.hasInternetConnection()) {
            App.getDataLoaderManager().executeUpcomingAppointmentRequest(result ->
                    upcomingAppointmentLiveData.setValue(result), L::e);
        }
    }

    public List<Task> getTasks() {
        return patientPlanLiveData != null && patientPlanLiveData.getValue() != null ? patientPlanLiveData.getValue().PhaseTasks : null;
    }

    /**
     * Scans the whole list. If ids repeat, the last match wins; if nothing matches, it returns
     * null.
     */
    private Task getTask(int id) {
        Task task = null;
        List<Task> tasks = getTasks();
        if (tasks != null) {
            for (Task taskItem : tasks) {
                if (taskItem.PhaseTasksID == id)
                    task = taskItem;
            }
        }
        return task;
    }

    /**
     * Reports on the IO scheduler and handles the result on the main thread. The plan is refreshed
     * when the caller asks for it, or when the server result is null or false. Errors are only
     * printed.
     */
    public void sendTaskReport(Task task, boolean updateTasks) {
        String currentDate = DateUtils.getFullDateFormatter().format(new Date());
        App.get().getRepositoryProvider().provideRepository()
                .reportTask(task.PhaseTasksID, currentDate, task.Link, task.Reported)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (updateTasks ||
                            (res == null || !res)) {
                        updatePatientPlan();
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    public void sendTaskReport(Task task) {
        sendTaskReport(task, false);
    }

    private void obtainAvatarCreationToolUrl() {
        // Fetched only when online. The getter returns null until the response arrives.
        if (Utils.hasInternetConnection()) {
            App.getDataLoaderManager().executeAvatarToolUrlRequest(
                    (AvatarToolUrlResponse response) -> {
                        avatarCreationToolUrl = response.getAvatarToolUrl();
                    },
                    null);
        }
    }

    public LiveData<Resource<String>> requestTaskVideoUrl(Task task) {
        // Each call returns a new one-shot live data. A failure carries an empty string as its
        // data.
        SingleLiveEvent<Resource<String>> singleLiveEvent = new SingleLiveEvent<>();
        String url = String.format(APIs.getGetVideo(), task.Link);
        App.getDataLoaderManager().executeGetTaskVideoUrlRequest(url,
                (VideoUrlResponse response) -> {
                    singleLiveEvent.setValue(Resource.success(response.getVideoUrl()));
                },
                error -> {
                    singleLiveEvent.setValue(Resource.error(error, ""));
                });
        return singleLiveEvent;
    }

    public LiveData<Resource<Boolean>> callUploadPhotoTask(int attachmentId, Task task) {
        SingleLiveEvent<Resource<Boolean>> singleLiveEvent = new SingleLiveEvent<>();
        App.getDataLoaderManager().executePhotoTaskRequest(attachmentId, task.Link,
                (BooleanResultResponse response) -> {
                    // Success is true only for a non-null response with a true result. Only then
                    // is the task reported with a forced plan refresh.
                    singleLiveEvent.setValue(Resource.success(response != null && response.getResult()));
                    if (response != null && response.getResult())
                        sendTaskReport(task, true);
                },
                error -> singleLiveEvent.setValue(Resource.error(error, false)));
        return singleLiveEvent;
    }

    public PairLiveData<PatientPlanResponse, FirstLoginSettings> getTasksData() {
        return tasksData;
    }

    /**
     * Clears only the stored first-login flag; the live data keeps the value it already published.
     */
    public void resetFirstLogin(FirstLoginSettings settings) {
        com.vl.coaching.util.Prefs.resetFirstLoginFlag();
    }

    public LiveData<Boolean> getAllCompleted() {
        return allCompleted;
    }

    /**
     * Marks the matching task reported in place inside the current plan, without publishing a new
     * plan. postValue lets this be called from any thread. It stops at the first match and does
     * nothing when no plan is loaded.
     */
    public void setReportedTask(int taskId) {
        PatientPlanResponse patientPlanResponse = patientPlanLiveData.getValue();
        if (patientPlanResponse == null || patientPlanResponse.PhaseTasks == null)
            return;
        int i = 0;
        while (i < patientPlanResponse.PhaseTasks.size()) {
            Task task = patientPlanResponse.PhaseTasks.get(i);
            if (task.PhaseTasksID == taskId) {
                task.Reported = true;
                reportedTaskLiveData.postValue(task);
                break;
            }
            i++;
        }

    }
}
