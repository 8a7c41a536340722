/*
 * Shows the details of one appointment whose id arrives in the fragment arguments. onCreate reads
 * the id, and onActivityCreated finds the views and hides the bottom navigation bar.
 * callFrequencyList then fetches the frequency lookup, and on its reply or error
 * requestDailyAppointment fetches the appointment so that updateViews can fill the screen. The
 * requests run one after the other, so the lookup result is in place before the views are filled.
 */
package com.vl.coaching.modules.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.components.CustomDialog;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.models.CodeValuePair;
import com.vl.coaching.models.responses.DailyAppointment;
import com.vl.coaching.models.responses.LookupResponse;
import com.ellator.core.picasso.CustomPicassoProvider;
import com.vl.coaching.projectconfigs.Constants;
import com.vl.coaching.ui.activity.BaseTabNavigationActivity;
import com.vl.coaching.ui.fragment.BaseFragment;
import com.vl.coaching.util.Toasts;
import com.vl.coaching.util.Util;
import com.vl.coaching.util.Utils;

import java.util.List;

public class ViewAppointment extends BaseFragment {
    private TextView mStartTimeTextView, mEndTimeTextView,
            mFrequencyTextView, mNoteTextView, mLocationTextView,
            mCoachTextView, mVisitCoachTextView, mcoachVisitSummary;

    private ImageView mCoachImageView;

