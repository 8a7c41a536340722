/*
 * Coordinates the tab-based home screen of its owning activity. It turns bottom-bar selections,
 * drawer menu items and notification payloads into fragment swaps in the R.id.fragment container,
 * or into launches of other activities and intents. The constructor builds a map of fragment
 * instances once, keyed by class name, and the tab and notification handlers reuse those
 * instances. A lifecycle-bound observer on the shared MainViewModel's tenant settings refreshes
 * the bottom labels, can force an update dialog, and rebuilds or drops the chat fragment when the
 * chat provider changes. Selecting a tab first clears the whole back stack, and back presses fall
 * back to the task list before offering to exit.
 */
package com.vl.coaching.ui.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ellator.community.ui.fragment.community.CommunityWallFragment;
import com.ellator.core.utils.Fragments;
import com.ellator.core.utils.permissions.AlertExplanator;
import com.vl.coaching.App;
import com.vl.coaching.PhoneDialer;
import com.vl.coaching.R;
import com.vl.coaching.app.analytic.screens.HomeAnalytics;
import com.vl.coaching.app.analytic.screens.MyActivitiesAnalytics;
import com.vl.coaching.caregiver.InviteCaregiverActivity;
import com.vl.coaching.caregiver.MyCaregiverActivity;
import com.vl.coaching.caregiver.repository.Caregiver;
import com.vl.coaching.fitbit.FitbitConnectActivity;
import com.vl.coaching.login.LoginActivity;
import com.vl.coaching.medialibrary.v2.MediaLibraryV2Fragment;
import com.vl.coaching.messenger.MessengerManager;
import com.vl.coaching.models.Language;
import com.vl.coaching.models.MenuEnum;
import com.vl.coaching.models.TenantBean;
import com.vl.coaching.models.UpcomingAppointment;
import com.vl.coaching.modules.more.AppointmentTracker;
import com.vl.coaching.mylogs.LogActivity;
import com.vl.coaching.projectconfigs.Constants;
import com.vl.coaching.remote.resources.server.MenuItemModel;
import com.vl.coaching.tracker.bloodGlucose.BGTrackerActivity;
import com.vl.coaching.ui.fragment.BrandPageFragment;
import com.vl.coaching.ui.fragment.NotificationSettingFragment;
import com.vl.coaching.ui.fragment.TasksFragment;
import com.vl.coaching.ui.fragment.UserProfileFragment;
import com.vl.coaching.ui.fragment.chat.AbsChatFragment;
import com.vl.coaching.ui.fragment.questions.AboutFragment;
import com.vl.coaching.ui.groupchat.GroupChatFragment;
import com.vl.coaching.ui.groupchat.GroupCommentFragment;
import com.vl.coaching.ui.home.ProgressFragment;
import com.vl.coaching.ui.home.ProgressNewFragment;
import com.vl.coaching.ui.viewmodel.MainViewModel;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.L;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.TenantSettings;
import com.vl.coaching.util.Util;
import com.vl.coaching.util.Utils;

import java.util.HashMap;
import java.util.Random;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Acts as both a click listener and a bottom navigation listener; both paths end in onItemSelected
 * with the view or menu item id, so those ids must match the BottomBarItem constants.
 */
