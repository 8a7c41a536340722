/*
 * Shows group info: the total member count, a paged list of coaches and members, and a switch for
 * group chat push notifications. onCreateView requests page 1, and onDataResponse fills
 * GroupInfoAdapter and advances mPageIndex. Scrolling down to the last row asks for the next page
 * while isLoading is false and isLoadMore is true. The switch changes only the group chat flag of
 * the stored notification settings, through the activity's NotificationsViewModel. The bottom
 * navigation bar is hidden while this screen is shown and shown again on the home action.
 */
package com.vl.coaching.ui.groupchat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellator.core.resources.ScreenResources;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.datalayer.DataErrorCallback;
import com.vl.coaching.datalayer.DataLoadingCallback;
import com.vl.coaching.models.responses.MembersResponse;
import com.vl.coaching.models.responses.NotificationSettings;
import com.vl.coaching.provant.Util;
import com.vl.coaching.ui.activity.BaseTabNavigationActivity;
import com.vl.coaching.ui.fragment.BaseFragment;
import com.vl.coaching.ui.viewmodel.NotificationsViewModel;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.L;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Utils;

public class GroupChatInfoFragment extends BaseFragment implements DataLoadingCallback<MembersResponse>, CompoundButton.OnCheckedChangeListener {
    private Toolbar toolbar;
    private TextView textCountMembers;
    private RecyclerView recyclerView;

    private GroupInfoAdapter adapter;
    private LinearLayoutManager layoutManager;
    private SwitchCompat switchNotification;

    private ScreenResources screenResources;
    /**
     * isLoading stops overlapping page requests, mPageIndex is the next 1-based page to request,
     * and isLoadMore turns false once no further pages are expected.
     */
    private boolean isLoading;
    private int mPageIndex = 1;
    private boolean isLoadMore = true;

    @Override
    protected String remoteResIdentifier() {
        return "GroupChat";
    }

    @Override
    protected String pageNameForAnalytics() {
        return "Group info";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_group_chat_info, container, false);
        initViews(v);
        screenResources = App.get().resourceProvider().loadScreenResource(remoteResIdentifier());
        ((BaseTabNavigationActivity) getActivity()).setBottomNavigationBarVisibility(false);
        setHasOptionsMenu(true);
        // Reset because onCreateView runs again whenever the fragment's view is recreated, and the
        // new adapter starts empty, so paging restarts at page 1.
        isLoadMore = true;
        mPageIndex = 1;
        getOrUpdateMembersList();
        return v;
    }

    @Override
    public void onResume() {
        ((BaseTabNavigationActivity) getActivity()).setBottomNavigationBarVisibility(false);
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the first item of the menu the host has already filled; the menu must hold at
        // least one item.
        menu.getItem(0).setVisible(false);
        getActivity().setTitle(R.string.group_info_screen_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // Leaving this screen restores the bottom bar that onCreateView and onResume hide.
            case android.R.id.home:
                getActivity().getSupportFragmentManager().popBackStack();
                ((BaseTabNavigationActivity) getActivity()).setBottomNavigationBarVisibility(true);
                result = true;
                break;
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (screenResources != null) {
            setToolbar(toolbar, getString(R.string.group_info_screen_title), true, screenResources.headerBackground(), screenResources.headerFont());
        } else {
            setToolbar(toolbar, getString(R.string.group_info_screen_title), true);
        }

        restoreActionBar();
    }

    @Override
    public void onStop() {
        restoreActionBar();
        super.onStop();
    }

    private void initViews(View v) {
        toolbar = v.findViewById(com.vl.ferro.R.id.toolbar);
        textCountMembers = v.findViewById(R.id.countMembers);
        switchNotification = v.findViewById(R.id.notification);
        // The initial state comes from the "push_group" preference, defaulting to on. The listener
        // is attached afterwards, so this setChecked does not trigger a save.
        switchNotification.setChecked(Prefs.getBoolean("push_group", true));
        switchNotification.setOnCheckedChangeListener(this);

        recyclerView = v.findViewById(R.id.recycler_view_group_member);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new GroupInfoAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can bring a new last row into view, so upward scrolls are
                // ignored.
                if (dy > 0) {
                    onMemberListScrolled();
                }
            }
        });
    }

    private void onMemberListScrolled() {
        // Requests the next page only when no request is running, more pages are expected and the
        // last adapter row is visible. When offline, an alert is shown and no request is made.
        if (!isLoading && isLoadMore && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
            if (Utils.hasInternetConnection()) {
                L.d("load history");
                isLoading = true;
                getOrUpdateMembersList();

            } else {
                Dialogs.alert(getContext(), getString(R.string.network_error_alert_body));
            }
        }
    }

    private void restoreActionBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    private void getOrUpdateMembersList() {
        // The fragment itself receives success in onDataResponse. On error, isLoading is cleared
        // so that a later scroll can retry the same page.
        App.getDataLoaderManager().getGroupMembers(false, mPageIndex, this, new DataErrorCallback() {
            @Override
            public void onErrorResponse(Exception error) {
                isLoading = false;
                Util.showAlert(getActivity(), getResources().getString(R.string.general_alert), getResources().getString(R.string.failure_alert_body), false, true);
            }
        });

    }

    private void saveNotificationSettings(boolean isChecked) {
        // Changes only the group chat flag on the stored settings and passes the whole object to
        // the ViewModel scoped to the activity.
        NotificationSettings previousSettings = Prefs.getNotificationSettings();
        previousSettings.setGroupChatMessages(isChecked);
        ViewModelProviders.of(getActivity())
                .get(NotificationsViewModel.class)
                .saveNotificationSettings(getActivity(), previousSettings);
    }

    @Override
    public void onDataResponse(MembersResponse result) {
        if (result == null) {
            return;
        }
        textCountMembers.setText("" + result.getTotalMembersCount());
        // Coaches are taken only from the first page; later pages add members.
        if (mPageIndex == 1) {
            adapter.setCoaches(result.getCoaches());
        }
        adapter.setMembers(result.getMembers());
        adapter.notifyDataSetChanged();

        // Paging continues while the reported page count is at least the page just handled, unless
        // that page returned empty coach and member lists. With 3 total pages, the check after
        // page 3 is 3 >= 3, so isLoadMore stays true and mPageIndex becomes 4. The response to
        // page 4 then stops paging, because 3 >= 4 is false.
        if (result.getTotalMemberPages() >= mPageIndex) {
            isLoadMore = true;
            if (result.getCoaches() != null && result.getCoaches().size() == 0) {//where result.getMembers().size() == 0 then there are no coaches or members in group.
                if (result.getMembers() != null && result.getMembers().size() == 0) {
                    isLoadMore = false;
                }
            }
        } else {
            isLoadMore = false;
        }
        mPageIndex++;
        isLoading = false;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Any save still pending under this tag is cancelled before the new switch state is sent.
        App.getDataLoaderManager().cancelLoading("TAG_SAVE_NOTIFICATION_SETTING_REQUEST");
        saveNotificationSettings(isChecked);
    }

}
