/*
 * Shows one group chat post with its comments and lets the user send text or photo comments. It is
 * created either with a full DiscussionPost, whose header is bound at once before the first page
 * of comments loads, or with only a post id from a push, in which case the post is fetched along
 * with the first page. onCreateView builds the CommentListViewModel before initViews and observe,
 * because the adapter and every observer need it. While resumed, the fragment is FCMService's
 * new-comment listener and reloads when a push names its post. It forwards the comment count to
 * the activity-scoped GroupChatViewModel unless it was opened from a push.
 */
package com.vl.coaching.ui.groupchat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellator.core.components.ViewImageActivity;
import com.ellator.core.utils.graphics.Transformations;
import com.squareup.picasso.Request;
import com.vl.coaching.R;
import com.ellator.core.utils.ui.HorizontalDivider;
import com.vl.coaching.databinding.FragmentGroupCommentBinding;
import com.vl.coaching.fcm.FCMService;
import com.ellator.core.picasso.CustomPicassoProvider;
import com.vl.coaching.ui.activity.BaseTabNavigationActivity;
import com.vl.coaching.ui.fragment.questions.BaseChatFragment;
import com.vl.coaching.util.Res;
import com.ellator.core.utils.attachments.TakePhoto;
import com.vl.coaching.util.Utils;

import java.io.File;

