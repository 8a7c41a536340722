/*
 * Lists the user's medications in a current tab and a past tab chosen by a radio group. Each tab's
 * list is loaded through the data loader manager and cached in its own CabinetResponse. Switching
 * tabs shows the cached list or requests it when none is held. onResume loads the checked tab when
 * both caches are empty and redisplays it otherwise, while updateCabinetList empties both caches
 * to force that load. Tapping an item opens its details; a long press, when the tenant allows
 * managing medications, offers edit (or add again for past items) and a confirmed delete that
 * reloads the checked tab.
 */
package com.vl.coaching.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellator.core.utils.Fragments;
import com.ellator.core.utils.ui.DisplayStyleUtils;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.app.analytic.trackers.MedicationAnalytics;
import com.vl.coaching.components.CustomDialog;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.models.responses.CabinetMedication;
import com.vl.coaching.models.responses.CabinetResponse;
import com.vl.coaching.projectconfigs.Constants;
import com.vl.coaching.remote.resources.ResourcesKt;
import com.vl.coaching.tracker.medication.AddMedicationFragment;
import com.vl.coaching.ui.adapter.MedicationCabinetAdapter;
import com.vl.coaching.util.TenantSettings;
import com.vl.coaching.util.Toasts;
import com.vl.coaching.util.Util;
import com.vl.coaching.util.Utils;

import java.util.Date;

public class MedicationCabinetFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, MedicationCabinetAdapter.OnCabinetMedicationClickListener {

    private RadioButton buttonCurrent;
    private RadioButton buttonPast;
    private MedicationCabinetAdapter adapter;

    /**
     * Null means not yet loaded; once set, later answers replace only its List and keep the
     * object.
     */
    private CabinetResponse mCabinetCurrentBean;
    private CabinetResponse mCabinetPastBean;
    /**
     * Recreated with each view; shown while a delete runs and dismissed by the load and delete
     * success callbacks.
     */
    private CustomDialog mDialog;
    private MedicationAnalytics analytics = MedicationAnalytics.INSTANCE;

