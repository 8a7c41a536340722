/*
 * Wraps Google Fit access for one activity. It builds read permissions from the enabled data
 * types, asks the user to grant them, and reads steps, weight, blood pressure, and sleep and
 * exercise data through one GoogleFitUtils instance. Connection state lives in a LiveData flag and
 * a persisted preference, and toast messages are published as string resource ids. Call
 * setAllowedTrackers before initGoogleFit, and initGoogleFit before connect, disconnect or any
 * read, because those use the account and options it sets.
 */
package com.vl.coaching.googlefit;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.HealthDataTypes;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.vl.coaching.R;
import com.vl.coaching.models.googlefit.GoogleFitData;
import com.vl.coaching.ui.viewmodel.livedata.SingleLiveEvent;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.TenantSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class GoogleFit {

    /**
     * The permission grant result comes back to the activity under this request code.
     */
    public final static int GOOGLE_FIT_CODE = 9001;
    private String TAG = "GoogleFitStatus";
    private Activity activity;
    private GoogleSignInAccount account;
    private FitnessOptions fitnessOptions;
    /**
     * Carries string resource ids for toasts, not message text.
     */
    private MutableLiveData<Integer> toastMessage = new SingleLiveEvent<>();
    /**
     * Stays null until a connect or disconnect outcome sets it. isConnected treats null as not
     * connected.
     */
    private MutableLiveData<Boolean> isGoogleFitConnected = new MutableLiveData<>();

    /**
     * Seconds each read waits for its Fit task. Blood pressure waits twice this long, 20 seconds.
     */
    private final int TIME_OUT_SECONDS = 10;

    private GoogleFitUtils googleFitUtils;
    /**
     * All five flags default to true until setAllowedTrackers copies in the tenant's settings.
     */
    private boolean enableSteps = true;
    private boolean enableSleep = true;
    private boolean enableWeight = true;
    private boolean enableExercises = true;
    private boolean enableBP = true;

    public GoogleFit(Activity activity) {
        this.activity = activity;
        this.googleFitUtils = new GoogleFitUtils();
    }

    /**
     * The activity summary is always requested. Weight, steps and blood pressure are added only
     * when their flags are on, and the sleep and exercise flags do not change the requested types.
     * The account is tied to these options, so rebuild it after changing any flag.
     */
    public void initGoogleFit() {
        FitnessOptions.Builder fitnessOptionsBuilder = FitnessOptions.builder();
        fitnessOptionsBuilder.addDataType(DataType.AGGREGATE_ACTIVITY_SUMMARY, FitnessOptions.ACCESS_READ);
        if (isEnableWeight()) fitnessOptionsBuilder.addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_READ);
        if (isEnableSteps()) fitnessOptionsBuilder.addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ);
        if (isEnableBP()) fitnessOptionsBuilder.addDataType(HealthDataTypes.AGGREGATE_BLOOD_PRESSURE_SUMMARY, FitnessOptions.ACCESS_READ);
        fitnessOptions = fitnessOptionsBuilder.build();
        account = GoogleSignIn.getAccountForExtension(activity, fitnessOptions);
    }

    public boolean isEnableSteps() {
        return enableSteps;
    }

    public boolean isEnableSleep() {
        return enableSleep;
    }

    public boolean isEnableWeight() {
        return enableWeight;
    }

    public boolean isEnableExercises() {
        return enableExercises;
    }

    public boolean isEnableBP() {
        return enableBP;
    }

    public MutableLiveData<Integer> getToastMessage() {
        return toastMessage;
    }

    public MutableLiveData<Boolean> getIsGoogleFitConnected() {
        return isGoogleFitConnected;
    }

    private boolean isConnected() {
        return isGoogleFitConnected.getValue() != null && isGoogleFitConnected.getValue();
    }

    private void proceedWithConnection() {
        Timber.tag(TAG).i("Already connected!, trying to access");
        onConnectSuccess();
    }

    /**
     * When already connected, this skips the permission dialog and replays the success path.
     * Otherwise the user's answer arrives in the activity's result under GOOGLE_FIT_CODE.
     */
    public void connect() {
        if (isConnected()) proceedWithConnection();
        else {
            Timber.tag(TAG).i("Trying to Connect");
            GoogleSignIn.requestPermissions(activity, GOOGLE_FIT_CODE, account, fitnessOptions);
        }
    }

    /**
     * Clears the ask-to-connect preference so the user is not prompted again, then records the
     * connection both in LiveData and in preferences. LiveData.setValue must run on the main
     * thread.
     */
    public void onConnectSuccess() {
        Timber.tag(TAG).i("Accessing succeed!");
        getToastMessage().setValue(R.string.google_fit_connect_success);
        Prefs.putBoolean("ask_to_connect_to_google_fit", false);
        isGoogleFitConnected.setValue(true);
        Prefs.putBoolean("CONNECT_TO_GOOGLE_FIT", true);
    }

    public void onConnectFailed() {
        Timber.tag(TAG).i("Accessing failed! ");
        getToastMessage().setValue(R.string.google_fit_connect_failes);
        isGoogleFitConnected.setValue(false);
        Prefs.putBoolean("CONNECT_TO_GOOGLE_FIT", false);
    }

    /**
     * Does nothing unless the flag is true. The flag is cleared before disableFit finishes, so
     * observers see the disconnected state right away.
     */
    public void disconnect() {
        if(isGoogleFitConnected.getValue() != null && isGoogleFitConnected.getValue()) {
            Timber.tag(TAG).i("Trying to disconnect");
            isGoogleFitConnected.setValue(false);
            Task<Void> googleFitDisconnectTask = Fitness.getConfigClient(activity, account).disableFit();
            // addOnCompleteListener fires on success and on failure alike, so onDisconnectSuccess
            // runs in both cases. On failure, onDisconnectFailed adds its own toast and error log.
            googleFitDisconnectTask.addOnCompleteListener(this::onDisconnectSuccess);
            googleFitDisconnectTask.addOnFailureListener(this::onDisconnectFailed);
        }
    }

    private void onDisconnectSuccess(Task<Void> task) {
        Prefs.putBoolean("CONNECT_TO_GOOGLE_FIT", false);
        toastMessage.setValue(R.string.google_fit_diconnect);
        Timber.tag(TAG).i("disconnected");
    }

    private void onDisconnectFailed(Exception exception) {
        toastMessage.setValue(R.string.google_fit_diconnect);
        Timber.tag(TAG).e("wasn't disconnected " + exception.getMessage());
    }

    /**
     * Copies the tenant's health-data integration switches. Call this before initGoogleFit so the
     * requested permissions match them.
     */
    protected void setAllowedTrackers() {
        enableSteps = TenantSettings.getHealthDataIntegration().isAllowSteps();
        enableSleep = TenantSettings.getHealthDataIntegration().isAllowSleep();
        enableWeight = TenantSettings.getHealthDataIntegration().isAllowWeight();
        enableExercises = TenantSettings.getHealthDataIntegration().isAllowExercise();
        enableBP = TenantSettings.getHealthDataIntegration().isAllowBloodPressure();
    }

    /**
     * Delegates to the same GoogleFitUtils instance that every read method below queries through.
     */
    public void setStartEndTime() {
        googleFitUtils.setStartEndTime();
    }

    /**
     * Blocks for up to TIME_OUT_SECONDS. On a timeout, a failed task or a parse error, it logs the
     * problem and returns a GoogleFitData with no steps set instead of throwing.
     */
    public GoogleFitData getGoogleFitSteps() {
        GoogleFitData googleFitData = new GoogleFitData();
        Task<DataReadResponse> stepsReadResponse = googleFitUtils.queryStepData(activity, account);
        try {
            // Tasks.await throws IllegalStateException on the main thread, and the catch turns
            // that into an empty result. Run these reads on a background thread.
            DataReadResponse dataReadResponse = Tasks.await(stepsReadResponse, TIME_OUT_SECONDS, TimeUnit.SECONDS);
            List fitResults = googleFitUtils.parseResult(dataReadResponse);
            googleFitData.setSteps(fitResults);
            Timber.tag(TAG).i("Synced ("+fitResults.size()+") steps");
        }  catch (Exception e) {
            Timber.tag(TAG).e("Cannot sync steps "+e.getMessage());
        }
        return googleFitData;
    }

    /**
     * Follows the steps pattern but waits 20 seconds and uses the blood-pressure parser.
     */
    public GoogleFitData getGoogleFitBP() {
        GoogleFitData googleFitData = new GoogleFitData();
        Task<DataReadResponse> bsReadResponse = googleFitUtils.queryBloodPressureData(activity, account);
        try {
            DataReadResponse dataReadResponse = Tasks.await(bsReadResponse, TIME_OUT_SECONDS*2, TimeUnit.SECONDS);
            List fitResults = googleFitUtils.parseBPResult(dataReadResponse);
            googleFitData.setBP(fitResults);
            Timber.tag(TAG).i("Synced ("+fitResults.size()+") bp");
        }  catch (Exception e) {
            Timber.tag(TAG).e("Cannot sync bp "+e.getMessage());
        }
        return googleFitData;
    }

    /**
     * Weight goes through the same generic parseResult as steps.
     */
    public GoogleFitData getGoogleFitWeight() {
        GoogleFitData googleFitData = new GoogleFitData();
        Task<DataReadResponse> weightReadResponse = googleFitUtils.queryWeightData(activity, account);
        try {
            DataReadResponse dataReadResponse = Tasks.await(weightReadResponse, TIME_OUT_SECONDS, TimeUnit.SECONDS);
            List fitResults = googleFitUtils.parseResult(dataReadResponse);
            googleFitData.setWeight(fitResults);
            Timber.tag(TAG).i("Synced ("+fitResults.size()+") weight");
        }  catch (Exception e) {
            Timber.tag(TAG).e("Cannot sync weight "+e.getMessage());
        }
        return googleFitData;
    }

    /**
     * One exercise query fills both the sleep and exercise lists passed to
     * parseActivityResultBuckets. If the wait or the parse fails, neither list is set on the
     * result, even one that was partly filled.
     */
    public GoogleFitData getGoogleFitActivity() {
        GoogleFitData googleFitData = new GoogleFitData();
        Task<DataReadResponse> activityReadResponse = googleFitUtils.queryExerciseData(activity, account);
        List sleepResults = new ArrayList<>();
        List exerciseResults = new ArrayList<>();
        try {
            DataReadResponse dataReadResponse = Tasks.await(activityReadResponse, TIME_OUT_SECONDS, TimeUnit.SECONDS);
            googleFitUtils.parseActivityResultBuckets(dataReadResponse, sleepResults, exerciseResults);
            googleFitData.setSleep(sleepResults);
            googleFitData.setExercises(exerciseResults);
            Timber.tag(TAG).i("Synced ("+exerciseResults.size()+") exercise");
            Timber.tag(TAG).i("Synced ("+sleepResults.size()+") sleep");
        }  catch (Exception e) {
            Timber.tag(TAG).e("Cannot sync activity "+e.getMessage());
        }
        return googleFitData;
    }
}
