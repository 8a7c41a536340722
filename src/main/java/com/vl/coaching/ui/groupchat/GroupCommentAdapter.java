/*
 * Shows a post's comments as data-bound RecyclerView rows. The fragment feeds in pages through
 * addComments, which puts each page at the head so older pages appear above the rows already
 * shown; clearHistory empties the list. Each holder gets the shared CommentListViewModel once when
 * it is created and a Comment on every bind. The holder is also the row's click listener and
 * passes image taps to OnCommentClickListener as an adapter position, which the host turns back
 * into a Comment with getComment.
 */
package com.vl.coaching.ui.groupchat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.vl.coaching.R;
import com.vl.coaching.databinding.RowGroupCommentBinding;

import java.util.LinkedList;
import java.util.List;

public class GroupCommentAdapter extends RecyclerView.Adapter<GroupCommentAdapter.GroupChatHolder> {

    private CommentListViewModel viewModel;
    /**
     * Kept in display order, with index 0 as the top row; a LinkedList makes inserting a page at
     * the head cheap.
     */
    private List<Comment> comments = new LinkedList<>();
    private OnCommentClickListener clickListener;

    GroupCommentAdapter(CommentListViewModel viewModel, OnCommentClickListener listener) {
        this.clickListener = listener;
        this.viewModel = viewModel;
    }

    @Override
    public GroupChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RowGroupCommentBinding binding = DataBindingUtil
                .inflate(LayoutInflater.from(parent.getContext()), R.layout.row_group_comment, parent, false);
        return new GroupChatHolder(binding, clickListener, viewModel);
    }

    @Override
    public void onBindViewHolder(GroupChatHolder holder, int position) {
        holder.bind(comments.get(position));
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * With 5 rows shown and a 3-comment page, the new comments take positions 0–2 in their own
     * order and the old rows move to 3–7; notifying only the inserted range lets RecyclerView
     * animate just those rows.
     */
    public void addComments(List<Comment> comments) {
        this.comments.addAll(0, comments);
        // Uses the size of the page argument, which shadows the field, so the range covers only
        // the new rows.
        notifyItemRangeInserted(0, comments.size());
    }

    public void clearHistory() {
        comments.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null for any position outside the list, including RecyclerView.NO_POSITION (-1),
     * which getAdapterPosition reports while a row is being laid out or removed.
     */
    @Nullable
    public Comment getComment(int position) {
        if (comments != null && position >= 0 && position < comments.size()) {
            return comments.get(position);
        }
        return null;
    }

    static class GroupChatHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnCommentClickListener clickListener;
        RowGroupCommentBinding binding;

        GroupChatHolder(RowGroupCommentBinding binding, OnCommentClickListener clickListener, CommentListViewModel viewModel) {
            super(binding.getRoot());
            this.clickListener = clickListener;
            this.binding = binding;
            // The view model is shared by every row, so it is set once per holder and not on each
            // bind.
            binding.setViewModel(viewModel);
        }

        public void bind(Comment comment) {
            binding.setComment(comment);
            binding.setClickListener(this);
            // Applies the new comment at once, so a recycled row does not briefly show the
            // previous comment's data.
            binding.executePendingBindings();
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // Only a tap on the view with id image is passed on; clicks on other views are
                // ignored.
                switch (v.getId()) {
                    case R.id.image:
                        clickListener.onAttachmentCommentClick(getAdapterPosition());
                        break;

                    default:
                        break;
                }
            }
        }
    }

    public interface OnCommentClickListener {

        void onAttachmentCommentClick(int position);
    }
}