    private CustomDialog mDialog;
    /**
     * Display patterns for dates and for 12-hour times with an AM/PM marker.
     */
    private static final String VIEW_DATE_FORMATE = "MM/dd/yyyy";
    private static final String VIEW_TIME_FORMATE = "hh:mm a";
    /**
     * Set from the lookup reply and read only by the frequency check in updateViews.
     */
    private List<CodeValuePair> mFrequencyList;
    /**
     * Id sent with the appointment request; stays 0 unless onCreate sets it from the arguments.
     */
    private int appointmentId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialog = new CustomDialog(getActivity());
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // A missing key gives 0, since Bundle.getInt defaults to 0.
            appointmentId = bundle.getInt(Constants.EDIT_CAMPIGN_ID_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent, so the root's layout parameters aren't resolved against the
        // container.
        View rootView = inflater.inflate(R.layout.view_appointments,
                null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView returns the view made in onCreateView, so the lookups below depend on that
        // having run first.
        View mRootView = getView();

        mVisitCoachTextView = (TextView) mRootView
                .findViewById(R.id.coachVisitTitle);
        mcoachVisitSummary = (TextView) mRootView
                .findViewById(R.id.coachVisitSummary);
        mCoachImageView = (ImageView) mRootView
                .findViewById(R.id.userImageView);
        mCoachTextView = (TextView) mRootView
                .findViewById(R.id.subTitleTextView);
        mStartTimeTextView = (TextView) mRootView
                .findViewById(R.id.startTimeValueTextView);
        mEndTimeTextView = (TextView) mRootView
                .findViewById(R.id.endTimeValueTextView);
        mLocationTextView = (TextView) mRootView
                .findViewById(R.id.locationValueTextView);
        mFrequencyTextView = (TextView) mRootView
                .findViewById(R.id.frequencyValueTextView);
        mNoteTextView = (TextView) mRootView
                .findViewById(R.id.notesValueTextView);

        // Starts the chained requests only after every view is found, since the callbacks write
        // into them.
        callFrequencyList();

        ((BaseTabNavigationActivity)getActivity()).setBottomNavigationBarVisibility(false);

    }

    private void callFrequencyList() {
        final String frequencyLookup = "Frequency";
        // Without a connection nothing is fetched, not even the appointment, because
        // requestDailyAppointment is only called from these callbacks.
        if (Utils.hasInternetConnection()) {

            App.getDataLoaderManager().executeLookupRequest(frequencyLookup, new DataLoadingCallback<LookupResponse>() {
                @Override
                public void onDataResponse(LookupResponse response) {
                    if (response != null) {
                        if (response.getList() != null) {
                            mFrequencyList = response.getList();
                        }
                    }
                    // Chained here so mFrequencyList is set before updateViews reads it. A
                    // null response or null list leaves the list unset, and the appointment is
                    // still fetched.
                    requestDailyAppointment();
                }
            }, new DataErrorCallback() {
                @Override
                public void onErrorResponse(Exception ex) {
                    Toasts.showShort(R.string.failure_alert_body).show();
                    // The appointment is still fetched after a lookup error, with the frequency
                    // list left unset.
                    requestDailyAppointment();
                }
            });
        }
    }

    private void requestDailyAppointment() {
        if (Utils.hasInternetConnection()) {
            App.getDataLoaderManager().executeGetAppointmentRequest(appointmentId, new DataLoadingCallback<DailyAppointment>() {

                @Override
                public void onDataResponse(DailyAppointment response) {
                    // A null appointment leaves the screen as it is.
                    if (response != null) {
                        updateViews(response);
                    }
                }
            }, new DataErrorCallback() {
                @Override
                public void onErrorResponse(Exception ex) {
                    Toasts.showShort(R.string.failure_alert_body).show();
                }
            });
        }
    }

    private void updateViews(DailyAppointment dailyAppointment) {
        // Both dates go from ACTIVITY_DATE_FORMAT to MM/dd/yyyy.
        String startDate = Util.getDateFormattedString(Constants.ACTIVITY_DATE_FORMAT, dailyAppointment.StartDate, VIEW_DATE_FORMATE);
        String endDate = Util.getDateFormattedString(Constants.ACTIVITY_DATE_FORMAT, dailyAppointment.EndDate, VIEW_DATE_FORMATE);
        // Times go from 24-hour to 12-hour, so 14:30:00 becomes 02:30 PM.
        String time = Util.getDateFormattedString("HH:mm:ss", dailyAppointment.AppointmentTime, VIEW_TIME_FORMATE);

        // Four spaces separate the date from the time in each shown value.
        String startTime = startDate + "    " + time;

        String endTime = Util.getDateFormattedString("HH:mm:ss", dailyAppointment.EndTime, VIEW_TIME_FORMATE);

        String endTimeDate = endDate + "    " + endTime;

        // A value of 2 shows Daily and 3 shows Weekly; any other value, 1 included, shows Once,
        // and the lookup list only affects which branch picks Once.
        String frequency = "Once";
        if (mFrequencyList != null && mFrequencyList.size() > 1 && dailyAppointment.AppointmentFrequencyLUT.equals(1)) {
            frequency = "Once";
        } else if (dailyAppointment.AppointmentFrequencyLUT.equals(2)) {
            frequency = "Daily";
        } else if (dailyAppointment.AppointmentFrequencyLUT.equals(3)) {
            frequency = "Weekly";
        }

        mVisitCoachTextView.setText(dailyAppointment.Appointment);
        mcoachVisitSummary.setText(dailyAppointment.Appointment);
        // Appending an empty string turns a null name into the text null.
        mCoachTextView.setText(dailyAppointment.CoachUserName + "");
        mStartTimeTextView.setText(startTime);
        mEndTimeTextView.setText(endTimeDate);
        mLocationTextView.setText(dailyAppointment.Location);
        mFrequencyTextView.setText(frequency);
        mNoteTextView.setText(dailyAppointment.Note);

        // The avatar loads only for a non-null, non-empty URL, with the placeholder shown while
        // loading; otherwise the image view keeps its layout image.
        if ((dailyAppointment.CoachAvatarURL != null) && !(dailyAppointment.CoachAvatarURL.equalsIgnoreCase(""))) {
            CustomPicassoProvider.getInstance().get().load(dailyAppointment.CoachAvatarURL).placeholder(R.drawable.thumbnail).into(mCoachImageView);
        }

    }

}
