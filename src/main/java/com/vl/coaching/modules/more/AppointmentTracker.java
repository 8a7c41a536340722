/*
 * Shows one day's appointments for the user and lets them step through days, pick a date, open an
 * appointment or book a new one. The shared state is a date string in the tracker format. The
 * arrows, the date picker, the fragment argument and the push listener all set or reuse it. Then
 * requestAppointments loads that day and updateBeanData fills either the list or the empty view.
 * The date label comes from comparing that string with today and yesterday. Picking a row opens
 * either an in-app detail fragment or a web page, chosen by its external link. Booking goes
 * through the coach list from AppointmentViewModel.
 */
package com.vl.coaching.modules.more;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.appointment.AppointmentViewModel;
import com.vl.coaching.appointment.CoachAcuityAdapter;
import com.vl.coaching.appointment.CoachAcuityDialog;
import com.vl.coaching.components.CustomDialog;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.fcm.FCMService;
import com.vl.coaching.models.Task;
import com.vl.coaching.models.UpcomingAppointment;
import com.vl.coaching.models.responses.DailyAppointment;
import com.vl.coaching.models.responses.DailyAppointmentsList;
import com.vl.coaching.projectconfigs.Constants;
import com.vl.coaching.ui.activity.BaseActivity;
import com.vl.coaching.ui.activity.BaseTabNavigationActivity;
import com.vl.coaching.ui.activity.ViewWebContentActivity;
import com.vl.coaching.ui.fragment.BaseFragment;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.L;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Strings;
import com.vl.coaching.util.Util;
import com.vl.coaching.util.Utils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class AppointmentTracker extends BaseFragment
    implements View.OnClickListener, FCMService.NewAppoinmentListener {

  private static final String ARG_APPOINTMENT = "arg_appointment";
  /**
   * Read once when the fragment instance is built, so a changed stored provider only affects the
   * menu of a new instance.
   */
  private final int schedulingProvider = Prefs.getSchedulingProvider();
  /**
   * Created in onCreateView if absent and disposed in onDestroy; it holds the coach-list
   * subscription made by addAppointment.
   */
  CompositeDisposable compositeDisposable;
  /**
   * Kept so that a second tap while the coach chooser is showing does not open another one.
   */
  CoachAcuityDialog dialog;
  private ImageView mleftArrow;
  private ImageView mrightArrow;
  private ImageView mcalendar;
  private Calendar mToday;
  private Calendar mCalendar;

  private String mShowingDate;

  private ListView mDailyListView;
  private ImageView maddAppointmentImage;
  private LinearLayout mnoAppointmentLinear;
  private TextView mAddAppointmentBtn;
  private DailyAppointmentAdapter mAppointmentAdapter;
  private CustomDialog mDialog;
  private TextView mtodayTxt;
  private SimpleDateFormat mTrackerDateFormat;
  /**
   * The shown day as text in the tracker date format; the arrows, the picker, the label code and
   * every request read or write this value.
   */
  private String mShowingAppointmentDate;
  private DailyAppointmentsList mDailyAppointmentList = new DailyAppointmentsList();
  private Toolbar toolbar;

  private View mRootView;

  public static AppointmentTracker create() {
    return new AppointmentTracker();
  }

  /**
   * A null appointment leaves the fragment without arguments, so it opens on today just like
   * create().
   */
  public static AppointmentTracker create(UpcomingAppointment appointment) {
    AppointmentTracker tracker = new AppointmentTracker();

    if (appointment != null) {
      Bundle args = new Bundle(1);
      args.putParcelable(ARG_APPOINTMENT, appointment);
      tracker.setArguments(args);
    }

    return tracker;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    setHasOptionsMenu(true);
    if (compositeDisposable == null) {
      compositeDisposable = new CompositeDisposable();
    }
    return (mRootView = inflater.inflate(R.layout.appointmentlayout, container, false));
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // mToday and the date format must be set first, because every later date step calls
    // getTrackerDateFormat and getTodayCalendar.
    mToday = Calendar.getInstance();
    mTrackerDateFormat = com.vl.coaching.provant.Util.getDateFormate(Constants.TRACKER_DATE_FORMAT);
    mCalendar = Calendar.getInstance();
    mShowingDate = getTrackerDateFormat().format(mCalendar.getTime());
    mShowingAppointmentDate = getTrackerDateFormat().format(mCalendar.getTime());
    // Overwrites the value just derived from mCalendar with today's date from DateUtils; an
    // appointment argument below can replace it again.
    setShowingAppointmentDate(DateUtils.toString(new Date(), Constants.TRACKER_DATE_FORMAT));
    View root = getView();
    toolbar = root.findViewById(com.vl.ferro.R.id.toolbar);
    setToolbar(toolbar, getString(R.string.my_appointments_screen_title), true);

    mDialog = new CustomDialog(getActivity());
    // From here mCalendar is the same object as mToday, so label code that compares with mCalendar
    // is comparing with the day the fragment was set up.
    mCalendar = getTodayCalendar();
    mDailyListView = root.findViewById(R.id.dailyAppointmentListView);
    mleftArrow = root.findViewById(R.id.privousImage);
    mrightArrow = root.findViewById(R.id.nextImage);
    mcalendar = root.findViewById(R.id.calendarImage);
    mtodayTxt = root.findViewById(R.id.dateTextView);
    maddAppointmentImage = root.findViewById(R.id.addAppointmentImage);
    mnoAppointmentLinear = root.findViewById(R.id.noAppointmentLinear);
    mAddAppointmentBtn = root.findViewById(R.id.addAppointmentButton);

    Bundle args = getArguments();
    // An appointment passed through create(appointment) makes the tracker open on that
    // appointment's start day, converted from the activity format to the tracker format.
    if ((args != null) && args.containsKey(ARG_APPOINTMENT)) {
      UpcomingAppointment appointment = args.getParcelable(ARG_APPOINTMENT);
      String activityDate =
          Util.getDateFormattedString(
              Constants.ACTIVITY_DATE_FORMAT,
              appointment.StartDate,
              Constants.TRACKER_DATE_FORMAT);
      setShowingAppointmentDate(activityDate);

      Log.d("AppointmentTracker", "onActivityCreated(): " + activityDate);
    }

    Log.d("AppointmentTracker", "enclosing_method(): " + getShowingAppointmentDate());

    // Only the label is set here; the appointments themselves are loaded in onResume.
    changeDateText();
    initlisteners();
  }

  private void initlisteners() {

    mleftArrow.setOnClickListener(this);
    mrightArrow.setOnClickListener(this);
    mcalendar.setOnClickListener(this);
    maddAppointmentImage.setOnClickListener(this);
    mAddAppointmentBtn.setOnClickListener(this);
    mDailyListView.setOnItemClickListener(
        (parent, itemView, position, id) -> onAppointmentSelected(position));
  }

  private void onAppointmentSelected(int position) {
    // position indexes the loaded list directly, which lines up with the rows because the adapter
    // is built from this same list.
    DailyAppointment appointment = mDailyAppointmentList.dailyAppointments.get(position);

    if (isTimeTradeAppointment(appointment.ExternalConfirmationPageLink)) {
      onTimeTradeOptionSelected(appointment);
    } else {
      onAcuityOptionSelected(appointment);
    }
  }

  private boolean isTimeTradeAppointment(String externalLink) {
    // Case-sensitive substring test; a null or empty link counts as not TimeTrade, so such rows
    // open the in-app detail screen.
    return !Strings.isEmpty(externalLink) && externalLink.contains("timetrade");
  }

  private void onAcuityOptionSelected(DailyAppointment appointment) {
    ViewAppointment viewAppointment = new ViewAppointment();
    Bundle bundle = new Bundle();
    // The detail fragment receives only the appointment id, under the campaign id key, and the
    // replacement is added to the back stack.
    bundle.putInt(Constants.EDIT_CAMPIGN_ID_KEY, appointment.AppointmentID);
    viewAppointment.setArguments(bundle);

    getBaseActivity().replaceFragment(R.id.fragment, viewAppointment, true);
  }

  private void onTimeTradeOptionSelected(DailyAppointment appointment) {
    String appointmentUrl = appointment.ExternalConfirmationPageLink;

    Task task = new Task();
    task.ExternalLinkUrl = appointmentUrl;

    openAppointmentLink(task);
  }

  @Override
  public void onResume() {
    super.onResume();
    ((BaseTabNavigationActivity) getActivity()).setBottomNavigationBarVisibility(false);
    toolbar.setTitle(getString(R.string.my_appointments_screen_title));
    // Reloads the shown day on every resume, so returning from a booking or detail screen shows
    // fresh data.
    requestAppointments(getShowingAppointmentDate());
    // Registered here and cleared in onPause, so push-driven reloads are only requested while the
    // screen is in front.
    FCMService.setNewAppoinmentListener(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    FCMService.setNewAppoinmentListener(null);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The menu item exists only when schedulingProvider is non-zero; the event is still passed on
    // to the superclass.
    if (item.getItemId() == R.id.add_appointment) {
      addAppointment();
    }
    return super.onOptionsItemSelected(item);
  }

  private String getQueryParams() {
    // Builds a query string from the user's first and last name, phone, email and id held in
    // Prefs, each value appended as stored, e.g. ?attendee_person_firstName=…&…&attendeeId=….
    StringBuilder attendeeParams = new StringBuilder();
    attendeeParams
        .append("?attendee_person_firstName=")
        .append(Prefs.getUserData().getFirstName())
        .append("&attendee_person_lastName=")
        .append(Prefs.getUserData().getLastName())
        .append("&attendee_mobile_phoneNumber=")
        .append(Prefs.getUserPhoneNumber())
        .append("&attendee_email=")
        .append(Prefs.getUserEmail())
        .append("&attendeeId=")
        .append(Prefs.getUserId());

    return attendeeParams.toString();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    if (schedulingProvider != 0) {
      inflater.inflate(R.menu.menu_appointment, menu);
    }
    super.onCreateOptionsMenu(menu, inflater);
    // Runs after inflation so the optional appointment item is included.
    updateMenuItemsColors(toolbar);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.calendarImage:
        Calendar c = Calendar.getInstance();

        if (!TextUtils.isEmpty(mtodayTxt.getText().toString())
            || !mtodayTxt
                .getText()
                .toString()
                .equalsIgnoreCase(getActivity().getString(R.string.general_today))) {
          // Starts the picker at the shown day. The split requires the tracker format to put year,
          // month and day in that order, separated by hyphens. Calendar months are zero-based, so
          // a month part of 03 becomes 2.
          String[] showdate = getShowingAppointmentDate().split("-");
          int year = Integer.parseInt(showdate[0]);
          int month = Integer.parseInt(showdate[1]) - 1;
          int day = Integer.parseInt(showdate[2]);
          c.set(year, month, day);
        }
        // The picked date comes back through endDateListener, which itself sets the shown day,
        // updates the label and sends the request.
        Util.makeDatePicker(
            c,
            getActivity(),
            endDateListener,
            false,
            new Date(),
            false,
            new Date());
        break;
      case R.id.nextImage:
        // Steps one day forward. The label is rebuilt before the request, so it changes without
        // waiting for the network.
        setShowingAppointmentDate(
            DateUtils.getNextDate(getShowingAppointmentDate(), getTrackerDateFormat()));
        changeDateText();
        requestAppointments(getShowingAppointmentDate());
        break;
      case R.id.privousImage:
        setShowingAppointmentDate(
            DateUtils.getPreviousDate(getShowingAppointmentDate(), getTrackerDateFormat()));
        changeDateText();
        requestAppointments(getShowingAppointmentDate());
        break;
    }
  }

  DatePickerDialog.OnDateSetListener endDateListener =
      new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

          String day = Strings.formatNumber(dayOfMonth);
          Calendar c = Calendar.getInstance();
          // The day is forced to 1 before the month is set. Otherwise, on the 31st, setting a
          // 30-day month would roll the lenient calendar into the next month and give the wrong
          // month name.
          c.set(Calendar.DAY_OF_MONTH, 1);
          c.set(Calendar.MONTH, monthOfYear);
          // Style 1 is Calendar.SHORT, so the string is the day, the short English month name and
          // the year joined by hyphens, which is then parsed with SELECTED_DATE_PICKER_FORMAT.
          String date_str_selected = day + "-" + c.getDisplayName(Calendar.MONTH, 1,
              Locale.ENGLISH) + "-" + year;
          setShowingAppointmentDate(
              Util.getDateFormattedString(
                  Constants.SELECTED_DATE_PICKER_FORMAT,
                  date_str_selected,
                  Constants.TRACKER_DATE_FORMAT));
          // 1000*60*60*24 is 86,400,000 ms, one day back from now. The label compares formatted
          // day strings, so only the calendar day matters, not the time.
          java.sql.Date yesterday =
              new java.sql.Date((new Date()).getTime() - (1000 * 60 * 60 * 24));

          // Same label rules as changeDateText: Yesterday, Today when the day equals mCalendar's,
          // otherwise the day in MEDICATION_TRACKER_DATE form.
          if (getShowingAppointmentDate()
              .equals(getTrackerDateFormat().format(yesterday.getTime()))) {
            mtodayTxt.setText(getString(R.string.general_yesterday));
          } else {

            Date date;

            try {
              date = getTrackerDateFormat().parse(getShowingAppointmentDate());

              SimpleDateFormat sdf =
                  new SimpleDateFormat(Constants.MEDICATION_TRACKER_DATE, Locale.getDefault());
              String showingDate = sdf.format(date);
              if (!getShowingAppointmentDate()
                  .equals(getTrackerDateFormat().format(mCalendar.getTime()))) {
                Log.d("date text", ":::" + showingDate);
                mtodayTxt.setText(showingDate);
              } else {
                mtodayTxt.setText(getString(R.string.general_today));
              }

            } catch (Exception e) {
              // A parse failure leaves the label unchanged, but the request below still runs.
              e.printStackTrace();
            }
          }
          Log.e("date", ":" + date_str_selected);
          requestAppointments(getShowingAppointmentDate());
        }
      };

  /**
   * Sets the date label. It shows Yesterday when the shown day equals now minus one day, and Today
   * when it equals mCalendar. Otherwise it shows the shown day reformatted with
   * MEDICATION_TRACKER_DATE in the device locale.
   */
  private void changeDateText() {
    java.sql.Date yesterday =
        new java.sql.Date((new Date()).getTime() - (1000 * 60 * 60 * 24));
    if (getShowingAppointmentDate().equals(getTrackerDateFormat().format(yesterday.getTime()))) {
      mtodayTxt.setText(getActivity().getString(R.string.general_yesterday));
    } else {
      Date date;
      try {
        date = getTrackerDateFormat().parse(getShowingAppointmentDate());

        SimpleDateFormat sdf =
            new SimpleDateFormat(Constants.MEDICATION_TRACKER_DATE, Locale.getDefault());
        String showingDate = sdf.format(date);
        if (!getShowingAppointmentDate()
            .equals(getTrackerDateFormat().format(mCalendar.getTime()))) {
          Log.d("date text", ":::" + showingDate);
          mtodayTxt.setText(showingDate);
        } else {
          mtodayTxt.setText(getActivity().getString(R.string.general_today));
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  // Loading Daily appoitnments List by date
  private void requestAppointments(String mShowingDate) {
    // Without a connection nothing is requested, and the current list stays on screen with no
    // message.
    if (Utils.hasInternetConnection()) {
      App.getDataLoaderManager()
          .executeGetAppointmentsRequest(
              mShowingDate,
              new DataLoadingCallback<DailyAppointmentsList>() {

                @Override
                public void onDataResponse(DailyAppointmentsList result) {
                  // The response replaces the held list before updateBeanData renders it.
                  mDailyAppointmentList = result;
                  updateBeanData(mDailyAppointmentList);
                  if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
                }
              },
              new DataErrorCallback() {

                @Override
                public void onErrorResponse(Exception error) {

                  // Wrapped because the fragment may no longer be attached when the error arrives,
                  // and getString throws in that case.
                  try {
                    Util.showAlert(
                        getActivity(),
                        "",
                        getString(R.string.failure_alert_body),
                        false);
                  } catch (Exception e) {
                    L.e(e);
                  }
                }
              });
    }
  }

  /*
   * Shows the loaded appointments for the current date, or the empty state when there are none
   */
  public void updateBeanData(DailyAppointmentsList beanData) {

    // Responses can arrive after the fragment is detached; returning early keeps views and
    // resources from being touched then.
    if (!isAdded()) {
      return;
    }

    mDialog.show();
    if (beanData != null) {
      mDailyAppointmentList.dailyAppointments = beanData.dailyAppointments;

    } else Log.d("DailyAppointment", "Daily Appointments List is null");

    setTodayText();

    // A fresh adapter is built on each load, and it is attached only when the list is non-empty.
    mAppointmentAdapter =
        new DailyAppointmentAdapter(AppointmentTracker.this, mDailyAppointmentList);
    // Checking For No Appointments
    if (mDailyAppointmentList.dailyAppointments != null) {
      if (mDailyAppointmentList.dailyAppointments.size() == 0) {
        mnoAppointmentLinear.setVisibility(View.VISIBLE);
        mDailyListView.setVisibility(View.GONE);

      } else {
        mnoAppointmentLinear.setVisibility(View.GONE);
        mDailyListView.setVisibility(View.VISIBLE);
        mDailyListView.setAdapter(mAppointmentAdapter);
        mAppointmentAdapter.notifyDataSetChanged();
      }
    }

    mDialog.dismiss();
  }

  /**
   * Same label logic as changeDateText, run again after each load.
   */
  private void setTodayText() {
    java.sql.Date yesterday =
        new java.sql.Date((new Date()).getTime() - (1000 * 60 * 60 * 24));

    if (getShowingAppointmentDate().equals(getTrackerDateFormat().format(yesterday.getTime()))) {
      mtodayTxt.setText(getString(R.string.general_yesterday));
    } else {

      Date date;
      try {
        date = getTrackerDateFormat().parse(getShowingAppointmentDate());

        SimpleDateFormat sdf =
            new SimpleDateFormat(Constants.MEDICATION_TRACKER_DATE, Locale.getDefault());
        String showingDate = sdf.format(date);
        if (!getShowingAppointmentDate()
            .equals(getTrackerDateFormat().format(mCalendar.getTime()))) {
          Log.d("date text", ":::" + showingDate);
          mtodayTxt.setText(showingDate);
        } else {
          mtodayTxt.setText(getString(R.string.general_today));
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /*
   * Methode that Returns today Calendar
   */
  public Calendar getTodayCalendar() {
    // Set once in onActivityCreated and null before that.
    return mToday;
  }

  /*
   * Methode that Returns the tracker SimpleDateFormat
   */
  public SimpleDateFormat getTrackerDateFormat() {
    return mTrackerDateFormat;
  }

  /*
   * Methode that Returns the currently shown appointment date
   */
  public String getShowingAppointmentDate() {
    return mShowingAppointmentDate;
  }

  /*
   * Methode that Sets the currently shown appointment date
   */
  public void setShowingAppointmentDate(String mShowingApDate) {
    mShowingAppointmentDate = mShowingApDate;
  }

  /**
   * Loads the coaches bookable through Acuity. It either opens the single coach's scheduling page
   * or shows a chooser. The subscription is kept in compositeDisposable, so onDestroy disposes it.
   */
  public void addAppointment() {
    Disposable disposable =
        getViewModel(AppointmentViewModel.class)
            .getCoachesForAcuity()
            .subscribe(
                acuityAppointments -> {
                  // Exactly one coach skips the chooser; zero or several coaches go to the dialog.
                  if (acuityAppointments.size() == 1) {
                    // open the only acuity appointment
                    Task task = new Task();
                    task.ExternalLinkUrl =
                        acuityAppointments.get(0).getUrlToScheduleAcuityAppointmentWithCoach();
                    openAppointmentLink(task);

                  } else {
                    // show coaches to choose from
                    if (dialog == null || !dialog.isAdded()) {
                      dialog = CoachAcuityDialog.Companion.create(acuityAppointments);
                      dialog.setListener(coachClickListener);
                      dialog.show(getParentFragmentManager(), null);
                    }
                  }
                });

    compositeDisposable.add(disposable);
  }

  /**
   * Called from the chooser: closes it, then opens the chosen coach's scheduling link.
   */
  final CoachAcuityAdapter.OnCoachClickListener coachClickListener =
      coach -> {
        if (dialog != null) {
          dialog.dismiss();
        }
        Task task = new Task();
        task.ExternalLinkUrl = coach.getUrlToScheduleAcuityAppointmentWithCoach();
        openAppointmentLink(task);
      };

  private void openAppointmentLink(Task apointmentTask) {
    // Every link opened here is tagged with the same PlanPhaseTaskLUT value before
    // ViewWebContentActivity is launched with it.
    apointmentTask.PlanPhaseTaskLUT = 28;
    BaseActivity activity = (BaseActivity) getActivity();
    ViewWebContentActivity.launch(activity, apointmentTask, false, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Disposing stops a pending coach-list result from reaching a destroyed fragment.
    compositeDisposable.dispose();
  }

  @Override
  public void onReceiveNewAppointment(Map<String, String> data) {
    // A push about a new appointment reloads whatever day is shown, which need not be the
    // appointment's day.
    requestAppointments(getShowingAppointmentDate());
  }

  @Override
  protected String pageNameForAnalytics() {
    // Fixed screen name reported to analytics.
    return "My Appointments";
  }
}
