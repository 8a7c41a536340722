/*
 * Shows the community wall: a paged list of posts, a header with the user's avatar, and entry
 * points to write a post or open one. Each resume with an empty back stack reloads the first page
 * through the view model. The LiveData reply clears and refills the adapter, and when the adapter
 * binds its last post the fragment requests the next page keyed by that post's ID. A page shorter
 * than Constants.COMMUNITY_POSTS_COUNT sets noMorePosts, which blocks further page requests until
 * the next refresh, and asks the adapter for its end-of-list row.
 */
package com.ellator.community.ui.fragment.community;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.ellator.community.Constants;
import com.ellator.community.R;
import com.ellator.community.analytics.WallAnalytics;
import com.ellator.community.config.CommunityConfig;
import com.ellator.community.model.WallPostModel;
import com.ellator.community.ui.adapter.PostListener;
import com.ellator.community.ui.adapter.WallPostsAdapter;
import com.ellator.community.ui.observable.CommunityPostObservable;
import com.ellator.community.ui.viewmodel.CommunityWallViewModel;
import com.ellator.core.CoreApp;
import com.ellator.core.CoreFragment;
import com.ellator.core.components.ViewImageActivity;
import com.ellator.core.ui.CustomCircleImage;
import com.ellator.core.utils.Fragments;
import com.vl.coaching.util.Strings;
import com.ellator.core.utils.graphics.Transformations;
import com.ellator.core.utils.ui.DisplayStyleUtils;

import java.util.List;

public class CommunityWallFragment extends CoreFragment {

