/*
 * Plain holder that only wraps the item view used for the wall's empty state and binds no data.
 */
package com.ellator.community.ui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CommunityWallEmptyStateHolder extends RecyclerView.ViewHolder {

    public CommunityWallEmptyStateHolder(View itemView) {
        super(itemView);
    }
}
