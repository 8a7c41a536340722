/*
 * Routes incoming Firebase dynamic links around login. Before login, processPreLoginLinks consumes
 * an invitation link for a logged-out user and holds any other link in postLoginLink. After login,
 * processPostLoginLinks opens the held link as a tab navigation, falls back to the home screen,
 * then clears it. Invitation handling saves the tenant and the invitation id in preferences. When
 * Prefs.getAppFirstOpen() is true, it then sends the saved invitation to the repository with type
 * 60.
 */
package com.vl.coaching.manager

import android.content.Context
import android.net.Uri
import android.util.Log
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.vl.coaching.App
import com.vl.coaching.models.PersonalInvitationModel
import com.vl.coaching.models.navigation.DeepLinkNavigation
import com.vl.coaching.provant.Util
import com.vl.coaching.ui.activity.BaseTabNavigationActivity
import com.vl.coaching.util.Prefs
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object DeepLinkManager {

    val TAG: String = DeepLinkManager::class.java.simpleName
    /**
     * Shared between the two process methods: set by processPreLoginLinks, read and cleared by
     * processPostLoginLinks; null means nothing is pending.
     */
    var postLoginLink: PendingDynamicLinkData? = null
    const val NAVIGATION_KEY = "NAVIGATION_KEY"

    /**
     * Checks if there is a post login link to process.
     * @return true if post login navigation should be processed; false otherwise.
     */
    fun shouldProcessPostLoginLink(): Boolean {
        return postLoginLink != null
    }

    fun processPostLoginLinks(context: Context) {
        // Skips everything unless a link with a URI is held and the user is logged in, so an early
        // call leaves the link in place for a later call after login.
        if (postLoginLink != null && postLoginLink!!.link != null && App.isLoggedIn()) {
            if (!processNavigation(context, postLoginLink)) {
                BaseTabNavigationActivity.launch(context, DeepLinkNavigation.HOME_SCREEN_NAVIGATION)
            }
            // Cleared after a single attempt, so a later call cannot replay the same link.
            postLoginLink = null
        }
    }

    /**
     * Returns true only for a logged-out user opening a usable invitation link. In every other
     * case the argument becomes postLoginLink, so a null argument clears any held link.
     */
    fun processPreLoginLinks(context: Context, pendingDynamicLinkData: PendingDynamicLinkData?): Boolean {
        if (!App.isLoggedIn() &&
                pendingDynamicLinkData?.link != null &&
                processInvitationLink(context, pendingDynamicLinkData)
        ) {
            return true
        }

        postLoginLink = pendingDynamicLinkData

        return false
    }

    /**
     * Returns true when the path contains the navigation path, ignoring case; a destination
     * valueByPath cannot match still launches the home screen, while a path without that segment
     * returns false.
     */
    private fun processNavigation(context: Context, pendingDynamicLinkData: PendingDynamicLinkData?): Boolean {
        pendingDynamicLinkData?.link?.let {
            it.path?.let { path ->
                if (path.contains(DeepLinkNavigation.NAVIGATION.path, true)) {
                    val navigation = DeepLinkNavigation.valueByPath(path)
                    BaseTabNavigationActivity.launch(
                            context,
                            navigation ?: DeepLinkNavigation.HOME_SCREEN_NAVIGATION
                    )
                    return true
                }
            }
        }

        return false
    }

    /**
     * An invitation link (path /invitation, ?tenantId=&vid=) stores the tenant and the invitation
     * id, which the registration tracking sends; false for any other link.
     */
    private fun processInvitationLink(context: Context, pendingDynamicLinkData: PendingDynamicLinkData): Boolean {
        val link = pendingDynamicLinkData.link ?: return false
        if (link.path?.contains(DeepLinkNavigation.INVITATION.path, true) != true) return false
        // A missing or non-numeric tenantId rejects the link before anything is stored.
        val tenantId = extractTenantID(pendingDynamicLinkData)?.toIntOrNull() ?: return false
        Util.setTenantId(context, tenantId)
        saveInvitationID(link)
        // Runs after saveInvitationID because sendPersonalInvitationLink reads the id back from
        // Prefs.
        handleFirstTimeOpenTheApp()
        return true
    }

    private fun handleFirstTimeOpenTheApp() {
        if (Prefs.getAppFirstOpen()) {
            val sendWelcomeTypeForPersInvLink = 60

            sendPersonalInvitationLink(sendWelcomeTypeForPersInvLink)
        }
    }

    private fun extractTenantID(pendingDynamicLinkData: PendingDynamicLinkData): String? {
        val link = pendingDynamicLinkData.link
        return link?.getQueryParameter("tenantId")
    }

    private fun saveInvitationID(link: Uri) {
        val id = link.getQueryParameter("vid")
        // A missing vid stores -1, the value that means no invitation; a non-numeric vid stores
        // -1 as well.
        Prefs.saveInvitationID(id?.toIntOrNull() ?: -1)
    }

    /**
     * Sends nothing while the saved id is -1. The request is subscribed on the io scheduler, its
     * result is only logged, and errors are printed, not passed on.
     */
    fun sendPersonalInvitationLink(type: Int) {
        val invitationID = Prefs.getInvitationID()

        if (invitationID == -1) return

        val personalInvitationModel = PersonalInvitationModel(invitationID, type)
        App.get().repositoryProvider.provideRepository().sendPersonalInvitationLink(personalInvitationModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.i("PersonalInvitationLink", "Result is: ${it.body()}")
                }) { it.printStackTrace() }
    }

}
