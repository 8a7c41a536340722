/*
 * Runs a form that adds, edits or re-adds a medication entry and sends it through the data loader,
 * then optionally sends a refill reminder request. onCreateView binds views, wires listeners and
 * reads the arguments. It then either renders an empty form or fetches the saved medication and
 * fills the fields from it. Time rows are changed with up and down arrows that act on whichever
 * part (hour, minute or AM/PM) was last tapped, tracked per row in the isTime*HourSelected fields.
 * Saving checks the times, then the required fields, then the confirmation checkbox, posts the
 * request and then chains a refill set or delete call. It finally pops the back stack, optionally
 * refreshing the view and cabinet screens.
 */
package com.vl.coaching.tracker.medication;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ellator.core.utils.Fragments;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.app.analytic.trackers.MedicationAnalytics;
import com.vl.coaching.components.CustomDialog;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.datalayer.network.requests.medication.SaveMedicationRequest;
import com.vl.coaching.models.CodeValuePair;
import com.vl.coaching.models.MedicationInfo;
import com.vl.coaching.models.ValueTextPair;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.models.responses.SearchMedicationResponse;
import com.vl.coaching.models.responses.StringResponse;
import com.vl.coaching.projectconfigs.Constants;
import com.vl.coaching.tracker.TrackersInfo;
import com.ellator.progress.trackerUtils.InputFilterMinMax;
import com.vl.coaching.tracker.trackerUtils.InputFilterMinMaxFloat;
import com.vl.coaching.ui.fragment.BaseFragment;
import com.vl.coaching.ui.fragment.MedicationCabinetFragment;
import com.vl.coaching.ui.fragment.ViewMedicationFragment;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.LanguageUtil;
import com.vl.coaching.util.Strings;
import com.vl.coaching.util.TenantSettings;
import com.vl.coaching.util.Toasts;
import com.vl.coaching.util.UI;
import com.vl.coaching.util.Util;
import com.vl.coaching.util.Utils;

import java.text.DateFormatSymbols;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Serves as the single click listener and checked-change listener for its own views. Both
 * callbacks switch on the view id, so a new control needs a case in onClick or onCheckedChanged as
 * well as a set*Listener call in initViews or initListeners.
 */
