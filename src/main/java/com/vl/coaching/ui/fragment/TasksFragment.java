/*
 * Shows the home list of plan tasks and the header for the current phase. It also starts whatever
 * screen, dialog or upload each task needs. Plan, appointment, congratulation and progress data
 * arrive as LiveData from activity-scoped view models and are observed against the view's
 * lifecycle: a plan update flows through onPatientPlanChange into the header, the adapter rows
 * and, on a first login, an automatic task open. Tapping a row goes through
 * openTaskContentOrTracker, which stores the tapped task in the shared `task` field;
 * onActivityResult, the call-dialog return path and photo uploads later read that field to report
 * the task. Reported-task events roll a task's counters back one step and post a delayed row
 * animation, so the progress bar can animate into the new state.
 */
package com.vl.coaching.ui.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quickblox.core.helper.CollectionsUtil;
import com.ellator.core.CoreActivity;
import com.ellator.core.CoreApp;
import com.ellator.core.resources.server.RemoteResourceModel;
import com.ellator.core.utils.Fragments;
import com.vl.coaching.util.Res;
import com.ellator.core.utils.graphics.Transformations;
import com.ellator.core.utils.permissions.SnackBarExplanator;
import com.ellator.core.utils.ui.HorizontalItemDivider;
import com.squareup.picasso.Request;
import com.theartofdev.edmodo.cropper.CropImage;
import com.vl.coaching.App;
import com.vl.coaching.CrashlyticsLogger;
import com.vl.coaching.R;
import com.vl.coaching.app.analytic.screens.HomeAnalytics;
import com.vl.coaching.appointment.AppointmentViewModel;
import com.vl.coaching.appointment.CoachAcuityAdapter;
import com.vl.coaching.appointment.CoachAcuityDialog;
import com.vl.coaching.databinding.HomeFragmentNewBinding;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.datalayer.downloader.FileLoaderManager;
import com.vl.coaching.datalayer.network.Auth;
import com.vl.coaching.fcm.FCMService;
import com.vl.coaching.models.CoachAcuityAppointment;
import com.vl.coaching.models.Congratulation;
import com.vl.coaching.models.FirstLoginSettings;
import com.vl.coaching.models.Task;
import com.vl.coaching.models.TenantBean;
import com.vl.coaching.models.UpcomingAppointment;
import com.vl.coaching.models.logs.Photo;
import com.vl.coaching.models.responses.PatientPlanResponse;
import com.vl.coaching.models.responses.StringResponse;
import com.vl.coaching.models.responses.SymptomTaskResponse;
import com.vl.coaching.modules.more.AppointmentTracker;
import com.ellator.core.picasso.CustomPicassoProvider;
import com.vl.coaching.projectconfigs.Constants;
import com.vl.coaching.tracker.bloodGlucose.BGTrackerActivity;
import com.vl.coaching.tracker.bloodOxygenation.BloodOxygenationTrackerActivity;
import com.vl.coaching.tracker.bloodPressure.BPTrackerActivity;
import com.vl.coaching.tracker.bodyTemperature.BodyTempTrackerActivity;
import com.vl.coaching.tracker.exercise.ExerciseTrackerActivity;
import com.vl.coaching.tracker.food.FoodTrackerActivity;
import com.vl.coaching.tracker.heartRate.HeartRateTrackerActivity;
import com.vl.coaching.tracker.measurement.MeasurementsTrackerActivity;
import com.vl.coaching.tracker.mood.MoodTrackerActivity;
import com.vl.coaching.tracker.sleep.SleepTrackerActivity;
import com.vl.coaching.tracker.step.StepTrackerActivity;
import com.vl.coaching.tracker.weight.WeightTrackerActivity;
import com.vl.coaching.ui.TopBarHost;
import com.vl.coaching.ui.activity.AvatarActivity;
import com.vl.coaching.ui.activity.BaseActivity;
import com.vl.coaching.ui.activity.BaseTabNavigationActivity;
import com.vl.coaching.ui.activity.CongratsGoalActivity;
import com.vl.coaching.ui.activity.ExoPlayerActivity;
import com.vl.coaching.ui.activity.MedicationTrackerActivity;
import com.vl.coaching.ui.activity.PersonalSettingsActivity;
import com.vl.coaching.ui.activity.QuestionTaskActivity;
import com.vl.coaching.ui.activity.ToDoActivity;
import com.vl.coaching.ui.activity.ViewWebContentActivity;
import com.vl.coaching.ui.adapter.TasksAdapter;
import com.vl.coaching.ui.dialog.NextPhaseDialog;
import com.vl.coaching.ui.dialog.RateUsDialog;
import com.vl.coaching.ui.viewmodel.BaseViewModel;
import com.vl.coaching.ui.viewmodel.HomePageResourceModel;
import com.vl.coaching.ui.viewmodel.MainViewModel;
import com.vl.coaching.ui.viewmodel.TasksViewModel;
import com.vl.coaching.util.ActivitiesKt;
import com.vl.coaching.util.Cryptographer;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.L;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Strings;
import com.vl.coaching.util.Tasks;
import com.ellator.core.utils.attachments.TakePhoto;
import com.vl.coaching.util.Util;
import com.vl.coaching.util.Utils;
import com.vl.coaching.util.transformation.TransformImage;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

@SuppressWarnings("ConstantConditions")
public class TasksFragment extends BaseFragment implements View.OnClickListener, TasksAdapter.OnTaskClickListener, AppBarLayout.OnOffsetChangedListener, FCMService.ReceivePlanTaskNotificationListener, TakePhoto.OnPhotoTakenListener {
    /**
     * Tag used for every Timber call in this class.
     */
    private static final String TAG = "TasksFragment";
    /**
     * Delay in milliseconds between a progress or reported event and the row animation, so the
     * list can lay out first.
     */
    private static final long TASK_ANIM_DELAY = 250;
    /**
     * REQUEST_TASKS_DELAY is the base step, in milliseconds, for the growing retry delay in
     * requestTasksDelayed.
     */
    private static final long REQUEST_TASKS_DELAY = 1000, ANIM_TASK_PROGRESS_DURATION = 300;
    /**
     * Text resources for the home screen, rebuilt by updateBindingUI and also pushed into the
     * adapter.
     */
    private HomePageResourceModel uiResourceModel;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private TasksAdapter tasksAdapter;
    private LinearLayoutManager layoutManager;
    private HorizontalItemDivider horizontalItemDivider;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private TasksAnimationsDispatcher animationsDispatcher;

    private TextView labelPlanStart, labelPhaseName, labelPhaseMotto, labelAppointment;
    private View appointmentBar;
    private Toolbar toolbar;
    private Dialog dialogNoInternet, dialogNoResponse;
    /**
     * scrolledTotalY sums the list's vertical scroll since the last cancel;
     * scrollCancelAnimationThreshold is a third of the display height, set in onCreate.
     */
    private int scrolledTotalY, scrollCancelAnimationThreshold;
    /**
     * The task most recently opened or acted on; onActivityResult, onResume and the coach and
     * photo callbacks read it, so it must be set before those screens or uploads start.
     */
    private Task task;
    /**
     * Bottom sheet with camera, gallery, avatar-tool and cancel buttons, shared by avatar and
     * photo-task flows.
     */
    private BottomSheetDialog bottomDialog; //ImagePicker
    private TextView butGravatar;
    private ImageView userAvatar, userAvatarNavigation;

    private TasksViewModel tasksViewModel;
    private FileLoaderManager fileLoaderManager;
    /**
     * Delay for the next congratulation popup: 1250 ms after a progress or reported event so the
     * row animation plays first, otherwise 0, and reset after each congratulation emission.
     */
    private long congrats_delay_duration = 0L;
    /**
     * title, subTitle and appointmentDate keep the last header and appointment text so initViews
     * can restore them when the view is rebuilt.
     */
    private String title = null;
    private String subTitle = null;
    private String appointmentDate = null;
    /**
     * isAvatarPhoto switches the photo flows between updating the user avatar and submitting a
     * photo task; isCalledHealthCoach is set when the dial button is pressed and checked once on
     * the next resume.
     */
    private boolean isAvatarPhoto, isCalledHealthCoach;

    /**
     * Takes no arguments; every TasksFragment is built the same way.
     */
    public static TasksFragment create() {
        return new TasksFragment();
    }

