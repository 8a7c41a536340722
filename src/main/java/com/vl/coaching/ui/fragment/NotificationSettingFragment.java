/*
 * Lets the user switch five notification categories on or off. The switches are first set from
 * settings stored in Prefs, then a refresh is requested from NotificationsViewModel, whose live
 * data overwrites them once it delivers. Every onPause reads all five switches back and saves them
 * through the same view model, so leaving the screen stores the current state. Rows for group
 * chat, appointments and medications are hidden by project config or tenant settings. Each resume
 * also checks whether the app may post notifications and, if not, offers to open the system
 * settings.
 */
package com.vl.coaching.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.models.responses.NotificationSettings;
import com.vl.coaching.projectconfigs.Config;
import com.vl.coaching.ui.activity.BaseTabNavigationActivity;
import com.vl.coaching.ui.viewmodel.NotificationsViewModel;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.TenantSettings;

/**
 * Allow user to control the received notifications settings
 */
public class NotificationSettingFragment extends BaseFragment {

    private SwitchCompat switchMedications;
    private SwitchCompat switchAppointments;
    private SwitchCompat switchTasks;
    private SwitchCompat switchMessages;
    private SwitchCompat switchGroupChat;
    private NotificationsViewModel viewModel;

    public static NotificationSettingFragment create() {
        return new NotificationSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initToggle must follow initViews because it needs the switch fields, and the refresh
        // request comes last so that its result replaces the values from Prefs.
        View view = inflater.inflate(R.layout.notification_settings, container, false);
        initViews(view);
        initToggle();

        getViewModel().updateNotificationSettings();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The observer is registered with the fragment's view as lifecycle owner.
        observeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseTabNavigationActivity) getActivity()).setBottomNavigationBarVisibility(false);

        // This check runs on every resume, so coming back from the system settings checks again
        // and shows the popup again while notifications are still off.
        boolean enabled = App.get().areNotificationsEnabled();

        if (!enabled) {
            Dialogs.showNotificationsAlertPopup(getActivity(), R.string.user_notifications_enable_push_alert_body,
                    R.string.notifications_open_settings, R.string.user_notifications_alert_no_thanks, new Runnable() {
                        @Override
                        public void run() {
                            App.openApplicationSettings(getActivity());
                        }
                    }, null);
        }
    }

    private NotificationsViewModel getViewModel() {
        // Created on first use and scoped to this fragment, so onCreateView, observeData and
        // saveSettings all share one view model instance.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(NotificationsViewModel.class);
        }
        return viewModel;
    }

    private void observeData() {
        getViewModel().getNotificationSettingsLiveData().observe(getViewLifecycleOwner(), this::updateUI);
    }

    private void initViews(View view) {
        Toolbar toolbar = view.findViewById(com.vl.ferro.R.id.toolbar);
        setToolbar(toolbar, getString(R.string.notification_settings_screen_title), true);

        switchMedications = view.findViewById(R.id.switch_medication);
        switchAppointments = view.findViewById(R.id.switch_appointments);
        switchTasks = view.findViewById(R.id.switch_tasks);
        switchMessages = view.findViewById(R.id.switch_messages);
        switchGroupChat = view.findViewById(R.id.switch_group_chat);
        // The group chat row is hidden when Config.isStartRight() is true, but its switch is still
        // read and saved.
        view.findViewById(R.id.group_chat_settings_container).setVisibility(Config.isStartRight() ? View.GONE : View.VISIBLE);

        // 20: appointment tracker item type
        boolean isAllowedAppointmentTrackerItem = TenantSettings.isTrackerEnabled(20);
        LinearLayout appointmentContainer = view.findViewById(R.id.layout_appointment);
        appointmentContainer.setVisibility(isAllowedAppointmentTrackerItem ? View.VISIBLE : View.GONE);

        // 16: medication tracker item type
        boolean isAllowMedicationTrackerItem = TenantSettings.isTrackerEnabled(16);
        LinearLayout medicationContainer = view.findViewById(R.id.layout_medication);
        medicationContainer.setVisibility(isAllowMedicationTrackerItem ? View.VISIBLE : View.GONE);
    }

    /**
     * Values from the view model replace those set by initToggle, and the live data can call this
     * again each time it changes while the view exists.
     */
    private void updateUI(NotificationSettings notificationSettings) {
        switchMedications.setChecked(notificationSettings.Medications);
        switchAppointments.setChecked(notificationSettings.Appointments);
        switchTasks.setChecked(notificationSettings.Tasks);
        switchMessages.setChecked(notificationSettings.Messages);
        switchGroupChat.setChecked(notificationSettings.GroupChatMessages);
    }

    /**
     * All five switches are saved whether or not their rows are visible, so hidden categories keep
     * the state they were given by Prefs or the view model.
     */
    private void saveSettings() {
        NotificationSettings notificationSettings = new NotificationSettings();
        notificationSettings.Appointments = switchAppointments.isChecked();
        notificationSettings.Medications = switchMedications.isChecked();
        notificationSettings.Messages = switchMessages.isChecked();
        notificationSettings.Tasks = switchTasks.isChecked();
        notificationSettings.GroupChatMessages = switchGroupChat.isChecked();

        getViewModel().saveNotificationSettings(getActivity(), notificationSettings);
    }

    private void initToggle() {
        NotificationSettings notificationSettings = Prefs.getNotificationSettings();
        switchAppointments.setChecked(notificationSettings.Appointments);
        switchMedications.setChecked(notificationSettings.Medications);
        switchMessages.setChecked(notificationSettings.Messages);
        switchTasks.setChecked(notificationSettings.Tasks);
        switchGroupChat.setChecked(notificationSettings.GroupChatMessages);
    }

    /**
     * Saving here runs on any pause, including when the app goes to the background, not only when
     * leaving this screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveSettings();
    }

    @Override
    protected String pageNameForAnalytics() {
        return "Notification settings";
    }
}
