package com.ellator.community.ui.adapter;

import com.ellator.community.model.WallPostModel;

/**
 * Callbacks and events fired from post view holder
 */
public interface PostListener {
    /**
     * Fired when a post row is tapped, with that row's post.
     */
    void postClicked(WallPostModel clicked);

    /**
     * imageUrl is the image to show full screen.
     */
    void openImageFullScreen(String imageUrl);
}