    /**
     * Pending congratulation popup, kept so onStop can cancel it.
     */
    private Runnable delayedShowCongrats;
    /**
     * Pending plan refresh used while a plan with phases has no tasks yet.
     */
    private Runnable delayedGetTasksRequest;
    /**
     * Number of delayed plan refreshes posted so far; it caps the retries at 20 and scales each
     * delay, and onStop resets it.
     */
    private int delayedGetTasksRequestsCount = 0;

    /**
     * Created in onCreateView; shown by onPatientPlanChange only when not already added.
     */
    private NextPhaseDialog nextPhaseDialog = null;
    /**
     * Handles all four bottom-sheet buttons. The cancel button has no case and only reaches the
     * cancel call at the end.
     */
    View.OnClickListener bottomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.take_photo:
                    if (isAvatarPhoto) {
                        // In avatar mode the camera gets the name "avatar.jpg"; the camera branch
                        // of onActivityResult opens a file of that name in the external cache
                        // directory.
                        TakePhoto.getInstance().showCamera((BaseFragment) fragment, resizeRequest(), "avatar.jpg");
                    } else {
                        TakePhoto.getInstance().showCamera((BaseFragment) fragment, resizeRequest());
                    }
                    break;
                case R.id.choose_photo_gallery:
                    if (isAvatarPhoto) {
                        // Avatar picks go through external content, and the gallery result is then
                        // sent to the cropper in onActivityResult; task photos use the plain
                        // gallery and come back through onPhotoTaken.
                        TakePhoto.getInstance().showGalleryExternalContent(fragment);
                    } else {
                        TakePhoto.getInstance().showGallery((BaseFragment) fragment);
                    }
                    break;
                case R.id.make_gravatar:
                    openGravatarActivity();
                    break;
            }
            // Runs after every button, so the sheet closes whichever one was pressed.
            bottomDialog.cancel();
        }
    };
    /**
     * Makes sure question-task images are requested only once per view; onDestroyView resets it so
     * a rebuilt view requests them again.
     */
    private boolean handleContentTasks = false;

    /**
     * Fixed screen name reported to analytics.
     */
    @Override
    protected String pageNameForAnalytics() {
        return "Action List";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A third of the screen height; scrolling farther than this in total cancels running row
        // animations. Example: a 1920 px tall display gives 640 px.
        scrollCancelAnimationThreshold = Res.getDisplayMetrics().heightPixels / 3;

        // Made once per fragment instance; onDestroyView clears it instead of disposing it, so the
        // same container can take subscriptions from the next view.
        compositeDisposable = new CompositeDisposable();

        // Logs a view event on every resume and removes itself when the fragment is destroyed.
        LifecycleObserver mLifecycleEventObserver = new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void onResumeStatus() {
                HomeAnalytics.INSTANCE.trackTasksFragmentView();
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroyStatus() {
                getLifecycle().removeObserver(this);
            }
        };
        getLifecycle().addObserver(mLifecycleEventObserver);
    }


    private TopBarHost topBarHost;
    private HomeFragmentNewBinding binding;
    private Fragment fragment;
    private FirstLoginSettings firstLoginSettings;

    /**
     * Requires the host activity to implement TopBarHost; the cast fails at attach time otherwise.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Lets the anonymous bottom-sheet listener pass this fragment to TakePhoto.
        fragment = this;
        // A host that is not a TopBarHost makes the cast throw ClassCastException, which is
        // rethrown as IllegalStateException.
        try {
            this.topBarHost = (TopBarHost) getActivity();
        } catch (ClassCastException ex) {
            throw new IllegalStateException("Hosting activity must implement "
                    + "BottomNavigationBarController", ex);
        }
    }

    /**
     * Order matters: binding and updateBindingUI run before initViews, so uiResourceModel exists
     * when the adapter is built, and initBottomDialog runs before any pickImage call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated through data binding so the layout can bind to the HomePageResourceModel.
        binding = DataBindingUtil.inflate(inflater, R.layout.home_fragment_new, container, false);
        animationsDispatcher = new TasksAnimationsDispatcher();
        // Binds default texts from a null remote model until tenant settings arrive through
        // observeData.
        updateBindingUI(null);
        View view = binding.getRoot();
        // Registers this fragment for TakePhoto results; onStop clears it.
        TakePhoto.getInstance().setPhotoTakenListenerIfNeeded(this);
        initViews(view);
        initBottomDialog();
        collapsingToolbarLayout.setTitle("");
        toolbar.setTitle("");
        // Today's date in TRACKER_DATE_FORMAT with an English locale, so the text does not depend
        // on the device language.
        final SimpleDateFormat sdf = new SimpleDateFormat(Constants.TRACKER_DATE_FORMAT, Locale.ENGLISH);
        today = sdf.format(new Date());
        displayUserAvatar(userAvatar);
        fileLoaderManager = FileLoaderManager.getInstance(getActivity());
        // A fresh phase dialog for each view.
        nextPhaseDialog = NextPhaseDialog.create();
        return view;
    }

    /**
     * Observers are attached here, after the view exists, because they are bound to
     * getViewLifecycleOwner.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        observeData();
    }

    /**
     * Refreshes the drawer, takes over the action bar and starts listening for plan-task pushes;
     * onStop undoes the listener and restores the bar.
     */
    @Override
    public void onStart() {
        super.onStart();
        topBarHost.invalidateNavDrawer();
        setToolbar(getActivity());
        // The FCM listener is set through a static setter, so only the started fragment receives
        // pushes.
        FCMService.setReceivePlanTaskNotificationListener(this);
    }

    /**
     * Runs on each return to the screen: selects the first bottom tab, clears plan notifications,
     * marks the page active, reports a pending phone-call task and refreshes the plan and avatar.
     */
    @Override
    public void onResume() {
        super.onResume();
        topBarHost.setBottomNavigationBarVisibility(true);
        topBarHost.setBottomNavigationButtonSelected(0);
        // Plan-task notifications are removed while the list is visible.
        FCMService.deletePlanTaskNotifications(getActivity());
        setActiveState(true);
        // Resets the shared phase-task id to -1 each time the list is shown.
        Constants.PHASE_TASK_ID = -1;
        // After showCallNumberDialog started a call, returning here reports the call task once,
        // unless it is already reported.
        if (isCalledHealthCoach) {
            isCalledHealthCoach = false;
            if (!task.Reported) {
                getViewModel().sendTaskReport(task);
            }
        }
        // The plan is fetched on every resume; the result comes back through getTasksData into
        // onPatientPlanChange.
        getViewModel().updatePatientPlan();
        requestAvatarUrl();
    }

    /**
     * Marks the page inactive, stops running animations and undoes a pending delayed one.
     */
    @Override
    public void onPause() {
        super.onPause();
        setActiveState(false);
        cancelAnimation();
        // A pending delayed animation is dropped, and its task state restored, so it cannot run
        // while paused. Any later progress event posts a new one.
        if (delayedTaskAnimation != null) {
            Utils.cancelRunOnUiThread(delayedTaskAnimation);
            delayedTaskAnimation = null;
            if (restoreTaskProgress != null) {
                restoreTaskProgress.run();
            }
        }
        restoreTaskProgress = null;
    }

    /**
     * Cancels posted work that would otherwise fire after the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        restoreActionBar();
        // Resetting the count gives the next start the full 20 retries again.
        if (delayedGetTasksRequest != null) {
            Utils.cancelRunOnUiThread(delayedGetTasksRequest);
            delayedGetTasksRequest = null;
            delayedGetTasksRequestsCount = 0;
        }
        // A congratulation that was still waiting for its delay is dropped, not shown later.
        if (delayedShowCongrats != null) {
            Utils.cancelRunOnUiThread(delayedShowCongrats);
            delayedShowCongrats = null;
        }
        FCMService.setReceivePlanTaskNotificationListener(null);
        TakePhoto.getInstance().setPhotoTakenListenerIfNeeded(null);
    }

    /**
     * Views are dropped here, but the fragment may be reused with a new view, so guards and
     * subscriptions are reset as well.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetViews();
        handleContentTasks = false;
        compositeDisposable.clear();
    }

    /**
     * Activity-scoped, so the same TasksViewModel is shared with other fragments of that activity;
     * initViews calls this first, which also fills the tasksViewModel field read directly
     * elsewhere.
     */
    private TasksViewModel getViewModel() {
        if (tasksViewModel == null) {
            tasksViewModel = ViewModelProviders.of(getActivity()).get(TasksViewModel.class);
        }
        return tasksViewModel;
    }

    /**
     * Handles the menu button, the upcoming-appointment bar and the avatar image.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_button:
                topBarHost.openNavDrawer();
                break;
            case R.id.upcoming_appointment_container:
                // Passes the appointment currently held in the view model to the tracker, which
                // replaces this fragment in the parent's R.id.fragment container.
                AppointmentTracker appointmentTrackerFrag = AppointmentTracker.create(getViewModel().getUpcomingAppointment().getValue());
                Fragments.replace(getParentFragmentManager(), R.id.fragment, appointmentTrackerFrag, null, true);
                break;
            case R.id.user_avatar:
                startActivity(new Intent(requireActivity(), PersonalSettingsActivity.class));
                break;
        }
    }

    /**
     * Ignores positions the adapter has no task for. Deeplink tasks are handled and reported with
     * a false flag without opening any content screen here.
     */
    @Override
    public void onTaskClick(int position) {
        Task task = tasksAdapter.get(position);
        if (task == null) {
            return;
        }
        if (ActivitiesKt.openTaskDeeplink(task, getActivity())) {
            tasksViewModel.sendTaskReport(task, false);
            return;
        }
        // The auto-open task follows the first-login settings, and every other task opens as
        // complete. Example: auto-open id 0 gives true; with auto-open id 42 and a task whose
        // OriginalPlanPhaseTasksID is 42, getMarkAsCompletedWhenOpen decides. Relies on
        // firstLoginSettings having been set by a plan update.
        boolean isComplete;
        if (firstLoginSettings.getAutoOpenTaskId() == 0 ||
                task.OriginalPlanPhaseTasksID != firstLoginSettings.getAutoOpenTaskId()) {
            isComplete = true;
        } else {
            isComplete = firstLoginSettings.getMarkAsCompletedWhenOpen();
        }
        // Analytics uses 1-based positions, so the first row is reported as 1.
        openTaskContentOrTracker(task, isComplete);
        HomeAnalytics.INSTANCE.trackTaskEvent(task.PlanPhaseTaskLUT, position + 1, task.Reported);
    }

    /**
     * Binds views, puts the toolbar in the action bar and the drawer toggle (the host must be a
     * BaseTabNavigationActivity), restores cached header and appointment text, and sets up the
     * list with its divider, adapter and scroll listener.
     */
    private void initViews(View view) {
        toolbar = view.findViewById(com.vl.ferro.R.id.toolbar);
        collapsingToolbarLayout = view.findViewById(R.id.collapsing);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // The offset listener drives the motto fade in onOffsetChanged.
        AppBarLayout appBarLayout = view.findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(this);
        ((BaseTabNavigationActivity) getActivity()).initDrawerToggle(toolbar).getHeaderView(0);
        // The header texts are restored from the fields cached by displayPatientsPlan.
        userAvatar = view.findViewById(R.id.user_avatar);
        progressBar = view.findViewById(R.id.progress_bar);
        recyclerView = view.findViewById(R.id.recycler_view);
        labelPhaseName = view.findViewById(R.id.label_phase_name);
        labelPhaseMotto = view.findViewById(R.id.label_phase_motto);
        labelPhaseName.setText(title);
        labelPhaseMotto.setText(subTitle);
        labelPlanStart = view.findViewById(R.id.label_plan_start);
        appointmentBar = view.findViewById(R.id.upcoming_appointment_container);
        labelAppointment = view.findViewById(R.id.label_appointment_date);
        if (appointmentDate != null) {
            labelAppointment.setText(appointmentDate);
            appointmentBar.setVisibility(View.VISIBLE);
        }
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        List<Task> tasks = getViewModel().getTasks();
        showUpdatedTasks(tasks);
        // The divider is inset by margin_default on both sides.
        int dividerPadding = getResources().getDimensionPixelSize(R.dimen.margin_default);
        HorizontalItemDivider.Builder builder = new HorizontalItemDivider.Builder(getResources());
        builder.listSeparator(true)
                .paddingRight(dividerPadding)
                .paddingLeft(dividerPadding);
        horizontalItemDivider = builder.build();
        recyclerView.addItemDecoration(horizontalItemDivider);

        // The adapter draws with the same divider that is added as an item decoration.
        tasksAdapter = new TasksAdapter(this, horizontalItemDivider, false);
        tasksAdapter.updateTextFromModel(uiResourceModel);
        recyclerView.setAdapter(tasksAdapter);
        // Stops the list from passing nested scroll events to its parent.
        recyclerView.setNestedScrollingEnabled(false);
        // Sums dy in both directions and cancels animations once the total passes the threshold,
        // then starts counting again. Example: with a 640 px threshold, scrolls of 300 and 400 px
        // reach 700, which cancels and resets to 0.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scrolledTotalY += dy;
                if (Math.abs(scrolledTotalY) > scrollCancelAnimationThreshold) {
                    cancelAnimation();
                    scrolledTotalY = 0;
                }
            }
        });
        appointmentBar.setOnClickListener(this);
        userAvatar.setOnClickListener(this);
    }

    /**
     * Built once per view; the layout is inflated with no parent because the sheet becomes its
     * container.
     */
    private void initBottomDialog() {
        bottomDialog = new BottomSheetDialog(getActivity());
        View outerView = getActivity().getLayoutInflater().inflate(R.layout.layout_bottom_dialog, null);
        bottomDialog.setContentView(outerView);
        outerView.findViewById(R.id.take_photo).setOnClickListener(bottomClickListener);
        outerView.findViewById(R.id.choose_photo_gallery).setOnClickListener(bottomClickListener);
        butGravatar = outerView.findViewById(R.id.make_gravatar);
        butGravatar.setOnClickListener(bottomClickListener);
        outerView.findViewById(R.id.cancel).setOnClickListener(bottomClickListener);
    }

    /**
     * The fragment can outlive its view, so view references are dropped here along with the
     * adapter.
     */
    private void resetViews() {
        userAvatar = null;
        progressBar = null;
        layoutManager = null;
        recyclerView = null;
        labelPhaseName = null;
        labelPhaseMotto = null;
        labelPlanStart = null;
        appointmentBar = null;
        labelAppointment = null;
        tasksAdapter = null;
        getViewModel().clearContentEvent();
    }

    private void setToolbar(Activity lifecycleActivity) {
        // Sets the Toolbar to act as the ActionBar for this Activity window.
        ((AppCompatActivity) lifecycleActivity).setSupportActionBar(toolbar);
    }

    /**
     * Called from onStop, so the action bar is visible when another screen takes over the
     * activity.
     */
    private void restoreActionBar() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    /**
     * Every observer is bound to the view lifecycle owner, so it is removed when the view is
     * destroyed and attached again when observeData runs for the next view.
     */
    public void observeData() {
        MainViewModel mainViewModel = getViewModel(MainViewModel.class);
        // Only the "HomePage" screen resources are used; responses with no body or no display
        // resources leave the current texts as they are.
        mainViewModel.getTenantSettings().observe(getViewLifecycleOwner(), response -> {
            TenantBean fullSettings = response.body;
            if (fullSettings == null) {
                Timber.tag(TAG).d("getTenantSettings new value empty");
                return;
            }

            Timber.tag(TAG).d("getTenantSettings new value observed for displayRescs = %s ", fullSettings.getDisplayResources());

            if (fullSettings.getDisplayResources() != null) {
                updateBindingUI(fullSettings.getDisplayResources().getAppScreenByKey("HomePage"));
            }
        });
        getViewModel().getContentEvent().observe(getViewLifecycleOwner(), contentEvent -> {
            if (contentEvent != null) {
                onContentEvent(contentEvent);
            }
        });

        // Each emission carries the plan and the first-login settings together, so both are
        // updated at the same time.
        getViewModel().getTasksData().observe(getViewLifecycleOwner(), pair -> {
            PatientPlanResponse patientPlan = pair.first;
            FirstLoginSettings firstLoginSettings = pair.second;
            onPatientPlanChange(patientPlan, firstLoginSettings);
        });
        // The rate dialog is shown only for a true value; null and false are ignored.
        getViewModel().getRateUsData().observe(getViewLifecycleOwner(), show -> {
            if (show != null && show) {
                new RateUsDialog().show(getChildFragmentManager(), "RateUsDialog");
            }
        });
        // A congratulation is posted with the current delay, then cleared in the LiveData so it is
        // not delivered again; the delay then returns to 0 for whatever comes next.
        getViewModel().getCongratulation().observe(getViewLifecycleOwner(), congratulation -> {
            if (congratulation != null) {
                delayedShowCongrats = () -> showCongratsPopup(congratulation);
                Utils.runOnUiThread(delayedShowCongrats, congrats_delay_duration);
                getViewModel().getCongratulation().setValue(null);
            }
            congrats_delay_duration = 0L; //reset
        });
        // Posts the row animation, then sets a 1250 ms delay for a following congratulation and
        // clears the event so it does not repeat.
        getViewModel().getProgressChangedTask().observe(getViewLifecycleOwner(), task -> {
            Timber.tag(TAG).d("getProgressChangedTask() onChanged: %s", task);
            postDelayedTaskProgressAnimation(task);
            if (task != null) {
                congrats_delay_duration = 1250L;
                getViewModel().getProgressChangedTask().setValue(null);
            }
        });
        // Same handling as a progress change, for a task reported through a push or the view
        // model.
        getViewModel().getReportedTask().observe(getViewLifecycleOwner(), task -> {
            Timber.tag(TAG).d("getReportedTask() onChanged: %s", task);
            if (task != null) {
                postDelayedTaskProgressAnimation(task);
                congrats_delay_duration = 1250L;
                getViewModel().getReportedTask().setValue(null);
            }
        });
        getViewModel().getUpcomingAppointment().observe(getViewLifecycleOwner(), this::onUpcomingAppointmentChanged);
    }

    /**
     * Returns early when the fragment is not added. Otherwise it rebuilds the resource model,
     * binds it at once and copies its texts into the adapter when one exists.
     */
    private void updateBindingUI(RemoteResourceModel afModel) {
        if (!isAdded()) return;
        uiResourceModel = new HomePageResourceModel(afModel);
        binding.setViewModel(uiResourceModel);
        binding.executePendingBindings();

        if (tasksAdapter != null) {
            tasksAdapter.updateTextFromModel(uiResourceModel);
        }
    }

    /**
     * LOADING swaps the list for the spinner; onPatientPlanChange swaps them back. Each error
     * dialog is created once and reused, and it is not shown again while already showing.
     */
    private void onContentEvent(int type) {
        switch (type) {
            case BaseViewModel.ContentEvent.LOADING:
                progressBar.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                break;
            case BaseViewModel.ContentEvent.ERROR_NO_INTERNET:
                if (dialogNoInternet == null) {
                    dialogNoInternet = Dialogs.alertNoInternet(getActivity());
                }
                if (dialogNoInternet != null && !dialogNoInternet.isShowing()) {
                    dialogNoInternet.show();
                }
                break;
            case BaseViewModel.ContentEvent.ERROR:
                if (dialogNoResponse == null) {
                    dialogNoResponse = Dialogs.alertNoResponse(getActivity());
                }
                if (dialogNoResponse != null && !dialogNoResponse.isShowing()) {
                    dialogNoResponse.show();
                }
                break;
        }
    }

    /**
     * Does nothing without a view. Applies the new plan: new-phase popup, delayed retries while a
     * phased plan has no tasks, header state, rows, a one-time question image prefetch and the
     * first-login auto-open.
     */
    private void onPatientPlanChange(PatientPlanResponse patientPlan, FirstLoginSettings firstLoginSettings) {
        if (recyclerView != null) {
            Timber.tag(TAG).d("onPatientPlanChange patientPlan :%s ", patientPlan);
            this.firstLoginSettings = firstLoginSettings;
            Timber.tag(TAG).d("onPatientPlanChange firstLoginSettings :%s ", firstLoginSettings);
            Log.e("PERMISSIONS", "onPatientPlanChange");
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if (patientPlan != null) {
                // The flag is cleared on the response object itself, so the same response
                // delivered again does not reopen the dialog.
                if (patientPlan.ShowNewPhasePopup) {
                    FCMService.deletePlanTaskNotifications(getActivity());
                    patientPlan.ShowNewPhasePopup = false;
                    if (!nextPhaseDialog.isAdded()) {
                        nextPhaseDialog.show(getFragmentManager(), null);
                    }
                }
                // A plan with phases but no tasks is fetched again, up to 20 times, with the delay
                // growing each time.
                if (patientPlan.TotalNumberOfPhases > 0) {
                    List<Task> tasks = patientPlan.PhaseTasks;
                    if ((tasks == null || tasks.isEmpty()) && delayedGetTasksRequestsCount < 20) {
                        requestTasksDelayed();
                    }
                }
                // The header is updated before the rows; a null task list is replaced by an empty
                // one so the calls below never get null.
                displayPatientsPlan(patientPlan);
                List<Task> tasks = patientPlan.PhaseTasks;
                if (tasks == null) {
                    tasks = new ArrayList<>();
                }
                Timber.tag(TAG).d("showUpdatedTasks tasks :%d ", tasks.size());
                showUpdatedTasks(tasks);
                // The prefetch runs for the first plan this view receives; later updates are
                // skipped until onDestroyView resets the flag.
                if (!handleContentTasks) {
                    handleContentTasks = true;
                    downloadQuestionTasks(tasks);
                }
                // Only on a first login with an auto-open id other than -1; the task opens with
                // the settings' completion flag, and it is skipped if no row has that original id.
                if (firstLoginSettings.isFirstLogin() && firstLoginSettings.getAutoOpenTaskId() != -1){
                    Task task = findAutoOpenTask(tasks, firstLoginSettings);
                    if (task != null){
                        openTaskContentOrTracker(task, firstLoginSettings.getMarkAsCompletedWhenOpen());
                    }
                }
            }
        }
    }

    /**
     * Returns the first task whose OriginalPlanPhaseTasksID equals the auto-open id, or null if
     * none does.
     */
    private Task findAutoOpenTask(List<Task> tasks, FirstLoginSettings firstLoginSettings){
        Timber.tag(TAG).d("findAutoOpenTask : tasks = %s", tasks);
        Timber.tag(TAG).d("findAutoOpenTask : firstLoginSettings auto Id = %s", firstLoginSettings.getAutoOpenTaskId());
        for (Task t : tasks){
            if (t.OriginalPlanPhaseTasksID == firstLoginSettings.getAutoOpenTaskId()){
                return t;
            }
        }
        return null;
    }

    private String today;

    /**
     * A valid appointment needs a positive id and a start date. The bar text is the start date
     * formatted "EEE, MMMM dd, yyyy", passed through Util.removeDotFromDate, and when the time
     * parses, followed by ", " and the time as "hh:mm a", for example ", 02:30 PM".
     */
    private void onUpcomingAppointmentChanged(UpcomingAppointment appointment) {
        if (appointment != null && appointment.AppointmentID != null && appointment.AppointmentID > 0 && appointment.StartDate != null) {
            Date date = DateUtils.parseFullDate(appointment.StartDate);
            Date time = DateUtils.toDate(appointment.AppointmentTime, "HH:mm:ss");
            // Without a parsed date or a bound label, nothing is shown and the cached
            // appointmentDate keeps its old value.
            if (date != null && labelAppointment != null) {
                appointmentDate = DateUtils.formatDate(date, DateUtils.getFormatter("EEE, MMMM dd, yyyy"));
                appointmentDate = Util.removeDotFromDate(appointmentDate);
                if (time != null) {
                    String timeString = DateUtils.formatDate(time, DateUtils.getFormatter("hh:mm a"));
                    appointmentDate = appointmentDate + ", " + timeString;
                }
                labelAppointment.setText(appointmentDate);
                appointmentBar.setVisibility(View.VISIBLE);
            }
        } else {
            // A missing or invalid appointment clears the cached text so a rebuilt view does not
            // show it again.
            appointmentDate = null;
            if (appointmentBar != null) {
                appointmentBar.setVisibility(View.GONE);
            }
        }
    }

    private Runnable delayedTaskAnimation;
    private Runnable restoreTaskProgress;

    /**
     * A non-empty list replaces the rows; an empty one leaves the rows the adapter already has.
     */
    private void showUpdatedTasks(List<Task> tasks) {
        if (tasksAdapter != null && !CollectionsUtil.isEmpty(tasks)) {
            tasksAdapter.update(tasks);
        }
    }

    /**
     * One runnable is reused. The count is increased before the multiply, so retries wait 1 s, 2
     * s, 3 s and so on, up to 20 s on the 20th.
     */
    private void requestTasksDelayed() {
        if (delayedGetTasksRequest == null) {
            delayedGetTasksRequest = () -> getViewModel().updatePatientPlan();
        }
        Utils.runOnUiThread(delayedGetTasksRequest, ++delayedGetTasksRequestsCount * REQUEST_TASKS_DELAY);
    }

    /**
     * Moves the task one step back: Reported true becomes false and a positive ReportedCount goes
     * down by one, so the animation can play from the old state. Example: Reported true with
     * ReportedCount 3 becomes false with 2. The original values are captured first, so restore can
     * put them back.
     */
    private void postDelayedTaskProgressAnimation(final Task task) {
        Timber.tag(TAG).d("postDelayedTaskProgressAnimation");
        if (task == null) return;
        boolean reported = task.Reported;
        final int reportedCount = task.ReportedCount;
        if (task.Reported) {
            task.Reported = false;
        }
        if (task.ReportedCount > 0) task.ReportedCount--;
        // Used when the animation cannot run: the row is off screen when the delay ends, or the
        // fragment pauses first.
        final Runnable restore = () -> {
            // A reported task that is not animated still moves to the reported rows.
            if (reported && tasksAdapter != null) {
                tasksAdapter.updateTaskStatus(task.PhaseTasksID, true);
            }
            task.Reported = reported;
            task.ReportedCount = reportedCount;
        };
        restoreTaskProgress = restore;
        // Animates if the row is on screen, otherwise restores the state; either way both pending
        // references are cleared, since the work is done.
        delayedTaskAnimation = () -> {
            if (isTaskRowShown(task.PhaseTasksID)) {
                animateTaskProgressByTaskId(task.PhaseTasksID, reported);
            } else {
                restore.run();
            }
            delayedTaskAnimation = null;
            restoreTaskProgress = null;
        };
        Utils.runOnUiThread(delayedTaskAnimation, TASK_ANIM_DELAY);
    }

    /**
     * Looks the task up by id in the view model's list and treats its index as the adapter
     * position; true only when that row is laid out and has a task_progress view.
     */
    private boolean isTaskRowShown(int taskId) {
        List<Task> tasks = getViewModel().getTasks();
        if (layoutManager == null || tasksAdapter == null || tasks == null) return false;
        for (int i = 0; i < tasks.size(); ++i) {
            if (tasks.get(i).PhaseTasksID == taskId) {
                View itemView = layoutManager.findViewByPosition(i);
                return itemView != null && itemView.findViewById(R.id.task_progress) != null;
            }
        }
        return false;
    }

    /**
     * Animates the first task in the view model's list whose PhaseTasksID matches; an unknown id
     * does nothing.
     */
    private void animateTaskProgressByTaskId(int taskId, boolean complete) {
        List<Task> tasks = getViewModel().getTasks();
        if (tasks == null || tasks.isEmpty()) return;
        for (int i = 0; i < tasks.size(); ++i) {
            Task task = tasks.get(i);
            if (task.PhaseTasksID == taskId) {
                animateTaskProgressAtPosition(task, i, complete);
                break;
            }
        }
    }

    /**
     * Animates the row's progress from ReportedCount to ReportedCount + 1 out of DailyOccurrences.
     * Example: 3 daily occurrences with 1 reported animates 1 to 2 of 3. A completed task with 0
     * occurrences animates 0 to 5 of 5, which fills the bar.
     */
    private void animateTaskProgressAtPosition(Task task, int position, boolean complete) {
        if (layoutManager == null) return;
        if (tasksAdapter == null) return;
        // Only rows currently laid out can animate. An off-screen row is skipped, and its state
        // is restored by postDelayedTaskProgressAnimation.
        View itemView = layoutManager.findViewByPosition(position);
        if (itemView == null) return;
        ProgressBar progressBar = itemView.findViewById(R.id.task_progress);
        if (progressBar == null) return;
        int progressFrom = task.ReportedCount;
        int progressTo = task.ReportedCount + 1;
        int reportingFreq = task.DailyOccurrences;
        if (complete && reportingFreq == 0) {
            progressFrom = 0;
            progressTo = reportingFreq = 5;
        }
        // In the first callback a completed task goes on to the reported animation, and any other
        // task has its row progress updated. In the second, a completed task is marked reported.
        animationsDispatcher.animateTaskProgress(progressBar, progressFrom, progressTo, reportingFreq, task, () -> {
            if (complete) {
                animateTaskReportedAtPosition(task, position);
            } else {
                tasksAdapter.updateTaskProgress(task, position);
            }
        }, () -> {
            if (complete) {
                tasksAdapter.updateTaskStatus(task.PhaseTasksID, true);
            }
        });
    }

    /**
     * Plays the reported animation on a laid-out row and marks the task reported in the adapter
     * when it ends; the adapter is checked again at that point because the view may be gone by
     * then.
     */
    private void animateTaskReportedAtPosition(final Task task, int position) {
        if (layoutManager == null) return;
        if (tasksAdapter == null) return;
        View itemView = layoutManager.findViewByPosition(position);
        if (itemView == null) return;
        ProgressBar progressBar = itemView.findViewById(R.id.task_progress);
        animationsDispatcher.animateTaskReportedAtPosition(progressBar, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (tasksAdapter != null) {
                    tasksAdapter.updateTaskStatus(task.PhaseTasksID, true);
                }
            }
        });
    }

    /**
     * Stops any row animation the dispatcher is running.
     */
    private void cancelAnimation() {
        animationsDispatcher.cancelAnimation();
    }

    /**
     * Offline, only an alert is shown. Online, the URL request is observed against the view
     * lifecycle: a URL opens the player, and an exception goes to the host activity's network
     * handler.
     */
    private void requestTaskVideoUrl(Task bean) {
        if (Utils.hasInternetConnection()) {
            tasksViewModel.requestTaskVideoUrl(bean).observe(getViewLifecycleOwner(), resource -> {
                if (resource != null) {
                    if (resource.data != null) {
                        String videoUrlString = resource.data;
                        openExoPlayerActivity(videoUrlString);
                    } else if (resource.exception != null) {
                        ((BaseActivity) getActivity()).handleNetworkException(resource.exception);
                    }
                }
            });
        } else {
            Dialogs.alert(getContext(), getString(R.string.network_error_alert_body));
        }
    }

    /**
     * Offline, nothing is requested. A non-empty answer is stored without its first and last
     * characters, so it must be at least two characters long, and both avatar views are reloaded
     * from it.
     */
    private void requestAvatarUrl() {
        if (Utils.hasInternetConnection()) {
            App.getDataLoaderManager().executeGetAvatarUrlRequest(new DataLoadingCallback<StringResponse>() {

                @Override
                public void onDataResponse(StringResponse result) {
                    if (result != null && !TextUtils.isEmpty(result.string)) {
                        String photoUrl = result.string;
                        Prefs.putString("photourl key", photoUrl.substring(1, photoUrl.length() - 1));

                        displayUserAvatar(userAvatar);
                        displayUserAvatar(userAvatarNavigation);
                    }
                }

            }, null);
        }
    }

    /**
     * Needs the header labels and list bound. Chooses one of four header states in order: no
     * phases, no plan ids at all, a plan starting in the future, or the running phase. Only some
     * states update the cached title and subtitle.
     */
    private void displayPatientsPlan(PatientPlanResponse planBean) {
        if (labelPhaseName != null && labelPhaseMotto != null && recyclerView != null) {

            // Reports program availability and logs the tenant id before the header is chosen.
            HomeAnalytics.INSTANCE.programAvailability(planBean.UserProgramStatus);

            if (getContext() != null) {
                int tenantId = com.vl.coaching.provant.Util.getTenantId(getContext());
                CrashlyticsLogger.logInitials("" + tenantId);
            }

            // Days left until the plan starts; 0 or less counts as started.
            long days = calculateDays(planBean.PlanStartDateString);
            Prefs.getInt("group id", 0);
            // Checked first, so a plan without phases shows the no-plan header even when it has
            // ids or a future start date.
            if (planBean.TotalNumberOfPhases == 0) {
                labelPhaseName.setText(getString(R.string.tasks_list_no_plan_header));
                labelPlanStart.setVisibility(View.VISIBLE);

                binding.welcomeSmile.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                labelPhaseMotto.setText("");

                title = getString(R.string.tasks_list_no_plan_header);
            } else if (planBean.OriginalPhaseID == 0 && planBean.PlanID == 0 && planBean.PhaseID == 0) {
                // No any plan sent
                labelPhaseName.setText(getString(R.string.tasks_list_get_ready_header));
                labelPhaseMotto.setText(getString(R.string.tasks_list_empty_list_header));

                binding.welcomeSmile.setVisibility(View.VISIBLE);
                labelPlanStart.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

                title = getString(R.string.tasks_list_get_ready_header);
                subTitle = getString(R.string.tasks_list_empty_list_header);
            } else if (days > 0) {
                labelPhaseName.setText(getString(R.string.tasks_list_get_ready_header));
                // Picks the singular text for exactly 1 day, and the plural text for any other
                // count.
                @StringRes int messageText = days == 1 ? R.string.tasks_list_plan_will_start_in_day_header : R.string.tasks_list_plan_will_start_in_days_header;
                String daysString = Res.getString(messageText, days);
                labelPhaseMotto.setText(daysString);
                labelPlanStart.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                // Running phase: shows its name and motto, hides the welcome image and start
                // label, shows the list and caches the texts.
                title = planBean.PhaseName;
                labelPhaseName.setText(planBean.PhaseName);
                subTitle = planBean.PhaseMotto;
                labelPhaseMotto.setText(planBean.PhaseMotto);
                binding.welcomeSmile.setVisibility(View.GONE);
                labelPlanStart.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns 0 when the start date is missing or fails to parse, so the plan counts as started.
     * One day is added to differenceDays whenever differenceMillis is positive. Example: a
     * difference of 2 days with positive remaining millis returns 3; zero or negative millis
     * return 2.
     */
    private long calculateDays(final String date) {
        Date strDate = DateUtils.parseDate(DateUtils.getDateFormatter(), date);
        if (strDate == null) {
            return 0L;
        }
        final long days = DateUtils.differenceDays(strDate);
        long remainingMillis = DateUtils.differenceMillis(strDate);
        if (remainingMillis > 0) {
            //display correct remaining days count for date with time
            return days + 1L;
        }

        return days;
    }

    /**
     * An auto-open task that is already reported, and may not be opened again, is ignored.
     * Otherwise the task is stored in `task` and routed by its PlanPhaseTaskLUT type; trackers
     * open with true.
     */
    public void openTaskContentOrTracker(Task bean, boolean isComplete) {
        if (firstLoginSettings.getAutoOpenTaskId() != 0 &&
                bean.OriginalPlanPhaseTasksID == firstLoginSettings.getAutoOpenTaskId() && bean.Reported &&
                !firstLoginSettings.getCanOpenAfterComplete()) {
            return;
        }
        // Stored before routing, because result handlers and the call, photo and coach flows
        // report or change this field later.
        task = bean;
        if (task.PlanPhaseTaskLUT == Tasks.Type.TRACK_BODY_TEMP) {//Temperature
            BodyTempTrackerActivity.Companion.open(getActivity(), true);
        } else if (task.PlanPhaseTaskLUT == Tasks.Type.TRACK_BLOOD_OXYGENATION) {//Blood oxygenation
            BloodOxygenationTrackerActivity.open(getActivity(), true);
        } else if (task.PlanPhaseTaskLUT == Tasks.Type.TRACK_HR_MANUAL) {//Heart Rate
            HeartRateTrackerActivity.open(getActivity(), true);
        } else if (task.PlanPhaseTaskLUT == Tasks.Type.TRACK_FOOD) {//Food tracker
            FoodTrackerActivity.open(getActivity(), true);
        } else if (task.PlanPhaseTaskLUT == Tasks.Type.TRACK_EXERCISE) {//Fitness/exercise tracker
            ExerciseTrackerActivity.open(getActivity(), true);
        } else if (task.PlanPhaseTaskLUT == Tasks.Type.TRACK_WEIGHT) {//Weight tracker
            WeightTrackerActivity.open(getActivity(), true);
        } else if (task.PlanPhaseTaskLUT == Tasks.Type.TRACK_MEASUREMENT) {//Measurements tracker
            MeasurementsTrackerActivity.open(getActivity(), true);
        } else if (task.PlanPhaseTaskLUT == Tasks.Type.TRACK_SLEEP) {//Sleep tracker
            SleepTrackerActivity.open(getActivity(), true);
        } else if (task.PlanPhaseTaskLUT == Tasks.Type.TRACK_STEPS) {//Step tracker
            StepTrackerActivity.open(getActivity(), true);
        } else if (task.PlanPhaseTaskLUT == Tasks.Type.TRACK_MOOD) {//Mood tracker
            MoodTrackerActivity.open(getActivity(), true);
        } else if (task.PlanPhaseTaskLUT == Tasks.Type.WATCH_VIDEO) { //Video player
            requestTaskVideoUrl(bean);
        } else if (task.PlanPhaseTaskLUT == Tasks.Type.CALL_PHONE_NUMBER) { //Contact Health coach
            showCallNumberDialog(bean);
        } else if (task.PlanPhaseTaskLUT == Tasks.Type.TAKE_PHOTO) { //Submit pic task
            pickImage(bean);
        } else if (task.PlanPhaseTaskLUT == Tasks.Type.GENERAL) { //Submit text task
            showToDoActivity(bean);
        } else if (task.PlanPhaseTaskLUT == Tasks.Type.ANSWER_QUESTION_TASK || task.PlanPhaseTaskLUT == Tasks.Type.SYMPTOM) { //Question task
            QuestionTaskActivity.open(getActivity(), task);
        } else if (task.PlanPhaseTaskLUT == Tasks.Type.TRACK_MEDICATION) { //Medication tracker
            MedicationTrackerActivity.launch(getActivity());
        } else if (task.PlanPhaseTaskLUT == Tasks.Type.TRACK_BG) {//Glucose tracker
            BGTrackerActivity.open(getActivity(), true);
        } else if (task.PlanPhaseTaskLUT == Tasks.Type.TRACK_BP) {//Blood pressure tracker
            BPTrackerActivity.open(getActivity(), true);
        } else if (task.PlanPhaseTaskLUT == Tasks.Type.ADD_APPOINTMENT) {//Acuity
            openAcuityTask(bean);
        } else if (task.PlanPhaseTaskLUT > 7) { //Content viewer
            // Any type above 7 that matched no branch above opens in the web content viewer with
            // the caller's completion flag.
            ViewWebContentActivity.launch((BaseActivity) getActivity(), task, false, isComplete);
        }
    }

    /**
     * Passes the task as an extra; onActivityResult refreshes the plan when this screen returns
     * result code 999.
     */
    public void showToDoActivity(Task bean) {
        Intent it = new Intent(getContext(), ToDoActivity.class);
        it.putExtra(getString(R.string.bean), bean);
        startActivityForResult(it, 999);
    }

    /**
     * Strips quote marks and spaces from the URL and opens the player for `task` under request
     * 555; an OK result reports that task. An empty URL or any exception shows the removed-content
     * alert instead.
     */
    private void openExoPlayerActivity(String videoUrl) {
        try {
            if (!Strings.isEmpty(videoUrl)) {

                String cleanUrl = videoUrl.replace("\"", "").trim();

                Intent intent = new Intent(getContext(), ExoPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable(Constants.HOME_BEAN, task);
                bundle.putString("videoUrl", cleanUrl);
                intent.putExtras(bundle);
                startActivityForResult(intent, 555);
            } else {
                Util.showAlert(getActivity(), null, getString(R.string.video_content_removed), false);
            }
        } catch (Exception e) {
            L.e(e);
            Util.showAlert(getActivity(), null, getString(R.string.video_content_removed), false);
        }
    }

    /**
     * Asks for CALL_PHONE first, with a snackbar explanation. After the permission is granted and
     * the task has a number, it shows a confirm dialog; a denied permission or an empty number
     * shows nothing.
     */
    public void showCallNumberDialog(final Task bean) {
        requestRuntimePermission(Manifest.permission.CALL_PHONE, new CoreActivity.PermissionListener() {
            @Override
            public void onPermissionGranted(boolean granted) {
                if (granted) {
                    final String phoneNumber = bean.phoneNumber;
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        task = bean;
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                        final View alertView = View.inflate(getContext(), R.layout.alert_dialog_layout, null);
                        alertDialog.setView(alertView);
                        TextView messageDialog = alertView.findViewById(R.id.messageDialog);
                        messageDialog.setText(getString(R.string.do_you_want_call) + " " + phoneNumber);

                        final AlertDialog callPhoneNumberDialog = alertDialog.create();
                        callPhoneNumberDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        callPhoneNumberDialog.setCancelable(true);
                        callPhoneNumberDialog.setCanceledOnTouchOutside(true);

                        alertView.findViewById(R.id.callDialog).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callPhoneNumberDialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse(getString(R.string.tel_) + phoneNumber));
                                startActivity(intent);

                                // Set after the dial intent starts, so onResume reports the call
                                // task when the user returns.
                                isCalledHealthCoach = true;
                            }

                        });

                        alertView.findViewById(R.id.cancelDialog).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callPhoneNumberDialog.dismiss();
                                // Cancelling clears the flag, so no report is sent.
                                isCalledHealthCoach = false;
                            }
                        });
                        callPhoneNumberDialog.show();
                    }
                }
            }
        }, new SnackBarExplanator(getActivity().getWindow().getDecorView(), R.string.permission_call_task_access_explanation), null);

    }

    /**
     * Links an uploaded attachment to the task. Offline, nothing happens. It observes against the
     * fragment's own lifecycle, so a result can still arrive after the view is gone; a false
     * result shows an alert, and an exception goes to a BaseActivity host.
     */
    public void callUploadPhotoTask(final int attachmentID, Task task) {
        this.task = task;

        if (Utils.hasInternetConnection()) {
            tasksViewModel.callUploadPhotoTask(attachmentID, task).observe(this, resource -> {
                if (resource != null) {
                    if (resource.data != null && !resource.data) {
                        Dialogs.alert(getContext(), getString(R.string.unable_to_upload));
                    } else if (resource.exception != null && getActivity() != null) {
                        if (getActivity() instanceof BaseActivity) {
                            ((BaseActivity) getActivity()).handleNetworkException(resource.exception);
                        }
                    }
                }
            });
        }
    }

    /**
     * Task-photo mode: the avatar-tool button is hidden and the picked photo goes to sendPhotoTask
     * through onPhotoTaken.
     */
    public void pickImage(Task task) {
        this.task = task;
        isAvatarPhoto = false;
        butGravatar.setVisibility(View.GONE);
        bottomDialog.show();
    }

    /**
     * Holds Rx subscriptions such as the coach lookup; cleared in onDestroyView.
     */
    CompositeDisposable compositeDisposable;
    /**
     * The coach chooser; kept so a second tap does not open another one while it is added.
     */
    CoachAcuityDialog dialog;

    /**
     * A task that already has an ExternalLinkUrl or Link opens directly. Otherwise coaches are
     * fetched: exactly one coach sets the task's link and opens it, and any other count shows the
     * chooser unless it is already added.
     */
    public void openAcuityTask(Task task) {
        if (TextUtils.isEmpty(task.ExternalLinkUrl) && TextUtils.isEmpty(task.Link)) {
            Disposable disposable = getViewModel(AppointmentViewModel.class).getCoachesForAcuity(task.PhaseTasksID)
                    .subscribe(
                            appointments -> {
                                if (appointments.size() == 1) {
                                    task.ExternalLinkUrl = appointments.get(0).getUrlToScheduleAcuityAppointmentWithCoach();
                                    ViewWebContentActivity.launch((BaseActivity) getActivity(), task, false, false);
                                } else if (dialog == null || !dialog.isAdded()) {
                                    dialog = CoachAcuityDialog.Companion.create(appointments);
                                    dialog.setListener(coachClickListener);
                                    if (getFragmentManager() != null) {
                                        dialog.show(getFragmentManager(), null);
                                    }
                                }
                            }
                    );
            // Added to the composite so the lookup is dropped when the view is destroyed.
            compositeDisposable.add(disposable);
        } else {
            ViewWebContentActivity.launch((BaseActivity) getActivity(), task, false, false);
        }
    }

    /**
     * Closes the chooser and opens the chosen coach's scheduling link for `task`, which
     * openTaskContentOrTracker set before openAcuityTask ran.
     */
    final CoachAcuityAdapter.OnCoachClickListener coachClickListener = new CoachAcuityAdapter.OnCoachClickListener() {
        @Override
        public void onCoachClick(CoachAcuityAppointment appointment) {
            if (dialog != null) {
                dialog.dismiss();
            }
            task.ExternalLinkUrl = appointment.getUrlToScheduleAcuityAppointmentWithCoach();
            ViewWebContentActivity.launch((BaseActivity) getActivity(), task, false, false);
        }
    };

    /**
     * Avatar results are handled first and return early. Other results go, in order, to TakePhoto,
     * to the content success code 123, to the video request 555, to the to-do code 999 and to the
     * avatar-tool request 100.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && isAvatarPhoto) {
            // 203 is read with CropImage.getActivityResult: the cropped file comes from the result
            // URI, or from crop_avatar.jpg in the external cache when no data came back. The
            // avatar is uploaded only if the file exists.
            if (requestCode == 203) {
                File file;
                if (data != null && data.getData() != null) {
                    CropImage.ActivityResult activityResult = CropImage.getActivityResult(data);
                    Uri resultUri = activityResult.getUri();
                    file = new File(resultUri.getPath());
                    displayUserAvatar(userAvatar, file);
                    displayUserAvatar(userAvatarNavigation, file);
                } else {
                    file = new File(App.get().getExternalCacheDir(), "crop_avatar.jpg");
                }
                if (file.exists()) {
                    displayUserAvatar(userAvatar, file);
                    displayUserAvatar(userAvatarNavigation, file);
                    sendAvatar(file);
                }
                return;
            } else if (requestCode == TakePhoto.REQUEST_CAMERA) {
                // Tries to crop the camera file; when crop returns false, the uncropped file is
                // shown and uploaded as it is.
                File file = new File(App.get().getExternalCacheDir(), "avatar.jpg");
                if (!new TransformImage().crop(this, file, "crop_avatar.jpg")) {
                    displayUserAvatar(userAvatar, file);
                    displayUserAvatar(userAvatarNavigation, file);
                    sendAvatar(file);
                }
                return;
            } else if (requestCode == TakePhoto.REQUEST_GALLERY) {
                final Uri imageUri;
                // A gallery pick goes to the cropper, whose result comes back as 203; a gallery
                // result without data falls through to the checks below.
                if (data != null && data.getData() != null) {
                    imageUri = data.getData();
                    new TransformImage().crop(this, imageUri, "crop_avatar.jpg");
                    return;
                }
            }
        }

        // TakePhoto results are checked before the custom codes, so a photo result is handed back
        // to onPhotoTaken.
        if (TakePhoto.getInstance().isPhotoRequestOk(requestCode, resultCode)) {
            TakePhoto.getInstance().onActivityResult(requestCode, resultCode, data, this);
        } else if (resultCode == 123) {
            // Code 123 with a true "Suceess_Key" extra reports the stored task, only for the
            // listed content types and only if it is not already reported.
            if (data != null && data.getBooleanExtra("Suceess_Key", false)) {
                switch (task.PlanPhaseTaskLUT) {
                    case Tasks.Type.READ_ARTICLE:
                    case Tasks.Type.WATCH_VIDEO:
                    case Tasks.Type.VISIT_LINK:
                    case Tasks.Type.VIEW_ATTACHMENT:
                    case Tasks.Type.QUIZ:
                    case Tasks.Type.CALL_PHONE_NUMBER:
                    case Tasks.Type.TAKE_PHOTO:
                    case Tasks.Type.GENERAL:
                    case Tasks.Type.VIEW_PDF:
                    case Tasks.Type.VIEW_PHOTO:
                    case Tasks.Type.ADD_APPOINTMENT:
                        if (!task.Reported) {
                            getViewModel().sendTaskReport(task);
                        }
                        break;
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 555) {
            // An OK result from the video player reports the stored task.
            if (task != null) {
                getViewModel().sendTaskReport(task);
            }
        } else if (resultCode == 999) {
            // Result code 999, which the to-do screen's flow checks for, refreshes the plan.
            getViewModel().updatePatientPlan();
        } else if (requestCode == 100 && data != null) {
            // The avatar tool returns a URL in the "Suceess_Key" extra; like the server answer, it
            // is stored without its first and last characters and then both avatar views are
            // reloaded.
            final String imageURL = data.getStringExtra("Suceess_Key");
            if (imageURL != null && !imageURL.equalsIgnoreCase("")) {
                Prefs.putString("photourl key", imageURL.substring(1, imageURL.length() - 1));
                displayUserAvatar(userAvatar);
                displayUserAvatar(userAvatarNavigation);
            }
        }
    }

    /**
     * Does nothing when the view model has no avatar-tool URL; otherwise it opens that URL under
     * request 100.
     */
    public void openGravatarActivity() {
        final String avatarCreationToolUrl = getViewModel().getAvatarCreationToolUrl();
        if (!TextUtils.isEmpty(avatarCreationToolUrl)) {
            Intent intent = new Intent(getContext(), AvatarActivity.class);
            intent.putExtra(Constants.WEBVIEW_URL_KEY, avatarCreationToolUrl);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Loads the URL saved under "photourl key" into a circular image; nothing happens without a
     * saved URL or a context.
     */
    private void displayUserAvatar(ImageView iv) {
        if (iv == null) return;
        final String photoUrl = Prefs.getString("photourl key", null);
        Context context = getContext();
        if (photoUrl != null && context != null) {
            CoreApp.get().getPicassoClient("", true)
                    .load(photoUrl)
                    .fit()
                    .centerCrop()
                    .noPlaceholder()
                    .transform(Transformations.intoCircle())
                    .into(iv);
        }
    }

    /**
     * Invalidates the file in Picasso's cache first, so a new image written to the same path is
     * read again rather than served from memory.
     */
    private void displayUserAvatar(ImageView iv, File fileImage) {
        if (iv == null) return;
        Context context = getContext();
        if (fileImage != null && context != null) {
            CustomPicassoProvider.getInstance().get().invalidate(fileImage);
            CustomPicassoProvider.getInstance().get().load(fileImage)
                    .fit()
                    .centerCrop()
                    .noPlaceholder()
                    .transform(Transformations.intoCircle())
                    .into(iv);
        }
    }

    /**
     * Does nothing until subscribed. For each task with an external link, a link that differs from
     * the saved one clears the saved link and deletes the local file at the task's Link path. PDF,
     * attachment and photo tasks then start a download and save the link.
     */
    private Completable downloadContentTasks(final List<Task> tasks) {
        return Completable.fromCallable(() -> {
            for (Task task : tasks) {
                if (!TextUtils.isEmpty(task.ExternalLinkUrl)) {
                    L.i("task equals Prefs = " + task.ExternalLinkUrl.equals(Prefs.getContentTaskLinks(task)));
                    if (!task.ExternalLinkUrl.equals(Prefs.getContentTaskLinks(task))) {
                        L.i("task equals Prefs = " + task.ExternalLinkUrl.equals(Prefs.getContentTaskLinks(task)));
                        Prefs.removeContentTaskLinks(task);

                        File fileToDelete = Utils.getPath(getActivity(), task.Link);
                        if (fileToDelete.exists()) {
                            fileToDelete.delete();
                        }
                    }
                    if ((task.PlanPhaseTaskLUT == Tasks.Type.VIEW_PDF || task.PlanPhaseTaskLUT == Tasks.Type.VIEW_ATTACHMENT || task.PlanPhaseTaskLUT == Tasks.Type.VIEW_PHOTO)) {
                        fileLoaderManager.startDownload((BaseActivity) getActivity(), task.SubTitle, task.SubTitle, task.ExternalLinkUrl, task.Link);
                        Prefs.putContentTaskLinks(task);
                    }
                }
            }
            return null;
        });
    }

    /**
     * Only question and symptom tasks are used; each one's Link is parsed as a symptom id, and
     * every image link of that symptom is downloaded with the auth token added.
     */
    private void downloadQuestionTasks(List<Task> tasks) {
        for (Task task : tasks) {
            if (task.PlanPhaseTaskLUT != Tasks.Type.ANSWER_QUESTION_TASK && task.PlanPhaseTaskLUT != Tasks.Type.SYMPTOM) {
                continue;
            }
            int symptomId;
            try {
                symptomId = Integer.valueOf(task.Link);
            } catch (NumberFormatException e) {
                // A Link that is not a number skips this task; question tasks after it in the
                // list are still fetched.
                continue;
            }
            App.getDataLoaderManager().getSymptom(symptomId, new DataLoadingCallback<SymptomTaskResponse>() {
                @Override
                public void onDataResponse(SymptomTaskResponse result) {
                    if (result == null || result.getSymptom() == null) return;
                    HashMap<Integer, String> imageLinks = result.getImageLinks();
                    List<Integer> imageKeys = new ArrayList<>(imageLinks.keySet());
                    for (Integer key : imageKeys) {
                        String baseUrl = imageLinks.get(key);
                        String url = Auth.getUrlWithToken(baseUrl);
                        // Each image is saved as its map key plus "_question.jpg", so key 7
                        // becomes "7_question.jpg".
                        fileLoaderManager.startDownload((BaseActivity) getActivity(), task.SubTitle, task.SubTitle, url, key + "_question.jpg");
                    }
                }
            }, new DataErrorCallback() {
                @Override
                public void onErrorResponse(Exception ex) {
                    L.e(ex);
                }
            });
        }
    }

    /**
     * Fades the motto as the app bar collapses. verticalOffset runs from 0 when expanded to minus
     * the scroll range when collapsed. Example: a 300 px range gives alpha 1 at 0, 0.5 at -50 and
     * 0 at -100, so the motto is gone after a third of the collapse.
     */
    @Override
    public void onOffsetChanged(final AppBarLayout appBarLayout, int verticalOffset) {
        float alpha = (float) verticalOffset / appBarLayout.getTotalScrollRange();
        alpha = 1f + alpha * 3f;
        labelPhaseMotto.setAlpha(alpha);
    }

    /**
     * A push with task id 0 refreshes the whole plan; any other id is handed to the view model as
     * a reported task.
     */
    @Override
    public void onReceivePlanTaskNotification(int taskId) {
        if (taskId == 0) {
            getViewModel().updatePatientPlan();
        } else {
            getViewModel().setReportedTask(taskId);
        }
    }

    /**
     * Saves whether the list is in the resumed state under "HOME_PAGE_STATE_RECEIVER"; true from
     * onResume, false from onPause.
     */
    private void setActiveState(final boolean flag) {
        Prefs.putBoolean("HOME_PAGE_STATE_RECEIVER", flag);
    }

    /**
     * Opens the congratulation screen with a fade in place of the default transition.
     */
    private void showCongratsPopup(final Congratulation congrats) {
        Intent intent = new Intent(getActivity(), CongratsGoalActivity.class);
        intent.putExtra("KEY_CONGRAT", congrats);
        startActivity(intent);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * A null file is ignored. Avatar photos are cropped, or shown and uploaded at once when crop
     * returns false; other photos are uploaded for the stored task.
     */
    @Override
    public void onPhotoTaken(@Nullable File file) {
        if (file == null) {
            return;
        }
        L.i("onPhotoTaken: " + file.getPath());
        if (isAvatarPhoto) {
            if (!new TransformImage().crop(this, file, "crop_avatar.jpg")) {
                displayUserAvatar(userAvatar, file);
                displayUserAvatar(userAvatarNavigation, file);
                sendAvatar(file);
            }
        } else {
            sendPhotoTask(file);
        }
    }

    @Override
    public void onPhotoError() {

    }

    /**
     * Resizes to the display width with height 0, which keeps the aspect ratio, and only scales
     * down.
     */
    private Request resizeRequest() {
        int targetWidth = Res.getDisplayMetrics().widthPixels;
        return new Request.Builder(42)
                .resize(targetWidth, 0)
                .centerCrop()
                .onlyScaleDown()
                .build();
    }

    /**
     * Uploads on the io scheduler and handles the answer on the main thread; the response is only
     * logged, and errors are printed.
     */
    private void sendAvatar(File imageFile) {
        App.get()
                .getWebServiceProvider()
                .apiService()
                .uploadUserAvatar(getPhotoModel(imageFile))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> L.i("uploadUserAvatar: response= " + response), Throwable::printStackTrace);
    }

    /**
     * Two-step submit: the upload returns an attachment id, which callUploadPhotoTask then links
     * to the stored task. A failure shows an alert if the fragment still has a context.
     */
    private void sendPhotoTask(File imageFile) {
        App.get()
                .getWebServiceProvider()
                .apiService()
                .uploadPhotoTask(getPhotoModel(imageFile))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    L.i("response uploadPhotoTask: AttachementID = " + response.getAttachementID());
                    callUploadPhotoTask(response.getAttachementID(), task);
                }, throwable -> {
                    throwable.printStackTrace();
                    if (getContext() != null) {
                        Dialogs.alert(getContext(), getString(R.string.unable_to_upload));
                    }
                });
    }

    /**
     * Wraps the encoded image and TakePhoto's MIME type in the Photo body used by both upload
     * calls.
     */
    private Photo getPhotoModel(File imageFile) {
        String encodedImg = Cryptographer.encodeImageToString(imageFile);
        Photo photo = new Photo();
        photo.setData(encodedImg);
        photo.setType(TakePhoto.getInstance().getPhotoMimeType());
        return photo;
    }

}