public class BaseTabNavigationController implements View.OnClickListener,
    BottomNavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = BaseTabNavigationController.class.getSimpleName();
    /**
     * Field initializers run before the constructor body, so this preference is read before
     * initFragments uses it; later preference changes do not affect this instance's map.
     */
    protected boolean shouldPresentCommunity = Prefs.shouldPresentCommunity();
    /**
     * Keys are Class.getName() values; the chat fragment is stored under AbsChatFragment's name
     * whatever its concrete subclass is, and a key never put, such as GroupChatFragment's when
     * community is presented, yields null.
     */
    private HashMap<String, Fragment> hashMapFragments;
    /**
     * Chooses which progress fragment the progress tab shows; initFragments overwrites this
     * default from Prefs.
     */
    private Class progressFragment = ProgressFragment.class;
    private BaseTabNavigationActivity navigationActivity;
    private MainViewModel mainViewModel;

    /**
     * Handles a click on a view by selecting the item with the view's id.
     */
    @Override
    public void onClick(View view){
        onItemSelected(view.getId());
    }

    BaseTabNavigationController(BaseTabNavigationActivity activity) {
        this.navigationActivity = activity;
        // Scoping the ViewModel to the activity means any other caller using the same activity as
        // owner gets this same instance and its tenant settings.
        this.mainViewModel = ViewModelProviders.of(activity).get(MainViewModel.class);
        // The map must exist before the observer is registered, because the observer's
        // chat-provider switch writes into it.
        initFragments();
        observeTenatSettings();
    }

    /**
     * Observing {@link TenantSettings}: updates the bottom labels, asks for a mandatory app update
     * and switches the chat provider when it changed.
     */
    void observeTenatSettings() {
        // The observer is tied to the activity's lifecycle, so it only receives values while the
        // activity is active and is removed when it is destroyed.
        mainViewModel.getTenantSettings().observe(navigationActivity, response -> {
            Timber.tag(TAG).d("getTenantSettings new value observed");
            TenantBean bean = response.body;
            // A response without a body skips all three steps below: labels, update check and
            // provider switch.
            if (bean == null) {
                Timber.tag(TAG).d("getTenantSettings new value empty");
                return;
            }
            if (bean.getDisplayResources() != null) {
                navigationActivity.updateBottomTextLabels(bean.getDisplayResources().getBottomNavigation());
            }

            boolean showUpdateApp;
            int compareVersions = Utils.compareVersionName(bean.getAppVersionString());

            // Both conditions are required: a mandatory flag with a comparison result of zero or
            // more shows no dialog.
            if (bean.isAPIVersionMandatory() && (compareVersions < 0)) {
                showUpdateApp = true;
            } else {
                showUpdateApp = false;
            }

            if (showUpdateApp) {
                // The dialog cannot be cancelled, and its only button opens the store page and
                // finishes the activity, so the user cannot go on using this screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(navigationActivity);
                builder.setMessage(getString(R.string.new_version_alert_body))
                    .setPositiveButton(getString(R.string.general_ok), (dialog, id) -> {
                        App.openApplicationGooglePlayPage(navigationActivity);
                        navigationActivity.finish();
                    }).setCancelable(false).show();
            }

            // The provider check runs even when the update dialog was shown.
            checkUpdateChatProvider(bean);
        });
    }

    private void checkUpdateChatProvider(@NonNull TenantBean newTenants) {
        // The switch happens only when the provider differs, so repeated emissions carrying the
        // same provider do not rebuild the chat fragment.
        if (newTenants.getChatSettings().getChatProvider() != MessengerManager.get().getCurrentChatProvider()) {
            changeChatProvider(newTenants.getChatSettings().getChatProvider());
        }
    }

    private void changeChatProvider(int chatProvider) {
        Timber.tag(TAG).d("changeChatProvider to " + chatProvider);
        MessengerManager.get().changeMessenger(navigationActivity, chatProvider);
        // Chat visibility is refreshed right after the messenger changes and before the map entry
        // is rebuilt or removed.
        navigationActivity.checkChatVisibility();
        // Provider 0 means no chat; its map entry is removed, so later lookups under the
        // AbsChatFragment key return null.
        if (chatProvider != 0) {
            initChatFragment();
        } else {
            hashMapFragments.remove(AbsChatFragment.class.getName());
        }
    }

    void requestUpdateTenantSettings() {
        // The reloaded settings arrive through the observer in observeTenatSettings, not as a
        // result of this call.
        mainViewModel.reloadTenantSettings();
    }

    private void initChatFragment() {
        Class fragmentClass = MessengerManager.get().chatFragment();
        Timber.tag(TAG).d("replaceChatFragment to:%s", fragmentClass);
        // When the messenger supplies no fragment class, whatever entry the key already held stays
        // in the map.
        if (fragmentClass != null) {
            AbsChatFragment fragment = AbsChatFragment.create(fragmentClass);
            Timber.tag(TAG).d("replaceChatFragment to:%s", fragment.getClass().getSimpleName());
            // Overwrites any earlier chat fragment under the same key, so tabs and notifications
            // pick up the new provider's fragment.
            hashMapFragments.put(AbsChatFragment.class.getName(), fragment);
        }
    }

    /**
     * Navigates according to the content of a message.
     */
    void callNavigation(String messageContent) {
        //handle the push notification navigation.
        Timber.tag(TAG).d("navigate according to message %s", messageContent);

        // Starts true; each branch that sets it false has done its own navigation. All other
        // outcomes fall through to the task list at the end: empty content, unknown codes, MT, MR
        // and BG. For example, "BG|1" opens the blood glucose screen and also swaps in the task
        // list.
        boolean navigate = true;

        // Null or empty content skips all parsing and goes straight to the task list.
        if (!TextUtils.isEmpty(messageContent)) {
            // The drawer is closed first so it does not cover the screen being opened.
            if (navigationActivity.mDrawer.isDrawerOpen(Gravity.START)) {
                navigationActivity.mDrawer.closeDrawers();
                navigationActivity.mDrawer.scrollTo(0, 0);
            }
            // Only payloads with a pipe are parsed as code and data; "CALL" is the only pipe-less
            // payload handled.
            if (messageContent.contains("|")) {
                try {
                    // split takes a regex, and a bare "|" is an empty alternation, so the pipe is
                    // quoted. For example, "GPC|42" becomes ["GPC", "42"].
                    String[] parts = messageContent.split(Pattern.quote("|"));
                    // Only pipe payloads check login; without it the login screen opens, this
                    // activity finishes and the return skips the final task-list fallback.
                    if (App.isLoggedIn()) {
                        // Guards payloads such as "|", which split to an empty array because
                        // trailing empty strings are dropped.
                        if (parts.length > 0) {
                            // Codes are compared ignoring case, so "mt|..." matches as well.
                            if (parts[0].equalsIgnoreCase("MT") || parts[0].equalsIgnoreCase("MR")) {
                                setBottomNavigationBarVisibility(false);
                                MedicationTrackerActivity.launch(navigationActivity);
                            } else if (parts[0].equalsIgnoreCase("PT")) {
                                navigate = false;
                                openTaskFragment();
                            } else if (parts[0].equalsIgnoreCase("GRP")) {
                                navigate = false;

                                // A visible group chat is told about the new post before being
                                // placed in the container again.
                                Fragment fragment = getSupportFragmentManager().findFragmentByTag("GroupChatFragment");
                                if (fragment != null && fragment.isVisible()) {
                                    ((GroupChatFragment) fragment).onReceiveNewPost();
                                }

                                //when we are in the tab GroupChat (but not in the group post comment screen)
                                Fragments.replace(navigationActivity.getSupportFragmentManager(),
                                    R.id.fragment, hashMapFragments.get(GroupChatFragment.class.getName()), null, false);
                            } else if (parts[0].equalsIgnoreCase("GPC")) {
                                navigate = false;

                                //when we are in the post comments screen
                                //check if currently an instance of GroupCommentFragment is visible,
                                //if yes then remove it and open a new one
                                Fragment fragment = getSupportFragmentManager().findFragmentByTag("GroupCommentFragment");
                                // Only a visible comment screen is removed and its back stack
                                // entry popped, so the comment screen for the new post replaces it
                                // instead of stacking on it.
                                if (fragment != null && fragment.isVisible()) {
                                    Fragments.remove(getSupportFragmentManager(), fragment);
                                    Fragments.popBackStack(getSupportFragmentManager());
                                }

                                //ensure we are attached to GroupChatFragment as backStackFragment and not to GroupCommentFragment
                                Fragments.replace(getSupportFragmentManager(), R.id.fragment,
                                    hashMapFragments.get(GroupChatFragment.class.getName()), null, false);

                                // Without a post id only the group chat is shown.
                                if (parts.length > 1) {
                                    // Integer.decode also accepts hex and octal: "42" and "0x2A"
                                    // both give 42, while "010" gives 8. A non-number throws, and
                                    // the catch below logs it; navigate is already false, so no
                                    // fallback follows.
                                    int postId = Integer.decode(parts[1]);

                                    Fragments.replace(getSupportFragmentManager(), R.id.fragment,
                                        GroupCommentFragment.create(postId), null, true);
                                }
                            } else if (parts[0].equalsIgnoreCase("MSG")) {
                                navigate = false;
                                Fragments.replace(getSupportFragmentManager(), R.id.fragment,
                                    hashMapFragments.get(AbsChatFragment.class.getName()), null, false);
                            } else if (parts[0].equalsIgnoreCase("APT")) {
                                // The whole content is passed on because launchAppointments splits
                                // it again to read the date.
                                navigate = false;
                                //upcoming appointment notification occurred
                                launchAppointments(messageContent);
                            } else if (parts[0].equalsIgnoreCase("ALC")) {//open activity log
                                navigate = false;
                                openActivityLog();
                            } else if (parts[0].equalsIgnoreCase("BG")) {//blood glucose
                                BGTrackerActivity.open(navigationActivity, false);
                            }
                        }
                    } else {
                        //not logged in: go to the login screen
                        LoginActivity.open(navigationActivity);
                        navigationActivity.finish();
                        return;
                    }
                } catch (Exception e) {
                    // Any exception is only logged; the value navigate held at that point decides
                    // whether the task list still opens.
                    L.e(e);
                }
            } else if (messageContent.equalsIgnoreCase("CALL")) {
                // Matches "CALL" ignoring case and opens the chat fragment from the map.
                navigate = false;

                //open the chat
                Fragments.replace(getSupportFragmentManager(), R.id.fragment,
                    hashMapFragments.get(AbsChatFragment.class.getName()), null, false);
            }
        }
        //navigate to home fragment - fragment
        if (navigate) {
            openTaskFragment();
        }
    }

    /**
     * Each case either replaces the container content or starts another activity or intent; the
     * drawer is closed after the switch for every id, unknown ones included.
     */
    void selectDrawerItem(MenuItem menuItem) {
        // Handle navigation view item clicks here.
        switch (menuItem.getItemId()) {
            // Files and messages
            case MenuEnum.Id.Appointments:
                // Drawer screens are created fresh here rather than taken from hashMapFragments;
                // selecting a tab later pops the back stack and shows a tab root again.
                Fragments.replace(getSupportFragmentManager(), R.id.fragment,
                    AppointmentTracker.create(), null, 0, 0, 0, R.anim.slide_out_right, true);
                break;

            case MenuEnum.Id.BgLog:
                BGTrackerActivity.open(navigationActivity, false);
                break;

            case MenuEnum.Id.MedicationTracker:
                MedicationTrackerActivity.launch(navigationActivity);
                break;
            case MenuEnum.Id.HealthDataSync:
                navigationActivity.connectHumanAPI();
                break;
            case MenuEnum.Id.GoogleFit:
                navigationActivity.switchGoogleFit();
                break;
            case MenuEnum.Id.BrandPage:
                Fragments.replace(getSupportFragmentManager(), R.id.fragment,
                    BrandPageFragment.create(), null, 0, 0, 0, R.anim.slide_out_right, true);
                break;
            case MenuEnum.Id.ActivityLog:
                LogActivity.Companion.launch(navigationActivity);
                MyActivitiesAnalytics.INSTANCE.trackClickedFromSideMenu();
                break;

            case MenuEnum.Id.PersonalSettings:
                PersonalSettingsActivity.open(navigationActivity);
                break;

            case MenuEnum.Id.AppTour:
                TourActivity.launch(navigationActivity);
                break;
            case MenuEnum.Id.Help:
                String emailText5 = getString(R.string.email_help);
                // ACTION_SENDTO with a mailto URI limits handlers to email apps, and the chooser
                // lets the user pick one each time.
                Intent emailIntent4 = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", emailText5, null));
                emailIntent4.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_help_subject));
                emailIntent4.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_help_body));
                startActivity(Intent.createChooser(emailIntent4, getString(R.string.send_email)));

                break;
            case MenuEnum.Id.Support:
                String networkLink = getString(R.string.link_support_network);
                // An empty link resource makes this item do nothing.
                if (!TextUtils.isEmpty(networkLink)) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        networkLink));
                    startActivity(browserIntent);
                }
                break;

            case MenuEnum.Id.TermsOfConditions:
                Language language = TenantSettings.getLanguagePrivacyPolicy();
                // The browser opens only when a language entry exists and reports a terms-of-use
                // URL.
                if (language != null && language.existTermOfUse()) {
                    Intent browserIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        language.getTermsOfUseUrl()));
                    startActivity(browserIntent2);
                }

                break;

            case MenuEnum.Id.FitBit:
                // The result comes back to the activity under this request code.
                FitbitConnectActivity.openForResult(navigationActivity, BaseTabNavigationActivity.CONNECT_FITBIT_REQUEST_CODE);
                break;

            case MenuEnum.Id.PrivacyPolicy:
                String privacyPolicy = getString(R.string.link_privacy_policy);
                if (!TextUtils.isEmpty(privacyPolicy)) {
                    Intent browserIntent3 = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        privacyPolicy));
                    startActivity((browserIntent3));
                }

                break;

            case MenuEnum.Id.About:
                Fragments.replace(getSupportFragmentManager(), R.id.fragment,
                    AboutFragment.create(), null, 0, 0, 0, R.anim.slide_out_right, true);
                break;

            case MenuEnum.Id.Logout:
                //logout if internet connection is valid
                if (Utils.hasInternetConnection()) {
                    Utils.logoutFromApp(navigationActivity);
                } else {
                    Dialogs.alert(navigationActivity, getString(R.string.network_error_alert_body));
                }
                break;
            case MenuEnum.Id.EmailSupport:

                Intent emailIntent2 = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", TenantSettings.getContactUsEmail().getAdminEmail(), null));
                emailIntent2.putExtra(Intent.EXTRA_SUBJECT, TenantSettings.getContactUsEmail().getEmailSubject());
                emailIntent2.putExtra(Intent.EXTRA_TEXT, TenantSettings.getContactUsEmail().getEmailBody());
                // NEW_TASK is set on this intent only; the other drawer intents start in the
                // current task.
                emailIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(emailIntent2, getString(R.string.send_email)));

                break;

            case MenuEnum.Id.CallSupport:
                String supportPhoneNumber = TenantSettings.getSupportPhoneNumber();

                // An empty number does nothing. Otherwise the order is: confirmation dialog, then
                // a runtime CALL_PHONE request with an explanation, then the dialer only if the
                // permission is granted.
                if (!TextUtils.isEmpty(supportPhoneNumber)) {
                    DialogInterface.OnClickListener listener = (dialog, which) ->
                        navigationActivity.requestRuntimePermission(Manifest.permission.CALL_PHONE,
                            granted -> {
                                if (granted) {
                                    new PhoneDialer().openDialer(navigationActivity, supportPhoneNumber);
                                }
                            }, new AlertExplanator(
                                navigationActivity, R.string.permission_call_explanation), null);

                    com.ellator.core.utils.Dialogs.showAlert(navigationActivity,
                        Res.getString(R.string.call_support, supportPhoneNumber),
                        R.string.general_call, R.string.general_cancel, listener);
                }
                break;

            case MenuEnum.Id.ChangeProvider:
                // Switches to a randomly drawn provider different from the current one;
                // getNewChatProvider also persists it before the switch.
                changeChatProvider(getNewChatProvider());
                break;
            case MenuEnum.Id.InviteCaregiver:
                Caregiver caregiver = Prefs.getCaregiver();
                // A saved caregiver opens its management screen; without one the invitation screen
                // opens.
                if (caregiver != null) {
                    MyCaregiverActivity.start(navigationActivity, caregiver);
                } else {
                    InviteCaregiverActivity.start(navigationActivity);
                }
                break;

            case MenuEnum.Id.ExternalPortal:
                // The break inside the if leaves only this loop; the first EXTERNAL_PORTAL entry
                // with a non-empty URL wins, and entries with empty URLs are skipped.
                for (MenuItemModel itemModel : TenantSettings.getAppMenuItems()) {
                    if ("EXTERNAL_PORTAL".equals(itemModel.getIdentifier())) {
                        String linkAddress = itemModel.getExternalUrl();
                        if (!TextUtils.isEmpty(linkAddress)) {
                            ViewWebContentActivity.launch(navigationActivity, linkAddress);
                            break;
                        }
                    }
                }
                break;
            case MenuEnum.Id.PersonalProfile:
                Fragments.replace(getSupportFragmentManager(), R.id.fragment,
                    UserProfileFragment.create(), null, 0, 0, 0, R.anim.slide_out_right, true);
                break;
            case MenuEnum.Id.NotificationSettings:
                Fragments.replace(getSupportFragmentManager(), R.id.fragment,
                    NotificationSettingFragment.create(), null, 0, 0, 0, R.anim.slide_out_right, true);
                break;
            default:
                break;
        }
        // Close the navigation drawer when an item is selected.
        navigationActivity.mDrawer.closeDrawers();
    }

    private int getNewChatProvider() {
        Random random = new Random();
        //picks a random provider among 0, 1 and 2 that differs from the current one
        int newProvider = random.nextInt(3);
        // Each draw is accepted with probability 2/3 when the current provider is in 0..2. For
        // example, with current 1: a draw of 1 recurses, a draw of 2 saves 2 under "chat_provider"
        // and returns it.
        if (newProvider != MessengerManager.get().getCurrentChatProvider()) {
            Prefs.putInt("chat_provider", newProvider);
            return newProvider;
        } else {
            return getNewChatProvider();
        }
    }

    private void startActivity(Intent intent) {
        // The controller is not a Context, so intents are started through the activity.
        navigationActivity.startActivity(intent);
    }


    /**
     * Launch the upcoming appointment section
     */
    private void launchAppointments(@NonNull String messageContent) {
        // The date must be in parts[1]; "APT|" splits to ["APT"], and the resulting index
        // exception reaches the catch in callNavigation.
        String[] parts = messageContent.split(Pattern.quote("|"));
        UpcomingAppointment upcomingAppointment = new UpcomingAppointment();
        upcomingAppointment.StartDate = parts[1];

        // Reformats the start date between the MM/dd/yyyy pattern and
        // Constants.ACTIVITY_DATE_FORMAT before it is handed to the tracker.
        upcomingAppointment.StartDate = Util.getDateFormattedString("MM/dd/yyyy", upcomingAppointment.StartDate
            , Constants.ACTIVITY_DATE_FORMAT);
        TasksFragment tasksFragment = getFragment(TasksFragment.class);
        // The task list is put in place first when absent, so the appointment screen opens over
        // it.
        if (!Fragments.isFragmentAdded(tasksFragment)) {
            openTaskFragment();
        }
        Fragments.replace(navigationActivity.getSupportFragmentManager(), R.id.fragment,
            AppointmentTracker.create(upcomingAppointment), null, true);
        // The bar stays hidden while the appointment tracker is shown.
        setBottomNavigationBarVisibility(false);
    }


    /**
     * This method allows the user to see the activity log (ProgressFragment) from a notification
     */
    private void openActivityLog() {
        //if fragment is already opened return
        ProgressFragment activityLogFragment = getFragment(ProgressFragment.class);
        // Always checks ProgressFragment, regardless of which variant the progressFragment field
        // selects for the tab.
        if (!Fragments.isFragmentAdded(activityLogFragment)) {
            Fragments.replace(getSupportFragmentManager(), R.id.fragment,
                hashMapFragments.get(ProgressFragment.class.getName()), null, false);

        }
    }

    /**
     * Shows or hides the bottom navigation bar of the activity.
     */
    private void setBottomNavigationBarVisibility(boolean isVisible) {
        navigationActivity.setBottomNavigationBarVisibility(isVisible);
    }


    /**
     * Every tab fragment is created once here; later selections reuse these same instances.
     */
    private void initFragments() {
        Timber.tag(TAG).d("initFragments");
        hashMapFragments = new HashMap<>();
        hashMapFragments.put(TasksFragment.class.getName(), TasksFragment.create());
        if (shouldPresentCommunity) {
            hashMapFragments.put(CommunityWallFragment.class.getName(), CommunityWallFragment.create());
        } else {
            hashMapFragments.put(GroupChatFragment.class.getName(), GroupChatFragment.create());
        }
        // The chat fragment is built only for a non-zero provider, the same rule
        // changeChatProvider follows.
        if (TenantSettings.getChatSettings().getChatProvider() != 0) {
            initChatFragment();
        }

        // Both progress variants are always created; the line after them picks which one the
        // progress tab shows.
        hashMapFragments.put(ProgressFragment.class.getName(), new ProgressFragment());
        hashMapFragments.put(ProgressNewFragment.class.getName(), new ProgressNewFragment());
        hashMapFragments.put(MediaLibraryV2Fragment.class.getName(), new MediaLibraryV2Fragment());
        progressFragment = Prefs.isCombinedGraphProgressPage() ? ProgressNewFragment.class : ProgressFragment.class;
    }

    private void requestGetTotalNumberPosts() {
        navigationActivity.requestGetTotalNumberPosts();
    }


    /**
     * Before STARTED the selection is ignored but still returns true, which lets the bottom bar
     * mark the item as selected. Every other path also returns true, unknown indexes included.
     */
    private boolean onItemSelected(int index) {
        Timber.tag(TAG).d("onItemSelected");
        if (!navigationActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return true;
        }
        // Screens pushed from the drawer or notifications are discarded immediately, so each tab
        // starts from its root fragment.
        Fragments.popEntireBackStackImmediate(getSupportFragmentManager());
        navigationActivity.invalidateNavDrawer();
        navigationActivity.requestCommunityPostsCount();
        switch (index) {
            //my inbox
            case BaseTabNavigationActivity.BottomBarItem.HOME_TAB:
                requestGetTotalNumberPosts();

                TasksFragment tasksFragment = getFragment(TasksFragment.class);
                // Each tab replaces the container only when its fragment is not already added, so
                // reselecting the current tab does not re-add the same instance.
                if (!Fragments.isFragmentAdded(tasksFragment)) {
                    openTaskFragment();
                }
                HomeAnalytics.INSTANCE.trackActionListButton();
                break;
            //stats
            case BaseTabNavigationActivity.BottomBarItem.PROGRESS_TAB:
                requestGetTotalNumberPosts();
                if (!Fragments.isFragmentAdded(getFragment(progressFragment))) {
                    Fragments.replace(getSupportFragmentManager(), R.id.fragment,
                        hashMapFragments.get(progressFragment.getName()), null, false);
                }
                HomeAnalytics.INSTANCE.trackProgressButton();
                break;
            //media
            case BaseTabNavigationActivity.BottomBarItem.LIBRARY_TAB:
                requestGetTotalNumberPosts();
                MediaLibraryV2Fragment medialibray = getFragment(MediaLibraryV2Fragment.class);
                if (!Fragments.isFragmentAdded(medialibray)) {
                    Fragments.replace(getSupportFragmentManager(), R.id.fragment,
                        hashMapFragments.get(MediaLibraryV2Fragment.class.getName()), null, false);
                }
                HomeAnalytics.INSTANCE.trackMediaButton();
                break;
            case BaseTabNavigationActivity.BottomBarItem.GROUP_TAB:
                // This tab hides the unread count and, unlike the others, does not request the
                // total post count.
                navigationActivity.showUnreadPostCount(View.GONE);

                GroupChatFragment fragment = getFragment(GroupChatFragment.class);
                if (!Fragments.isFragmentAdded(fragment)) {
                    Fragments.replace(getSupportFragmentManager(), R.id.fragment,
                        hashMapFragments.get(GroupChatFragment.class.getName()), null, false);
                }
                HomeAnalytics.INSTANCE.trackGroupButton();
                break;

            // The Chat
            case BaseTabNavigationActivity.BottomBarItem.CHAT_TAB:
                requestGetTotalNumberPosts();

                AbsChatFragment chatFragment = getFragment(AbsChatFragment.class);
                if (chatFragment != null) {
                    Timber.tag(TAG).d("chatFragment=" + chatFragment.getClass().getSimpleName());
                }

                if (!Fragments.isFragmentAdded(chatFragment)) {
                    Fragments.replace(getSupportFragmentManager(), R.id.fragment,
                        hashMapFragments.get(AbsChatFragment.class.getName()), null, false);
                }
                HomeAnalytics.INSTANCE.trackChatButton();
                break;

            case BaseTabNavigationActivity.BottomBarItem.COMMUNITY_TAP:
                //hide the red badge by marking the latest post as read

                navigationActivity.setCommunityRedBadgeVisibility(View.GONE);
                // The activity's latest post count is saved as the last-seen count before the wall
                // is shown.
                Prefs.saveCommunityLastSeenPostsCount(navigationActivity.getLatestPostCount());

                CommunityWallFragment communityWallFragment = getFragment(CommunityWallFragment.class);
                if (!Fragments.isFragmentAdded(communityWallFragment)) {
                    Fragments.replace(getSupportFragmentManager(), R.id.fragment,
                        hashMapFragments.get(CommunityWallFragment.class.getName()), null, false);
                }
                HomeAnalytics.INSTANCE.trackCommunityButton();
                break;
        }
        return true;
    }

    private FragmentManager getSupportFragmentManager() {
        return navigationActivity.getSupportFragmentManager();
    }

    <T extends Fragment> T getFragment(Class<T> clazz) {
        // Looks fragments up by tag in the activity's manager; the tab checks treat the result as
        // absent or added.
        return Fragments.getByTag(getSupportFragmentManager(), clazz);
    }

    /**
     * Returns true when back is handled. Entries on the back stack go to the activity's popup
     * handler; if the task list is not shown it is opened; if this is the only activity in the top
     * task, an exit dialog opens. Otherwise false leaves default handling to the caller. For
     * example, back on the progress tab with an empty stack shows the task list, and a second back
     * asks to exit.
     */
    boolean onBackPressed() {
        TasksFragment tasksFragment = getFragment(TasksFragment.class);
        FragmentManager manager = getSupportFragmentManager();
        ActivityManager mngr = (ActivityManager) navigationActivity.getSystemService(Context.ACTIVITY_SERVICE);

        if (manager.getBackStackEntryCount() >= 1) {
            navigationActivity.callFragmentPopup(0);

        } else if (!Fragments.isFragmentAdded(tasksFragment)) {

            openTaskFragment();
            return true;

        } else if ((mngr.getRunningTasks(10).get(0)).numActivities == 1 && (manager.getBackStackEntryCount() == 0)) {
            exitDialog();
            return true;
        } else {
            return false;
        }
        return true;
    }

    private void exitDialog() {
        // Yes finishes the activity; no only dismisses the dialog.
        new AlertDialog.Builder(navigationActivity)
            .setMessage(getString(R.string.are_you_sure_you_want_to_exit_))
            .setPositiveButton(getString(android.R.string.yes), (dialogInterface, i) -> navigationActivity.finish())
            .setNegativeButton(getString(android.R.string.no), (dialog, which) -> dialog.dismiss())
            .show();
    }

    private String getString(@StringRes int resId) {
        return navigationActivity.getString(resId);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Menu item ids are passed straight to onItemSelected, whose true result marks the item
        // selected.
        return onItemSelected(menuItem.getItemId());
    }

    private void openTaskFragment() {
        // A home session is recorded every time the task list is shown, notification fallbacks and
        // back presses included.
        HomeAnalytics.INSTANCE.handleHomeSessions();

        Fragments.replace(getSupportFragmentManager(), R.id.fragment,
            hashMapFragments.get(TasksFragment.class.getName()), null, false);

    }


}
