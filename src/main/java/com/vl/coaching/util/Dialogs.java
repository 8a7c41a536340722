/*
 * Builds and shows the app's dialogs through static helpers: plain OK alerts, delete
 * confirmations, progress spinners, single-choice lists, time and date pickers, a blood-pressure
 * picker, notification prompts, a forgot-password popup with its own buttons, and a medication
 * onboarding screen hosted in a DialogFragment. Most helpers follow one path: an
 * AlertDialog.Builder is themed and filled, sometimes with an inflated layout whose text view is
 * set. The dialog is then either shown at once or returned, so the caller decides when to show and
 * dismiss it. No state is kept between calls, and each call builds a new dialog.
 */
package com.vl.coaching.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.DialogFragment;

import com.ellator.core.resources.TrackerResource;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.remote.resources.ResourcesKt;

import java.util.Calendar;

public final class Dialogs {
    /**
     * Private constructor, so the class is used only through its static helpers.
     */
    private Dialogs() {}

    /**
     * Shows a message-only alert. It passes a null header to the three-argument overload, whose
     * isEmpty check then skips setTitle.
     */
    public static void alert(Context context, String message) {
        alert(context, null, message);
    }

    /**
     * Shows the alert at once. The listener runs when OK is pressed, while back or an outside tap
     * still closes the dialog without calling it, because the alert is cancelable.
     */
    public static void alert(Context context, String header, String message,
                             DialogInterface.OnClickListener clickListener) {
        Dialogs.createAlert(context, header, message, clickListener).show();
    }

    /**
     * Like the listener overload but uncancelable, so OK is the only way to close the dialog and
     * the listener always runs on exit.
     */
    public static void alertNoCancelable(Context context, String message, DialogInterface.OnClickListener clickListener) {
        Dialogs.createNoCancelableAlert(context, null, message, clickListener).show();
    }

    /**
     * Returns the dialog without showing it, so the caller must call show() itself.
     */
    public static AlertDialog alertNoInternet(Context context) {
        return Dialogs.createAlert(context, null, context.getString(R.string.network_error_alert_body));
    }

    public static AlertDialog alertNoResponse(Context context) {
        return Dialogs.createAlert(context, null, context.getString(R.string.failure_alert_body));
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either gives a dialog without a title
     * row. A null listener on the positive button still closes the dialog on click.
     */
    private static AlertDialog createAlert(Context context, String header, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (!TextUtils.isEmpty(header)) {
            builder.setTitle(header);
        }

        builder.setMessage(message)
                .setPositiveButton(R.string.general_ok, null)
                .setCancelable(true);

        return builder.create();
    }

    /**
     * Same as the overload above, except the OK button forwards clickListener, which receives the
     * dialog and the button index.
     */
    private static AlertDialog createAlert(Context context, String header, String message,
                                           DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (!TextUtils.isEmpty(header)) {
            builder.setTitle(header);
        }


        builder.setMessage(message)
                .setPositiveButton(R.string.general_ok, clickListener)
                .setCancelable(true);

        return builder.create();
    }

    /**
     * setCancelable(false) blocks the back key and outside taps, so only OK closes the dialog.
     */
    private static AlertDialog createNoCancelableAlert(Context context, String header, String message,
                                                       DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (!TextUtils.isEmpty(header)) {
            builder.setTitle(header);
        }

        builder.setMessage(message)
                .setPositiveButton(R.string.general_ok, clickListener)
                .setCancelable(false);

        return builder.create();
    }

    /**
     * Builds through the listener-less createAlert and shows at once. Nothing is returned, so the
     * caller cannot dismiss it in code.
     */
    public static void alert(Context context, String header, String message) {
        Dialogs.createAlert(context, header, message).show();
    }

    /**
     * Cancel/Yes confirmation that uses AlertDialogTheme and a custom left-aligned message layout
     * instead of setMessage. onConfirmListener runs only on Yes, and Cancel just closes.
     */
    public static void confirmDelete(Context context, String message, DialogInterface.OnClickListener onConfirmListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AlertDialogTheme);
        View view = View.inflate(context, R.layout.dialog_view_simple_message_text18_leftaligned, null);
        ((TextView)view.findViewById(R.id.text)).setText(message);
        builder.setView(view)
                .setNegativeButton(R.string.general_cancel, null)
                .setPositiveButton(R.string.general_yes, onConfirmListener)
                .setCancelable(true)
                .create().show();
    }

