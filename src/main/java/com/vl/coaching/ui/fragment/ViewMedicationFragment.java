/*
 * Shows one medication entry, fetched from the server by its campaign ID, and lets the user edit
 * or delete it. onCreate reads the values stored by create. onCreateView sets up the action bar
 * and binds the views. onResume either loads the lookup lists and the medication or redraws a
 * medication already cached. The cached medication and the lookup lists outlive the view, but the
 * view fields are cleared in onDestroyView. displayMedicationInfo and showErrorMessage test
 * progressBar for null, so network replies that arrive after the view is gone change nothing.
 * Deleting asks for confirmation, calls the server, refreshes the cabinet screen and pops the back
 * stack.
 */
package com.vl.coaching.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ellator.core.utils.Fragments;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.models.CodeValuePair;
import com.vl.coaching.models.MedicationInfo;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.tracker.TrackersInfo;
import com.vl.coaching.tracker.medication.AddMedicationFragment;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.Strings;
import com.vl.coaching.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ViewMedicationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Keys of the arguments Bundle; create writes them and onCreate reads them back.
     */
    protected static final String ARG_ID = "id";

    protected static final String ARG_NEEDS_TO_APPROVE = "needs_to_approve";
    protected static final String ARG_URL = "url";
    protected static final String ARG_IS_REPORTED = "is_reported";
    protected static final String ARG_IS_ALLOW_TO_MANAGE = "is_allow_to_manage";
    /**
     * Starts as true, and onCreate uses true as its fallback too, so managing stays enabled when
     * the flag is absent.
     */
    private boolean allowToManage = true;

    /**
     * The values go into the arguments Bundle rather than fields, so they are restored when the
     * system recreates the fragment.
     */
    public static ViewMedicationFragment create(int id, boolean needsToApprove, boolean isReported, boolean isAllowToManage) {
        ViewMedicationFragment fragment = new ViewMedicationFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_ID, id);
        args.putBoolean(ARG_NEEDS_TO_APPROVE, needsToApprove);
        args.putBoolean(ARG_IS_REPORTED, isReported);
        args.putBoolean(ARG_IS_ALLOW_TO_MANAGE, isAllowToManage);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Taken from the arguments; the fetch request, the delete request and the edit screen all use
     * it as the ID.
     */
    private int medicationCampaignId;
    private boolean medicationNeedsToApprove;
    private boolean medicationIsReported;

    /**
     * Lookup tables from TrackersInfo that turn numeric codes into display text. Each one is null
     * until requestMedicationLookups fills it.
     */
    private List<CodeValuePair> formList;
    private List<CodeValuePair> frequencyList;
    private List<CodeValuePair> dosageList;
    /**
     * Cached server response. It is null until the first successful load or after
     * clearMedicationInfo, and null makes the next onResume fetch again.
     */
    private MedicationInfo medication;

    private View buttonsContainer;
    private View medicationInfoContainer;
    private ProgressBar progressBar;

    private TextView captionMedicationTimes;
    private TextView captionRefillReminder;

    private TextView labelMedicationName;
    private TextView labelQuantity;
    private TextView labelStrength;
    private TextView labelDosage;
    private TextView labelRoute;
    private TextView labelDaysOfWeek;
    private TextView labelStartDate;
    private TextView labelEndDate;
    private TextView labelMedicationTimes;
    private TextView labelRefillReminder;
    private TextView labelNotes;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        // With no arguments the defaults stay in place: ID 0, both flags false, and managing
        // allowed.
        if (args != null) {
            medicationCampaignId = args.getInt(ARG_ID);
            medicationNeedsToApprove = args.getBoolean(ARG_NEEDS_TO_APPROVE, false);
            medicationIsReported = args.getBoolean(ARG_IS_REPORTED, false);
            allowToManage = args.getBoolean(ARG_IS_ALLOW_TO_MANAGE, true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_view_medication, container, false);
        // prepareActionBar casts the host to AppCompatActivity, so any other host type throws
        // ClassCastException here.
        prepareActionBar();
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A cached medication is redrawn without a network call, for example after returning from
        // the edit screen with the view recreated.
        if (medication == null) {
            requestMedicationLookups();
        } else {
            displayMedicationInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can stay on the back stack without a view. Nulling the references releases
        // the old hierarchy, and a null progressBar tells the display methods that no view exists.
        resetViews();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_medication_info, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts like Back, yet super is still called and its result returned.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void prepareActionBar() {
        final ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.medications_info_screen_title);
        }
    }

    private void initView(@NonNull View view) {
        buttonsContainer = view.findViewById(R.id.container_buttons);
        medicationInfoContainer = view.findViewById(R.id.medication_info_container);
        progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);

        captionMedicationTimes = (TextView)view.findViewById(R.id.caption_medication_times);
        captionRefillReminder = (TextView)view.findViewById(R.id.caption_refill_reminder);

        labelMedicationName = (TextView)view.findViewById(R.id.label_medication_name);
        labelQuantity = (TextView)view.findViewById(R.id.label_quantity);
        labelStrength = (TextView)view.findViewById(R.id.label_strength);
        labelDosage = (TextView)view.findViewById(R.id.label_dosage);
        labelRoute = (TextView)view.findViewById(R.id.label_route);
        labelDaysOfWeek = (TextView)view.findViewById(R.id.label_days_of_week);
        labelStartDate = (TextView)view.findViewById(R.id.label_start_date);
        labelEndDate = (TextView)view.findViewById(R.id.label_end_date);
        labelMedicationTimes = (TextView)view.findViewById(R.id.label_medication_times);
        labelRefillReminder = (TextView)view.findViewById(R.id.med_refill_reminder);
        labelNotes = (TextView)view.findViewById(R.id.label_notes);

        Button editButton = (Button)view.findViewById(R.id.button_edit);
        Button deleteButton = (Button)view.findViewById(R.id.button_delete);

        // Listeners are set only when managing is allowed and the entry is not reported. Otherwise
        // both buttons are removed from the layout with GONE.
        if(allowToManage && !medicationIsReported) {
            editButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        } else {
            editButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
    }

    private void resetViews() {
        buttonsContainer = null;
        medicationInfoContainer = null;
        progressBar = null;

        captionMedicationTimes = null;
        captionRefillReminder = null;

        labelMedicationName = null;
        labelQuantity = null;
        labelStrength = null;
        labelDosage = null;
        labelRoute = null;
        labelDaysOfWeek = null;
        labelStartDate = null;
        labelEndDate = null;
        labelMedicationTimes = null;
        labelRefillReminder = null;
        labelNotes = null;
    }

    private void displayMedicationInfo() {
        // progressBar serves as the view-alive check. A response that arrives after onDestroyView
        // is kept in medication and is not drawn.
        if (progressBar != null) {
            buttonsContainer.setVisibility(View.VISIBLE);
            medicationInfoContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            labelMedicationName.setText(medication.Medication);
            // The quantity text joins the amount with a form name, which comes from the response
            // text or from the FormLUT code.
            labelQuantity.setText(formatQuantity(medication.Quantity, medication.FormLUT));
            labelStrength.setText(Strings.formatFloat(medication.Strength));
            labelDosage.setText(getDosage(medication.DosageLUT));
            // This line fills the days-of-week label with the frequency name; for frequency code 3
            // it is replaced further down by the weekday list.
            labelDaysOfWeek.setText(getFrequency(medication.Frequency));

            if (TextUtils.isEmpty(medication.Route)) {
                labelRoute.setText("-");
            } else {
                labelRoute.setText(medication.Route);
            }

            // A start date that is empty or fails parseFullDate is shown as "-". The end date
            // below follows the same rule.
            if (!TextUtils.isEmpty(medication.StartDate)) {
                Date startDate = DateUtils.parseFullDate(medication.StartDate);

                if (startDate == null) {
                    labelStartDate.setText("-");
                } else {
                    labelStartDate.setText(DateUtils.formatDate(startDate, DateUtils.getDateFormatter()));
                }
            } else {
                labelStartDate.setText("-");
            }

            if (!TextUtils.isEmpty(medication.EndDate)) {
                Date endDate = DateUtils.parseFullDate(medication.EndDate);

                if (endDate == null) {
                    labelEndDate.setText("-");
                } else {
                    labelEndDate.setText(DateUtils.formatDate(endDate, DateUtils.getDateFormatter()));
                }
            } else {
                labelEndDate.setText("-");
            }

            // The times and refill rows are made visible only for frequency codes 2 and 3. For
            // other codes they keep whatever visibility the layout gives them.
            if (2 == medication.Frequency || 3 == medication.Frequency) {
                captionMedicationTimes.setVisibility(View.VISIBLE);
                labelMedicationTimes.setVisibility(View.VISIBLE);
                labelMedicationTimes.setText(formatMedicationTimes(medication.Time1, medication.Time2, medication.Time3));

                // The refill reminder rows appear only when the SMS flag is set, and only inside
                // the frequency check above.
                if (medication.SMSRefillReminderYN) {
                    captionRefillReminder.setVisibility(View.VISIBLE);
                    labelRefillReminder.setVisibility(View.VISIBLE);
                    labelRefillReminder.setText(formatRefillReminder(medication.SMSRefillReminderDate, medication.SMSRefillReminderTime));
                }
            }

            // Overwrites the frequency name set earlier with the formatted DayLUTList.
            if (3 == medication.Frequency) {
                labelDaysOfWeek.setText(formatWeekDays(medication.DayLUTList));
            }

            // Empty notes show "-", as Route does above.
            if (TextUtils.isEmpty(medication.Notes)) {
                labelNotes.setText("-");
            } else {
                labelNotes.setText(medication.Notes);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the edit and delete buttons are routed here. Any other view id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.button_edit: {
                editMedication();
                break;
            }
            case R.id.button_delete: {
                deleteMedication();
                break;
            }
        }
    }

    private void deleteMedication() {

        // A title-less confirmation dialog. OK dismisses it first and then starts the delete
        // request; Cancel only dismisses.
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_delete_msg_layout);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                requestDeleteMedication();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    protected void editMedication() {
        // Opens AddMedicationFragment for the same campaign ID and passes on the approval flag
        // read from the arguments.
        AddMedicationFragment fragment = AddMedicationFragment.create(medicationCampaignId, true, medicationNeedsToApprove);
        Fragments.replace(
                getFragmentManager(), R.id.fragment, fragment, null,
                R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right,
                true);
    }

    private void requestMedicationLookups() {
        // Reads all three lookup lists from the shared TrackersInfo instance each time the
        // medication has to be loaded.
        formList = TrackersInfo.get().getFormList();
        frequencyList = TrackersInfo.get().getFrequencyList();
        dosageList = TrackersInfo.get().getDosageList();

        checkLookupsAndRequestMedicationList();
    }

    private void checkLookupsAndRequestMedicationList() {
        // The medication is requested only when all three lists are non-null. Otherwise no request
        // is sent and the progress bar stays on screen.
        if (formList != null && frequencyList != null && dosageList != null) {
            requestMedicationInfo();
        }
    }

    private void requestMedicationInfo() {
        // The ID is sent as a string. A non-null response is cached and drawn; a null response or
        // an error shows the failure alert.
        App.getDataLoaderManager().executeGetMedicationInfoRequest(
                String.valueOf(medicationCampaignId),
                new DataLoadingCallback<MedicationInfo>() {
                    @Override
                    public void onDataResponse(MedicationInfo response) {
                        if (response != null) {
                            medication = response;

                            displayMedicationInfo();

                        } else {
                            showErrorMessage();
                        }
                    }
                },
                new DataErrorCallback() {
                    @Override
                    public void onErrorResponse(Exception e) {
                        showErrorMessage();
                    }
                });
    }

    /**
     * Public so that other screens can call it; the next onResume then fetches fresh data instead
     * of redrawing the cached object.
     */
    public void clearMedicationInfo() {
        medication = null;
    }

    public void requestDeleteMedication() {
        // When offline, only the network alert is shown and no request is made.
        if (Utils.hasInternetConnection()) {
             // A modal progress dialog covers the request, and both callbacks dismiss it.
             final AlertDialog progressDialog = Dialogs.progressDialog(getContext(), getString(R.string.general_please_wait));
            progressDialog.show();
            App.getDataLoaderManager().executeDeleteMedicationRequest(
                    String.valueOf(medicationCampaignId),
                    new DataLoadingCallback<BooleanResultResponse>() {
                        @Override
                        public void onDataResponse(BooleanResultResponse response) {
                            // The answer is dropped once the screen is left (e.g. turned).
                            if (!isAdded()) return;
                            progressDialog.dismiss();
                            // Success needs a non-null response whose result is true. In that case
                            // the cabinet fragment, looked up by tag, refreshes its list if it
                            // exists, and then this screen leaves the back stack.
                            if (response != null && response.getResult()) {
                                MedicationCabinetFragment fragment = Fragments.getByTag(getFragmentManager(),
                                        MedicationCabinetFragment.class);
                                if (fragment != null) {
                                    fragment.updateCabinetList();
                                }
                                Fragments.popBackStack(getFragmentManager());
                            } else {
                                Dialogs.alert(getContext(), getString(R.string.failure_alert_body));
                            }
                        }
                    },
                    new DataErrorCallback() {
                        @Override
                        public void onErrorResponse(Exception e) {
                            // The same guard as in the success path, so no alert is raised against
                            // a detached fragment.
                            if (!isAdded()) return;
                            progressDialog.dismiss();
                            Dialogs.alert(getContext(), getString(R.string.failure_alert_body));
                        }
                    });

        } else {
            Dialogs.alert(getContext(), getString(R.string.network_error_alert_body));
        }
    }

    private List<CodeValuePair> checkNotNull(List<CodeValuePair> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    private void showErrorMessage() {
        // When there is no view, the error is dropped silently and no alert appears.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            Dialogs.alert(getContext(), getString(R.string.failure_alert_body));
        }
    }

    /**
     * Prefers FormCodeText from the response. Otherwise it scans formList for codeId, and because
     * the loop never breaks, the last matching pair wins. Example: quantity 2 with form "tablet"
     * gives formatFloat(2) + " × tablet".
     */
    private String formatQuantity(float quantity, int codeId) {
        String formName = null;
        // use the one from the response if it's not empty
        if (!TextUtils.isEmpty(medication.FormCodeText)) {
            formName = medication.FormCodeText;
        } else if (formList != null) {
            for (CodeValuePair pair : formList) {
                if (pair.code == codeId) {
                    formName = pair.value;
                }
            }
        }

        return Strings.formatFloat(quantity) + " \u00D7 " + formName;
    }

    /**
     * Same lookup order as formatQuantity: DosageText from the response first, then the last
     * matching pair in dosageList. It returns null if neither supplies a value.
     */
    private String getDosage(int codeId) {
        String dosage = null;
        // use the one from the response if it's not empty
        if (!TextUtils.isEmpty(medication.DosageText)) {
            dosage = medication.DosageText;
        } else if (dosageList != null) {
            for (CodeValuePair pair : dosageList) {
                if (pair.code == codeId) {
                    dosage = pair.value;
                }
            }
        }
        return dosage;
    }

    /**
     * Returns the first pair whose code matches. It returns null when the list is missing or no
     * pair matches.
     */
    private String getFrequency(int codeId) {
        if (frequencyList != null) {
            for (CodeValuePair pair : frequencyList) {
                if (pair.code == codeId) {
                    return pair.value;
                }
            }
        }
        return null;
    }

    /**
     * Each non-empty time is parsed as HH:mm:ss and reformatted with the app's time formatter.
     * Times that fail to parse are skipped, and the second and third are each preceded by ", ".
     */
    private String formatMedicationTimes(String time1, String time2, String time3) {
        StringBuilder builder = new StringBuilder();
        SimpleDateFormat inputFormat = DateUtils.getFormatter("HH:mm:ss");

        if (!TextUtils.isEmpty(time1)) {
            Date date = DateUtils.parseDate(inputFormat, time1);

            if (date != null) {
                builder.append(DateUtils.formatDate(date, DateUtils.getTimeFormatter()));
            }
        }

        if (!TextUtils.isEmpty(time2)) {
            Date date = DateUtils.parseDate(inputFormat, time2);

            if (date != null) {
                builder.append(",").append(" ").append(DateUtils.formatDate(date, DateUtils.getTimeFormatter()));
            }
        }

        if (!TextUtils.isEmpty(time3)) {
            Date date = DateUtils.parseDate(inputFormat, time3);

            if (date != null) {
                builder.append(",").append(" ").append(DateUtils.formatDate(date, DateUtils.getTimeFormatter()));
            }
        }

        return builder.toString();
    }

    /**
     * Both strings must be present and must parse. The result is the formatted date, the localized
     * "at" word and the formatted time; any other case gives "-".
     */
    private String formatRefillReminder(String date, String time) {
        if (date != null && time != null) {
            Date reminderDate = DateUtils.parseFullDate(date);
            Date reminderTime = DateUtils.parseDate(DateUtils.getFormatter("HH:mm:ss"), time);

            if (reminderDate != null && reminderTime != null) {
                return DateUtils.formatDate(reminderDate, DateUtils.getDateFormatter()) + " " + getString(R.string.general_at) + " " + DateUtils.formatDate(reminderTime, DateUtils.getTimeFormatter());
            }
        }
        return "-";
    }

    /**
     * Splits on the pipe (escaped, because split takes a regex) and maps each token through
     * Day.getFullName, joining the names with ", ". Empty tokens from a leading or trailing pipe
     * are skipped, so "a|b|" yields two names. A string without a pipe is shown unchanged.
     */
    private String formatWeekDays(String weekDaysString) {
        StringBuilder builder = new StringBuilder();

        if (!TextUtils.isEmpty(weekDaysString)) {
            if (weekDaysString.contains("|")) {
                for (String day: weekDaysString.split("\\|")) {
                    if (!TextUtils.isEmpty(day)) {

                        if (builder.length() > 0) {
                            builder.append(",").append(" ");
                        }

                        builder.append(DateUtils.Day.getFullName(day));
                    }
                }
            } else {
                builder.append(weekDaysString);
            }
        }

        return builder.toString();
    }
}
