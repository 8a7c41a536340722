/*
 * Shows the medications for one day and lets the user report, edit, add or approve them. The day
 * comes from the ARG_DATE argument, or else today's date as yyyy-MM-dd. On first view creation the
 * Dosage lookup loads first, and only a successful lookup goes on to fetch the day's tracker data.
 * The scheduled and as-needed lists are merged into the adapter, whose row callbacks come back
 * here and lead to other screens, the edit activity or an update request. View references and the
 * adapter are nulled in onDestroyView, so the async callbacks check adapter or progressBar before
 * touching views.
 */
package com.vl.coaching.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellator.core.utils.Fragments;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.models.CodeValuePair;
import com.vl.coaching.models.Medication;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.models.responses.LookupResponse;
import com.vl.coaching.models.responses.MedicationTrackerResponse;
import com.vl.coaching.tracker.medication.AddMedicationFragment;
import com.vl.coaching.ui.activity.EditMedicationActivity;
import com.vl.coaching.ui.adapter.MedicationTrackerAdapter;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.MedicationUtils;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.TenantSettings;
import com.vl.coaching.util.Toasts;
import com.vl.coaching.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MedicationTrackerFragment extends BaseFragment implements View.OnClickListener, MedicationTrackerAdapter.OnMedicationClickListener {

    private static final String ARG_DATE = "arg_date";

    /**
     * Day sent with the tracker request; when no argument supplies it, onCreateView fills it with
     * the current date as four-digit year, month and day joined by hyphens.
     */
    private String date;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private AlertDialog progressDialog;
    private View errorMessage;
    private View emptyView;
    /**
     * Set only when the Dosage lookup succeeds and never cleared by resetViews, so a recreated
     * view skips the lookup and requests the list straight away.
     */
    private List<CodeValuePair> dosageList;
    private MedicationTrackerAdapter adapter;

    public static MedicationTrackerFragment create() {
        return new MedicationTrackerFragment();
    }

    /**
     * The string is stored in the arguments under ARG_DATE and read back in onCreate; the
     * no-argument create() leaves date null, so the current date is used instead.
     */
    public static MedicationTrackerFragment create(String today) {
        MedicationTrackerFragment medicationTrackerFragment = new MedicationTrackerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DATE, today);
        medicationTrackerFragment.setArguments(args);
        return medicationTrackerFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which adds the menu holding the cabinet
        // action.
        setHasOptionsMenu(true);
        final Bundle args = getArguments();
        if (args != null && args.containsKey(ARG_DATE)) {
            this.date = args.getString(ARG_DATE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_medication_tracker, container, false);
        prepareActionBar();
        initViews(view);
        toolbar = view.findViewById(com.vl.ferro.R.id.toolbar);
        setToolbar(toolbar, null, true);

        if(TextUtils.isEmpty(date)) {
            date = DateUtils.getFormatter("yyyy-MM-dd").format(new Date());
        }

        // The onboarding dialog is shown on every view creation until that preference becomes
        // true; nothing in this class sets it.
        if(!Prefs.getBoolean("MED_ONBOARDING_POPUP_SHOWN", false)) {
            Dialogs.MedTrackerOnboardingDialog.get().show(getChildFragmentManager(), null);
        }

        // Lookups must finish before the list request, because the adapter is given dosageList
        // together with the medications.
        if (dosageList == null) {
            requestMedicationLookups();
        } else {
            requestMedicationList();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Clearing the view fields is what lets late network callbacks detect that the view is
        // gone, through their adapter and progressBar null checks.
        resetViews();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_medication_tracker, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Up finishes the whole host activity instead of leaving only this fragment.
        if(itemId == android.R.id.home) {
            getActivity().finish();
        } else if(itemId == R.id.action_cabinet) {
            Fragments.replace(getFragmentManager(), R.id.fragment, MedicationCabinetFragment.create(),
                    null, R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right, true);
        }
        // The value from super is returned even when an item was handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 888, RESULT_OK and an arg_medication extra are applied;
        // the edited Medication is passed to the adapter to update its row.
        if(requestCode == 888 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("arg_medication")) {
            Medication medication = data.getParcelableExtra("arg_medication");
            if(adapter != null && medication != null) {
                adapter.updateMedication(medication);
            }
        }
    }

    @Override
    protected String pageNameForAnalytics() {
        return "Today's Meds";
    }

    @Override
    protected String remoteResIdentifier() {
        return "MedicationTracker";
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // The add button is the only id handled; clicks from any other view are ignored.
        switch (viewId) {
            case R.id.button_add_medication:
                onAddMedication();
                break;

        }
    }

    @Override
    public void onAddMedication() {
        Fragments.replace(getFragmentManager(), R.id.fragment, new AddMedicationFragment(), null, R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right, true);
    }

    @Override
    public void onMedicationClick(int position) {
        if (adapter != null) {
            Medication medication = adapter.getMedication(position);
            // Rows awaiting user approval open AddMedicationFragment for their CampaignID; taps on
            // any other row do nothing.
            if (medication != null && medication.NeedUserApprove) {
                AddMedicationFragment fragment = AddMedicationFragment.create(medication.CampaignID, true, true);
                Fragments.replace(getFragmentManager(), R.id.fragment, fragment, null, R.anim.slide_in_right, R.anim.slide_out_left,
                        R.anim.slide_in_left, R.anim.slide_out_right, true);
            }
        }
    }

    @Override
    public void onMedicationReportedIndicatorClick(int position) {
        if (adapter != null) {
            Medication medication = adapter.getMedication(position);
            // Reporting is limited to rows that are neither reported nor awaiting approval. The
            // actual intake time is checked when present, else the scheduled one, and a future
            // time gives an alert instead of a report.
            if (medication != null && !medication.IsReported && !medication.NeedUserApprove) {
                String dateToCheck = medication.ActualIntakeTime == null ? medication.IntakeTime : medication.ActualIntakeTime;
                if(MedicationUtils.isFutureMedication(dateToCheck)) {
                    Dialogs.alert(getContext(), getString(R.string.medications_not_scheduled_alert_title),
                            getString(R.string.medications_not_scheduled_alert_body));
                } else {
                    updateAndReportMedication(medication);
                }
            }
        }
    }

    @Override
    public void onMedicationTimeClick(View view, int position) {
        if (adapter != null && view != null) {
            Medication medication = adapter.getMedication(position);
            // Time can't be edited for as-needed or reported items; quantity, below, stays
            // editable for as-needed items until they are reported.
            if (medication != null && !medication.IsAsNeeded && !medication.IsReported) {
                EditMedicationActivity.launchToEditTime(this, view, medication);
            }
        }
    }

    @Override
    public void onMedicationQuantityClick(View view, int position) {
        if (adapter != null && view != null) {
            Medication medication = adapter.getMedication(position);
            if (medication != null && !medication.IsReported) {
                EditMedicationActivity.launchToEditQuantity(this, view, medication);
            }
        }
    }

    private void prepareActionBar() {
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.medications_todays_meds_screen_title);
        }
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progress_bar);
        errorMessage = view.findViewById(R.id.error_message);
        emptyView = view.findViewById(R.id.empty_view);

        View fabAddMedication = view.findViewById(R.id.button_add_medication);
        fabAddMedication.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fragment is the adapter's listener, so every row tap comes back to the onMedication
        // methods above.
        adapter = new MedicationTrackerAdapter(this);
        adapter.setAllowAddMedication(TenantSettings.isAllowManageMedications());
        recyclerView.setAdapter(adapter);
    }

    private void resetViews() {
        recyclerView = null;
        progressBar = null;
        errorMessage = null;
        emptyView = null;
        adapter = null;
    }

    /**
     * With no connection only an alert is shown; no request is made, and the list stays unloaded
     * until the view is created again.
     */
    private void requestMedicationLookups() {
        if (Utils.hasInternetConnection()) {
            progressBar.setVisibility(View.VISIBLE);
            App.getDataLoaderManager().executeLookupRequest("Dosage", new DataLoadingCallback<LookupResponse>() {
                @Override
                public void onDataResponse(LookupResponse result) {
                    // A null result or list leaves dosageList null, so the next view creation
                    // tries the lookup again.
                    if (result == null || result.getList() == null) {
                        showErrorMessage();
                    } else {
                        dosageList = result.getList();
                        requestMedicationList();
                    }
                }
            }, new DataErrorCallback() {
                @Override
                public void onErrorResponse(Exception e) {
                    showErrorMessage();
                }
            });
        } else {
            Dialogs.alert(getContext(), getString(R.string.network_error_alert_body));
        }
    }

    /**
     * No connectivity check is made here; this runs after a successful lookup, when dosageList is
     * already cached, and after an as-needed report.
     */
    private void requestMedicationList() {
        App.getDataLoaderManager().executeGetMedicationTrackerRequest(date, new DataLoadingCallback<MedicationTrackerResponse>() {
            @Override
            public void onDataResponse(MedicationTrackerResponse result) {
                // A null adapter means the view was destroyed; showEmptyMessage then does nothing
                // because progressBar is null too. A null result with a live view shows the empty
                // view.
                if (adapter == null || result == null) {
                    showEmptyMessage();
                } else {
                    progressBar.setVisibility(View.GONE);
                    // The empty view is used only when both lists are null or empty; one non-empty
                    // list is enough to show the recycler.
                    if ((result.medicationTrackerList == null || result.medicationTrackerList.isEmpty())
                            && (result.medicationAsNeededList == null || result.medicationAsNeededList.isEmpty())) {
                        showEmptyMessage();
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        // Scheduled items are added first, then as-needed items, so the merged
                        // list keeps that order.
                        List<Medication> medications = new ArrayList<>();
                        if (result.medicationTrackerList != null) {
                            medications.addAll(result.medicationTrackerList);
                        }
                        if (result.medicationAsNeededList != null) {
                            medications.addAll(result.medicationAsNeededList);
                        }
                        adapter.setMedications(medications, dosageList);
                    }
                }
            }
        }, new DataErrorCallback() {
            @Override
            public void onErrorResponse(Exception e) {
                showErrorMessage();
            }
        });
    }

    /**
     * The report fields are written onto the passed Medication before the request is sent, and
     * they are not rolled back on failure.
     */
    private void updateAndReportMedication(final Medication medication) {
        showProgressDialog();
        Date now = new Date();
        // reportedAt holds only the time of day, while ReportDate gets the full formatter's output
        // for the same moment.
        String reportedAt = DateUtils.getFormatter("HH:mm:ss").format(now);
        medication.ReportDate = DateUtils.getFullDateFormatter().format(now);

        // An as-needed intake takes the report moment as both its scheduled and actual time. A
        // scheduled one keeps its actual time, or copies IntakeTime when that is empty, so the
        // server always receives an actual time.
        if (medication.IsAsNeeded) {
            medication.IntakeTime = reportedAt;
            medication.ActualIntakeTime = reportedAt;
        } else {
            if (TextUtils.isEmpty(medication.ActualIntakeTime)) {
                medication.ActualIntakeTime = medication.IntakeTime;
            }
        }

        App.getDataLoaderManager().executeUpdateMedicationRequest(medication, new DataLoadingCallback<BooleanResultResponse>() {
            @Override
            public void onDataResponse(BooleanResultResponse result) {
                hideProgressDialog();
                if (adapter != null) {
                    // As-needed reports reload the whole list instead of updating one row;
                    // scheduled ones mark the row with the server's boolean, and a null result
                    // leaves the row as it was.
                    if (medication.IsAsNeeded) {
                        requestMedicationList();
                    } else if (result != null) {
                        adapter.setMedicationReported(medication, result.getResult());
                    }
                }
            }
        }, new DataErrorCallback() {
            @Override
            public void onErrorResponse(Exception e) {
                hideProgressDialog();
                Toasts.showLong(R.string.failure_alert_body);
            }
        });
    }

    private void showEmptyMessage() {
        // A null progressBar means the view was destroyed; the other views are cleared together
        // with it in resetViews, so one check covers them all.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void showErrorMessage() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            errorMessage.setVisibility(View.VISIBLE);
        }
    }

    private void showProgressDialog() {
        // The dialog is built once on first use and reused for later reports.
        if (progressDialog == null) {
            progressDialog = Dialogs.progressDialog(getContext(), getString(R.string.general_please_wait));
        }
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
