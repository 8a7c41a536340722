/*
 * Serializable record of a coach's identity and scheduling URL, in which only CoachFullName can be
 * reassigned.
 */
package com.vl.coaching.models

data class CoachAcuityAppointment(
    val CoachID: Int,
    var CoachFullName: String,
    val CoachAvatarUrl: String,
    val UrlToScheduleAcuityAppointmentWithCoach: String
) : java.io.Serializable
