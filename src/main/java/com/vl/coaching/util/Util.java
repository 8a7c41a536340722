/*
 * Static helpers shared by the app's screens, covering alerts, date parsing and formatting, the
 * date picker dialog, the session timeout, logout, HTML decoding, version labels and login request
 * JSON. Timeout checks and both logout paths share the "user_last_interaction_time" preference,
 * which holds epoch milliseconds as a string, with "0" meaning nothing has been recorded. The
 * logout paths clear preferences, settings and app files, close the messenger and then open
 * LoginActivity, so the login screen opens only after cleanup has been started. Date helpers fix
 * the "MM/dd/yyyy" pattern with an English locale, so results do not depend on the device
 * language.
 */
package com.vl.coaching.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ellator.core.utils.RxUtils;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.fcm.FCMService;
import com.vl.coaching.login.LoginActivity;
import com.vl.coaching.messenger.Messenger;
import com.vl.coaching.messenger.MessengerManager;
import com.vl.coaching.projectconfigs.Config;
import com.vl.coaching.projectconfigs.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.parser.Parser;

public class Util {
    public static void showAlert(final Activity _activity, String title, String alertMsg,
                                 final boolean goBack) {
        // Returning early keeps a dialog window from being attached to an activity that is already
        // going away.
        if (_activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(_activity);

        alertDialog.setTitle(title);
        // With cancelling off, the dialog can only be dismissed through OK, so a goBack finish
        // cannot be skipped with the back key.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(alertMsg);
        alertDialog.setPositiveButton(_activity.getResources().getString(R.string.general_ok), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                if (goBack) {
                    _activity.finish();
                }
            }
        });
        alertDialog.show();
    }

    public static void showAlert(final Activity _activity, String title, String alertMsg,
                                 final boolean goBack, DialogInterface.OnClickListener okClickListener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(_activity);

        alertDialog.setTitle(title);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(alertMsg);
        // A caller's listener replaces the default one, so goBack has effect only when
        // okClickListener is null.
        if (okClickListener != null) {
            alertDialog.setPositiveButton(_activity.getResources().getString(R.string.general_ok), okClickListener);
        } else {
            alertDialog.setPositiveButton(_activity.getResources().getString(R.string.general_ok), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                    if (goBack) {
                        _activity.finish();
                    }
                }
            });
        }
        alertDialog.show();
    }

    public static void showAlert(final Activity _activity, String title, String alertMsg,
                                 final boolean goBack, boolean isAlertPopUp) {
        if (isAlertPopUp) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(_activity);

            alertDialog.setTitle(title);
            alertDialog.setCancelable(false);
            alertDialog.setMessage(alertMsg);
            alertDialog.setPositiveButton(_activity.getResources().getString(R.string.general_ok), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                    if (goBack) {
                        _activity.finish();
                    }
                }
            });
            alertDialog.show();
        } else {
            // In toast mode the activity is finished at once when goBack is true, and the toast
            // stays visible after the activity closes.
            Toast.makeText(_activity, alertMsg, Toast.LENGTH_LONG).show();
            if (goBack) {
                _activity.finish();
            }
        }


    }

    /**
     * Formats the date with the mask and parses the text back through the Date(String)
     * constructor, which drops anything the mask leaves out; with "MM/dd/yyyy", a time of 14:30
     * becomes local midnight of the same day.
     */
    public static Date setDateToCalendar(String dateMask, Date date) {
        DateFormat df = new SimpleDateFormat(dateMask, Locale.ENGLISH);
        System.out.println(df.format(date));
        Date inputdate = new Date(df.format(date));
        Calendar cal = Calendar.getInstance();
        cal.setTime(inputdate);

        return cal.getTime();
    }

    public static String getDateFormattedString(String initDateFormat, String date, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        SimpleDateFormat initdf = new SimpleDateFormat(initDateFormat, Locale.ENGLISH);
        // If parsing fails, the method returns the input with a single dot removed rather than the
        // reformatted text, because strDate is already set before the parse. A null date gives
        // null.
        String strDate = null;
        if (date != null)
            try {
                strDate = removeDotFromDate(date);
                strDate = sdf.format(initdf.parse(date));
                strDate = removeDotFromDate(strDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        return strDate;
    }

    public static String getDefaultDateFormattedString(String initDateFormat, String date, String dateFormat) {
        // The same as getDateFormattedString, except that it uses the device locale and has no
        // null guard on date.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        SimpleDateFormat initdf = new SimpleDateFormat(initDateFormat, Locale.getDefault());
        String strDate = null;
        try {
            strDate = removeDotFromDate(date);
            strDate = sdf.format(initdf.parse(date));
            strDate = removeDotFromDate(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strDate;
    }

    /**
     * Removes a dot only when exactly one is present: "Oct." gives "Oct", while "a.b.c" is
     * returned unchanged. Empty or null input is returned as is.
     */
    public static String removeDotFromDate(String strDate) {

        if (!TextUtils.isEmpty(strDate)) {
            if (strDate.contains(".")) {
                if (strDate.indexOf(".") == strDate.lastIndexOf(".")) {
                    strDate = strDate.replace(".", "");
                }
            }
        }

        return strDate;
    }

    /**
     * The result is true when json is null, when the key is absent, or when the value is "" or
     * "null" in any case. It is false for any other value and also false when reading the value
     * throws JSONException.
     */
    public static boolean isEmpty(JSONObject json, String key) {
        boolean status = true;
        if (json != null) {
            try {
                if (json.has(key)) {
                    String value = json.getString(key);
                    if (value.equalsIgnoreCase("") |
                            value.equalsIgnoreCase("null")) {
                        status = true;
                    } else {
                        status = false;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                status = false;
            }
        }
        return status;
    }

    public static DatePickerDialog makeDatePicker(Calendar c, final Activity mActivity, DatePickerDialog.OnDateSetListener dateSetListener, boolean isDate, Date date, boolean isDateMax, Date dateMax) {

        // With no calendar given, the picker opens on the current date.
        if (c == null) {
            c = Calendar.getInstance();

        }

        // initial date of the picker taken from the given calendar
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePicker = new DatePickerDialog(mActivity, R.style.TimePickerTheme, dateSetListener, year, month, day);

        if (isDate) {

            // Min and max limits are cut to midnight through setDateToCalendar, so the whole
            // boundary day can still be picked.
            Date date1 = setDateToCalendar("MM/dd/yyyy", date);

            datePicker.getDatePicker().setMinDate(date1.getTime());
        }
        if (isDateMax) {

            Date date1 = setDateToCalendar("MM/dd/yyyy", dateMax);

            datePicker.getDatePicker().setMaxDate(date1.getTime());
        }
        datePicker.setTitle("");

        {
            datePicker.getDatePicker().setCalendarViewShown(false);
            DatePicker dp = datePicker.getDatePicker();
            // Assumes the picker's first child is a LinearLayout that itself starts with a
            // LinearLayout; a different internal layout would fail this cast.
            LinearLayout llFirst = (LinearLayout) dp.getChildAt(0);
            LinearLayout llSecond = (LinearLayout) llFirst.getChildAt(0);
            int height = (int) mActivity.getResources().getDimension(R.dimen.spiner_height);

            LinearLayout parent = new LinearLayout(mActivity);

            parent.setOrientation(LinearLayout.VERTICAL);
            parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

            TextView title = new TextView(mActivity);
            title.setText(R.string.util_select_date);
            title.setGravity(Gravity.CENTER);
            title.setPadding(10, 10, 10, 10);
            title.setTextSize(24f);
            title.setTextColor(mActivity.getResources().getColor(R.color.app_theme_color));
            // The title takes height minus 2 pixels and the border below it takes 2, so the bar
            // fills exactly the spinner height.
            title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height - 2));
            parent.addView(title);

            View border = new View(mActivity);
            border.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
            border.setBackgroundColor(mActivity.getResources().getColor(R.color.app_theme_color));
            parent.addView(border);

            dp.addView(parent);

            // push the picker content below the added title bar
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) llFirst.getLayoutParams();
            // The top margin equal to the bar's height keeps the picker content from being drawn
            // under the added title.
            params.setMargins(0, height, 0, 0);
        }
        // The dialog is shown before it is returned, so callers get a picker that is already
        // visible.
        datePicker.show();

        return datePicker;
    }

    public static boolean shouldLougoutApp(Context ctx, int timeoutLimit) {

        // The "0" default means no interaction has been recorded, and in that case the method
        // never reports a logout.
        String lastInteractionTime = Prefs.getString("user_last_interaction_time", "0");
        if (!lastInteractionTime.equalsIgnoreCase("0")) {
            Calendar Tminus30MinCal = Calendar.getInstance();
            // Calendar is lenient, so a negative minute rolls back into earlier hours. With a
            // limit of 30 and now at 10:05, the cutoff is 9:35, and a last interaction at 9:30
            // returns true.
            Tminus30MinCal.set(Calendar.MINUTE, Tminus30MinCal.get(Calendar.MINUTE) - timeoutLimit);


            Calendar Tcal = Calendar.getInstance();

            Tcal.setTimeInMillis(Long.parseLong(lastInteractionTime));

            if (Tcal.before(Tminus30MinCal)) {

                return true;
            } else {

                return false;
            }
        }
        return false;


    }

    private static boolean isTimeout() {
        String lastInteractionTime = Prefs.getString("user_last_interaction_time", "0");
        // Works like shouldLougoutApp, but the limit comes from the "timeout_limit" preference,
        // falling back to Constants.TIMEOUT_MINUTE_DEFAULT.
        int timeoutLimit = Prefs.getInt("timeout_limit", Constants.TIMEOUT_MINUTE_DEFAULT);

        if (!lastInteractionTime.equalsIgnoreCase("0")) {
            Calendar Tminus30MinCal = Calendar.getInstance();
            Tminus30MinCal.set(Calendar.MINUTE, Tminus30MinCal.get(Calendar.MINUTE) - timeoutLimit);

            Calendar Tcal = Calendar.getInstance();
            Tcal.setTimeInMillis(Long.parseLong(lastInteractionTime));

            if (Tcal.before(Tminus30MinCal)) {
                return true;
            } else {
                return false;
            }
        }
        return false;


    }

    public static void checkTimeout(AppCompatActivity mActivity) {
        if (Util.isTimeout()) {
            // The expiry toast appears whenever the timeout has passed, but logout runs only for a
            // logged-in user.
            Toast.makeText(mActivity, mActivity.getString(R.string.your_session_has_been_expired_please_relogin_), Toast.LENGTH_LONG).show();
            if (App.isLoggedIn()) {
                logoutApplication(mActivity);
            }
        }
    }

    /**
     * Logouts the current application.
     */
    public static void logoutApplication(AppCompatActivity mActivity) {
        // Stamping the current time first means a later isTimeout call measures from this logout,
        // not from old activity, as long as the key survives the clearing.
        Prefs.putString("user_last_interaction_time", String.valueOf(System.currentTimeMillis()));

        /*Clear user data*/
        Prefs.clearUserPreferences();

        UserPersonalSettings.get().clear();

        /*clear data in App's directory*/
        Utils.cleanAppDir();

        // SIGN OUT MESSENGER
        Messenger.get(mActivity).closeMessenger(true);
        // Finishes the current screen and then opens the login screen from the same activity.
        mActivity.finish();
        LoginActivity.open(mActivity);
    }

    /**
     * Logouts the current application.
     */
    public static void logoutApplication(Context context) {
        /*Clear user data*/
        Prefs.putString("user_last_interaction_time", String.valueOf(System.currentTimeMillis()));
        Prefs.clearUserPreferences();

        UserPersonalSettings.get().clear();
        /*clear data in App's directory*/
        Utils.cleanAppDir();

        // SIGN OUT MESSENGER
        RxUtils.safeSubscribe(MessengerManager.get().signOut());

        // Remove all FCM Notifications
        FCMService.deleteAllNotifications(context);
        // The LOGOUT_KEY and "internal_caller" flags tell LoginActivity that it was opened by this
        // logout.
        Bundle bundle = new Bundle();
        bundle.putBoolean(Constants.LOGOUT_KEY, true);
        bundle.putBoolean("internal_caller", true);

        moduleChangeBroadcast(context);


        // The login screen starts on the UI thread after 100 ms. FLAG_ACTIVITY_NEW_TASK is needed
        // because the context may not be an Activity.
        Utils.runOnUiThread(() -> {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }, 100L);


    }

    private static void moduleChangeBroadcast(Context context) {
        Intent intent = new Intent();
        // The action is the package name plus ".ACTION_MODULE_CHANGE", so only receivers
        // registered for this app's own action string react to it.
        intent.setAction(context.getApplicationInfo().packageName + ".ACTION_MODULE_CHANGE");
        context.sendBroadcast(intent);
    }

    /**
     * Does nothing.
     *
     * @param context   Context instance
     * @param imageView Image view
     */
    public static void setImageLogos(Context context, ImageView imageView) {
    }

    public static String getStringFromHtmlCode(String html2decode) {

        // Each pass undoes one level of entity escaping, so text escaped up to seven times is
        // restored. For example, "&amp;lt;b&amp;gt;Hi" becomes "<b>Hi" after two passes, and
        // html2text then strips the tag to give "Hi".
        String text = Parser.unescapeEntities(html2decode, false);
        text = Parser.unescapeEntities(text, false);
        text = Parser.unescapeEntities(text, false);
        text = Parser.unescapeEntities(text, false);
        text = Parser.unescapeEntities(text, false);
        text = Parser.unescapeEntities(text, false);
        text = Parser.unescapeEntities(text, false);

        Log.d("**", "original-" + html2decode + "-decode-" + html2text(text));
        return html2text(text);
    }

    public static String html2text(String htmlTxt) {

        // Jsoup parses the input as a full document and returns only its visible text, with tags
        // removed and whitespace normalised.
        return Jsoup.parse(htmlTxt).text();
    }

    //Get Date object from string date
    public static Date getDateObject(String givenDate) {
        Log.d(" unformatted date : ", "" + givenDate);
        // Returns null when the string does not match "MM/dd/yyyy".
        SimpleDateFormat formattedDate = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);

        Date d = null;
        try {
            d = formattedDate.parse(givenDate);
            Log.d("parsedDate", "" + d.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;

    }

    public static String urlEncode(String txt) {
        try {
            // Form-style encoding, so spaces become "+". Null is returned only if UTF-8 is
            // reported as unsupported.
            return URLEncoder.encode(txt, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

    }

    public static String getHumanApiAuthURL() {
        // Both endpoint helpers append a fixed path to Constants.getBaseUrl(), so they follow
        // whichever base URL is configured.
        return Constants.getBaseUrl() + "HumanAPI";
    }

    public static String getHumanApiPublicToken() {
        return Constants.getBaseUrl() + "Fitbit/HAPublicToken";
    }

    /**
     * Get version name suffix to display to user
     *
     * @return String suffix
     */
    public static String getVersionNameSuffix() {
        String suffix = "";
        // Build type picks the suffix. Type 2 further depends on the product flavor, and any
        // unlisted type depends on Config.isFerro().
        switch (Config.getBuildType()) {
            case 0:
                suffix = "Stg";
                break;
            case 1:
                suffix = "D";
                break;
            case 2:
                if (Config.getProductFlavor() != 2) {
                    suffix = "P";
                } else {
                    suffix = "Sa";
                }
                break;
            default:
                if (Config.isFerro()) {
                    suffix = "PPA";
                } else {
                    suffix = "S";
                }
                break;
        }
        return suffix;
    }

    /**
     * Get app display version format
     *
     * @return display version
     */
    public static String getDisplayVersionName() {
        return String.format("(%s%s)", getVersionNameSuffix(), "6.9.1");
    }

    /**
     * Get app display version format
     *
     * @return display version
     */
    public static String getDisplayVersion() {
        // Build type 2 shows only the bracketed name. Other types add the build number, so build
        // type 1 gives "(D6.9.1) #1058".
        return Config.getBuildType() == 2
                ? getDisplayVersionName()
                : getDisplayVersionName() + " #1058";
    }

    public static String getLoginRequestData(Context ctx, String email, String pwd, int tenatId) {
        int timeZoneOffset = getTimeZoneOffsetInMillis();

        JSONObject obj = new JSONObject();
        try {
            obj.put("UserName", email);
            obj.put("Password", Cryptographer.md5(pwd));
            obj.put("UserTimeZone", DateUtils.getTimeZone());
            // The offset is sent in whole minutes: UTC+5:30 is 19800000 ms, which gives 330.
            // Negative offsets keep their sign.
            obj.put("UserTimeZoneOffset", timeZoneOffset / 60000);
            obj.put("TenantID", tenatId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("Util", "LoginReqData: " + DateUtils.getTimeZoneOffset());
        return obj.toString();
    }

    public static int getTimeZoneOffsetInMillis() {
        int timeZoneOffset = TimeZone.getDefault().getRawOffset();

        // Daylight saving is added only when it is in effect now. A raw offset of -18000000 with
        // 3600000 of savings gives -14400000 in summer.
        if (TimeZone.getDefault().inDaylightTime(new Date())) {
            timeZoneOffset += TimeZone.getDefault().getDSTSavings();
        }
        return timeZoneOffset;
    }

    public static String getLoginRequestData(Context ctx, String email, String pwd) {
        int timeZoneOffset = getTimeZoneOffsetInMillis();

        JSONObject obj = new JSONObject();
        try {
            obj.put("UserName", email);
            obj.put("Password", Cryptographer.md5(pwd));
            obj.put("UserTimeZone", DateUtils.getTimeZone());
            obj.put("UserTimeZoneOffset", (timeZoneOffset / 60000));
            // Tenant 2 is fixed when both Config flags hold; otherwise the tenant comes from the
            // provant Util for this context.
            if (Config.isMDT() && Config.isIBM()) {
                obj.put("TenantID", 2);
            } else {
                obj.put("TenantID", com.vl.coaching.provant.Util.getTenantId(ctx));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("TimeZone", "" + timeZoneOffset / 60000);
        Log.d("Util", "LoginReqData: " + DateUtils.getTimeZoneOffset());
        TimeZone mTimeZone = TimeZone.getDefault();
        String tzShortName = mTimeZone.getDisplayName(true, TimeZone.SHORT, Locale.ENGLISH);
        return obj.toString();
    }

    public static void changeUserFieldsBackground(int colorRes, EditText... fieldsToChange) {
        for (EditText editText : fieldsToChange) {
            // SRC_ATOP tints only the drawn pixels of each field's background with the resolved
            // color, keeping the drawable's shape.
            editText.getBackground().setColorFilter(Res.getColor(colorRes),
                    PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static int getHeightDisplay(Activity activity) {
        // Both size helpers read the default display through Display.getSize and return pixels,
        // height as y and width as x.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    public static int getWidthDisplay(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }
}