    public static MedicationCabinetFragment create() {
        return new MedicationCabinetFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Tracked in onCreate, so once per fragment instance rather than each time the view is
        // rebuilt.
        analytics.trackUserLandsOnMedPlan();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medication_cabinet, container, false);
        mDialog = new CustomDialog(getContext());
        prepareActionBar();
        initViews(view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both null on the first show or after updateCabinetList; only the checked tab is loaded,
        // and the other loads when selected.
        if (mCabinetCurrentBean == null && mCabinetPastBean == null) {
            callCabinetList();
        } else {
            if (buttonCurrent.isChecked()) {
                setCurrentAdapter();
            } else {
                setPastAdapter();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Without the permission the add item is never inflated, and onPrepareOptionsMenu then
        // finds no item to tint.
        if (TenantSettings.isAllowManageMedications()) {
            inflater.inflate(R.menu.menu_medication_cabinet, menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        Integer defaultColor = DisplayStyleUtils.getDefaultHeaderTextColor();
        // Tint comes from the MedicationTracker / TrackerFont colour key, falling back to the
        // default header text colour.
        Integer tintColor = App.get().resourceProvider().colorByKey("MedicationTracker",
                "TrackerFont", defaultColor);

        // The item is missing when onCreateOptionsMenu left the add menu out.
        MenuItem item = menu.findItem(R.id.action_add_med);
        if (item != null) {
            Drawable dr = item.getIcon();
            ResourcesKt.applyBackgroundRes(dr, tintColor);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Fragments.popBackStack(getFragmentManager());
                break;

            case R.id.action_add_med:
                analytics.trackAddMedicationTapped();
                Fragments.replace(
                        getParentFragmentManager(),
                        R.id.fragment,
                        AddMedicationFragment.create(),
                        null,
                        R.anim.slide_in_right,
                        R.anim.slide_out_left,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right,
                        true);
                break;
        }

        // Both handled ids still fall through to super, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCabinetMedicationClick(int position) {
        // Opens the details of the tapped row's CampaignID; the last argument tells the details
        // screen whether managing is allowed.
        ViewMedicationFragment fragment = ViewMedicationFragment.create(
                adapter.getMedication(position).CampaignID,
                false,
                false,
                TenantSettings.isAllowManageMedications());
        Fragments.replace(
                getFragmentManager(),
                R.id.fragment,
                fragment,
                null,
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right,
                true);
    }

    @Override
    public void onCabinetMedicationLongClick(int position) {
        // Long presses are ignored without the permission, as the add menu is.
        if (!TenantSettings.isAllowManageMedications()) return;
        CabinetMedication medication = adapter.getMedication(position);
        if (medication != null) {
            // Read once when the dialog opens, so switching tabs behind it does not change what
            // the buttons do.
            boolean isPast = buttonPast.isChecked();
            Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_delete_dilaog);
            LinearLayout middleLine = (LinearLayout) dialog.findViewById(R.id.deleteLinear);
            TextView editText = dialog.findViewById(R.id.editextView);
            // For past items the middle divider is hidden and the edit label reads as add again.
            if (isPast) {
                middleLine.setVisibility(View.GONE);
                editText.setText(editText.getResources().getString(R.string.medications_add_again));
            } else {
                middleLine.setVisibility(View.VISIBLE);
            }
            TextView deleteTextView = dialog.findViewById(R.id.deleteTextView);
            deleteTextView.setTag(R.id.action_bar_activity_content, position);
            editText.setTag(R.id.action_bar, position);

            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Both branches open AddMedicationFragment in edit mode for the medication's
                    // CampaignID; only the past branch adds isPast true. These replacements run
                    // without the slide animations used elsewhere.
                    if (isPast) {
                        Bundle args = new Bundle();
                        args.putInt("edit_cabinet_campign_key", medication.CampaignID);
                        args.putBoolean(Constants.CABINET_IS_EDIT_MEDICATION_KEY, true);
                        args.putBoolean("isPast", true);
                        AddMedicationFragment fragment = new AddMedicationFragment();
                        fragment.setFromFragment(getString(R.string.medications_cabinet));
                        fragment.setArguments(args);
                        Fragments.replace(
                                getFragmentManager(),
                                R.id.fragment,
                                fragment,
                                null,
                                true);
                    } else {
                        Bundle args = new Bundle();
                        args.putInt("edit_cabinet_campign_key", medication.CampaignID);
                        args.putBoolean(Constants.CABINET_IS_EDIT_MEDICATION_KEY, true);
                        AddMedicationFragment fragment = new AddMedicationFragment();
                        fragment.setFromFragment(getString(R.string.medications_cabinet));
                        fragment.setArguments(args);
                        Fragments.replace(
                                getFragmentManager(),
                                R.id.fragment,
                                fragment,
                                null,
                                true);
                    }
                }
            });
            deleteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showConfirmationDialog();

                }

                // A second dialog opens over the first: OK closes both and deletes, Cancel closes
                // only the confirmation so the first stays open.
                private void showConfirmationDialog() {
                    Dialog cnfmDialog = new Dialog(getContext());
                    cnfmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    cnfmDialog.setContentView(R.layout.confirm_delete_msg_layout);

                    Button okButton = (Button) cnfmDialog.findViewById(R.id.btn_ok);
                    Button cancelButton = (Button) cnfmDialog.findViewById(R.id.btn_cancel);

                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cnfmDialog.dismiss();
                            dialog.dismiss();
                            deleteAsnycTask(medication);

                        }
                    });

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cnfmDialog.dismiss();
                        }
                    });
                    cnfmDialog.show();
                }
            });
            dialog.show();
        }
    }

    private void prepareActionBar() {
        // The cast assumes the host activity is an AppCompatActivity; the bar's Up arrow is
        // handled in onOptionsItemSelected.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.medications_plan_screen_title);
        }
    }

    /**
     * The radio listener is set before the current button is checked, so that check calls
     * onCheckedChanged, which shows or requests the current list.
     */
    private void initViews(View view) {
        buttonCurrent = view.findViewById(R.id.button_current);
        buttonPast = view.findViewById(R.id.button_past);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This fragment receives the adapter's click and long-click events by position.
        recyclerView.setAdapter(adapter = new MedicationCabinetAdapter(this));

        ((RadioGroup) view.findViewById(R.id.current_past_radio_group))
                .setOnCheckedChangeListener(this);

        // Default
        buttonCurrent.setChecked(true);
    }

    private void setCurrentAdapter() {
        // Does nothing until both the adapter and the cached answer exist.
        if (adapter != null && mCabinetCurrentBean != null) {
            adapter.setMedications(mCabinetCurrentBean.List);
        }
    }

    private void setPastAdapter() {
        if (adapter != null && mCabinetPastBean != null) {
            adapter.setMedications(mCabinetPastBean.List);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A tab with a cached answer is shown at once; otherwise its list is requested and shown
        // when the answer arrives.
        switch (checkedId) {
            case R.id.button_current:

                if (mCabinetCurrentBean != null) {
                    setCurrentAdapter();
                } else {
                    requestCabinetCurrent();
                }
                break;

            case R.id.button_past:
                if (mCabinetPastBean != null) {
                    setPastAdapter();
                } else {
                    requestCabinetPast();
                }
                break;
        }
    }

    public void updateCabinetList() {
        // Loads nothing by itself; the next onResume sees both caches empty and loads the checked
        // tab.
        mCabinetCurrentBean = null;
        mCabinetPastBean = null;
    }

    private void callCabinetList() {
        // Only the checked tab is reloaded, e.g. after a delete; the other tab's cache is kept
        // until it is selected.
        if (buttonCurrent != null && buttonCurrent.isChecked()) {
            requestCabinetCurrent();
        } else if (buttonPast != null && buttonPast.isChecked()) {
            requestCabinetPast();
        }
    }

    private void requestCabinetCurrent() {
        // Without a connection nothing is requested and no message is shown.
        if (Utils.hasInternetConnection()) {
            App.getDataLoaderManager().executeGetCabinetCurrentRequest(new Date(), new DataLoadingCallback<CabinetResponse>() {
                        @Override
                        public void onDataResponse(CabinetResponse result) {
                            // The first answer is stored as is; later ones, e.g. after a delete,
                            // only replace the List of the stored object.
                            if (mCabinetCurrentBean == null) {
                                mCabinetCurrentBean = result;
                            } else {
                                mCabinetCurrentBean.List =
                                        result.List;
                            }


                            // An answer that comes while the past tab is shown is only cached.
                            if (buttonCurrent.isChecked()) {
                                setCurrentAdapter();
                            }
                            // Closes mDialog when a delete opened it, since a delete's success
                            // leads to this reload.
                            dismissCustomDialog(mDialog);
                            Log.d("CabinetFragment", "currentcabinetBean:" + String.valueOf(mCabinetCurrentBean));
                        }
                    },
                    new DataErrorCallback() {
                        @Override
                        public void onErrorResponse(Exception e) {
                            // A failed load only shows a toast; the cache and the list stay as
                            // they were.
                            Toasts.showLong(R.string.failure_alert_body);

                        }
                    });
        }
    }

    private void requestCabinetPast() {
        if (Utils.hasInternetConnection()) {
            App.getDataLoaderManager().executeGetCabinetPastRequest(new Date(), new DataLoadingCallback<CabinetResponse>() {
                        @Override
                        public void onDataResponse(CabinetResponse result) {
                            // Same caching as the current tab: the first answer is stored, later
                            // ones replace only List.
                            if (mCabinetPastBean == null) {
                                mCabinetPastBean = result;
                            } else {
                                mCabinetPastBean.List =
                                        result.List;
                            }


                            // An answer that comes while the current tab is shown is only cached.
                            if (buttonPast.isChecked()) {
                                setPastAdapter();
                            }
                            // Closes mDialog after a delete-triggered reload of the past tab.
                            dismissCustomDialog(mDialog);
                            Log.d("CabinetFragment", "pastcabinetBean:" + String.valueOf(mCabinetPastBean));

                        }
                    },
                    new DataErrorCallback() {
                        @Override
                        public void onErrorResponse(Exception e) {
                            // A failed load only shows a toast and leaves the cache unchanged.
                            Toasts.showLong(R.string.failure_alert_body);

                        }
                    });
        }
    }


    /**
     * Sends the medication's CampaignID as text; without a connection nothing happens and mDialog
     * stays hidden.
     */
    public void deleteAsnycTask(CabinetMedication bean) {

        if (Utils.hasInternetConnection()) {
            mDialog.show();
            App.getDataLoaderManager().executeDeleteMedicationRequest(
                    String.valueOf(bean.CampaignID),
                    new DataLoadingCallback<BooleanResultResponse>() {
                        @Override
                        public void onDataResponse(BooleanResultResponse result) {
                            // The answer is dropped once the screen is left (e.g. turned).
                            if (!isAdded()) return;
                            // A true result reloads the checked tab through callCabinetList; a
                            // false or null result shows the failure alert.
                            if (result != null && result.getResult()) {
                                callCabinetList();
                            } else {
                                // The alert has an empty title and uses the shared failure body
                                // text.
                                Util.showAlert(getActivity(), "", getString(R.string.failure_alert_body), false);

                            }
                            dismissCustomDialog(mDialog);
                        }
                    },
                    new DataErrorCallback() {
                        @Override
                        public void onErrorResponse(Exception e) {
                            if (!isAdded()) return;
                            Util.showAlert(getActivity(), "", getString(R.string.failure_alert_body), false);
                            dismissCustomDialog(mDialog);
                        }
                    });
        }
    }

    /**
     * The parameter hides the field of the same name; does nothing when the dialog is null or not
     * showing.
     */
    public void dismissCustomDialog(Dialog mDialog) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
