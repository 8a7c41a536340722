/*
 * Reports post-details screen events: each function sends one fixed event name through trackEvent
 * in the base class, which adds the properties captured when this object is first accessed.
 */
package com.ellator.community.analytics

object PostDetailsAnalytics : CommunityAnalyticsManager() {
    private const val ARRIVE_AT_POST_DETAILS        = "PostScreen_SV"
    private const val ADD_COMMENT_TAPPED            = "PostScreen_WriteButtonTapped"
    private const val CAMERA_TAPPED                 = "PostScreen_CameraButtonTapped"
    /**
     * These names reuse the Post wording of the create-post events, but the PostScreen prefix
     * keeps them apart from the CreatePost events.
     */
    private const val SEND_TAPPED                   = "PostScreen_PostButtonTapped"
    private const val COMMENT_SENT_SUCCESSFULLY     = "PostScreen_PostPublishedSuccess"

    fun arriveAtPostDetails()           = trackEvent(ARRIVE_AT_POST_DETAILS)
    fun addCommentTapped()              = trackEvent(ADD_COMMENT_TAPPED)
    fun cameraButtonTapped()            = trackEvent(CAMERA_TAPPED)
    fun sendButtonTapped()              = trackEvent(SEND_TAPPED)
    fun commentSentSuccessfully()       = trackEvent(COMMENT_SENT_SUCCESSFULLY)

}
