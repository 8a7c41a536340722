package com.ellator.community.ui.viewmodel;

/**
 * Contains elements that may differ between posts from different contexts - e.g. One may display the comments section
 * but another should hide it
 **/
public class WallPostConfigsModel {
    /**
     * Both flags are fixed at construction; WallPostViewHolder reads them on every bind.
     */
    private boolean shouldHideCommentsSection;

    /**
     * When true, the card is drawn with a zero corner radius.
     */
    private boolean shouldRemoveCardRaduis;

    public WallPostConfigsModel(boolean shouldHideCommentsSection, boolean shouldRemoveCardRaduis) {
        this.shouldHideCommentsSection = shouldHideCommentsSection;
        this.shouldRemoveCardRaduis = shouldRemoveCardRaduis;
    }

    public boolean shouldHideCommentsSection() {
        return shouldHideCommentsSection;
    }

    public boolean shouldRemoveCardRadius() {
        return shouldRemoveCardRaduis;
    }
}
