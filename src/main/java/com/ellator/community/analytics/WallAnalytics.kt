/*
 * Reports community wall events, with one fixed event name for each function and the same shared
 * properties, which include CommunityID, on every event.
 */
package com.ellator.community.analytics

object WallAnalytics : CommunityAnalyticsManager() {
    private const val ARRIVE_WALL        = "CommunityWall_SV"
    private const val WRITE_SOMETHING_TAPPED         = "CommunityWall_WriteButtonTapped"
    /**
     * This comment-button event is separate from the write button above, so the two taps are
     * counted apart.
     */
    private const val ADD_COMMENT_TAPPED = "CommunityWall_CommentButtonTapped"
    private const val CAMERA_TAPPED = "CommunityWall_CameraButtonTapped"

    fun arriveAtWallScreen()        = trackEvent(ARRIVE_WALL)
    fun writeSomethingTapped()      = trackEvent(WRITE_SOMETHING_TAPPED)
    fun addCommentTapped()          = trackEvent(ADD_COMMENT_TAPPED)
    fun cameraTapped()              = trackEvent(CAMERA_TAPPED)
}
