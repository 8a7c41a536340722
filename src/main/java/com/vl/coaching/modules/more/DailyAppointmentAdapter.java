/*
 * Binds a list of daily appointments to row views and lets the user report an unreported
 * appointment by tapping its checkbox. getView reuses rows through a ViewHolder kept in each row's
 * tag, and updateView fills the texts and wires the checkbox for the appointment at that position.
 * A tap builds a JSON body with getDialyAppointmentJson and checks with calculateTimeDiff that the
 * appointment time, on the date the fragment shows, has passed. Only then does it send the report,
 * and the row is marked reported only when the server answers true. The fragment supplies the
 * shown date, the activity used for the inflater and alerts, and the strings.
 */
package com.vl.coaching.modules.more;

import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.models.responses.DailyAppointment;
import com.vl.coaching.models.responses.DailyAppointmentsList;
import com.vl.coaching.projectconfigs.Constants;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Toasts;
import com.vl.coaching.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyAppointmentAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Supplies the shown date that is combined with each appointment time, plus the activity and
     * strings for the wait alert.
     */
    private AppointmentTracker mFragment;

    /**
     * Caches one row's child views so a recycled row skips the lookups; each inflated row carries
     * one holder in its tag.
     */
    private class ViewHolder {

        TextView mSubject, mTime, mLocation;

        CheckBox mCbReport;

        /**
         * The appointment this row shows now; the report callback compares against it so a reply
         * for an earlier appointment doesn't touch a row that has since been reused for another
         * one.
         */
        DailyAppointment mBoundAppointment;

        public ViewHolder(View v) {

            mSubject = (TextView) v
                    .findViewById(R.id.subjectTextView);

            mTime = (TextView) v.findViewById(R.id.timeTextView);

            mLocation = (TextView) v
                    .findViewById(R.id.locationTextView);

            mCbReport = (CheckBox) v.findViewById(R.id.medicationImage);

        }

        /**
         * Runs on every bind, so the texts, box state and click listener are all set again for the
         * new appointment. A reported appointment gets a checked, disabled box, and an unreported
         * one gets an enabled box with a listener.
         */
        public void updateView(final DailyAppointment dailyAppointment) {
            mBoundAppointment = dailyAppointment;
            mSubject.setText(Html.fromHtml(dailyAppointment.Appointment));
            String appointmentTime = dailyAppointment.AppointmentTime;

            // Reformats the time from the TIME_24_FORMAT pattern into the TIME_FORMAT pattern.
            String formattedTime = Util.getDateFormattedString(Constants.TIME_24_FORMAT, appointmentTime, Constants.TIME_FORMAT);
            mTime.setText(formattedTime);
            mLocation.setText(Html.fromHtml(dailyAppointment.Location));
            mCbReport.setChecked(dailyAppointment.ReportedYN);
            if (!dailyAppointment.ReportedYN) {
                // set it to enabled so we wont show it disabled state

                mCbReport.setEnabled(true);
                mCbReport.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String appointmentjson = getDialyAppointmentJson(dailyAppointment);
                        // by default set it to unselected and if server replys with true then update it
                        mCbReport.setChecked(false);
                        // Positive when now is past the appointment: with the appointment at 09:00
                        // and now 09:30 the difference is 1,800,000 ms, so the report is sent,
                        // while a later appointment shows the please-wait alert instead.
                        long currentTimeDiff = calculateTimeDiff(mFragment.getShowingAppointmentDate() + " " + dailyAppointment.AppointmentTime);
                        if (currentTimeDiff > 0) {
                            App.getDataLoaderManager().executeReportAppointmentRequest(appointmentjson, new DataLoadingCallback<BooleanResultResponse>() {
                                @Override
                                public void onDataResponse(BooleanResultResponse response) {
                                    // A false result leaves the box unchecked and enabled, so the
                                    // user can tap again.
                                    if (response.getResult()) {
                                        // The model is updated even if the row was reused, so the
                                        // next bind of this appointment shows it as reported.
                                        dailyAppointment.ReportedYN = true;
                                        if (mBoundAppointment == dailyAppointment) {
                                            mCbReport.setChecked(true);
                                            mCbReport.setEnabled(false);
                                        }
                                    }
                                }
                            }, new DataErrorCallback() {
                                @Override
                                public void onErrorResponse(Exception ex) {
                                    // On failure only a toast shows; the box stays unchecked as it
                                    // was set before the request.
                                    Toasts.showShort(R.string.failure_alert_body).show();
                                }
                            });
                        } else {
                            Util.showAlert(mFragment.getActivity(), "","" + mFragment.getString(R.string.my_appointments_please_wait),false);
                        }

                    }
                });
            } else {
                // Disabled so an appointment already reported can't be reported again.
                mCbReport.setEnabled(false);
            }
        }

    }

    private DailyAppointmentsList mDailyAppointmentsList;

    public DailyAppointmentAdapter(AppointmentTracker fragment, DailyAppointmentsList dailyAppointmentsList) {
        mDailyAppointmentsList = dailyAppointmentsList;
        mInflater = LayoutInflater.from(fragment.getActivity());
        mFragment = fragment;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        if (mDailyAppointmentsList.dailyAppointments == null) {
            return 0;
        } else {
            return mDailyAppointmentsList.dailyAppointments.size();
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public DailyAppointment getItem(int position) {
        // Relies on the list being non-null whenever getCount is above zero.
        return mDailyAppointmentsList.dailyAppointments.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so a new row and holder are made;
        // otherwise the holder saved in the tag is reused.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.appointment_child_row,
                    null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        viewHolder.updateView(getItem(position));
        return convertView;
    }

    /**
     * Parses the combined date and time with INTAKE_TRACKER_DATE_FORMAT and returns now minus that
     * instant in milliseconds, so a past appointment gives a positive value.
     */
    private static long calculateTimeDiff(String appointmentTime) {
        Date appointmentDate = DateUtils.toDate(appointmentTime, Constants.INTAKE_TRACKER_DATE_FORMAT);
        long diff = System.currentTimeMillis() - appointmentDate.getTime();
        Log.d("AppointmentReport", appointmentTime + "  diff: " + diff);
        return diff;

    }

    /**
     * Builds the report body from the appointment id, the user id from preferences (0 when none is
     * stored), the start date reformatted to yyyy-MM-dd, and the time cut from HH:mm:ss to HH:mm
     * (14:05:00 becomes 14:05). It also adds the current local time as yyyy-MM-dd'T'HH:mm.
     */
    public static String getDialyAppointmentJson(DailyAppointment dailyAppointment) {
        JSONObject jo = new JSONObject();
        try {

            String startdate = Util.getDateFormattedString(Constants.ACTIVITY_DATE_FORMAT, dailyAppointment.StartDate, "yyyy-MM-dd");
            String appointmentTime = Util.getDateFormattedString("HH:mm:ss", dailyAppointment.AppointmentTime, "HH:mm");
            String reportedDateTime = DateUtils.toString(new Date(), "yyyy-MM-dd'T'HH:mm");

            jo.put("AppointmentID", dailyAppointment.AppointmentID);
            jo.put("UserID", Prefs.getInt("userid", 0));
            jo.put("ScheduleDate", startdate);
            jo.put("ScheduleTime", appointmentTime);
            jo.put("ReportedDateTime", reportedDateTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String dialyAppointmentJson = jo.toString();
        Log.v("getDialyAppointmentJson",dialyAppointmentJson);
        return dialyAppointmentJson;
    }

    /**
     * Parses both strings with TRACKER_DATE_FORMAT and returns true only when the start is
     * strictly before the end; any parse failure returns false.
     */
    private boolean getTimeChange(String startTime,
                                      String endTime) {
        boolean isTimeCurrency = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(Constants.TRACKER_DATE_FORMAT);
            Date one, two;
            one = sdf.parse(startTime);
            two = sdf.parse(endTime);


            // startTime time is before than endTime Time
            isTimeCurrency = one.before(two);

            Log.e("one" + sdf.parse(startTime), "two" + sdf.parse(endTime));
        } catch (Exception e) {
            e.toString();
        }
        Log.e("falg",":"+isTimeCurrency);
        return isTimeCurrency;
    }

    /**
     * Same comparison as getTimeChange, with extra logging of the inputs and of any exception.
     */
    private boolean getTimeChangeForRepeat(String startTime,
                                           String endTime) {
        boolean isTimeCurrency = false;
        Log.e("todatdat" + startTime, "appoinsatrd dat:" + endTime);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(Constants.TRACKER_DATE_FORMAT);
            Date one, two;
            one = sdf.parse(startTime);
            two = sdf.parse(endTime);
            Log.e("today date" + sdf.format(one), "appointment date" + sdf.format(two));

            // startTime time is before than endTime Time
            isTimeCurrency = one.before(two);

            Log.e("one" + sdf.parse(startTime), "two" + sdf.parse(endTime));
        } catch (Exception e) {
            Log.e("erreor", ":" + e.toString());
        }
        Log.e("falg-repeats", ":" + isTimeCurrency);
        return isTimeCurrency;
    }

}
