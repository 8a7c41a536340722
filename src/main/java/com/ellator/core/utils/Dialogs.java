/*
 * Builds and shows AlertDialog, time-picker and date-picker dialogs. The alert overloads funnel
 * into createAlert, which adds an optional title, the message and an OK button. alertNoInternet
 * and alertNoResponse return an unshown dialog with a fixed resource message for the caller to
 * show. alert, confirmDelete and showAlert show their dialog at once. The picker factories use the
 * themed constructor on Lollipop and later and return the dialog unshown.
 */
package com.ellator.core.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;

import com.ellator.core.R;

public final class Dialogs {
    private Dialogs() {

    }

    public static void alert(Context context, String msg) {
        // A null title makes createAlert skip setTitle, so the dialog shows only the message.
        alert(context, null, msg);
    }

    public static AlertDialog alertNoInternet(Context context) {
        return createAlert(context, null, context.getString(R.string.please_check_connection));
    }

    public static AlertDialog alertNoResponse(Context context) {
        return createAlert(context, null, context.getString(R.string.unable_to_get_response));
    }

    private static AlertDialog createAlert(Context context, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        // A null listener means the OK button just dismisses the dialog.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        return dialog;
    }

    public static void alert(Context context, String title, String msg) {
        createAlert(context, title, msg).show();
    }

    public static void confirmDelete(Context context, String msg, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setNegativeButton(R.string.general_cancel, null);
        // Only the Delete button runs okListener; Cancel and the back key dismiss without a
        // callback.
        builder.setPositiveButton(R.string.general_delete, okListener);
        builder.setCancelable(true);
        builder.create().show();
    }

    public static void showAlert(Activity activity, String msg, int positiveBtnTextRes, int negativeBtnTextRes, DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        // The later setCancelable(true) wins, so the dialog can be cancelled. The negative-label
        // text goes on the neutral button, which has no listener.
        dialogBuilder.setCancelable(false)
                .setMessage(msg)
                .setCancelable(true)
                .setPositiveButton(positiveBtnTextRes, positiveListener)
                .setNeutralButton(negativeBtnTextRes, null)
                .show();
    }

    public static TimePickerDialog timePicker(Context context, int theme, int hour, int minute, boolean is24HourView, TimePickerDialog.OnTimeSetListener onTimeSetListener) {
        TimePickerDialog dialog;
        // Below Lollipop the theme argument is not used.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new TimePickerDialog(context, theme, onTimeSetListener, hour, minute, is24HourView);
        } else {
            dialog = new TimePickerDialog(context, onTimeSetListener, hour, minute, is24HourView);
        }

        dialog.setCancelable(true);
        dialog.setTitle("");
        return dialog;
    }

    public static DatePickerDialog datePicker(Activity activity, int theme, int currentDay, int currentMonth, int currentYear, boolean isFutueDatesSelecatble, DatePickerDialog.OnDateSetListener dateSetListener) {
        DatePickerDialog dialog;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Parameters arrive as day, month, year, but the constructor takes year, month, day,
            // with the month zero-based as in Calendar.
            dialog = new DatePickerDialog(activity, theme, dateSetListener, currentYear, currentMonth, currentDay);
        } else {
            dialog = new DatePickerDialog(activity, dateSetListener, currentYear, currentMonth, currentDay);
        }

        dialog.setCancelable(true);

        if(!isFutueDatesSelecatble) {
            DatePicker datePicker = dialog.getDatePicker();
            // Caps selection at the current moment, so today is the latest day that can be picked.
            datePicker.setMaxDate(System.currentTimeMillis());
        }


        return dialog;
    }
}
