/*
 * Feeds a RecyclerView with wall posts, appending pages through addPosts and, once the end is
 * known, one placeholder entry that turns the last position into an empty-state row. Binding the
 * last real post publishes it on a LiveData so the host can ask for the next page. A click goes to
 * the PostListener and records the position, so notifySelectedPostChanged can later redraw just
 * that row. clear resets both the list and the placeholder flag.
 */
package com.ellator.community.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.ellator.community.R;
import com.ellator.community.model.WallPostModel;
import com.ellator.community.ui.viewholder.CommunityWallEmptyStateHolder;
import com.ellator.community.ui.viewholder.WallPostViewHolder;
import com.ellator.community.ui.viewmodel.WallPostConfigsModel;

import java.util.ArrayList;
import java.util.List;

public class WallPostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Receives the bound post whenever the final position is bound, including rebinds of the same
     * row.
     */
    private MutableLiveData<WallPostModel> reachedLastItem;
    private List<WallPostModel> postsList;
    /**
     * True once the placeholder has been appended; it makes the last list entry render as the
     * empty-state row instead of a post.
     */
    private boolean shouldShowEmptyState = false;
    private Context mContext;
    private PostListener postListener;
    /**
     * -1 means nothing has been clicked yet; notifySelectedPostChanged ignores any value outside
     * the list.
     */
    private int selectedPostIndex = -1;

    public WallPostsAdapter(Context c, PostListener postListener) {
        postsList = new ArrayList<>();
        reachedLastItem = new MutableLiveData<>();
        mInflater = LayoutInflater.from(c);
        mContext = c;
        this.postListener = postListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == PostType.EMPTY) {
            View v = mInflater.inflate(R.layout.community_wall_empty_state, viewGroup, false);
            return new CommunityWallEmptyStateHolder(v);
        } else {
            View v = mInflater.inflate(R.layout.community_wall_post, viewGroup, false);
            return new WallPostViewHolder(v, mContext);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        // The placeholder has no data to bind, and returning here means reaching it never
        // publishes a last post.
        if (viewHolder.getItemViewType() == PostType.EMPTY) {
            return;
        }
        WallPostViewHolder holder = (WallPostViewHolder) viewHolder;
        WallPostModel post = postsList.get(pos);
        holder.setData(post, new WallPostConfigsModel(false, false));
        // post and pos are captured for this bind, so a recycled holder reports the values of its
        // latest bind.
        holder.addClickingListeners(v -> notifyPostClicked(post, pos), post, postListener);
        // The observer uses this post's ID to request the next page; setValue must be called on
        // the main thread.
        if (pos == postsList.size() - 1) {
            reachedLastItem.setValue(post);
        }
    }

    private void notifyPostClicked(WallPostModel post, int pos) {
        postListener.postClicked(post);
        selectedPostIndex = pos;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 10 posts plus the placeholder the size is 11, so only position 10 gets the
        // EMPTY type.
        if (shouldShowEmptyState && position == postsList.size() - 1)
            return PostType.EMPTY;
        else
            return PostType.POST;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        return postsList.size();
    }

    public boolean isEmpty(){
        return postsList.isEmpty();
    }

    public void clear(){
        postsList.clear();
        shouldShowEmptyState = false;
    }

    public MutableLiveData<WallPostModel> getReachedLastItemObserver() {
        return reachedLastItem;
    }

    public void addPosts(List<WallPostModel> posts, boolean shouldAnimate) {
        // An empty page changes nothing, so no notify call is made.
        if(posts.isEmpty()) return;
        int startIndex = postsList.size();
        int itemCount = posts.size();
        this.postsList.addAll(posts);
        // Appended pages animate in; a full reload follows clear, which sends no notification, so
        // notifyDataSetChanged covers both.
        if(shouldAnimate)
            notifyItemRangeInserted(startIndex, itemCount);
        else
            notifyDataSetChanged();
    }

    public void notifySelectedPostChanged(){
        if(selectedPostIndex >= 0 && selectedPostIndex < postsList.size()){
            notifyItemChanged(selectedPostIndex);
        }
    }

    public void addNoMorePostsItem(){
        // With an empty list or an existing placeholder this returns early, so at most one
        // placeholder is appended and never to an empty list.
        if(postsList.isEmpty() || shouldShowEmptyState) return;
        shouldShowEmptyState = true;
        List<WallPostModel> list = new ArrayList<>();
        list.add(new WallPostModel());
        addPosts(list, true);
    }

    /**
     * View type values returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder.
     */
    @interface PostType{
        int POST = 0;
        int EMPTY = 1;
    }
}
