/*
 * Shows a group chat: posts arrive from the repository in pages of LENGTH, each page is reversed
 * and labelled by updatePostsInStack, and older pages are prepended as the user scrolls up. The
 * totals from the last accepted response (posts and comments, with and without deleted ones) are
 * compared with each new response; any difference means the server list changed, so paging
 * restarts at page 1 through reloadFirstPage. Page 1 is also reloaded after a send succeeds, on a
 * new-post push, on a time zone change, and when totals differ after the view is recreated. Text
 * and photo posts show a local placeholder post until that reload arrives. A shared
 * GroupChatViewModel carries the clicked post's position to the comments screen and its new
 * comment count back, and visit times in Prefs decide which posts are flagged as having new
 * comments.
 */
package com.vl.coaching.ui.groupchat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellator.core.components.ViewImageActivity;
import com.ellator.core.resources.ScreenResources;
import com.ellator.core.utils.Fragments;
import com.ellator.core.utils.graphics.Transformations;
import com.squareup.picasso.Request;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.fcm.FCMService;
import com.vl.coaching.models.GroupChatInputParam;
import com.vl.coaching.models.logs.Photo;
import com.vl.coaching.models.responses.GetDiscussionResponse;
import com.ellator.core.picasso.CustomPicassoProvider;
import com.vl.coaching.ui.BottomNavigationBarController;
import com.vl.coaching.ui.TextWatcherAdapter;
import com.vl.coaching.ui.fragment.questions.BaseChatFragment;
import com.vl.coaching.ui.viewmodel.TimeZoneViewModel;
import com.vl.coaching.util.Animators;
import com.vl.coaching.util.Cryptographer;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.L;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Res;
import com.ellator.core.utils.attachments.TakePhoto;
import com.vl.coaching.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Fragment for [Group Chat] tab on the bottom menu
 */