    private View rootLayout;
    private Toolbar toolbar;
    private ImageView userImage;
    private ImageView cameraIcon;
    private View progressBar;
    private View emptyStateLayout;
    private View addNewPostBar;
    private RecyclerView postsRecycler;
    private SwipeRefreshLayout refreshLayout;
    private WallPostsAdapter adapter;
    private LinearLayoutManager layoutManager;
    private CommunityWallViewModel viewModel;
    /**
     * Cleared by every refresh and set when a page comes back short or empty; while true,
     * onLastPostReached sends no request.
     */
    private boolean noMorePosts = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_community_wall, container, false);
    }

    public static CommunityWallFragment create() {
        return new CommunityWallFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so the view model and its LiveData survive configuration
        // changes that recreate the view.
        viewModel = ViewModelProviders.of(this).get(CommunityWallViewModel.class);
        // initViews must run first because the calls after it use the views it finds, and
        // initAdapter must precede observe, which subscribes to the adapter's LiveData.
        initViews(view);
        setToolbar(toolbar, getString(R.string.community_screen_title), false);
        rootLayout.setBackgroundColor(DisplayStyleUtils.getDefaultScreenBackground());
        addListeners();
        initAdapter();
        initSwipeToRefresh();
        displayUserImage();
        observe();
    }

    /**
     * When this Fragment is the top view removed, the user has arrived back to
     * this Fragment (Wall screen)
     */
    @Override
    public void onResume() {
        super.onResume();
        // Resumes while entries remain on the back stack are ignored, so the analytics event and
        // reload only happen when the wall itself is on top.
        if (!isOnWallScreen())
            return;
        WallAnalytics.INSTANCE.arriveAtWallScreen();
        refresh(true);
    }

    private boolean isOnWallScreen(){
        // With no fragment manager the fragment is not attached, so it is treated as not being on
        // the wall.
        if (getFragmentManager() == null)
            return false;
        else
            return getFragmentManager().getBackStackEntryCount() == 0;
    }

    private void refresh(boolean shouldScrollToTop){
        if (shouldScrollToTop)
            postsRecycler.smoothScrollToPosition(0);

        // Reset before requesting so the new first page can paginate again even if the previous
        // load reached the end.
        noMorePosts = false;
        requestRecentPosts();
    }

    private void initViews(View v) {
        toolbar = v.findViewById(R.id.toolbar);
        userImage = v.findViewById(R.id.userImage);
        cameraIcon = v.findViewById(R.id.cameraIcon);
        progressBar = v.findViewById(R.id.horizontal_progress_bar);
        emptyStateLayout = v.findViewById(R.id.no_posts_layout);
        postsRecycler = v.findViewById(R.id.posts_recycler);
        refreshLayout = v.findViewById(R.id.refresh_layout);
        addNewPostBar = v.findViewById(R.id.add_new_post_bar);
        rootLayout = v.findViewById(R.id.root_layout);
        layoutManager = new LinearLayoutManager(getContext());
        postsRecycler.setLayoutManager(layoutManager);
    }

    private void addListeners() {
        addNewPostBar.setOnClickListener(v -> {
            WallAnalytics.INSTANCE.writeSomethingTapped();
            onAddNewPostClicked(v);
        });
        cameraIcon.setOnClickListener(v -> {
            WallAnalytics.INSTANCE.cameraTapped();
            onAddNewPostClicked(v);
        });
    }

    private void onLastPostReached(WallPostModel lastPost) {
        // Runs each time the adapter binds its last post; noMorePosts stops requests once a short
        // page has marked the end.
        if (noMorePosts)
            return;
        // Stays visible until onPaginationPostsReceived hides it, whether the page arrives or
        // fails.
        progressBar.setVisibility(View.VISIBLE);
        this.viewModel.requestPaginationPosts(lastPost.getPostId());
    }

    private void initSwipeToRefresh() {
        refreshLayout.setOnRefreshListener(() -> {
            refresh(false);
            // The swipe spinner is cleared at once; the progress bar shown by requestRecentPosts
            // tracks the load instead.
            refreshLayout.setRefreshing(false);
        });
    }

    private void observe() {
        // Every observer is bound to the view lifecycle, so it is removed when the view is
        // destroyed and added again in the next onViewCreated.
        viewModel.getRecentPostsData().observe(getViewLifecycleOwner(), this::onRecentPostReceived);
        adapter.getReachedLastItemObserver().observe(getViewLifecycleOwner(), this::onLastPostReached);
        viewModel.getPaginationPosts().observe(getViewLifecycleOwner(), this::onPaginationPostsReceived);
        // The emitted count is ignored; any change just makes the adapter rebind the last clicked
        // row.
        CommunityPostObservable.INSTANCE.getCommentsCounter().observe(getViewLifecycleOwner(), integer -> adapter.notifySelectedPostChanged());
    }

    private void onPaginationPostsReceived(List<WallPostModel> posts) {
        progressBar.setVisibility(View.GONE);
        // Null means the load failed; posts already shown stay in place and only a snackbar
        // appears.
        if (posts == null) {
            showSnackBar(getString(R.string.please_check_connection));
            return;
        }
        adapter.addPosts(posts, true);
        // For a page size of 10, a page of 7 marks the end and appends the placeholder row, while
        // a page of exactly 10 keeps paging even if no posts remain.
        if(posts.size() < Constants.COMMUNITY_POSTS_COUNT){
            noMorePosts = true;
            adapter.addNoMorePostsItem();
        }
    }

    private void displayUserImage() {
        String url = CommunityConfig.userData.getAvatarUrl();
        // Without an avatar URL no image is requested, but the ring and padding below still apply.
        if (!Strings.isEmpty(url)) {
            CoreApp.get().getPicassoClient("", true)
                    .load(url)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.filled_circle)
                    .transform(Transformations.intoCircle())
                    .into(userImage);
        }
        // Add colored ring
        userImage.setBackground(new CustomCircleImage(Color.WHITE, 2, getResources().getColor(R.color.light_purple), 100));
        // setPadding takes pixels, so the gap between image and ring changes with screen density.
        userImage.setPadding(8, 8, 8, 8);
    }

    private void onRecentPostReceived(List<WallPostModel> posts) {
        progressBar.setVisibility(View.GONE);
        // On failure the current list is kept rather than cleared.
        if (posts == null) {
            showSnackBar(getString(R.string.please_check_connection));
            return;
        }
        // clear sends no notification itself; the notifyDataSetChanged in addPosts covers it, and
        // in the empty case the list is hidden.
        adapter.clear();
        if (posts.isEmpty()) {
            showEmptyState();
            noMorePosts = true;
            // The list is empty here, so the adapter ignores this call and the full-screen empty
            // state is the only end marker.
            adapter.addNoMorePostsItem();
            return;
        }
        hideEmptyState();
        adapter.addPosts(posts, false);
        // If less than page size received, no more to paginate
        if(posts.size() < Constants.COMMUNITY_POSTS_COUNT){
            noMorePosts = true;
            adapter.addNoMorePostsItem();
        }
    }

    private void initAdapter() {
        // The adapter is reused across view recreation, keeping its loaded posts while the new
        // RecyclerView attaches to it.
        if (adapter == null)
            adapter = new WallPostsAdapter(getContext(), getPostListener());
        postsRecycler.setAdapter(adapter);
    }

    private PostListener getPostListener() {
        return new PostListener() {
            @Override
            public void postClicked(WallPostModel clicked) {
                // Opens the clicked post's details in the configured container, passing the post,
                // with slide animations in both directions.
                Fragments.add(getFragmentManager(), CommunityConfig.INSTANCE.getFragmentContainerId(), CommunityPostDetailsFragment.Companion.newInstance(clicked), null, R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right, true);
            }

            @Override
            public void openImageFullScreen(String imageUrl) {
                // requireActivity throws if the fragment is no longer attached to an activity.
                ViewImageActivity.launch(requireActivity(), imageUrl);
            }
        };
    }

    public void onReceiveNewPost() {
    }

    private void hideEmptyState() {
        emptyStateLayout.setVisibility(View.GONE);
        postsRecycler.setVisibility(View.VISIBLE);
    }

    private void showSnackBar(String message) {
        // A snackbar needs a view to anchor to, so messages that arrive after the view is gone are
        // dropped.
        if (getView() == null) return;
        Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).show();
    }

    private void showEmptyState(){
        emptyStateLayout.setVisibility(View.VISIBLE);
        postsRecycler.setVisibility(View.GONE);
    }

    private void requestRecentPosts() {
        // Hidden first so an earlier empty state does not cover the list while the new first page
        // loads.
        hideEmptyState();
        progressBar.setVisibility(View.VISIBLE);
        this.viewModel.requestRecentPosts();
    }

    private void onAddNewPostClicked(View v) {
        // Uses the same container and animations as the post details screen, with the add-post
        // screen as the new fragment.
        Fragments.add(getFragmentManager(), CommunityConfig.INSTANCE.getFragmentContainerId(), AddNewPostFragment.Companion.create(), null, R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right, true);
    }
}
