/*
 * Maps deep-link path strings to app destinations; the home and chat paths extend the navigation
 * path.
 */
package com.vl.coaching.models.navigation

enum class DeepLinkNavigation(
    val path: String
) {
    INVITATION("/invitation"),
    NAVIGATION("/navigation"),
    /**
     * NAVIGATION is declared above, so its path is ready here and this gives "/navigation/home".
     */
    HOME_SCREEN_NAVIGATION(NAVIGATION.path + "/home"),
    CHAT_SCREEN_NAVIGATION(NAVIGATION.path + "/chat");

    companion object {
        fun valueByPath(path: String): DeepLinkNavigation? {
            for (type in values()) {
                // The match ignores case, so "/Navigation/Chat" finds CHAT_SCREEN_NAVIGATION.
                if (type.path.equals(path, true)) {
                    return type
                }
            }
            return null
        }
    }

}