public class AddMedicationFragment
        extends BaseFragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "AddMedicationFragment";
    /**
     * Holds the text of the suggestion last picked from the name drop-down; it is written in the
     * item-click listener set up in initViews.
     */
    protected String SelectedText;

    /**
     * Analytics singleton used for the landing event in onCreate and the save tap in onClick.
     */
    private MedicationAnalytics analytics = MedicationAnalytics.INSTANCE;
    /**
     * HOUR, MIN and AM mark which part of a time row the arrows change. In setDecreaseHour and
     * setIncrementsHour, any value other than HOUR or MIN, AM included, falls through to the AM/PM
     * branch.
     */
    private final String HOUR = "hour";
    private final String MIN = "min";
    private final String AM = "am";
    /**
     * preLoadData matches these with contains against the frequency labels to decide which
     * schedule sections to show, so the labels from TrackersInfo must contain them for that path
     * to react.
     */
    private String WEEKLY = "Weekly";
    private String DAILY = "Daily";
    /**
     * Record fetched in edit mode, null for a plain add. requestSaveMedication reads its
     * CampaignID when updating, and callRefileRemainder checks it for null.
     */
    private MedicationInfo medicationInfo;
    /**
     * isEdit and isAddAgain come from the arguments. Together they choose the title, and only
     * isEdit without isAddAgain makes the save an update rather than a new entry.
     */
    private boolean isEdit;
    private boolean mIsToApprove;
    private boolean isCabinetRefresh;
    /**
     * Campaign id from the arguments, used to fetch the record and for the refill set or delete
     * call after an edit.
     */
    private int mCampignId;
    private TextView mAddMedicationHintText;
    private EditText mQuantityEditText, mStrengthEditText;
    private Spinner mFormSpinner, mDosageSpinner, mFrequencySpinner;
    private TextView mStartDate, mEndDate, mRefileDate, mSunText, mMonText, mTuesText, mWedText, mThursText,
    mFriText, mSatText;
    private ImageView mStartCalenderImage, mEndCalenderImage, mRefileCalenerImage;
    private TextView mSaveButton, mCancelButton;
    /**
     * Lower-cased latest query from the name field. The search runnable compares it with the query
     * it sent, so it can drop responses that are out of date.
     */
    protected String mSearchText = "";
    private SearchMedicationResponse mSearchList;
    private AutoCompleteTextView mNameEditText;
    private EditText inputRoute;
    private EditText inputNotes;
    private EditText inputDosageText;
    private EditText inputFormCodeText;
    private ProgressBar progressBar;
    private View view;
    private CheckBox mSundayCheckbox, mMondayCheckbox, mTuesCheckbox, mWedCheckbox, mThursCheckbox, mFridayCheckbox,
    mSatCheckbox;
    private LinearLayout sunsdayLinerLayout, mondayLinerLayout, tuesdayLinerLayout, weddayLinerLayout, thursdayLinerLayout, fridayLinerLayout, satdayLinerLayout;
    private TextView mTime1Hour, mTime1Min, mTime1Am, mTime2Hour, mTime2Min, mTime2Am, mTime3Hour, mTime3Min, mTime3Am, mTime4Hour, mTime4Min, mTime4Am;
    private LinearLayout mWeeklyLinear, mDailyLinear, mSmsLinearLayout, mTime2LinearLayout, mTime3LinearLayout;
    private LinearLayout mRefileLinearLayout;
    private View mRefillTimeLayout;
    private CheckBox mPlusTime1Check, mPlusTime2Check;
    private TextView mTermsnCond;
    private CheckBox mTermsnConditionsCheckBox;
    /**
     * For each of the four time rows, holds which part (HOUR, MIN or AM) the arrows currently
     * change. initViews and preLoadData both reset every row to HOUR.
     */
    private String isTime1HourSelected, isTime2HourSelected, isTime3HourSelected, isTime4HourSelected;
    /**
     * getSpinnerAdapter is called without a hint, so spinner position i shows list item i. That is
     * why the positions kept in mSelectedForm, mSelectedDosage and mSelectedFrequency can index
     * these lists directly.
     */
    private List<CodeValuePair> mFormList, mFrequencyList, mDosageList;
    private ArrayAdapter<String> mFormAdapter, mFrequencyAdapter, mDosageAdapter;
    private ScrollView mMainScrollView;
    /**
     * Dialog created in onCreateView and shared by the refill set and delete calls; it is closed
     * through dismissCustomDialog.
     */
    private CustomDialog mDialog;
    /**
     * Written by validateFields whenever it returns false, and shown in an alert by the save click
     * handler.
     */
    private String mErrorMessage;
    /**
     * Read by setCheckboxEnabled to choose how the day background is applied.
     */
    private int sdkVersion;
    private boolean isAddAgain;
    private String mFromFragment;
    /**
     * Spinner positions updated by the item-selected listeners set in renderUI. They start at 0,
     * so a spinner the user never touches saves its first entry.
     */
    private int mSelectedFrequency;
    private int mSelectedForm;
    private int mSelectedDosage;

    public AddMedicationFragment() {
    }

    public void setFromFragment(String fromFragment) {
        this.mFromFragment = fromFragment;
    }

    /**
     * Builds an instance with no arguments, so getBundle leaves the edit flags false and the
     * screen opens as an empty add form.
     */
    public static AddMedicationFragment create() {
        return new AddMedicationFragment();
    }

    /**
     * Stores the three values under the keys getBundle reads. isEdit true makes onCreateView fetch
     * the medication for campaignId before rendering, and isToApprove relabels the save button.
     */
    public static AddMedicationFragment create(int campaignId, boolean isEdit, boolean isToApprove) {
        AddMedicationFragment fragment = new AddMedicationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.EDIT_CAMPIGN_ID_KEY, campaignId);
        bundle.putBoolean(Constants.IS_EDIT_MEDICATION_KEY, isEdit);
        bundle.putBoolean(Constants.IS_APPROVE_MEDICATION_KEY, isToApprove);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Enables the options menu so that onOptionsItemSelected receives the home arrow, and logs the
     * landing event once for each fragment creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        analytics.trackUserLandsOnPage();
    }

    /**
     * The call order matters. Views must be bound before initListeners and getBundle touch them.
     * getBundle must set the flags before prepareActionBar picks a title. The three lists must be
     * loaded before their adapters are built and before renderUI or preLoadData read them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.add_medication, container, false);
        mDialog = new CustomDialog(getContext());
        sdkVersion = Build.VERSION.SDK_INT;
        initViews(view);
        initListeners();
        getBundle();
        prepareActionBar();
        updateDisclaimerText();
        mFormList =
                TrackersInfo.get().getFormList();
        mFrequencyList = TrackersInfo.get().getFrequencyList();
        mDosageList = TrackersInfo.get().getDosageList();
        mFormAdapter = getSpinnerAdapter(mFormList, mFormSpinner, null);
        mFrequencyAdapter = getSpinnerAdapter(mFrequencyList, mFrequencySpinner, null);
        mDosageAdapter = getSpinnerAdapter(mDosageList, mDosageSpinner, null);
        // In edit mode renderUI waits for the fetched record so it can preselect the spinners and
        // show the record's free-text form and dosage. Otherwise the empty form is rendered at
        // once.
        if (isEdit) {
            callEditMedication(mCampignId);
        } else {
            renderUI(null);
        }
        return view;
    }

    /**
     * The home arrow pops back without asking the earlier screens to refresh. The event is still
     * handed to the superclass afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            popBackStack(false);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes a search that is still waiting out its delay, so it cannot fire after the fragment
     * is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.hideKeyboard(getActivity());
        Utils.cancelRunOnUiThread(searchMedicationRequest);
    }

    /**
     * The disclaimer view keeps its layout text when the tenant supplies no clickable disclaimer.
     * LinkMovementMethod is what lets the spans in the supplied text respond to taps.
     */
    private void updateDisclaimerText() {
        Timber.tag(TAG).d("updateDisclaimerText = " + TenantSettings.getMedicationDisclaimer());
        SpannableStringBuilder clickableMedDisclaimer = TenantSettings.getClickableMedDisclaimer(getActivity());

        if (clickableMedDisclaimer != null) {
            mTermsnCond.setMovementMethod(LinkMovementMethod.getInstance());
            mTermsnCond.setText(clickableMedDisclaimer);
        }
    }

    /**
     * Three possible titles: the add title when not editing, the edit title when editing, and the
     * add-again title, with the hint text hidden, when editing with isAddAgain set. Nothing
     * changes if the activity has no support action bar.
     */
    private void prepareActionBar() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (isEdit) {
                if (isAddAgain) {
                    actionBar.setTitle(R.string.medications_add_medication_again);
                    mAddMedicationHintText.setVisibility(View.GONE);
                } else {
                    actionBar.setTitle(R.string.medications_edit_medication);
                }
            } else {
                actionBar.setTitle(R.string.medications_form_screen_title);
            }
        }
    }

    /**
     * Reads two argument shapes: the keys written by create(int, boolean, boolean), and a cabinet
     * id and flag pair. When both are present the cabinet values win because they are read second.
     * "isPast" switches on add-again mode. Relabelling the hint and the save button here requires
     * initViews to have run first.
     */
    private void getBundle() {
        if (getArguments() != null) {
            if (getArguments().containsKey(Constants.EDIT_CAMPIGN_ID_KEY)) {
                mCampignId = getArguments().getInt(Constants.EDIT_CAMPIGN_ID_KEY);
                isEdit = getArguments().getBoolean(Constants.IS_EDIT_MEDICATION_KEY);
                mIsToApprove = getArguments().getBoolean(Constants.IS_APPROVE_MEDICATION_KEY);
            }
            // The cabinet path sets only the id and the edit flag, so mIsToApprove stays false
            // unless the first key set also supplied it.
            if (getArguments().containsKey("edit_cabinet_campign_key")) {
                mCampignId = getArguments().getInt("edit_cabinet_campign_key");
                isEdit = getArguments().getBoolean(Constants.CABINET_IS_EDIT_MEDICATION_KEY);
            }
            if (getArguments().containsKey("isPast")) {
                isAddAgain = getArguments().getBoolean("isPast", false);
            }
            if (isEdit) {
                mAddMedicationHintText.setText(getString(R.string.medications_edit_medication));
            }
            if (mIsToApprove) {
                mSaveButton.setText(getString(R.string.confirm_save));
            }
        }
    }


    /**
     * Does nothing without a connection. On success with a non-null record, the record is kept in
     * medicationInfo, the form is rendered with it, and then preLoadData fills the remaining
     * fields. A null response only closes the progress dialog. An error closes it and shows a
     * short failure toast.
     */
    private void callEditMedication(int campaignId) {

        if (Utils.hasInternetConnection()) {
            // The progress dialog is captured by both callbacks, and each of them closes it.
            AlertDialog progressDialog = Dialogs.progressDialog(getContext(), getString(R.string.general_please_wait));
            progressDialog.show();
            App.getDataLoaderManager().executeGetMedicationInfoRequest(String.valueOf(campaignId),
                    new DataLoadingCallback<MedicationInfo>() {
                        @Override
                        public void onDataResponse(MedicationInfo response) {
                            progressDialog.dismiss();
                            if (response != null) {
                                medicationInfo = response;
                                if (isEdit) {
                                    renderUI(medicationInfo);
                                    preLoadData(medicationInfo);
                                }
                            }
                        }
                    }, new DataErrorCallback() {
                        @Override
                        public void onErrorResponse(Exception error) {
                            progressDialog.dismiss();
                            Toasts.showShort(R.string.failure_alert_body).show();
                        }
                    });
        }
    }

    /**
     * Shows the filtered names as suggestions and opens the list at once, without waiting for
     * another keystroke. The threshold of 2 matches the two-character minimum checked in the name
     * watcher.
     */
    private void setAdapter(final ArrayList<String> mSearchList) {
        ArrayAdapter<String> aadapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,
                mSearchList) {
            @Override
            public int getCount() {
                return super.getCount();
            }
        };

        mNameEditText.setThreshold(2);
        Utils.hideKeyboard(inputNotes);
        mNameEditText.setAdapter(aadapter);
        mNameEditText.showDropDown();
    }

    /**
     * Keeps only the response entries whose text contains the query, ignoring case. For example,
     * the query "ibu" keeps "Ibuprofen". Returns null when the response list is null and an empty
     * list when nothing matches; the caller treats both as no suggestions.
     */
    private ArrayList<String> getStringArray(SearchMedicationResponse data, String request) {

        ArrayList<ValueTextPair> mList = data.getList();

        ArrayList<String> nameList = null;

        if (mList != null) {
            nameList = new ArrayList<String>();
            for (ValueTextPair valueTextPair : mList) {
                if (valueTextPair.Text.toLowerCase().contains(request.toLowerCase())) {
                    nameList.add(valueTextPair.Text);
                }
            }
        }
        return nameList;
    }

    /**
     * Debounces typing. Each call removes the pending search and schedules it again 600 ms later,
     * so a request is sent only after a pause of that length. While offline, calls are ignored and
     * a search already scheduled is left as it is.
     */
    private void requestMedicationSearch() {
        if (Utils.hasInternetConnection()) {
            Utils.cancelRunOnUiThread(searchMedicationRequest);
            Utils.runOnUiThread(searchMedicationRequest, 600L);
        }
    }

    /**
     * Copies mSearchText when the request is sent, so the response handler can tell whether the
     * user has typed since.
     */
    private Runnable searchMedicationRequest = new Runnable() {
        @Override
        public void run() {
            final String searchText = mSearchText;
            progressBar.setVisibility(View.VISIBLE);
            App.getDataLoaderManager().executeSearchMedicationRequest(searchText,
                    response -> {
                        progressBar.setVisibility(View.GONE);
                        // Ignore results of a search that is no longer current, or that comes
                        // after the screen was left
                        if (isAdded() && !TextUtils.isEmpty(mSearchText) && mSearchText.equals(searchText)) {
                            mSearchList = response;
                            // Only a non-empty filtered list replaces the suggestions; otherwise
                            // the adapter already on the field stays.
                            if (response != null && response.getList() != null) {
                                ArrayList<String> data = getStringArray(mSearchList, mSearchText);
                                if (data != null && data.size() > 0) {
                                    setAdapter(data);
                                }
                            }
                            // Focus goes back to the name field after each current response, so
                            // typing can continue without another tap.
                            mNameEditText.setFocusable(true);
                            mNameEditText.requestFocus();
                        }
                    },

                    error -> progressBar.setVisibility(View.GONE));
        }
    };

    /**
     * Fills the form from a fetched record. It must run after renderUI and after mFrequencyList is
     * loaded, and it shows a dialog for the duration of the work.
     */
    private void preLoadData(MedicationInfo data) {
        Log.e("preload data", "data" + data);

        CustomDialog mCustomDialog = new CustomDialog(getContext());
        mCustomDialog.show();
        // Setting the name text fires the name watcher, which may schedule a search when the
        // tenant allows name search; mSearchText is set first to the same lower-cased name.
        mSearchText = data.Medication.toLowerCase(Locale.getDefault());
        mNameEditText.setText(data.Medication);
        mQuantityEditText.setText(Strings.formatFloat(data.Quantity));
        mStrengthEditText.setText(Strings.formatFloat(data.Strength));
        inputRoute.setText(data.Route);
        // Notes are filled only when the notes field is shown; initViews hides it under the same
        // tenant setting.
        if (!TenantSettings.isDisableNotesTrackers()) {
            inputNotes.setText(data.Notes);
        }

        // Dates arrive in the full server format and are shown as dd-MMM-yyyy with dots removed,
        // the same text the save path converts back.
        if (data.StartDate != null) {
            SimpleDateFormat sdfParse = DateUtils.getFullDateFormatter();
            SimpleDateFormat sdf = DateUtils.getFormatter("dd-MMM-yyyy");
            String modifiedDate = DateUtils.reformat(data.StartDate,
                    sdfParse,
                    sdf
            );
            modifiedDate = Util.removeDotFromDate(modifiedDate);
            mStartDate.setText(modifiedDate);
        }

        // Resets every row so that the arrows act on the hour after loading.
        isTime1HourSelected = HOUR;
        isTime2HourSelected = HOUR;
        isTime3HourSelected = HOUR;
        isTime4HourSelected = HOUR;

        if (data.EndDate != null) {
            SimpleDateFormat sdfParse = DateUtils.getFullDateFormatter();
            SimpleDateFormat sdf = DateUtils.getFormatter("dd-MMM-yyyy");
            String modifiedDate = DateUtils.reformat(data.EndDate,
                    sdfParse,
                    sdf
            );
            modifiedDate = Util.removeDotFromDate(modifiedDate);
            mEndDate.setText(modifiedDate);
        }

        if (data.Time1 != null) {
            spitTime(data.Time1, mTime1Hour, mTime1Min, mTime1Am, isTime1HourSelected);
        }
        // The plus checkbox is checked before the time is written, because its listener resets the
        // second row to 12:00 PM. Writing the time first would get overwritten. The third row
        // follows the same order.
        if (data.Time2 != null) {
            mPlusTime1Check.setChecked(true);
            spitTime(data.Time2, mTime2Hour, mTime2Min, mTime2Am, isTime2HourSelected);
        }
        if (data.Time3 != null) {
            mPlusTime2Check.setChecked(true);
            spitTime(data.Time3, mTime3Hour, mTime3Min, mTime3Am, isTime3HourSelected);
        }
        // The frequency code is matched against the list to find its label; with no match the
        // label stays WEEKLY, so the weekly section is shown. From here the label text decides
        // visibility, while the spinner listener in renderUI decides by codes 3 and 2.
        String freq = WEEKLY;

        for (CodeValuePair model : mFrequencyList) {
            if (model.code == medicationInfo.Frequency) {
                freq = model.value;
                break;
            }
        }
        // Weekly shows the SMS, weekly and daily sections and checks the stored days; Daily hides
        // the weekly section; any other label leaves the visibility set earlier.
        if (freq.contains(WEEKLY)) {
            mSmsLinearLayout.setVisibility(View.VISIBLE);
            mWeeklyLinear.setVisibility(View.VISIBLE);
            mDailyLinear.setVisibility(View.VISIBLE);
            setSelectedWeek(medicationInfo.DayLUTList);
        } else if (freq.contains(DAILY)) {
            mSmsLinearLayout.setVisibility(View.VISIBLE);
            mWeeklyLinear.setVisibility(View.GONE);
            mDailyLinear.setVisibility(View.VISIBLE);
        }
        mCustomDialog.dismiss();
    }


    /**
     * Parses a "|"-separated list of day codes. Pattern.quote is needed because split takes a
     * regex, where a bare | would match the empty string. For example, "MON|THU" checks Monday and
     * Thursday. A single code with no "|" is matched directly, and null leaves every day
     * unchanged.
     */
    private void setSelectedWeek(String days) {
        String[] split = null;
        if (days != null) {
            if (days.contains("|")) {
                split = days.split(Pattern.quote("|"));
                if (split != null && split.length > 0) {
                    for (int i = 0; i < split.length; i++) {
                        compareDat(split[i]);
                    }
                }
            } else {
                compareDat(days);
            }
        }
    }

    /**
     * Compares one code, ignoring case, with the seven three-letter day codes; an unknown code
     * changes nothing.
     */
    private void compareDat(String day) {
        if (day.equalsIgnoreCase("SUN")) {
            mSundayCheckbox.setChecked(true);
        }
        if (day.equalsIgnoreCase("MON")) {
            mMondayCheckbox.setChecked(true);
        }
        if (day.equalsIgnoreCase("TUE")) {
            mTuesCheckbox.setChecked(true);
        }
        if (day.equalsIgnoreCase("WED")) {
            mWedCheckbox.setChecked(true);
        }
        if (day.equalsIgnoreCase("THU")) {
            mThursCheckbox.setChecked(true);
        }
        if (day.equalsIgnoreCase("FRI")) {
            mFridayCheckbox.setChecked(true);
        }
        if (day.equalsIgnoreCase("SAT")) {
            mSatCheckbox.setChecked(true);
        }
    }

    /**
     * Uses Util to convert a time from TIME_24_FORMAT to TIME_FORMAT, then splits the result. The
     * text before ":" becomes the hour. If the rest contains a space, its two pieces become the
     * minutes and the AM/PM marker. For "02:30 PM" the row shows 02, 30 and PM. With no space
     * after the colon, the minute and marker views are left as they were.
     */
    private void spitTime(String time, TextView mTime1Hour, TextView time1Min, TextView time1Am,
                          String isTime1HourSelected) {
        String dateTime = Util.getDateFormattedString(Constants.TIME_24_FORMAT, time, Constants.TIME_FORMAT);
        String hour24format = dateTime;
        String[] split = hour24format.split(":");
        mTime1Hour.setText(split[0]);
        if (split[1].contains(" ")) {
            String[] sp = split[1].split(" ");
            time1Min.setText(sp[0]);
            time1Am.setText(sp[1]);
        }
    }

    /**
     * Input filters limit typed values: quantity 0 to 9999, strength 0 to 999999, hours 1 to 12,
     * and minutes 0 to 59 in at most two characters. The four minute fields share one filter
     * array.
     */
    private void initListeners() {
        InputFilter[] timeFilter = new InputFilter[]{
                new InputFilterMinMax("0", "59"), new InputFilter.LengthFilter(2)
        };
        mQuantityEditText.setFilters(new InputFilter[]{new InputFilterMinMaxFloat(0, 9999f)});
        mStrengthEditText.setFilters(new InputFilter[]{new InputFilterMinMaxFloat(0, 999999f)});
        mTime1Hour.setFilters(new InputFilter[]{new InputFilterMinMax("1", "12")});
        mTime1Min.setFilters(timeFilter);
        mTime2Hour.setFilters(new InputFilter[]{new InputFilterMinMax("1", "12")});
        mTime2Min.setFilters(timeFilter);
        mTime3Hour.setFilters(new InputFilter[]{new InputFilterMinMax("1", "12")});
        mTime3Min.setFilters(timeFilter);
        mTime4Hour.setFilters(new InputFilter[]{new InputFilterMinMax("1", "12")});
        mTime4Min.setFilters(timeFilter);
        // The scroll view and the three spinners hide the keyboard on touch and return false, so
        // the touch still scrolls or opens the spinner.
        mMainScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(inputNotes);
                return false;
            }
        });
        mFormSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(inputNotes);
                return false;
            }
        });
        mDosageSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(inputNotes);
                return false;
            }
        });
        mFrequencySpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(inputNotes);
                return false;
            }
        });
        // Every control below is routed to this fragment's onClick or onCheckedChanged, which
        // switch on the view id.
        mCancelButton.setOnClickListener(this);
        mSaveButton.setOnClickListener(this);
        mPlusTime1Check.setOnCheckedChangeListener(this);
        mPlusTime2Check.setOnCheckedChangeListener(this);
        sunsdayLinerLayout.setOnClickListener(this);
        mondayLinerLayout.setOnClickListener(this);
        tuesdayLinerLayout.setOnClickListener(this);
        weddayLinerLayout.setOnClickListener(this);
        thursdayLinerLayout.setOnClickListener(this);
        fridayLinerLayout.setOnClickListener(this);
        satdayLinerLayout.setOnClickListener(this);
        mSundayCheckbox.setOnCheckedChangeListener(this);
        mMondayCheckbox.setOnCheckedChangeListener(this);
        mTuesCheckbox.setOnCheckedChangeListener(this);
        mWedCheckbox.setOnCheckedChangeListener(this);
        mThursCheckbox.setOnCheckedChangeListener(this);
        mFridayCheckbox.setOnCheckedChangeListener(this);
        mSatCheckbox.setOnCheckedChangeListener(this);
        mTermsnConditionsCheckBox.setOnCheckedChangeListener(this);
        mStartCalenderImage.setOnClickListener(this);
        mEndCalenderImage.setOnClickListener(this);
        mRefileCalenerImage.setOnClickListener(this);
        mTime1Hour.setOnClickListener(this);
        mTime1Min.setOnClickListener(this);
        mTime1Am.setOnClickListener(this);
        mTime2Hour.setOnClickListener(this);
        mTime2Min.setOnClickListener(this);
        mTime2Am.setOnClickListener(this);
        mTime3Hour.setOnClickListener(this);
        mTime3Min.setOnClickListener(this);
        mTime3Am.setOnClickListener(this);
        mTime4Hour.setOnClickListener(this);
        mTime4Min.setOnClickListener(this);
        mTime4Am.setOnClickListener(this);
    }

    /**
     * Binds views and sets the starting values: times of 08 AM, 12 PM, 12 PM and 08 AM, arrows
     * acting on the hour, and today as the start date. Rows one to three and their arrows are
     * looked up inside the daily layout, while row four and its arrows are looked up in the whole
     * view.
     */
    private void initViews(View view) {
        mMainScrollView = (ScrollView) view.findViewById(R.id.mainScrollLayout);
        mAddMedicationHintText = (TextView) view.findViewById(R.id.addMedicationHintText);
        mNameEditText = (AutoCompleteTextView) view.findViewById(R.id.nameEditText);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mQuantityEditText = (EditText) view.findViewById(R.id.quantityEditText);
        mStrengthEditText = (EditText) view.findViewById(R.id.strengthEditText);
        inputRoute = (EditText) view.findViewById(R.id.input_route);
        inputNotes = view.findViewById(R.id.inputNotes);
        // Notes are hidden for tenants with notes disabled, and preLoadData skips filling them in
        // that case.
        inputNotes.setVisibility(TenantSettings.isDisableNotesTrackers() ? View.GONE : View.VISIBLE);
        inputDosageText = (EditText) view.findViewById(R.id.input_dosage_text);
        inputFormCodeText = (EditText) view.findViewById(R.id.input_form_code_text);
        mFormSpinner = (Spinner) view.findViewById(R.id.formSpinner);
        mDosageSpinner = (Spinner) view.findViewById(R.id.dosageSpinner);
        mFrequencySpinner = (Spinner) view.findViewById(R.id.frequencySpinner);
        mStartDate = (TextView) view.findViewById(R.id.startDateTextView);
        mEndDate = (TextView) view.findViewById(R.id.endDateTextView);
        mRefileDate = (TextView) view.findViewById(R.id.refilDateTextView);
        mStartCalenderImage = (ImageView) view.findViewById(R.id.startDateCalenderImage);
        mEndCalenderImage = (ImageView) view.findViewById(R.id.endDateCalendarImage);
        mRefileCalenerImage = (ImageView) view.findViewById(R.id.refileDateCalenderImage);
        mWeeklyLinear = (LinearLayout) view.findViewById(R.id.weeklyLinerLayout);
        mDailyLinear = (LinearLayout) view.findViewById(R.id.dailyLinerLayout);
        mSmsLinearLayout = (LinearLayout) view.findViewById(R.id.smsLinearLayout);
        mCancelButton = (TextView) view.findViewById(R.id.cancelButton);
        mSaveButton = (TextView) view.findViewById(R.id.saveButton);
        mPlusTime1Check = (CheckBox) view.findViewById(R.id.time1Checkbox);
        mPlusTime2Check = (CheckBox) view.findViewById(R.id.time2Checkbox);
        mTime2LinearLayout = (LinearLayout) view.findViewById(R.id.time2LinearLayout);
        mTime3LinearLayout = (LinearLayout) view.findViewById(R.id.time3LinearLayout);
        mRefileLinearLayout = (LinearLayout) view.findViewById(R.id.refillDateTimeLayout);
        mRefillTimeLayout = view.findViewById(R.id.refill_med_time);
        ImageView mTime1Up = (ImageView) mDailyLinear.findViewById(R.id.time1UpArrowImage);
        ImageView mTime1Down = (ImageView) mDailyLinear.findViewById(R.id.time1DownArrowImage);
        ImageView mTime2Up = (ImageView) mDailyLinear.findViewById(R.id.time2UpArrowImage);
        ImageView mTime2Down = (ImageView) mDailyLinear.findViewById(R.id.time2DownArrowImage);
        ImageView mTime3Up = (ImageView) mDailyLinear.findViewById(R.id.time3UpArrowImage);
        ImageView mTime3Down = (ImageView) mDailyLinear.findViewById(R.id.time3DownArrowImage);
        ImageView mTime4Up = (ImageView) view.findViewById(R.id.time4UpArrowImage);
        ImageView mTime4Down = (ImageView) view.findViewById(R.id.time4DownArrowImage);
        mTime1Hour = (TextView) mDailyLinear.findViewById(R.id.time1HourText);
        mTime1Min = (TextView) mDailyLinear.findViewById(R.id.time1MinText);
        mTime1Am = (TextView) mDailyLinear.findViewById(R.id.time1AmText);
        mTime2Hour = (TextView) mDailyLinear.findViewById(R.id.time2HourText);
        mTime2Min = (TextView) mDailyLinear.findViewById(R.id.time2MinText);
        mTime2Am = (TextView) mDailyLinear.findViewById(R.id.time2AmText);
        mTime3Hour = (TextView) mDailyLinear.findViewById(R.id.time3HourText);
        mTime3Min = (TextView) mDailyLinear.findViewById(R.id.time3MinText);
        mTime3Am = (TextView) mDailyLinear.findViewById(R.id.time3AmText);
        mTime1Hour.setBackgroundColor(getResources().getColor(R.color.gray_light));
        mTime4Hour = (TextView) view.findViewById(R.id.time4HourText);
        mTime4Min = (TextView) view.findViewById(R.id.time4MinText);
        mTime4Am = (TextView) view.findViewById(R.id.time4AmText);
        mTime1Hour.setText("08");
        mTime1Am.setText(getString(R.string.general_am));
        mTime2Hour.setText("12");
        mTime2Am.setText(getString(R.string.general_pm));
        mTime3Hour.setText("12");
        mTime3Am.setText(getString(R.string.general_pm));
        mTime4Hour.setText("08");
        mTime4Am.setText(getString(R.string.general_am));
        mTime1Hour.performClick();
        mTime2Hour.performClick();
        mTime3Hour.performClick();
        mTime4Hour.performClick();
        // Starting with HOUR makes the first arrow tap on any row step its hour.
        isTime1HourSelected = HOUR;
        isTime2HourSelected = HOUR;
        isTime3HourSelected = HOUR;
        isTime4HourSelected = HOUR;
        // The day rows, checkboxes and labels all live inside the weekly layout and are toggled
        // together through setCheckboxEnabled.
        sunsdayLinerLayout = (LinearLayout) mWeeklyLinear.findViewById(R.id.sunsdayLinerLayout);
        mondayLinerLayout = (LinearLayout) mWeeklyLinear.findViewById(R.id.mondayLinerLayout);
        tuesdayLinerLayout = (LinearLayout) mWeeklyLinear.findViewById(R.id.tuesdayLinerLayout);
        weddayLinerLayout = (LinearLayout) mWeeklyLinear.findViewById(R.id.weddayLinerLayout);
        thursdayLinerLayout = (LinearLayout) mWeeklyLinear.findViewById(R.id.thursdayLinerLayout);
        fridayLinerLayout = (LinearLayout) mWeeklyLinear.findViewById(R.id.fridayLinerLayout);
        satdayLinerLayout = (LinearLayout) mWeeklyLinear.findViewById(R.id.satdayLinerLayout);
        mSundayCheckbox = (CheckBox) mWeeklyLinear.findViewById(R.id.checkSunday);
        mMondayCheckbox = (CheckBox) mWeeklyLinear.findViewById(R.id.checkMonday);
        mTuesCheckbox = (CheckBox) mWeeklyLinear.findViewById(R.id.checkTuesday);
        mWedCheckbox = (CheckBox) mWeeklyLinear.findViewById(R.id.checkWed);
        mThursCheckbox = (CheckBox) mWeeklyLinear.findViewById(R.id.checkThurs);
        mFridayCheckbox = (CheckBox) mWeeklyLinear.findViewById(R.id.checkFriday);
        mSatCheckbox = (CheckBox) mWeeklyLinear.findViewById(R.id.checkSat);
        mSunText = (TextView) mWeeklyLinear.findViewById(R.id.sunTextview);
        mMonText = (TextView) mWeeklyLinear.findViewById(R.id.monTextview);
        mTuesText = (TextView) mWeeklyLinear.findViewById(R.id.tuesTextview);
        mWedText = (TextView) mWeeklyLinear.findViewById(R.id.wedTextview);
        mThursText = (TextView) mWeeklyLinear.findViewById(R.id.thursTextview);
        mFriText = (TextView) mWeeklyLinear.findViewById(R.id.fridayTextview);
        mSatText = (TextView) mWeeklyLinear.findViewById(R.id.satTextview);
        mTermsnCond = (TextView) view.findViewById(R.id.termsncond);
        mTermsnConditionsCheckBox = (CheckBox) view.findViewById(R.id.cb_TnC);
        mQuantityEditText.addTextChangedListener(new UI.MedicationTextWatcher(mQuantityEditText, 4, 2));
        mStrengthEditText.addTextChangedListener(new UI.MedicationTextWatcher(mStrengthEditText, 6, 2));
        // The keypad for quantity and strength accepts digits plus the decimal separator of the
        // app's current language, so a comma or a dot is offered depending on that language.
        char decimalSeparator = DecimalFormatSymbols.getInstance(Locale.forLanguageTag(LanguageUtil.getCurrent()))
                .getDecimalSeparator();
        mQuantityEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789" + decimalSeparator));
        mStrengthEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789" + decimalSeparator));
        mTime1Up.setOnClickListener(this);
        mTime1Down.setOnClickListener(this);
        mTime2Up.setOnClickListener(this);
        mTime2Down.setOnClickListener(this);
        mTime3Up.setOnClickListener(this);
        mTime3Down.setOnClickListener(this);
        mTime4Up.setOnClickListener(this);
        mTime4Down.setOnClickListener(this);
        // The start date defaults to today in SELECTED_DATE_PICKER_FORMAT, the pattern the date
        // click handlers parse when seeding their pickers.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = DateUtils.getFormatter(Constants.SELECTED_DATE_PICKER_FORMAT);
        String currentdate = sdf.format(calendar.getTime());
        currentdate = Util.removeDotFromDate(currentdate);
        mStartDate.setText(currentdate);
        view.findViewById(R.id.startDateLayout).setOnClickListener(this);
        view.findViewById(R.id.endDateLayout).setOnClickListener(this);
        view.findViewById(R.id.refileDateLayout).setOnClickListener(this);
        // Text of two or more characters becomes the new query and, when the tenant allows name
        // search, schedules a debounced request. Shorter text cancels any pending search.
        mNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchText = mNameEditText.getText().toString().toLowerCase(Locale.getDefault());
                boolean isValid = (!TextUtils.isEmpty(searchText)) && (searchText.length() >= 2);
                if (isValid) {
                    mSearchText = searchText;
                    if (TenantSettings.isEnableMedicationNameSearch()) {
                        requestMedicationSearch();
                    }
                } else {
                    Utils.cancelRunOnUiThread(searchMedicationRequest);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Choosing a suggestion replaces the field text, which runs the watcher above. Cancelling
        // here drops the search it scheduled, and the list and spinner are closed.
        mNameEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelectedText = ((TextView) view).getText().toString();
                Utils.cancelRunOnUiThread(searchMedicationRequest);
                mNameEditText.dismissDropDown();
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Attaches the adapters and selection listeners to the three spinners. For a record, it shows
     * free-text form or dosage fields in place of the spinner when the record carries that text.
     * In edit mode it preselects each spinner by matching codes.
     */
    private void renderUI(MedicationInfo data) {
        CustomDialog mCustumDialog = new CustomDialog(getContext());
        mCustumDialog.show();
        mFrequencySpinner.setAdapter(mFrequencyAdapter);
        mFrequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Frequency code 3 shows the weekly, daily, refill and SMS sections. Code 2 shows
                // all of these except weekly. Any other code hides all four.
                mSelectedFrequency = position;
                CodeValuePair selectedItem = mFrequencyList.get(position);
                if (3 == selectedItem.code) {
                    mWeeklyLinear.setVisibility(View.VISIBLE);
                    mDailyLinear.setVisibility(View.VISIBLE);
                    mRefileLinearLayout.setVisibility(View.VISIBLE);
                    mSmsLinearLayout.setVisibility(View.VISIBLE);
                } else if (2 == selectedItem.code) {
                    mWeeklyLinear.setVisibility(View.GONE);
                    mDailyLinear.setVisibility(View.VISIBLE);
                    mRefileLinearLayout.setVisibility(View.VISIBLE);
                    mSmsLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    mWeeklyLinear.setVisibility(View.GONE);
                    mDailyLinear.setVisibility(View.GONE);
                    mRefileLinearLayout.setVisibility(View.GONE);
                    mSmsLinearLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mFormSpinner.setAdapter(mFormAdapter);
        mFormSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mSelectedForm = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mDosageSpinner.setAdapter(mDosageAdapter);
        mDosageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mSelectedDosage = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        if (data != null && !TextUtils.isEmpty(data.FormCodeText)) {
            mFormSpinner.setVisibility(View.GONE);
            inputFormCodeText.setVisibility(View.VISIBLE);
            inputFormCodeText.setText(data.FormCodeText);
        }
        if (data != null && !TextUtils.isEmpty(data.DosageText)) {
            mDosageSpinner.setVisibility(View.GONE);
            inputDosageText.setVisibility(View.VISIBLE);
            inputDosageText.setText(data.DosageText);
        }
        // The form and dosage loops keep scanning, so the last matching code wins. The frequency
        // loop stops at the first match and is skipped when the record stores -1.
        if (isEdit && data != null) {
            if (mFormList != null && mFormList.size() > 0) {
                for (int i = 0; i < mFormList.size(); i++) {
                    if (mFormList.get(i).code == data.FormLUT) {
                        mFormSpinner.setSelection(i);
                    }
                }
            }
            if (mDosageList != null && mDosageList.size() > 0) {
                for (int i = 0; i < mDosageList.size(); i++) {
                    if (mDosageList.get(i).code == data.DosageLUT) {
                        mDosageSpinner.setSelection(i);
                    }
                }
            }
            if (data.Frequency != -1) {
                for (int i = 0; i < mFrequencyList.size(); i++) {
                    if (mFrequencyList.get(i).code == data.Frequency) {
                        mFrequencySpinner.setSelection(i);
                        break;
                    }
                }
            }
        }
        mCustumDialog.dismiss();
    }

    /**
     * Builds a string adapter from the pair values, with an optional hint row first. Returns null
     * for a null or empty list, which leaves the spinner without items. Every caller in this class
     * passes no hint, so positions map one to one onto the list.
     */
    private ArrayAdapter<String> getSpinnerAdapter(List<CodeValuePair> data, Spinner spinner, String hintText) {
        ArrayList<String> list = null;
        ArrayAdapter<String> spinnerArrayAdapter = null;
        if (data != null && data.size() > 0) {
            list = new ArrayList<String>();
            if (hintText != null) {
                list.add(hintText);
            }
            for (int i = 0; i < data.size(); i++) {
                list.add(data.get(i).value);
            }
        }
        if (list != null && list.size() > 0) {
            spinnerArrayAdapter =
                    new ArrayAdapter<String>(getContext(), R.layout.add_medication_drop_list_item, list);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        }
        return spinnerArrayAdapter;
    }

    /**
     * Handles the two plus-time checkboxes, the confirmation checkbox and the seven day
     * checkboxes.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.time1Checkbox:
                // Adding the second time resets it to 12:00 PM, highlights its hour and shows the
                // row.
                if (isChecked) {
                    mTime2Hour.setText("12");
                    mTime2Min.setText("00");
                    mTime2Am.setText(getString(R.string.general_pm));
                    mTime2Hour.setBackgroundColor(getResources().getColor(R.color.gray_light));
                    mTime2LinearLayout.setVisibility(View.VISIBLE);
                } else {
                    mTime1Hour.setText(mTime2Hour.getText());
                    mTime1Min.setText(mTime2Min.getText());
                    mTime1Am.setText(mTime2Am.getText());
                    if (mTime3LinearLayout.getVisibility() == View.VISIBLE) {
                        UI.changeCheckBox(mPlusTime1Check, true, this);
                        mPlusTime2Check.setChecked(false);
                    } else {
                        mTime2Hour.setBackgroundColor(getResources().getColor(R.color.add_tracker_bg));
                        mTime2Min.setBackgroundColor(getResources().getColor(R.color.add_tracker_bg));
                        mTime2Am.setBackgroundColor(getResources().getColor(R.color.add_tracker_bg));
                        mTime2LinearLayout.setVisibility(View.GONE);
                        UI.changeCheckBox(mPlusTime2Check, false, this);
                    }
                }
                break;
            case R.id.time2Checkbox:
                // Adding the third time resets it to 12:00 PM with its hour highlighted.
                if (isChecked) {
                    mTime3Hour.setText("12");
                    mTime3Min.setText("00");
                    mTime3Am.setText(getString(R.string.general_pm));
                    mTime3Hour.setBackgroundColor(getResources().getColor(R.color.gray_light));
                    mTime3LinearLayout.setVisibility(View.VISIBLE);
                } else {
                    mTime2Hour.setText(mTime3Hour.getText());
                    mTime2Min.setText(mTime3Min.getText());
                    mTime2Am.setText(mTime3Am.getText());
                    mTime3Hour.setBackgroundColor(getResources().getColor(R.color.add_tracker_bg));
                    mTime3Min.setBackgroundColor(getResources().getColor(R.color.add_tracker_bg));
                    mTime3Am.setBackgroundColor(getResources().getColor(R.color.add_tracker_bg));
                    mTime3LinearLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.cb_TnC:
                if (mTermsnConditionsCheckBox.isChecked()) {
                    mSaveButton.setClickable(true);
                }
                break;
            case R.id.checkSunday:
                mSundayCheckbox.setChecked(!isChecked);
                setCheckboxEnabled(mSundayCheckbox, mSunText, sunsdayLinerLayout);
                break;
            case R.id.checkMonday:
                mMondayCheckbox.setChecked(!isChecked);
                setCheckboxEnabled(mMondayCheckbox, mMonText, mondayLinerLayout);
                break;
            case R.id.checkTuesday:
                mTuesCheckbox.setChecked(!isChecked);
                setCheckboxEnabled(mTuesCheckbox, mTuesText, tuesdayLinerLayout);
                break;
            case R.id.checkWed:
                mWedCheckbox.setChecked(!isChecked);
                setCheckboxEnabled(mWedCheckbox, mWedText, weddayLinerLayout);
                break;
            case R.id.checkThurs:
                mThursCheckbox.setChecked(!isChecked);
                setCheckboxEnabled(mThursCheckbox, mThursText, thursdayLinerLayout);
                break;
            case R.id.checkFriday:
                mFridayCheckbox.setChecked(!isChecked);
                setCheckboxEnabled(mFridayCheckbox, mFriText, fridayLinerLayout);
                break;
            case R.id.checkSat:
                mSatCheckbox.setChecked(!isChecked);
                setCheckboxEnabled(mSatCheckbox, mSatText, satdayLinerLayout);
                break;
            default:
                break;
        }
    }

    /**
     * Toggles a day. A checked box becomes unchecked with gray text and the unselected background;
     * an unchecked box becomes checked with red text and the selected background. Below API 16 the
     * background is set by resource id, otherwise by drawable.
     */
    private void setCheckboxEnabled(CheckBox checkbox, TextView text, LinearLayout linerlayout) {
        if (checkbox.isChecked()) {
            checkbox.setChecked(false);
            text.setTextColor(getResources().getColor(R.color.tab_gray_color));
            if (sdkVersion < 16) {
                linerlayout.setBackgroundResource(R.drawable.week_unselected);
            } else {
                linerlayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.week_unselected));
            }
        } else {
            checkbox.setChecked(true);
            text.setTextColor(getResources().getColor(R.color.red_color));
            if (sdkVersion < 16) {
                linerlayout.setBackgroundResource(R.drawable.week_selected);
            } else {
                linerlayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.week_selected));
            }
        }
    }

    /**
     * Each day row toggles its own day through setCheckboxEnabled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sunsdayLinerLayout:
                setCheckboxEnabled(mSundayCheckbox, mSunText, sunsdayLinerLayout);
                break;
            case R.id.mondayLinerLayout:
                setCheckboxEnabled(mMondayCheckbox, mMonText, mondayLinerLayout);
                break;
            case R.id.tuesdayLinerLayout:
                setCheckboxEnabled(mTuesCheckbox, mTuesText, tuesdayLinerLayout);
                break;
            case R.id.weddayLinerLayout:
                setCheckboxEnabled(mWedCheckbox, mWedText, weddayLinerLayout);
                break;
            case R.id.thursdayLinerLayout:
                setCheckboxEnabled(mThursCheckbox, mThursText, thursdayLinerLayout);
                break;
            case R.id.fridayLinerLayout:
                setCheckboxEnabled(mFridayCheckbox, mFriText, fridayLinerLayout);
                break;
            case R.id.satdayLinerLayout:
                setCheckboxEnabled(mSatCheckbox, mSatText, satdayLinerLayout);
                break;
            case R.id.startDateLayout:
            case R.id.startDateCalenderImage:
                Utils.hideKeyboard(inputNotes);
                // Seeds the picker with the shown start date. The text is parsed with the picker
                // format in the default locale, reformatted with TRACKER_DATE_FORMAT in English
                // and split on "-". The parts are read as year, month and day, and the month is
                // reduced by one because Calendar months start at 0. A parse failure falls back to
                // today.
                Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                if (!mStartDate.getText().toString().equalsIgnoreCase("")) {
                    String date = mStartDate.getText().toString().trim();
                    SimpleDateFormat serverTimeFormat =
                            new SimpleDateFormat(Constants.SELECTED_DATE_PICKER_FORMAT, Locale.getDefault());
                    SimpleDateFormat localTimeFormat2 = new SimpleDateFormat(Constants.TRACKER_DATE_FORMAT, Locale.ENGLISH);
                    Date currentDate;
                    try {
                        currentDate = serverTimeFormat.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        currentDate = new Date();
                    }
                    String[] split = localTimeFormat2.format(currentDate).split("-");
                    calendar.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
                }
                // Today is always passed as the first date bound. When an end date is shown, it is
                // parsed and passed as the second date with the flag true; otherwise the flag is
                // false and today is passed again.
                if (TextUtils.isEmpty(mEndDate.getText().toString())) {
                    Util.makeDatePicker(calendar, getActivity(), startDateListener, false, new Date(), false,
                            new Date());
                } else {
                    Date endDate = DateUtils.toDate(mEndDate.getText().toString(),
                            Constants.SELECTED_DATE_PICKER_FORMAT);
                    Util.makeDatePicker(calendar, getActivity(), startDateListener, false, new Date(), true,
                            endDate);
                }
                break;
            case R.id.endDateLayout:
            case R.id.endDateCalendarImage:
                // With no start date the end date view is only disabled and no picker opens.
                // Otherwise the picker is seeded from the current end date in the same way as the
                // start picker, and it gets the parsed start date as its first bound with the
                // first flag true.
                if (TextUtils.isEmpty(mStartDate.getText().toString())) {
                    mEndDate.setEnabled(false);
                } else {
                    mEndDate.setEnabled(true);
                    Utils.hideKeyboard(inputNotes);
                    Calendar calendar1 = Calendar.getInstance(Locale.ENGLISH);
                    if (!mEndDate.getText().toString().equalsIgnoreCase("")) {
                        String date = mEndDate.getText().toString().trim();
                        SimpleDateFormat serverTimeFormat =
                                new SimpleDateFormat(Constants.SELECTED_DATE_PICKER_FORMAT, Locale.getDefault());
                        SimpleDateFormat localTimeFormat2 = new SimpleDateFormat(Constants.TRACKER_DATE_FORMAT, Locale.ENGLISH);
                        Date currentDate;
                        try {
                            currentDate = serverTimeFormat.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            currentDate = new Date();
                        }
                        String[] split = localTimeFormat2.format(currentDate).split("-");
                        calendar1.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1,
                                Integer.parseInt(split[2]));
                    }
                    Date mStartDateValue =
                            DateUtils.toDate(mStartDate.getText().toString(), Constants.SELECTED_DATE_PICKER_FORMAT);
                    Util.makeDatePicker(calendar1, getActivity(), endDateListener, true, mStartDateValue,
                            false,
                            new Date());
                }
                break;
            case R.id.refileDateLayout:
            case R.id.refileDateCalenderImage:
                // The refill picker is seeded from the shown refill date in the same way and gets
                // today as its first bound. Choosing a date also reveals the refill time row
                // through refileDateListener.
                Calendar calendar2 = Calendar.getInstance(Locale.ENGLISH);
                if (!mRefileDate.getText().toString().equalsIgnoreCase("")) {
                    String date = mRefileDate.getText().toString().trim();
                    SimpleDateFormat serverTimeFormat =
                            new SimpleDateFormat(Constants.SELECTED_DATE_PICKER_FORMAT, Locale.getDefault());
                    SimpleDateFormat localTimeFormat2 = new SimpleDateFormat(Constants.TRACKER_DATE_FORMAT, Locale.ENGLISH);
                    Date currentDate;
                    try {
                        currentDate = serverTimeFormat.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        currentDate = new Date();
                    }
                    String[] split = localTimeFormat2.format(currentDate).split("-");
                    calendar2.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
                }

                Date minDate = new Date();
                Util.makeDatePicker(calendar2, getActivity(), refileDateListener, false, minDate, false,
                        new Date());
                break;
            // The save tap is logged before any check. The checks then run in order: time fields,
            // which toast themselves; required fields, which raise an alert with mErrorMessage;
            // and the confirmation checkbox, which toasts. The request is sent only when all three
            // pass.
            case R.id.saveButton:
                analytics.trackSaveMedicationTapped();
                Utils.hideKeyboard(inputNotes);
                if (isValidateTextFields()) {
                    if (validateFields()) {
                        if (mTermsnConditionsCheckBox.isChecked()) {
                            requestSaveMedication();
                        } else {
                            Toast.makeText(getContext(),
                                    getResources().getString(R.string.medications_form_missing_confirmation_alert_body), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Util.showAlert(getActivity(), "", mErrorMessage, false);
                    }
                }
                break;
            case R.id.cancelButton:
                Utils.hideKeyboard(inputNotes);
                popBackStack(false);
                break;
            // Tapping a part of a time row records it as the part that row's arrows change, and
            // highlights it.
            case R.id.time1AmText:
                isTime1HourSelected = AM;
                setHourTextSelected(AM, mTime1Hour, mTime1Min, mTime1Am);
                break;
            case R.id.time1MinText:
                isTime1HourSelected = MIN;
                setHourTextSelected(MIN, mTime1Hour, mTime1Min, mTime1Am);
                break;
            case R.id.time1HourText:
                isTime1HourSelected = HOUR;
                setHourTextSelected(HOUR, mTime1Hour, mTime1Min, mTime1Am);
                break;
            case R.id.time2AmText:
                isTime2HourSelected = AM;
                setHourTextSelected(AM, mTime2Hour, mTime2Min, mTime2Am);
                break;
            case R.id.time2MinText:
                isTime2HourSelected = MIN;
                setHourTextSelected(MIN, mTime2Hour, mTime2Min, mTime2Am);
                break;
            case R.id.time2HourText:
                isTime2HourSelected = HOUR;
                setHourTextSelected(HOUR, mTime2Hour, mTime2Min, mTime2Am);
                break;
            case R.id.time3AmText:
                isTime3HourSelected = AM;
                setHourTextSelected(AM, mTime3Hour, mTime3Min, mTime3Am);
                break;
            case R.id.time3MinText:
                isTime3HourSelected = MIN;
                setHourTextSelected(MIN, mTime3Hour, mTime3Min, mTime3Am);
                break;
            case R.id.time3HourText:
                isTime3HourSelected = HOUR;
                setHourTextSelected(HOUR, mTime3Hour, mTime3Min, mTime3Am);
                break;
            // Each arrow passes its row's views and that row's selected part to the step methods.
            case R.id.time1DownArrowImage:
                setDecreaseHour(mTime1Hour, mTime1Min, mTime1Am, isTime1HourSelected);
                break;
            case R.id.time2DownArrowImage:
                setDecreaseHour(mTime2Hour, mTime2Min, mTime2Am, isTime2HourSelected);
                break;
            case R.id.time3DownArrowImage:
                setDecreaseHour(mTime3Hour, mTime3Min, mTime3Am, isTime3HourSelected);
                break;
            case R.id.time1UpArrowImage:
                setIncrementsHour(mTime1Hour, mTime1Min, mTime1Am, isTime1HourSelected);
                break;
            case R.id.time2UpArrowImage:
                setIncrementsHour(mTime2Hour, mTime2Min, mTime2Am, isTime2HourSelected);
                break;
            case R.id.time3UpArrowImage:
                setIncrementsHour(mTime3Hour, mTime3Min, mTime3Am, isTime3HourSelected);
                break;
            case R.id.time4UpArrowImage:
                setIncrementsHour(mTime4Hour, mTime4Min, mTime4Am, isTime4HourSelected);
                break;
            case R.id.time4DownArrowImage:
                setDecreaseHour(mTime4Hour, mTime4Min, mTime4Am, isTime4HourSelected);
                break;
            case R.id.time4MinText:
                isTime4HourSelected = MIN;
                setHourTextSelected(MIN, mTime4Hour, mTime4Min, mTime4Am);
                break;
            case R.id.time4AmText:
                isTime4HourSelected = AM;
                setHourTextSelected(AM, mTime4Hour, mTime4Min, mTime4Am);
                break;
            case R.id.time4HourText:
                isTime4HourSelected = HOUR;
                setHourTextSelected(HOUR, mTime4Hour, mTime4Min, mTime4Am);
                break;
            default:
                break;
        }
    }

    /**
     * Checks name, quantity and strength for empty text; for frequency code 3 it also requires at
     * least one selected day. The first failure sets mErrorMessage and returns false.
     * mSelectedFrequency must be a valid index into mFrequencyList.
     */
    private boolean validateFields() {
        if (TextUtils.isEmpty(mNameEditText.getText().toString())) {
            mErrorMessage = getString(R.string.medications_form_missing_name_alert_body);
            return false;
        } else if (TextUtils.isEmpty(mQuantityEditText.getText().toString())) {
            mErrorMessage = getString(R.string.medications_form_missing_quantity_alert_body);
            return false;
        } else if (TextUtils.isEmpty(mStrengthEditText.getText().toString())) {
            mErrorMessage = getString(R.string.medications_form_missing_strength_alert_body);
            return false;
        } else if (mFrequencyList.get(mSelectedFrequency).code == 3 && TextUtils.isEmpty(getSelectedWeek())) {
            mErrorMessage = getString(R.string.medications_form_missing_day_alert_body);
            return false;
        }
        return true;
    }

    /**
     * Highlights the chosen part with gray_light and paints the other two with add_tracker_bg; any
     * type other than HOUR or MIN highlights the AM/PM part.
     */
    private void setHourTextSelected(String type, TextView mHour, TextView mMin, TextView mAm) {
        if (type.equalsIgnoreCase(HOUR)) {
            mHour.setBackgroundColor(getResources().getColor(R.color.gray_light));
            mMin.setBackgroundColor(getResources().getColor(R.color.add_tracker_bg));
            mAm.setBackgroundColor(getResources().getColor(R.color.add_tracker_bg));
        } else if (type.equalsIgnoreCase(MIN)) {
            mHour.setBackgroundColor(getResources().getColor(R.color.add_tracker_bg));
            mMin.setBackgroundColor(getResources().getColor(R.color.gray_light));
            mAm.setBackgroundColor(getResources().getColor(R.color.add_tracker_bg));
        } else {
            mHour.setBackgroundColor(getResources().getColor(R.color.add_tracker_bg));
            mMin.setBackgroundColor(getResources().getColor(R.color.add_tracker_bg));
            mAm.setBackgroundColor(getResources().getColor(R.color.gray_light));
        }
    }

    /**
     * Fills an empty hour with 12 or, failing that, an empty minute with 00, and returns false so
     * the caller's arrow tap does only that repair. Returns true when both already have text. At
     * most one field is repaired per call.
     */
    private boolean isValidateTimeFields(TextView mTime, TextView mMinTime) {
        String values = null;
        if (mTime.getText().toString().trim().length() == 0) {
            mTime.setText("12");
            values = HOUR;
        } else if (mMinTime.getText().toString().trim().length() == 0) {
            mMinTime.setText("00");
            values = MIN;
        }
        return values != null ? false : true;
    }

    /**
     * Steps the selected part down. Hours run from 12 down to 1 and then wrap to 12, and the step
     * from 12 to 11 flips AM/PM. Minutes run down to 0, then wrap to 59 while also stepping the
     * hour down: 10:00 AM becomes 09:59 AM, and 12:00 PM becomes 11:59 AM. The AM/PM part just
     * flips. Results are written back with two digits.
     */
    private void setDecreaseHour(TextView mTime, TextView mMinTime, TextView mAmTime, String type) {
        if (!isValidateTimeFields(mTime, mMinTime)) {
            return;
        }
        if (type.equalsIgnoreCase(HOUR)) {
            int value = Integer.parseInt(mTime.getText().toString());
            // Hour values outside 2 to 12, including 1, become 12 without flipping AM/PM.
            if (value > 1 && value <= 12) {
                value--;
                if (value == 11) {
                    updateAmPm(type, mAmTime);
                }
            } else {
                value = 12;
            }
            mTime.setText("" + String.format("%02d", value));
        } else if (type.equalsIgnoreCase(MIN)) {
            int value = Integer.parseInt(mMinTime.getText().toString());
            if (value > 0 && value <= 60) {
                value--;
            } else {
                value = 59;
                setDecreaseHour(mTime, mMinTime, mAmTime, HOUR);
            }
            mMinTime.setText("" + String.format("%02d", value));
        } else {
            updateAmPm(type, mAmTime);
        }
    }

    /**
     * Steps the selected part up. Hours go from 1 to 12 and then wrap to 1, and reaching 12 from
     * 11 flips AM/PM, so 11 AM becomes 12 PM. A minute going from 59 to 60 wraps to 00 and carries
     * into the hour, so 11:59 AM becomes 12:00 PM. A minute already at 60 or more becomes 01, and
     * an hour above 12 keeps its value.
     */
    private void setIncrementsHour(TextView mTime, TextView mMinTime, TextView mAmTime, String type) {
        if (!isValidateTimeFields(mTime, mMinTime)) {
            return;
        }
        if (type.equalsIgnoreCase(HOUR)) {
            int value = Integer.parseInt(mTime.getText().toString());
            if (value < 12) {
                value++;
                if (value == 12) {
                    updateAmPm(type, mAmTime);
                }
            } else if (value == 12) {
                value = 1;
            }
            mTime.setText("" + String.format("%02d", value));
        } else if (type.equalsIgnoreCase(MIN)) {
            int value = Integer.parseInt(mMinTime.getText().toString());
            if (value < 60) {
                value++;
                if (value == 60) {
                    value = 0;
                    setIncrementsHour(mTime, mMinTime, mAmTime, HOUR);
                }
            } else {
                value = 1;
            }
            mMinTime.setText("" + String.format("%02d", value));
        } else {
            updateAmPm(type, mAmTime);
        }
    }

    /**
     * Flips between the localised AM and PM strings; any text other than AM becomes AM.
     */
    private void updateAmPm(String type, TextView mAmTime) {
        if (mAmTime.getText().toString().equalsIgnoreCase(getActivity().getString(R.string.general_am))) {
            mAmTime.setText(getString(R.string.general_pm));
        } else {
            mAmTime.setText(getString(R.string.general_am));
        }
    }

    /**
     * Sends the refill reminder for a campaign. When a record was loaded and the frequency sits at
     * position 0, no request is sent and the screen just closes with a refresh. Otherwise, while
     * online, the reminder time is built from row four and the shown refill date is converted to
     * the full server format. When offline nothing happens.
     */
    private void callRefileRemainder(int mCampId) {
        if (this.medicationInfo != null && mSelectedFrequency == 0) {
            popBackStack(true);
        } else if (Utils.hasInternetConnection()) {
            // Row four is converted to 24-hour "HH:mm" by getTime; the null check only guards the
            // minute view lookup.
            String refileTime =
                    (mTime4Min != null) ? getTime(mTime4Hour, mTime4Min, mTime4Am) : "";

            SimpleDateFormat formatter = DateUtils.getFormatter("dd-MMM-yyyy");
            SimpleDateFormat fullDateFormatter = DateUtils.getFullDateFormatter();
            String refileDate = DateUtils.reformat(mRefileDate.getText().toString(), formatter, fullDateFormatter);
            // When the refill date cannot be reformatted, today's date in dd-MMM-yyyy is sent
            // instead.
            if (refileDate == null) {
                refileDate = getCurrentDateFormat("dd-MMM-yyyy");
            }

            mDialog.show();
            App.getDataLoaderManager().executeRefillMedicationRequest(mCampId, refileDate, refileTime,
                    new DataLoadingCallback<BooleanResultResponse>() {
                        @Override
                        public void onDataResponse(BooleanResultResponse response) {
                            // The screen closes only on a true result; a false result or an error
                            // only closes the dialog and leaves the form open.
                            if (response != null && response.getResult()) {
                                popBackStack(true);
                            }
                            dismissCustomDialog(mDialog);
                        }
                    },

                    new DataErrorCallback() {
                        @Override
                        public void onErrorResponse(Exception error) {
                            dismissCustomDialog(mDialog);
                        }
                    });

        }
    }

    /**
     * Removes the refill reminder for an edited entry that has no refill date, then closes with a
     * refresh on a true result. The shared dialog is shown before the connection check.
     */
    private void deleteRefillRemainder(int mCampId) {
        mDialog.show();
        if (Utils.hasInternetConnection()) {
            App.getDataLoaderManager().deleteRefillMedicationRequest(mCampId,
                    response -> {
                        if (response != null && response.getResult()) {
                            popBackStack(true);
                        }
                        dismissCustomDialog(mDialog);
                    },

                    error -> dismissCustomDialog(mDialog)
            );
        }
    }

    /**
     * Row one is checked first, and rows two and three are checked only while every earlier row is
     * complete. Row four is always checked, and its result replaces any earlier one. Any empty
     * hour or minute shows one toast and returns false. Null views for row one return false with
     * no toast.
     */
    private boolean isValidateTextFields() {

        if (mTime1Hour == null || mTime1Min == null) {
            return false;
        }
        String mTime = null;
        if (mTime1Hour.getText().toString().trim().length() == 0) {
            mTime = HOUR;
        } else if (mTime1Min.getText().toString().trim().length() == 0) {
            mTime = MIN;
        } else {
            if (mTime2Hour.getText().toString().trim().length() == 0) {
                mTime = HOUR;
            } else if (mTime2Min.getText().toString().trim().length() == 0) {
                mTime = MIN;
            } else {
                if (mTime3Hour.getText().toString().trim().length() == 0) {
                    mTime = HOUR;
                } else if (mTime3Min.getText().toString().trim().length() == 0) {
                    mTime = MIN;
                }
            }
        }
        if ((mTime4Hour.getText().toString().trim().length() == 0)) {
            mTime = HOUR;
        } else if ((mTime4Min.getText().toString().trim().length() == 0)) {
            mTime = MIN;
        }
        if (mTime != null) {
            Toast.makeText(getContext(), getString(R.string.invalid_time_field), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Builds and sends the save while online and shows a network alert otherwise. Start and end
     * dates are converted from dd-MMM-yyyy to the full server format, and an empty end date stays
     * empty. Times two and three are sent only when their plus boxes are checked, and as empty
     * strings otherwise.
     */
    private void requestSaveMedication() {
        if (Utils.hasInternetConnection()) {
            // The local isEdit shadows the field, so records opened in add-again mode are saved as
            // new entries.
            boolean isEdit = (this.isEdit && !this.isAddAgain);

            // An update keeps the loaded record's campaign id; a new entry is sent with the fixed
            // id 2.
            int campaignId = isEdit ? this.medicationInfo.CampaignID : 2;

            SimpleDateFormat formatter = DateUtils.getFormatter("dd-MMM-yyyy");
            SimpleDateFormat fullDateFormatter = DateUtils.getFullDateFormatter();
            String startDate = DateUtils.reformat(mStartDate.getText().toString(), formatter, fullDateFormatter);

            String endDate = mEndDate.getText().toString();
            if (!TextUtils.isEmpty(endDate)) {
                endDate = DateUtils.reformat(endDate, formatter, fullDateFormatter);
            }

            String selectedWeek = getSelectedWeek();

            String time1 = "";
            String time2 = "";
            String time3 = "";

            if (mTime1Min != null) {
                time1 = getTime(mTime1Hour, mTime1Min, mTime1Am);
            }
            if (mTime2Min != null && mPlusTime1Check.isChecked()) {
                time2 = getTime(mTime2Hour, mTime2Min, mTime2Am);
            }
            if (mTime3Min != null && mPlusTime2Check.isChecked()) {
                time3 = getTime(mTime3Hour, mTime3Min, mTime3Am);
            }

            // The refill reminder flag is true whenever a refill date is shown; the SMS refill
            // flag is always false.
            boolean refillReminder = !TextUtils.isEmpty(mRefileDate.getText().toString().trim());
            // Quantity and strength pass through Utils.parseFloat and back to strings. Form,
            // dosage and frequency are sent as codes looked up by spinner position.
            SaveMedicationRequest.Builder
                    requestBuilder = new SaveMedicationRequest.Builder(isEdit).withCampaignId(campaignId).withName(mNameEditText.getText().toString()).withQuantity(String.valueOf(Utils.parseFloat(mQuantityEditText.getText().toString()))).withStrength(String.valueOf(Utils.parseFloat(mStrengthEditText.getText().toString()))).withForm(mFormList.get(mSelectedForm).code).withDosage(mDosageList.get(mSelectedDosage).code).withFrequency(mFrequencyList.get(mSelectedFrequency).code).withRoute(inputRoute.getText().toString()).withStartDate(startDate).withEndDate(endDate).withDayList(selectedWeek).withTime1(time1).withTime2(time2).withTime3(time3).withNotes(inputNotes.getText().toString()).withRefillReminder(refillReminder).withSMSRefillReminder(false);
            AlertDialog progressDialog = Dialogs.progressDialog(getContext(), getString(R.string.general_please_wait));
            progressDialog.show();
            boolean finalIsEdit = isEdit;
            App.getDataLoaderManager().executeSaveMedicationRequest(requestBuilder,
                    new DataLoadingCallback<StringResponse>() {
                        // A null response or a null string leaves the form open after the progress
                        // dialog closes.
                        @Override
                        public void onDataResponse(StringResponse data) {
                            progressDialog.dismiss();
                            if (data == null || data.string == null) {
                                return;
                            }
                            // The refill date is read again when the response arrives, so it
                            // reflects the field at that moment.
                            boolean refillReminder = !TextUtils.isEmpty(mRefileDate.getText().toString().trim());
                            // An update answers with a boolean string. True leads to setting or
                            // deleting the reminder for mCampignId, depending on whether a refill
                            // date is shown. Anything else closes the screen with a refresh.
                            if (finalIsEdit) {
                                if (Boolean.parseBoolean(data.string)) {
                                    if (refillReminder) {
                                        callRefileRemainder(mCampignId);
                                    } else {
                                        deleteRefillRemainder(mCampignId);
                                    }
                                } else {
                                    popBackStack(true);
                                }
                            } else {
                                try {
                                    // A new entry answers with its id. A positive id is used for
                                    // the refill request, or the screen closes when no refill date
                                    // is set. Zero, a negative number or non-numeric text shows
                                    // the failure alert.
                                    int number = Integer.parseInt(data.string);
                                    if (number > 0) {
                                        if (refillReminder) {
                                            callRefileRemainder(number);
                                        } else {
                                            dismissCustomDialog(mDialog);
                                            popBackStack(true);
                                        }
                                    } else {
                                        Util.showAlert(getActivity(), "", getString(R.string.failure_alert_body),
                                                false);
                                    }
                                } catch (Exception e) {
                                    Util.showAlert(getActivity(), "", getString(R.string.failure_alert_body),
                                            false);
                                }
                            }
                        }
                    },

                    new DataErrorCallback() {
                        @Override
                        public void onErrorResponse(Exception error) {
                            progressDialog.dismiss();
                        }
                    });

        } else {
            Dialogs.alert(getContext(), getString(R.string.network_error_alert_body));
        }
    }

    /**
     * Converts a 12-hour row to "HH:mm". 12 AM becomes 00, and PM hours other than 12 get 12
     * added: 03:30 PM gives "15:30" and 12:05 AM gives "00:05". Minutes are copied as typed, and
     * an hour that is not a number throws NumberFormatException.
     */
    private String getTime(TextView mHour, TextView mMin, TextView mAm) {
        int time = Integer.parseInt(mHour.getText().toString());

        if (mAm.getText().toString().equalsIgnoreCase(getActivity().getString(R.string.general_am)) && time == 12) {
            time = 0;
        } else if (mAm.getText().toString().equalsIgnoreCase(getActivity().getString(R.string.general_pm)) && time != 12) {
            time += 12;
        }
        return (String.format("%02d", time) + ":" + mMin.getText().toString());
    }

    /**
     * Formats the current moment with the given pattern in English, independent of the device
     * language.
     */
    private String getCurrentDateFormat(String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        return sdf.format(new Date());
    }

    /**
     * Joins the checked days, starting with Sunday, as names given by DateUtils.Day.getDefaultName
     * for each day label, separated by "|". With no day checked the result is an empty string,
     * which validateFields rejects for frequency code 3.
     */
    private String getSelectedWeek() {
        String weeklist = "";
        if (mSundayCheckbox.isChecked()) {
            weeklist += DateUtils.Day.getDefaultName(mSunText.getText().toString()) + "|";
        }
        if (mMondayCheckbox.isChecked()) {
            weeklist += DateUtils.Day.getDefaultName(mMonText.getText().toString()) + "|";
        }
        if (mTuesCheckbox.isChecked()) {
            weeklist += DateUtils.Day.getDefaultName(mTuesText.getText().toString()) + "|";
        }
        if (mWedCheckbox.isChecked()) {
            weeklist += DateUtils.Day.getDefaultName(mWedText.getText().toString()) + "|";
        }
        if (mThursCheckbox.isChecked()) {
            weeklist += DateUtils.Day.getDefaultName(mThursText.getText().toString()) + "|";
        }
        if (mFridayCheckbox.isChecked()) {
            weeklist += DateUtils.Day.getDefaultName(mFriText.getText().toString()) + "|";
        }
        if (mSatCheckbox.isChecked()) {
            weeklist += DateUtils.Day.getDefaultName(mSatText.getText().toString()) + "|";
        }
        // Trims the trailing separator left by the last checked day, so that two days give "A|B"
        // rather than "A|B|".
        if (weeklist.contains("|")) {
            weeklist =
                    weeklist.subSequence(0, weeklist.length() - 1).toString();
        }
        return weeklist;
    }


    /**
     * Builds the shown date as day-Mon-year. The day comes from Strings.formatNumber and the month
     * is the first three characters of the default-locale month name at the zero-based index. Dots
     * are then removed by Util.removeDotFromDate. The click handlers later parse this text with
     * SELECTED_DATE_PICKER_FORMAT.
     */
    DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String showDaya = Strings.formatNumber(dayOfMonth);
            DateFormatSymbols symbols = new DateFormatSymbols();
            String[] months = symbols.getMonths();
            String showMonth = months[monthOfYear];
            showMonth = showMonth.substring(0, 3);
            String date = showDaya + "-" + showMonth + "-" + year;
            date = Util.removeDotFromDate(date);
            mStartDate.setText(date);
        }
    };

    /**
     * Writes the chosen end date in the same day-Mon-year form as the start date listener.
     */
    DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String showDaya = Strings.formatNumber(dayOfMonth);
            DateFormatSymbols symbols = new DateFormatSymbols();
            String[] months = symbols.getMonths();
            String showMonth = months[monthOfYear];
            showMonth = showMonth.substring(0, 3);
            String date = showDaya + "-" + showMonth + "-" + year;
            date = Util.removeDotFromDate(date);
            mEndDate.setText(date);
        }
    };

    /**
     * Writes the refill date in the same form and then reveals the refill time row, whose time
     * callRefileRemainder sends.
     */
    DatePickerDialog.OnDateSetListener refileDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String showDaya = Strings.formatNumber(dayOfMonth);
            DateFormatSymbols symbols = new DateFormatSymbols();
            String[] months = symbols.getMonths();
            String showMonth = months[monthOfYear];
            showMonth = showMonth.substring(0, 3);
            String date = showDaya + "-" + showMonth + "-" + year;
            date = Util.removeDotFromDate(date);
            mRefileDate.setText(date);
            mRefillTimeLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * With isRefreshed, an open medication view found by tag drops its cached record and a cabinet
     * screen found by tag reloads its list, before this screen is popped. Either screen may be
     * absent.
     */
    private void popBackStack(boolean isRefreshed) {
        if (isRefreshed) {
            ViewMedicationFragment fragment =
                    Fragments.getByTag(getFragmentManager(), ViewMedicationFragment.class);

            if (fragment != null) {
                fragment.clearMedicationInfo();
            }

            MedicationCabinetFragment cabinetFragment = Fragments.getByTag(getFragmentManager(),
                    MedicationCabinetFragment.class);
            if (cabinetFragment != null) {
                cabinetFragment.updateCabinetList();
            }
        }

        Fragments.popBackStack(getFragmentManager());
    }

    /**
     * Page name reported to analytics for this screen.
     */
    @Override
    protected String pageNameForAnalytics() {
        return "Add medication";
    }

    /**
     * Dismisses only a non-null dialog that is currently showing, so calling it twice or before
     * the dialog is shown does nothing.
     */
    public void dismissCustomDialog(Dialog customDialog) {
        if (customDialog != null) {
            if (customDialog.isShowing()) {
                customDialog.dismiss();
            }
        }
    }
}
