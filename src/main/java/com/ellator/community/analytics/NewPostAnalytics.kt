/*
 * Reports create-post screen events: each function passes one fixed event name to trackEvent in
 * the base class, which sends it with the shared properties and the community ID.
 */
package com.ellator.community.analytics

/**
 * Because this is an object, its properties map is built on first access, and later changes to the
 * community ID are not picked up.
 */
object NewPostAnalytics : CommunityAnalyticsManager() {
    private const val ARRIVE_AT_NEW_POST_SCREEN = "CreatePost_SV"
    private const val TITLE_VIEW_TAPPED         = "CreatePost_TextTitleTapped"
    private const val BODY_VIEW_TAPPED          = "CreatePost_TextBodyTapped"
    private const val CAMERA_TAPPED             = "CreatePost_CameraButtonTapped"
    private const val POST_TAPPED               = "CreatePost_PostButtonTapped"
    private const val POST_PUSHED_SUCCESSFULLY  = "CreatePost_PostPublishedSuccess"

    fun arriveAtNewPostScreen()  = trackEvent(ARRIVE_AT_NEW_POST_SCREEN)
    fun titleTapped()            = trackEvent(TITLE_VIEW_TAPPED)
    fun bodyTapped()             = trackEvent(BODY_VIEW_TAPPED)
    fun cameraTapped()           = trackEvent(CAMERA_TAPPED)
    fun postTapped()             = trackEvent(POST_TAPPED)
    fun postedSuccessfully()     = trackEvent(POST_PUSHED_SUCCESSFULLY)

}