public class GroupChatFragment extends BaseChatFragment implements View.OnClickListener,
        TakePhoto.OnPhotoTakenListener,
        GroupChatAdapter.OnGroupChatClickListener, FCMService.ReceiveNewPostListener {
    /**
     * Menu id of the info item, added in onCreateOptionsMenu and matched in onOptionsItemSelected.
     */
    private static final int MENU_ITEM_INFO = 1;
    /**
     * Max delay between posts to start sequence (30 min)
     */
    final static long POSTS_SEQUENCE_MAX_DELAY = 1800000;
    private BottomNavigationBarController bottomNavigationBarController;
    /**
     * Rows requested per page; requestGetTotalNumberPosts asks for 0 rows because it reads only
     * the totals.
     */
    private static final int LENGTH = 50;
    private GroupChatAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Blocks onChatListScrolled from starting another page request while one is in flight; cleared
     * on response, on error and when there is no network.
     */
    private boolean isLoading;
    private MenuItem info;
    /**
     * These four totals come from the last accepted response and are the baseline that
     * handleResponse and requestGetTotalNumberPosts compare against; observe() also adjusts the
     * comment totals.
     */
    private int totalNumberPosts;
    private int totalNumberPostsIncludeDeleted;
    private int totalComments;
    private int totalCommentsIncludeDeleted;
    /**
     * All loaded posts in display order, oldest first; older pages are prepended at index 0. The
     * list belongs to the fragment instance, so it survives view recreation and initViews reuses
     * it.
     */
    private List<DiscussionPost> discussionPosts;
    /**
     * 1-based index of the next page to request; advanced only when a page brings posts and reset
     * to 1 by reloadFirstPage.
     */
    private int pageIndex;
    private GroupDiscussionRepository repository;
    /**
     * Group id from the last accepted response; 0 means the user has no group, which hides the
     * info item and the input controls.
     */
    private int relatedID;

    private Toolbar toolbar;
    private ProgressBar progressBar;
    private TextView emptyView;
    private View buttonSend;
    private View buttonAttach;
    private View panelSendMessage;
    private View panelAddAttachment;
    /**
     * Current height animation of the attachment panel; a running one is ended before the next
     * toggle starts.
     */
    private Animator animator;
    /**
     * Spinner of the dialog view built most recently by uploadingAttachmentView.
     */
    private ProgressBar progressLoadPhoto;
    /**
     * Created for each view in onCreateView and disposed in onDestroyView; reloadFirstPage clears
     * it so that a stale page response cannot land after the index is reset.
     */
    private CompositeDisposable compositeDisposable;
    private ProgressBar horizontalProgressBar;
    private GroupChatViewModel viewModel;
    /**
     * Kept in a field so onDestroyView can remove exactly this observer.
     */
    private Observer<Integer> observer;
    private ScreenResources screenResources;
    /**
     * Set each time the tab opens the screen; the first page that arrives afterwards moves the
     * visit times, so loads within the same opening keep comparing against the same last visit.
     */
    private boolean visitOpened;


    /**
     * Starting at pageIndex 1 makes the first onCreateView run a full page load; visitOpened is
     * set in onAttach, not here.
     */
    public GroupChatFragment() {
        isLoading = false;
        totalNumberPosts = 0;
        totalNumberPostsIncludeDeleted = 0;
        totalComments = 0;
        totalCommentsIncludeDeleted = 0;
        discussionPosts = null;
        pageIndex = 1;
        repository = GroupDiscussion.getRepository();
    }

    public static GroupChatFragment create() {
        return new GroupChatFragment();
    }

    /**
     * Observes the activity-scoped time zone flag; only a non-null true value refetches page 1, so
     * posts are loaded and labelled again.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            final TimeZoneViewModel timeZoneViewModel = ViewModelProviders.of(getActivity())
                    .get(TimeZoneViewModel.class);
            timeZoneViewModel.getTimeZoneChangeData().observe(getViewLifecycleOwner(),
                    timeZoneChanged -> {
                        if (timeZoneChanged != null && timeZoneChanged) {
                            reloadFirstPage();
                        }
                    });
        }
    }

    /**
     * Attaching marks a new opening, so the first page handled afterwards moves the visit times. A
     * host activity that does not implement BottomNavigationBarController fails here with
     * IllegalStateException wrapping the ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        visitOpened = true;
        try {
            bottomNavigationBarController = (BottomNavigationBarController) getActivity();
        } catch (ClassCastException e) {
            throw new IllegalStateException("Hosting activity must implement " +
                    BottomNavigationBarController.class.getSimpleName(), e);
        }
    }

    /**
     * initViews must run before any request, because requestGetDiscussionPosts reads
     * discussionPosts, which initViews creates, and observe() needs the adapter. screenResources
     * is loaded before setToolbar, which reads it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_group_chat, container, false);
        if (getActivity() != null) {
            viewModel = ViewModelProviders.of(getActivity()).get(GroupChatViewModel.class);
        }
        compositeDisposable = new CompositeDisposable();
        initViews(view);
        screenResources = App.get().resourceProvider().loadScreenResource(remoteResIdentifier());
        setToolbar();
        registerForSoftKeyboardVisibilityChange();
        setHasOptionsMenu(true);
        // A request from a previous view may have been disposed with its CompositeDisposable
        // before it could clear the flag, so it is reset here.
        isLoading = false;
        // pageIndex 1 means nothing is held yet or a reload is pending, so a full page is fetched.
        // Otherwise the recreated view already shows the held posts, and only the totals are
        // checked, which reloads page 1 if they changed.
        if (pageIndex == 1) {
            requestGetDiscussionPosts();
        } else {
            requestGetTotalNumberPosts();
        }

        observe();
        return view;
    }

    /**
     * Uses the remote header background and font when screen resources were found, and the default
     * toolbar styling otherwise.
     */
    private void setToolbar() {
        if (screenResources == null) {
            setToolbar(toolbar, getString(R.string.group_chat_screen_title), false);
        } else {
            setToolbar(toolbar, getString(R.string.group_chat_screen_title), false,
                    screenResources.headerBackground(), screenResources.headerFont());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers for photo results while started; onStop sets the listener back to null.
        TakePhoto.getInstance().setPhotoTakenListenerIfNeeded(this);
        prepareActionBar();
        restoreActionBar();
        inputMessage.setVisibility(View.VISIBLE);
        buttonSend.setVisibility(View.VISIBLE);
        buttonAttach.setVisibility(View.VISIBLE);
        // Group chat notifications are removed because the chat itself is now on screen.
        FCMService.deleteGroupChatNotifications(getActivity());
    }

    /**
     * Drops the photo and new-post listeners so callbacks stop reaching a fragment that is no
     * longer visible.
     */
    @Override
    public void onStop() {
        Utils.hideKeyboard(inputMessage);
        TakePhoto.getInstance().setPhotoTakenListenerIfNeeded(null);
        restoreActionBar();
        FCMService.setReceiveNewPostListener(null);
        super.onStop();
    }

    /**
     * The time-ago labels depend on the current time, so the held posts are labelled again and
     * pushed to the adapter on each resume. The new-post listener set here is cleared again in
     * onStop.
     */
    @Override
    public void onResume() {
        super.onResume();
        bottomNavigationBarController.setBottomNavigationBarVisibility(true);
        if (discussionPosts != null) {
            updatePostsInStack(discussionPosts);
            adapter.updateList(discussionPosts);
        }
        FCMService.setReceiveNewPostListener(this);
        inputMessage.clearFocus();
    }

    /**
     * Cancels requests bound to this view and removes the comment-count observer added in
     * observe().
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        compositeDisposable.dispose();
        viewModel.getNumberCommentsOfPost().removeObserver(observer);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        if (item.getItemId() == MENU_ITEM_INFO) {
            // The info screen is added over this one with slide animations.
            GroupChatInfoFragment fragment = new GroupChatInfoFragment();
            Fragments.add(getFragmentManager(), R.id.fragment, fragment, null,
                    R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right, true);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // The info item is visible only when a group is known; handleResponse toggles it again
        // when relatedID changes.
        info = menu.add(Menu.NONE, MENU_ITEM_INFO, Menu.NONE, R.string.group_info_screen_title);
        info.setIcon(R.drawable.ic_group_chat_info);
        info.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        if (relatedID == 0) {
            info.setVisible(false);
        } else {
            info.setVisible(true);
        }
        if (screenResources != null) {
            updateMenuItemsColors(toolbar, screenResources.headerFont());
        } else {
            updateMenuItemsColors(toolbar);
        }
    }

    /**
     * Only results that TakePhoto accepts are forwarded; the outcome returns through onPhotoTaken
     * or onPhotoError.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (TakePhoto.getInstance().isPhotoRequestOk(requestCode, resultCode)) {
            TakePhoto.getInstance().onActivityResult(requestCode, resultCode, data, this);
        }
    }

    /**
     * Applies a comment count reported back from the comments screen to the post whose position
     * onReplyClick stored. The difference is also added to both comment totals, so the user's own
     * comments are not later seen as a server change that would force a reload. Example: the post
     * held 3 comments, 5 are reported, so delta is 2 and both totals rise by 2.
     */
    private void observe() {
        observer = numberComments -> {
            final int clickedPosition = viewModel.getAdapterPosition();
            DiscussionPost post = adapter.getDiscussionPost(clickedPosition);
            if (post != null && numberComments != null) {
                final int delta = numberComments - post.CommentsCounter;
                post.CommentsCounter = numberComments;
                adapter.updatePost(clickedPosition, post);
                totalCommentsIncludeDeleted += delta;
                totalComments += delta;
            }
        };
        viewModel.getNumberCommentsOfPost().observe(getViewLifecycleOwner(), observer);
    }


    /**
     * Fetches page pageIndex. The full-screen spinner is used only for the very first load into an
     * empty list; paging and reloads use the thin horizontal bar. The response is delivered on the
     * main thread to handleResponse. On error pageIndex is unchanged, so the next upward scroll
     * retries the same page.
     */
    private void requestGetDiscussionPosts() {
        isLoading = true;
        if (!Utils.hasInternetConnection()) {
            Dialogs.alert(getContext(), getString(R.string.network_error_alert_body));
            isLoading = false;
            return;
        }
        if (pageIndex == 1 && discussionPosts.size() == 0) {
            progressBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            horizontalProgressBar.post(() -> horizontalProgressBar.setVisibility(View.VISIBLE));
        }
        Disposable disposable = repository.getDiscussionPosts(pageIndex, LENGTH)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            handleResponse(response);
                        },
                        error -> {
                            L.e("Error to download list of posts: " + error);
                            isLoading = false;
                            horizontalProgressBar.setVisibility(View.GONE);
                            Dialogs.alert(getContext(), Res.getString(R.string.failure_alert_body));
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
        compositeDisposable.add(disposable);
    }

    /**
     * Auxiliary request to get total number of posts for displayed topics, used only to check
     * for possible topics that user did not see
     */
    private void requestGetTotalNumberPosts() {
        if (!Utils.hasInternetConnection()) {
            Dialogs.alert(getContext(), getString(R.string.network_error_alert_body));
            return;
        }
        Disposable disposable = repository.getDiscussionPosts(1, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            if (totalNumberPosts != response.TotalRows ||
                                    totalNumberPostsIncludeDeleted != response.TotalRowsIncludeDeleted
                                    ||
                                    totalComments != response.TotalCommentsInProgram ||
                                    totalCommentsIncludeDeleted != response.TotalCommentsInProgramWithDeleted) {
                                // Some missed posts from not loaded pages detected
                                reloadFirstPage();
                            }
                        },
                        error -> {
                            L.e("Error to get total number of posts: " + error);
                        });
        compositeDisposable.add(disposable);
    }

    /**
     * Shows either the held posts, scrolled to the newest at the bottom, or the empty state. The
     * empty text depends on whether a group is known. The input controls are hidden whenever
     * relatedID is 0.
     */
    private void initAdapter(List<DiscussionPost> posts) {
        progressBar.setVisibility(View.INVISIBLE);
        if (posts == null || posts.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            panelSendMessage.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            if (relatedID == 0) {
                emptyView.setText(R.string.group_chat_not_assigned);
            } else {
                emptyView.setText(R.string.chat_no_history);
            }
        } else {
            adapter.updateList(posts);
            recyclerView.setVisibility(View.VISIBLE);
            panelSendMessage.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            layoutManager.scrollToPosition(adapter.getItemCount() - 1);
        }
        inputMessage.setVisibility(relatedID == 0 ? View.GONE : View.VISIBLE);
        buttonSend.setVisibility(relatedID == 0 ? View.GONE : View.VISIBLE);
        buttonAttach.setVisibility(relatedID == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Binds views and the adapter and shows the held posts. On first creation the list is created
     * empty; on recreation the existing list is labelled again before being shown.
     */
    private void initViews(View view) {
        toolbar = view.findViewById(com.vl.ferro.R.id.toolbar);
        buttonSend = view.findViewById(R.id.button_send);
        buttonAttach = view.findViewById(R.id.button_attach);
        panelAddAttachment = view.findViewById(R.id.add_attachment_panel);
        panelSendMessage = view.findViewById(R.id.panel_input_message);
        inputMessage = view.findViewById(R.id.input_message);
        progressBar = view.findViewById(R.id.progress_bar);
        horizontalProgressBar = view.findViewById(R.id.horizontal_progress_bar);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty_view_label);
        View addAttachmentGallery = view.findViewById(R.id.add_attachment_gallery);
        View addAttachmentCamera = view.findViewById(R.id.add_attachment_camera);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GroupChatAdapter(this);
        recyclerView.setAdapter(adapter);
        if (discussionPosts == null) {
            discussionPosts = new LinkedList<>();
        } else {
            updatePostsInStack(discussionPosts);
        }
        initAdapter(discussionPosts);

        // An upward scroll (dy below 0) may load an older page. When scrolling comes to rest, the
        // inherited isScrolledToBottom records whether the last row is fully visible.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy < 0) {
                    onChatListScrolled();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (adapter != null && layoutManager != null) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        isScrolledToBottom = layoutManager.findLastCompletelyVisibleItemPosition()
                                == adapter.getItemCount() - 1;
                    }
                }
            }
        });
        buttonSend.setOnClickListener(this);
        buttonAttach.setOnClickListener(this);
        addAttachmentGallery.setOnClickListener(this);
        addAttachmentCamera.setOnClickListener(this);
        inputMessage.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSendButton(s.toString().trim());
            }
        });

        // Send stays disabled until the input holds text that is not only whitespace.
        buttonSend.setEnabled(false);
    }

    private void prepareActionBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            ActionBar supportActionBar = activity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.hide();
            }
        }
    }

    /**
     * Receives trimmed text, so input made only of spaces or line breaks keeps Send disabled.
     */
    private void updateSendButton(String text) {
        if (TextUtils.isEmpty(text)) {
            buttonSend.setEnabled(false);
        } else {
            buttonSend.setEnabled(true);
        }
    }

    /**
     * Loads the next older page when no request is in flight, the first visible row is within the
     * top 11 positions, and fewer posts are held than the server total. Example: with 50 of 120
     * posts held, scrolling up to position 8 requests page 2.
     */
    private void onChatListScrolled() {
        if (!isLoading) {
            if (layoutManager.findFirstVisibleItemPosition() <= 10) {
                if (needToLoadMore()) {
                    L.d("load history");
                    requestGetDiscussionPosts();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_send:
                if (!Utils.hasInternetConnection()) {
                    Dialogs.alert(getContext(), getString(R.string.network_error_alert_body));
                    return;
                }
                // The text is read before sendPost, because sendPost clears the input.
                String postContent = inputMessage.getText().toString().trim();
                GroupChatInputParam param = new GroupChatInputParam();
                param.setText(postContent);
                param.setRelatedID(relatedID);
                sendPost(param);
                // The placeholder shows the post at once; a successful send replaces it through
                // reloadFirstPage, and a failed send drops it through updateList.
                DiscussionPost preloadPost = createPreloadPost(postContent, "");
                adapter.addPost(preloadPost);
                layoutManager.scrollToPosition(adapter.getItemCount() - 1);
                break;

            case R.id.button_attach:
                toggleAddAttachmentMenu();
                break;

            case R.id.add_attachment_gallery:
                toggleAddAttachmentMenu();
                TakePhoto.getInstance().showGallery(this, resizeRequest());
                break;

            case R.id.add_attachment_camera:
                toggleAddAttachmentMenu();
                if (getActivity() != null) {
                    // The soft keyboard is hidden before the camera opens.
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(inputMessage.getWindowToken(), 0);
                    }
                }
                TakePhoto.getInstance().showCamera(this, resizeRequest());
                break;

            default:
                break;
        }
    }

    /**
     * Builds a Picasso request that fits the display width. A height of 0 keeps the aspect ratio,
     * and onlyScaleDown leaves smaller images unenlarged. The request is handed to TakePhoto
     * together with the gallery or camera call.
     */
    private Request resizeRequest() {
        int displayWidth = Res.getDisplayMetrics().widthPixels;
        int displayHeight = 0;
        return new Request.Builder(42)
                .resize(displayWidth, displayHeight)
                .onlyScaleDown()
                .build();
    }

    /**
     * Opens or closes the attachment panel by animating its height between 0 and
     * attachment_panel_height over 150 ms. A running animation is ended first, so its end state is
     * applied and the panel's visibility has settled before the new direction is read. The panel
     * becomes visible when an opening animation starts and gone when a closing one ends.
     */
    private void toggleAddAttachmentMenu() {
        final int maxHeight =
                Res.getDimensionPixelSize(R.dimen.attachment_panel_height);

        if (animator != null && animator.isRunning()) {
            animator.end();
        }

        boolean showed = panelAddAttachment.getVisibility() == View.VISIBLE;
        buttonAttach.setActivated(!showed);

        // Read once before animating; only if the last row was fully visible does the list scroll
        // by each step's value, keeping the newest message in view while the panel changes height.
        final boolean isChatListScrolledToEnd =
                layoutManager.findLastCompletelyVisibleItemPosition() ==
                        adapter.getItemCount() - 1;

        animator = Animators.height(panelAddAttachment,
                showed ? maxHeight : 0, showed ? 0 : maxHeight, 150, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (!showed) {
                            panelAddAttachment.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (showed) {
                            panelAddAttachment.setVisibility(View.GONE);
                        }
                    }
                }, paddingPerStep -> {
                    if (recyclerView == null || !isChatListScrolledToEnd) {
                        return;
                    }
                    recyclerView.scrollBy(0, paddingPerStep);
                });
        animator.start();
    }

    /**
     * Clears the input and observes the result for as long as the fragment's lifecycle allows.
     * Success refetches page 1, whose response replaces the placeholder. Failure resets the
     * adapter from discussionPosts; the placeholder was added only through the adapter.
     */
    private void sendPost(final GroupChatInputParam inputParam) {
        inputMessage.setText(null);
        repository.addDiscussionPost(inputParam).observe(this, response -> {
            if (response != null && response.isSuccessful()) {
                // refresh recycler view list
                reloadFirstPage();
            } else {
                Dialogs.alert(getContext(), Res.getString(R.string.failure_alert_body));
                adapter.updateList(discussionPosts);
                layoutManager.scrollToPosition(adapter.getItemCount() - 1);
            }
        });
    }

    /**
     * Each taken or picked photo goes through a confirmation dialog before anything is sent.
     */
    @Override
    public void onPhotoTaken(final File photo) {
        L.i("onPhotoTaken " + photo);
        sendPhotoDialog("photo", photo);
    }

    @Override
    public void onPhotoError() {
        Toast.makeText(getContext(), R.string.failure_alert_body, Toast.LENGTH_SHORT).show();
    }

    /**
     * On Send, after the network check, a placeholder showing the local file is added, the image
     * is encoded and sent with TakePhoto's MIME type, and the local file is deleted. Cancel sends
     * nothing and leaves the file in place.
     */
    private void sendPhotoDialog(final String mimeType, final File photo) {
        final View customViewDialog = uploadingAttachmentView(mimeType, photo);
        if (getActivity() == null) {
            return;
        }
        AlertDialog alert = new AlertDialog.Builder(getActivity())
                .setView(customViewDialog)
                .setPositiveButton(getString(R.string.general_send),
                        (dialog, which) -> {
                            if (!Utils.hasInternetConnection()) {
                                Dialogs.alert(getContext(),
                                        getString(R.string.network_error_alert_body));
                                return;
                            }
                            final DiscussionPost preloadPost = createPreloadPost("",
                                    Uri.fromFile(photo).toString());
                            adapter.addPost(preloadPost);
                            layoutManager.scrollToPosition(adapter.getItemCount() - 1);
                            if (photo != null) {
                                String encodedPhoto = Cryptographer.encodeImageToString(photo);
                                Photo p = new Photo();
                                p.setData(encodedPhoto);
                                p.setType(TakePhoto.getInstance().getPhotoMimeType());
                                GroupChatInputParam param = new GroupChatInputParam();
                                param.setPhoto(p);
                                param.setRelatedID(relatedID);
                                sendPost(param);
                                photo.delete();
                            }
                        })
                .setNeutralButton(getString(android.R.string.cancel), null)
                .show();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        // The spinner in the dialog view is hidden as soon as the dialog is shown.
        progressLoadPhoto.setVisibility(View.GONE);
    }

    /**
     * Inflates the dialog content and stores its spinner in progressLoadPhoto. For "photo" the
     * file is loaded into a rounded, center-cropped square of photo_dialog_size and never
     * enlarged; any other type leaves the image empty.
     */
    private View uploadingAttachmentView(String type, File attachment) {
        View view = View.inflate(getContext(), R.layout.item_uploading_attachment, null);
        ImageView imageView = view.findViewById(R.id.image);
        progressLoadPhoto = view.findViewById(R.id.progress_load_photo);
        switch (type) {
            case "photo":
                int size = Res.getDimensionPixelSize(R.dimen.photo_dialog_size);

                CustomPicassoProvider.getInstance().get()
                        .load(attachment)
                        .transform(Transformations.roundCorners(Res.get()))
                        .resize(size, size)
                        .centerCrop()
                        .onlyScaleDown()
                        .into(imageView);
                break;

        }
        return view;
    }

    @Override
    protected String pageNameForAnalytics() {
        return "Group chat";
    }

    @Override
    protected String remoteResIdentifier() {
        // Key for the remote screen resources loaded in onCreateView.
        return "GroupChat";
    }

    private void restoreActionBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            ActionBar supportActionBar = activity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.show();
            }
        }
    }

    /**
     * Opens the full-size image only for posts that carry a large photo URL.
     */
    @Override
    public void onAttachmentGroupChatClick(int position) {
        DiscussionPost post = adapter.getDiscussionPost(position);
        if (post != null && !TextUtils.isEmpty(post.AttachmentPhotoLargeUrl)
                && getActivity() != null) {
            ViewImageActivity.launch(getActivity(), post.AttachmentPhotoLargeUrl, true);
        }
    }

    /**
     * Replaces this screen with the post's comments and stores the position in the shared view
     * model, so observe() can update this post when a new count comes back. The new-comments flag
     * is cleared because the user is now reading them.
     */
    @Override
    public void onReplyClick(int position) {

        DiscussionPost post = adapter.getDiscussionPost(position);

        GroupCommentFragment fragment = GroupCommentFragment.create(post);

        Fragments.replace(getParentFragmentManager(), R.id.fragment, fragment, null,
                R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right, true);

        viewModel.setClickedPosition(position);
        if (post != null) {
            post.setHasNewComments(false);
        }
    }

    /**
     * A post is flagged when its last comment is later than the saved last visit. Example: last
     * visit at 10:00 and last comment at 10:05 gives true. With no last visit yet (0), no comment
     * date, or an unparsable date (read as 0), the flag is false.
     */
    private void setNewComments(DiscussionPost post) {
        long lastVisit = Prefs.getGroupChatLastVisit();
        if (lastVisit == 0 || post.LastCommentDate == null) {
            post.setHasNewComments(false);
            return;
        }
        final Date date = DateUtils.parseFullDate(post.LastCommentDate);
        final long lastCommentDate = date != null ? date.getTime() : 0;
        boolean hasNewComments = lastCommentDate > lastVisit;
        post.setHasNewComments(hasNewComments);
    }


    /**
     * Because && binds tighter than ||, a response is accepted when all four totals are unchanged
     * or when it is page 1. A later page whose totals differ is dropped and page 1 is reloaded,
     * since the server list has shifted and its page offsets no longer line up with the posts
     * already held.
     */
    private void handleResponse(GetDiscussionResponse response) {
        isLoading = false;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        horizontalProgressBar.setVisibility(View.GONE);
        if (totalNumberPosts == response.TotalRows
                && totalNumberPostsIncludeDeleted == response.TotalRowsIncludeDeleted &&
                totalComments == response.TotalCommentsInProgram
                && totalCommentsIncludeDeleted == response.TotalCommentsInProgramWithDeleted
                || pageIndex == 1) {
            totalNumberPosts = response.TotalRows;
            totalNumberPostsIncludeDeleted = response.TotalRowsIncludeDeleted;
            totalComments = response.TotalCommentsInProgram;
            totalCommentsIncludeDeleted = response.TotalCommentsInProgramWithDeleted;
            Prefs.saveTotalNumberPosts(totalNumberPosts);
            Prefs.saveTotalNumberPostsIncludeDeleted(totalNumberPostsIncludeDeleted);
            // Once per opening, the previous session start becomes the last visit and now becomes
            // the current session. setNewComments compares comment dates against that last visit.
            if (visitOpened) {
                visitOpened = false;
                Prefs.saveGroupChatLastVisit(Prefs.getGroupChatCurrentVisit());
                Prefs.saveGroupChatCurrentVisit(System.currentTimeMillis());
            }
            // The group id is stored under "group id" as well as kept in relatedID.
            Prefs.putInt("group id", response.RelatedID);
            relatedID = response.RelatedID;
            if (relatedID == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(R.string.group_chat_not_assigned);
                recyclerView.setVisibility(View.GONE);
                panelSendMessage.setVisibility(View.GONE);
                info.setVisible(false);
            } else {
                info.setVisible(true);
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                panelSendMessage.setVisibility(View.VISIBLE);
                // The page is reversed into display order and labelled. This local list shadows
                // the field, so the field is reached only through this.discussionPosts.
                List<DiscussionPost> discussionPosts = setPostsInStack(response.discussionPosts);
                for (DiscussionPost item : discussionPosts) {
                    setNewComments(item);
                }

                // Page 1 replaces everything and scrolls to the newest post; later pages hold
                // older posts, so they are prepended without moving the scroll position to the
                // bottom.
                if (pageIndex == 1) {
                    this.discussionPosts.clear();
                    this.discussionPosts.addAll(0, discussionPosts);
                    adapter.replacePosts(discussionPosts);
                    layoutManager.scrollToPosition(adapter.getItemCount() - 1);
                } else {
                    this.discussionPosts.addAll(0, discussionPosts);
                    adapter.insertPosts(discussionPosts);
                }
                // An empty page leaves pageIndex unchanged; further scroll loads then stop once
                // needToLoadMore sees that the total is reached.
                if (discussionPosts.size() > 0) {
                    pageIndex++;
                }
                if (this.discussionPosts == null || this.discussionPosts.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(R.string.chat_no_history);
                }

                // Photos are prefetched at 60% of the shorter display side. Example: a 1080x1920
                // display gives 648 px.
                DisplayMetrics displayMetrics = Res.getDisplayMetrics();
                int displayMinSize = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
                int imageSize = (int) (displayMinSize * .6f);
                for (DiscussionPost post : discussionPosts) {
                    if (!TextUtils.isEmpty(post.AttachmentPhotoUrl)) {
                        preloadImage(post.AttachmentPhotoUrl, imageSize);
                    }
                }
            }
        } else {
            reloadFirstPage();
        }
    }

    /**
     * fetch() loads the image into Picasso's cache without a target, so the chat rows can show it
     * quickly later.
     */
    private void preloadImage(String imageUrl, int imageSize) {
        CustomPicassoProvider.getInstance().get()
                .load(imageUrl)
                .transform(Transformations.roundCorners(Res.get()))
                .resize(imageSize, imageSize)
                .centerInside()
                .fetch();
    }

    /**
     * Compares the held count with TotalRows. Example: with 100 held and 100 in total, no more
     * pages are requested.
     */
    private boolean needToLoadMore() {
        if (discussionPosts.size() >= totalNumberPosts) {
            return false;
        }
        return true;
    }

    /**
     * Copies the page so the response list itself is not reordered, reverses the copy, and labels
     * it.
     */
    public List<DiscussionPost> setPostsInStack(List<DiscussionPost> discussionPosts) {
        List<DiscussionPost> postsInStack = new ArrayList<>(discussionPosts.size());
        postsInStack.addAll(discussionPosts);
        Collections.reverse(postsInStack);
        updatePostsInStack(postsInStack);
        return postsInStack;
    }

    /**
     * Sets the time label and avatar flags for a list in display order. Each post after the first
     * is compared with the one before it; the first post only gets its label text updated.
     */
    public void updatePostsInStack(List<DiscussionPost> discussionPosts) {
        L.i("updatePostsInStack");
        if (discussionPosts == null) {
            return;
        }
        if (discussionPosts.size() > 0) {
            discussionPosts.get(0).updateTimeLabel();
        }
        long sequentialMillis = 0;

        for (int index = 1; index < discussionPosts.size(); index++) {
            DiscussionPost previousPost = discussionPosts.get(index - 1);
            DiscussionPost post = discussionPosts.get(index);
            post.updateTimeLabel();
            // The gap adds up until a label is shown, so it measures time since the last shown
            // label. Example: posts at 10:00, 10:20 and 10:40 with different labels: 10:20 is at
            // 20 min and stays hidden, 10:40 reaches 40 min, is shown, and the count resets.
            sequentialMillis += post.getDate().getTime() - previousPost.getDate().getTime();
            if (post.PostedTimeAgo.equals(previousPost.PostedTimeAgo)) {
                post.setShowTimeLabel(false);
            } else if (sequentialMillis <= POSTS_SEQUENCE_MAX_DELAY) {
                post.setShowTimeLabel(false);
            } else {
                post.setShowTimeLabel(true);
                sequentialMillis = 0;
            }
            // The avatar is hidden only when the post has no time label and comes from the same
            // UserID as the previous post.
            boolean theSameSender = previousPost.UserID == post.UserID;
            if (!post.isShowTimeLabel() && theSameSender) {
                post.setShowAvatar(false);
            } else {
                post.setShowAvatar(true);
            }
        }
    }

    /**
     * clear() cancels in-flight requests but, unlike dispose(), keeps the container usable for the
     * new request. The held posts are kept until the page 1 response replaces them.
     */
    private void reloadFirstPage() {
        compositeDisposable.clear();
        pageIndex = 1;
        requestGetDiscussionPosts();
    }

    /**
     * Builds a local placeholder stamped with the current time in the full date format, carrying
     * the current user's id and photo from Prefs and marked as preload. One of text or photoUrl is
     * empty.
     */
    private DiscussionPost createPreloadPost(String text, String photoUrl) {
        String insertDate = DateUtils.formatDate(Calendar.getInstance().getTime(),
                DateUtils.getFullDateFormatter());
        DiscussionPost post = new DiscussionPost();
        post.Title = text;
        post.UserID = Prefs.getInt("userid", 0);
        post.InsertDate = insertDate;
        post.MemberPhotoUrl = Prefs.getString("photourl key", "");
        post.AttachmentPhotoUrl = photoUrl;
        post.setPreload(true);
        return post;
    }

    /**
     * Registered only between onResume and onStop; each push refetches page 1.
     */
    @Override
    public void onReceiveNewPost() {
        L.i("onReceiveNewPost(): " + this);
        reloadFirstPage();
    }

    @Override
    public void onGroupChatClick(int position) {
    }
}