    /**
     * Variant with the default theme, a plain setMessage body and a Delete label on the confirming
     * button.
     */
    public static void confirmDeleteLog(Context context, String message, DialogInterface.OnClickListener onConfirmListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setNegativeButton(R.string.general_cancel, null)
                .setPositiveButton(R.string.general_delete, onConfirmListener)
                .setCancelable(true)
                .create().show();
    }


    /**
     * Wraps the context in ProgressDialogTheme so that both the builder and the inflated progress
     * layout take that theme. The dialog is not cancelable, so the caller owns it and must call
     * dismiss() when the work ends.
     */
    public static AlertDialog progressDialog(Context context, String message) {
        // Setup the builder
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.ProgressDialogTheme);

        AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);

        View view = View.inflate(wrapper, R.layout.dialog_view_progress_with_text, null);
        ((TextView)view.findViewById(R.id.text)).setText(message);
        builder.setView(view);

        builder.setCancelable(false);

        return builder.create();
    }

    /**
     * Same as the overload above, with the caller's theme id in place of ProgressDialogTheme.
     */
    public static AlertDialog progressDialog(Context context, String message, int progressDialogStyle) {
        // Setup the builder
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, progressDialogStyle);

        AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);

        View view = View.inflate(wrapper, R.layout.dialog_view_progress_with_text, null);
        ((TextView)view.findViewById(R.id.text)).setText(message);
        builder.setView(view);
        builder.setCancelable(false);

        return builder.create();
    }

    public static AlertDialog singleChoiceList(Context context, int title, String[] items,
            int selectedItem, DialogInterface.OnClickListener clickListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AlertDialogTheme);
        // 0 is never a valid resource id, so a title of 0 or less means no title.
        if (title > 0) {
            builder.setTitle(title);
        }

        // selectedItem is the index shown as checked. Tapping a row calls clickListener with that
        // row's index and does not close the dialog by itself, so the listener has to dismiss it
        // when needed.
        builder.setSingleChoiceItems(items, selectedItem, clickListener);
        builder.setCancelable(true);
        return builder.create();
    }

    public static TimePickerDialog timePicker(Context context, int hour, int minutes, boolean is24Hour,
                                              TimePickerDialog.OnTimeSetListener timeSetListener) {
        // hour is 0–23 and minutes 0–59, as TimePickerDialog expects. is24Hour picks the clock
        // format shown.
        TimePickerDialog tpd = new TimePickerDialog(context, R.style.AlertDialogTheme, timeSetListener, hour, minutes, is24Hour);
        tpd.setCancelable(true);
        return tpd;
    }

    public static TimePickerDialog timePicker(Context context, int style, int hour, int minutes, boolean is24Hour,
                                              TimePickerDialog.OnTimeSetListener timeSetListener) {
        // Setup picker
        TimePickerDialog tpd;

        // A style of -1 means no custom theme. That value, or an API level below Lollipop, falls
        // back to the constructor without a theme id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && style != -1) {
            tpd = new TimePickerDialog(context, style, timeSetListener, hour, minutes, is24Hour);
        } else {
            tpd = new TimePickerDialog(context, timeSetListener, hour, minutes, is24Hour);
        }

        tpd.setCancelable(true);
        // The dialog title is set empty after construction.
        tpd.setTitle("");

        return tpd;
    }

    /**
     * Parameters arrive in day, month, year order, but the constructor takes year, month, day.
     * month is zero-based as in Calendar, so 0 is January. When canBeInFuture is false, the latest
     * selectable moment is the time of this call.
     */
    public static DatePickerDialog datePicker(Context context, int day, int month, int year, final boolean canBeInFuture,
                                              DatePickerDialog.OnDateSetListener dateSetListener) {
        DatePickerDialog dpd = new DatePickerDialog(context, R.style.AlertDialogTheme, dateSetListener, year, month, day);
        dpd.setCancelable(true);

        if (!canBeInFuture) {
            dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        return dpd;
    }

    public static DatePickerDialog datePicker(Context context, long currentDateInMillis,
                                              final boolean canBeInFuture, DatePickerDialog.OnDateSetListener dateSetListener) {
        // Calculate calendar
        Calendar cal = Calendar.getInstance();
        // A currentDateInMillis of -1 means the current time.
        cal.setTimeInMillis((currentDateInMillis == -1) ? System.currentTimeMillis() : currentDateInMillis);

        // Use the proper picker
        DatePickerDialog dpd = datePicker(context,
                cal.get(Calendar.DAY_OF_MONTH),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.YEAR), canBeInFuture,
                dateSetListener);

        // The minimum is counted from the preselected date, not from today: a picker opened on a
        // day in year Y accepts dates back to the same day in year Y-100. This must run after the
        // datePicker call has read day, month and year from cal. Moving it earlier would preselect
        // a date a century back.
        cal.add(Calendar.YEAR, -100);

        dpd.getDatePicker().setMinDate(cal.getTimeInMillis());

        return dpd;
    }

    /**
     * Same style rule as timePicker: -1 or a pre-Lollipop device uses the constructor without a
     * theme. Unlike the long-based overload, no minimum date is set here.
     */
    public static DatePickerDialog datePicker(Activity context, int style, int day, int month, int year,
                                              final boolean canBeInFuture, DatePickerDialog.OnDateSetListener dateSetListener) {
        // Setup picker
        DatePickerDialog dpd;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && style != -1) {
            dpd = new DatePickerDialog(context, style, dateSetListener, year, month, day);
        } else {
            dpd = new DatePickerDialog(
                    context,
                    dateSetListener,
                    year,
                    month,
                    day
            );
        }

        dpd.setCancelable(true);

        if (!canBeInFuture) {
            dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
        }

        return dpd;
    }

    /**
     * Offers two wheels from dialog_view_blood_pressure: systolic 50–230 starting at 120, and
     * diastolic 30–150 starting at 80. Neither wheel wraps, so scrolling stops at the ends instead
     * of jumping from 230 back to 50. The values are read only when Done is pressed.
     */
    public static AlertDialog bloodPressureValuePicker(Context context, final OnBPValuePickedListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = View.inflate(context, R.layout.dialog_view_blood_pressure, null);

        final NumberPicker systolic = (NumberPicker)view.findViewById(R.id.number_picker_systolic);
        final NumberPicker diastolic = (NumberPicker)view.findViewById(R.id.number_picker_diastolic);

        // Each range is set before setValue, so the default value falls inside the range instead
        // of being clamped to the picker's initial bounds.
        systolic.setMaxValue(230);
        systolic.setMinValue(50);
        systolic.setValue(120);
        systolic.setWrapSelectorWheel(false);

        diastolic.setMaxValue(150);
        diastolic.setMinValue(30);
        diastolic.setValue(80);
        diastolic.setWrapSelectorWheel(false);

        builder.setView(view)
                .setCancelable(true)
                .setNegativeButton(R.string.general_cancel, null)
                .setPositiveButton(R.string.general_done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses first, then passes both current wheel values. A null listener
                        // means Done only closes the dialog.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onBPValuePicked(systolic.getValue(), diastolic.getValue());
                        }
                    }
                });

        return builder.create();
    }

    /**
     * Callback for bloodPressureValuePicker. It receives the two numbers selected when Done was
     * pressed.
     */
    public interface OnBPValuePickedListener {
        void onBPValuePicked(int systolic, int diastolic);
    }

    /**
     * message and buttonText are string resource ids. The single button dismisses and then runs
     * onClick if one is given. Back or an outside tap closes the dialog without running it.
     */
    public static void showNotificationsPopup(Context context, int message, int buttonText, final Runnable onClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = View.inflate(context, R.layout.dialog_view_simple_message, null);

        ((TextView)view.findViewById(R.id.text)).setText(message);

        builder.setView(view)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (onClick != null) {
                            onClick.run();
                        }
                    }
                })
                .setCancelable(true);

        builder.create().show();
    }

    /**
     * Same dialog as showNotificationsPopup but returned unshown, so the caller controls show and
     * dismiss.
     */
    public static AlertDialog getNotificationsPopup(Context context, int message, int buttonText, final Runnable onClick){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_view_simple_message, null);
        ((TextView)view.findViewById(R.id.text)).setText(message);
        builder.setView(view)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (onClick != null) {
                            onClick.run();
                        }
                    }
                })
                .setCancelable(true);

        return builder.create();
    }

    /**
     * Uncancelable, so the dialog closes only through one of its buttons, and each button
     * dismisses before running its Runnable.
     */
    public static void showNotificationsAlertPopup(Context context, int message, int positiveText, int negativeText,
            final Runnable positiveOnClick, final Runnable negativeOnClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = View.inflate(context, R.layout.dialog_view_simple_message, null);

        ((TextView)view.findViewById(R.id.text)).setText(message);

        builder.setView(view)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (positiveOnClick != null) {
                            positiveOnClick.run();
                        }
                    }
                });

        // A negativeText of -1 leaves out the negative button, so the positive button becomes the
        // only exit.
        if (negativeText != -1) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (negativeOnClick != null) {
                        negativeOnClick.run();
                    }
                }
            });
        }


        builder.setCancelable(false);

        builder.create().show();
    }

    /**
     * The buttons live inside alert_dialog_layout rather than on the builder, so each click
     * handler must dismiss the dialog itself. Back or an outside tap closes it with no callback.
     */
    public static void showForgotPasswordPopup(final Activity context,String IFO_NUMBER, String message,
                                               final View.OnClickListener onClick, final boolean isShowTextOK) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.alert_dialog_layout, null);
        TextView messageDialog = (TextView)view.findViewById(R.id.messageDialog);
        messageDialog.setText(message);
        Button call = (Button)view.findViewById(R.id.callDialog);
        Button cancel = (Button)view.findViewById(R.id.cancelDialog);
            builder.setView(view);

        // The dialog is created before the button listeners are attached, because the listeners
        // close over it.
        final AlertDialog textDialog = builder.create();
        final Window dialogwindow = textDialog.getWindow();
        if (dialogwindow != null) {
            // Requested before show(), since window features have to be set before the dialog
            // installs its content.
            textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
            textDialog.setCancelable(true);
            textDialog.setCanceledOnTouchOutside(true);
        // When isShowTextOK is true, the call button reads OK instead of its layout text. Its
        // click behaviour stays the same.
        if (isShowTextOK) call.setText(Res.getString(R.string.general_ok));
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then forwards the clicked view to the caller's onClick.
                textDialog.dismiss();
                onClick.onClick(v);
            }
            });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textDialog.dismiss();
            }
        });

        textDialog.show();

    }

    /**
     * buttonCapture labels the positive button, which runs okOnClick. Cancel sits in the neutral
     * slot and only closes.
     */
    public static void showContactAdminDialog( final Activity activity, final String textMessage, final String buttonCapture, DialogInterface.OnClickListener okOnClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(textMessage)
                .setCancelable(true)
                .setPositiveButton(buttonCapture, okOnClick)
                .setNeutralButton(R.string.general_cancel, null);
        builder.create().show();
    }


    /**
     * Full-screen onboarding overlay that shows a sample medication row. Its content is rebuilt in
     * onCreateDialog each time the fragment creates its dialog.
     */
    public static class MedTrackerOnboardingDialog extends DialogFragment {

        public static MedTrackerOnboardingDialog get(){
            return new MedTrackerOnboardingDialog();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState){
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            View view = View.inflate(getContext(), R.layout.dialog_medication_onboarding, null);

            final ImageView reportedIndicator = (ImageView) view.findViewById(R.id.med_reported_indicator);
            final ImageView formView = (ImageView) view.findViewById(R.id.med_form);
            final TextView name = (TextView) view.findViewById(R.id.med_name);
            final TextView dosage = (TextView) view.findViewById(R.id.med_dosage);
            final TextView quantity = (TextView) view.findViewById(R.id.med_quantity);
            final TextView timeView = (TextView) view.findViewById(R.id.med_time);
            final TextView amOrPm = (TextView) view.findViewById(R.id.med_time_period);
            // Both underlines are hidden, yet the quantity underline's background is still passed
            // through applyBackgroundRes further down.
            view.findViewById(R.id.med_quantity_underline).setVisibility(View.GONE);
            view.findViewById(R.id.med_time_underline).setVisibility(View.GONE);

            TextView tapToReport = (TextView) view.findViewById(R.id.message_med_tap_to_report);
            TextView tapToEdit = (TextView) view.findViewById(R.id.message_med_tap_to_edit);

            // Starts from the medication task colour and replaces it with the main colour of the
            // "MedicationTracker" tracker resource when that loads. The result colours the two
            // tutorial headings, the reported-indicator background, the quantity underline and the
            // OK button.
            int mainColor = Res.getColor(Tasks.getTaskColor(Tasks.Type.TRACK_MEDICATION));
            TrackerResource taskResource = App.get().resourceProvider()
                    .loadTrackerResource("MedicationTracker");
            if (taskResource != null) {
                mainColor = taskResource.mainColor(16);
            }

            UI.colorTextHead(tapToReport, R.string.medications_tutorial_click_here, mainColor);

            UI.colorTextHead(tapToEdit, R.string.medications_tutorial_tap_med, mainColor);

            reportedIndicator.setImageResource(R.drawable.ic_done_white_24dp);
            // setBackgroundResource installs a fresh background first, so applyBackgroundRes on
            // the next line receives that new drawable.
            reportedIndicator.setBackgroundResource(R.color.medication_tracker_accent);
            ResourcesKt.applyBackgroundRes(reportedIndicator.getBackground(), mainColor);

            Drawable underline = view.findViewById(R.id.med_quantity_underline).getBackground();
            ResourcesKt.applyBackgroundRes(underline, mainColor);

            ResourcesKt.applyBackgroundRes(view.findViewById(R.id.button_ok).getBackground(), mainColor);

            Drawable unwrappedDrawable = Res.getDrawable(MedicationUtils.getFormIcon(90));
            // mutate() gives this drawable its own state, so tinting it does not change other
            // users of the same icon resource.
            Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable).mutate();
            DrawableCompat.setTint(wrappedDrawable, Res.getColor(R.color.black_secondary_text));
            formView.setImageDrawable(wrappedDrawable);

            // The row shows fixed sample labels rather than real medication data.
            name.setText(R.string.label_med_onboarding_name);
            dosage.setText(R.string.label_med_onboarding_dosage);
            quantity.setText(R.string.label_med_onboarding_quantity);
            timeView.setText(R.string.label_med_onboarding_intake_time);
            amOrPm.setText(R.string.general_am);

            builder.setView(view);
            builder.setCancelable(false);

            // The OK button comes from the layout, not the builder, so this listener must dismiss.
            // It first stores MED_ONBOARDING_POPUP_SHOWN as true through Prefs.
            view.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Prefs.putBoolean("MED_ONBOARDING_POPUP_SHOWN", true);
                    dismiss();
                }
            });

            View centerView = view.findViewById(R.id.center);
            // The centre area is fixed to half the screen height, so a 1920-pixel-tall display
            // gives it 960 pixels.
            int height = getResources().getDisplayMetrics().heightPixels / 2;
            ViewGroup.LayoutParams params = centerView.getLayoutParams();
            params.height = height;
            centerView.setLayoutParams(params);

            AlertDialog dialog = builder.create();

            Window window = dialog.getWindow();

            if (window != null) {
                // A transparent window background, MATCH_PARENT size and FILL gravity let the
                // layout cover the whole screen instead of sitting in the default dialog frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setGravity(Gravity.FILL);
            }

            return dialog;
        }
    }

}
