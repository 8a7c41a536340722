/*
 * Shows menu entries, each a text label with an icon, in a RecyclerView and reports taps as
 * adapter positions. The list arrives later through setMoreMenuItems, which swaps in the whole
 * list and redraws every row; until then the adapter reports zero rows. Each holder forwards its
 * row's clicks to the listener given to the constructor, and the caller maps the reported position
 * back to an entry with get.
 */
package com.vl.coaching.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.vl.coaching.R;
import com.vl.coaching.models.MoreMenuItem;

import java.util.List;

public class MoreMenuAdapter extends RecyclerView.Adapter<MoreMenuAdapter.MoreMenuHolder> {

    private List<MoreMenuItem> moreMenuItems;
    private OnMoreItemClickListener listener;

    public MoreMenuAdapter(OnMoreItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list, as before setMoreMenuItems has run, counts as empty so RecyclerView asks
        // for no rows.
        return moreMenuItems == null ? 0 : moreMenuItems.size();
    }

    @NonNull
    @Override
    public MoreMenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_more_menu, parent, false);
        return new MoreMenuHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull final MoreMenuHolder holder, int position) {
        // No bounds check is needed here because RecyclerView only binds positions below
        // getItemCount.
        MoreMenuItem item = moreMenuItems.get(position);
        holder.name.setText(item.name);
        holder.icon.setImageResource(item.iconResId);
    }

    public void setMoreMenuItems(List<MoreMenuItem> moreMenuItems) {
        this.moreMenuItems = moreMenuItems;
        // Redraws every row; no per-item change is computed, so even a one-entry change rebinds
        // the whole menu.
        notifyDataSetChanged();
    }

    @Nullable
    public MoreMenuItem get(int position) {
        // Returns null instead of throwing for a missing list or an out-of-range position, such as
        // the -1 that getAdapterPosition gives when a tap lands while the row is leaving the
        // layout.
        if (moreMenuItems == null || position < 0 || position >= moreMenuItems.size()) {
            return null;
        }
        return moreMenuItems.get(position);
    }

    static class MoreMenuHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        ImageView icon;
        OnMoreItemClickListener listener;

        MoreMenuHolder(View itemView, OnMoreItemClickListener listener) {
            super(itemView);
            name = itemView.findViewById(R.id.more_menu_text);
            icon = itemView.findViewById(R.id.more_menu_icon);
            this.listener = listener;
            // The whole row is the tap target, not only the icon or the text.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Only the position is passed; the listener looks the entry up with the adapter's
                // get, which tolerates a stale or -1 position.
                listener.onMoreItemClick(getAdapterPosition());
            }
        }
    }

    public interface OnMoreItemClickListener {
        void onMoreItemClick(int position);
    }
}