public class GroupCommentFragment extends BaseChatFragment implements View.OnClickListener,
        GroupCommentAdapter.OnCommentClickListener, TakePhoto.OnPhotoTakenListener,
        FCMService.ReceiveNewCommentListener {

    /**
     * Each factory sets only one of these two keys, and onCreateView checks this one first.
     */
    private static final String ARG_TYPE_ORIGINAL_POST = "ARG_TYPE_ORIGINAL_POST";
    private static final String ARG_TYPE_POST_ID = "ARG_TYPE_POST_ID";

    private FragmentGroupCommentBinding binding;
    private CommentListViewModel viewModel;
    private GroupChatViewModel groupViewModel;
    private DiscussionPost post;
    private GroupCommentAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Compared with the post id of incoming pushes; it is 0 when the parcelled post was null.
     */
    private int postId;
    /**
     * Set when only a post id was given; observe then skips the comment-count link to the
     * activity.
     */
    private boolean openedFromPush = false;

    public static GroupCommentFragment create(DiscussionPost post) {
        GroupCommentFragment fragment = new GroupCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_TYPE_ORIGINAL_POST, post);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static GroupCommentFragment create(int postId) {
        GroupCommentFragment fragment = new GroupCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE_POST_ID, postId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_group_comment, container, false);
        if (getActivity() == null) {
            throw new AssertionError("Activity must not be not null!");
        }
        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_TYPE_ORIGINAL_POST)) {
                post = (DiscussionPost) getArguments().get(ARG_TYPE_ORIGINAL_POST);
                // A null parcelled post still gets a view model, built for post id 0.
                postId = post != null ? post.FeedID : 0;
                viewModel = new CommentListViewModel(postId);
                binding.setPost(post);
                // The header comes from the argument, so only the comments need loading here.
                viewModel.loadFirstPage();
            } else if (getArguments().containsKey(ARG_TYPE_POST_ID)) {
                //opened from pushNotification and FeedId is unknown
                openedFromPush = true;
                postId = getArguments().getInt(ARG_TYPE_POST_ID);
                viewModel = new CommentListViewModel(postId);
                // The post header arrives later through the getDiscussionPost observer set up in
                // observe.
                viewModel.loadFirstPageWithPost();
            }
        }
        binding.setViewModel(viewModel);
        binding.setClickListener(this);
        View view = binding.getRoot();
        initViews(view);
        registerForSoftKeyboardVisibilityChange();
        observe();
        return view;
    }

    @Override
    public void onResume() {
        if (getActivity() == null) {
            throw new AssertionError();
        }
        ((BaseTabNavigationActivity) getActivity()).setBottomNavigationBarVisibility(false);
        // The listener is a static slot on FCMService, so only one fragment holds it at a time.
        FCMService.setReceiveNewCommentListener(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the static slot set in onResume so it does not keep pointing at this fragment
        // after it leaves the foreground.
        FCMService.setReceiveNewCommentListener(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view model is made with the view rather than by a provider, so it is cleared here.
        viewModel.onCleared();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only photo requests are passed on; TakePhoto reports back through onPhotoTaken or
        // onPhotoError.
        if (TakePhoto.getInstance().isPhotoRequestOk(requestCode, resultCode)) {
            TakePhoto.getInstance().onActivityResult(requestCode, resultCode, data, this);
        }
    }

    private void initViews(View view) {
        // inputMessage and recyclerView are fields inherited from BaseChatFragment and are
        // assigned here.
        inputMessage = view.findViewById(R.id.input_message);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new HorizontalDivider(getResources(), true,
                getResources().getDimensionPixelSize(R.dimen.group_comment_divider_margin_left),
                getResources().getDimensionPixelSize(R.dimen.group_comment_divider_margin_right)));
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GroupCommentAdapter(viewModel, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // A negative dy means an upward scroll; reaching position 0 tells the view model
                // the top was hit, which is where addComments places older pages.
                if (dy < 0 && layoutManager.findFirstVisibleItemPosition() == 0) {
                    viewModel.scrollToTop();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (adapter != null && layoutManager != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Checked only once scrolling settles; with 20 items it is true only while
                    // item 19 is fully visible.
                    isScrolledToBottom = layoutManager.findLastCompletelyVisibleItemPosition() == (adapter.getItemCount() - 1);
                }
            }
        });
    }

    private void observe() {
        viewModel.getComments().observe(getViewLifecycleOwner(), comments -> {
            if (comments != null) {
                adapter.addComments(comments);
                // Only after the first page does the list jump to its last row, the newest
                // comment; for example, 10 comments scroll to position 9. Later pages go in above
                // without moving the view.
                if (viewModel.getCurrentPage() == 1) {
                    layoutManager.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        });
        viewModel.getDiscussionPost().observe(getViewLifecycleOwner(), post -> {
            if (post != null) {
                binding.setPost(post);
                binding.executePendingBindings();
            }
        });
        viewModel.needDeleteHistory().observe(getViewLifecycleOwner(), needDelete -> {
            // Guards against a null Boolean before unboxing.
            if (needDelete != null && needDelete) {
                adapter.clearHistory();
            }
        });
        //pass the comment count on to the activity-scoped group chat view model
        if(!openedFromPush && getActivity() != null) {
            // Scoped to the activity, so any other fragment of the same activity gets this same
            // instance.
            groupViewModel = ViewModelProviders.of(getActivity()).get(GroupChatViewModel.class);
            viewModel.getLiveDataNumberComments().observe(getViewLifecycleOwner(), numberComments ->
                    groupViewModel.getNumberCommentsOfPost().setValue(numberComments));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_send:
                viewModel.clickSendCommentMessage(getActivity());
                break;
            case R.id.add_attachment_camera:
                viewModel.clickImagePanel();
                // The keyboard is hidden before the camera or gallery opens; both use the same
                // downscaling request.
                Utils.hideKeyboard(getActivity());
                TakePhoto.getInstance().showCamera(this, resizeRequest());
                break;
            case R.id.add_attachment_gallery:
                viewModel.clickImagePanel();
                Utils.hideKeyboard(getActivity());
                TakePhoto.getInstance().showGallery(this, resizeRequest());
                break;
            case R.id.close:
                if (getActivity() != null) {
                    // Closing behaves the same as the system back button.
                    getActivity().onBackPressed();
                }
                break;
            case R.id.image:
                // The field post is set only from the arguments, so when the fragment was opened
                // from a push, tapping the header image does nothing.
                if (post != null && post.hasAttachment()) {
                    ViewImageActivity.launch(getActivity(), post.AttachmentPhotoLargeUrl, true);
                }
                break;
        }
    }

    private Request resizeRequest() {
        int width = Res.getDisplayMetrics().widthPixels;
        // A height of 0 keeps the aspect ratio and onlyScaleDown never enlarges; for example, a
        // 4000×3000 photo on a 1080px-wide screen becomes 1080×810.
        return new Request.Builder(42).resize(width, 0).onlyScaleDown().build();
    }

    @Override
    protected String pageNameForAnalytics() {
        return "Group chat post";
    }

    @Override
    public void onPhotoError() {
    }

    @Override
    public void onPhotoTaken(File photo) {
        // A null file is ignored, so no dialog appears.
        if (photo != null) {
            showPhotoDialog(photo);
        }
    }

    private void showPhotoDialog(File photo) {
        // There is no parent to inflate into because the dialog supplies the container, hence the
        // lint suppression.
        @SuppressLint("InflateParams")
        View layout = View.inflate(getContext(), R.layout.item_uploading_attachment, null);
        ImageView imageView = layout.findViewById(R.id.image);
        // The file is already local, so the loading indicator in this layout is hidden.
        layout.findViewById(R.id.progress_load_photo).setVisibility(View.GONE);
        showAttachment(photo, imageView);
        if (getActivity() != null) {
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setView(layout)
                    .setPositiveButton(getString(R.string.general_send), (dialogInterface, i) -> viewModel.clickSendCommentPhoto(getActivity(), photo))
                    .setNeutralButton(getString(android.R.string.cancel), null)
                    .show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        }
    }

    private void showAttachment(File file, ImageView imageView) {
        // The preview is cropped to a square of this size, with rounded corners.
        final int size = Res.getDimensionPixelSize(R.dimen.photo_dialog_size);
        CustomPicassoProvider.getInstance().get()
                .load(file)
                .transform(Transformations.roundCorners(Res.get()))
                .resize(size, size)
                .centerCrop()
                .onlyScaleDown()
                .into(imageView);
    }

    @Override
    public void onAttachmentCommentClick(int position) {
        Comment comment = adapter.getComment(position);
        // Opens the viewer only if the tapped comment exists and has a non-empty large photo URL.
        if (comment != null && !TextUtils.isEmpty(comment.AttachedLargePhotoUrl) && getActivity() != null) {
            ViewImageActivity.launch(getActivity(), comment.AttachedLargePhotoUrl, true);
        }
    }

    @Override
    public boolean onReceiveNewComment(int postId) {
        // A push for this post reloads the first page, and the returned boolean reports whether
        // the push matched this post.
        if (this.postId == postId) {
            viewModel.loadFirstPage();
            return true;
        }
        return false;
    }
}
