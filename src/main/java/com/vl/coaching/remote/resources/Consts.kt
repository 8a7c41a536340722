/*
 * Top-level names of screen resources; HOME_PAGE_RES is the key the provider uses to look up the
 * brand color.
 */
package com.vl.coaching.remote.resources

const val HOME_PAGE_RES = "HomePage"
const val PERSONAL_CHAT_RES = "PersonalChat"
const val GROUP_CHAT_RES = "GroupChat"
const val MED_TRACKER_RES = "MedicationTracker"
const val MEDIA_LIBRARY_RES = "MediaLibrary"
