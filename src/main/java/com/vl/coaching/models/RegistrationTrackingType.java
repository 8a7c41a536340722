/*
 * Groups int constants spaced ten apart; SOURCE retention means the compiler discards this
 * annotation, so nothing can read it at runtime.
 */
package com.vl.coaching.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface RegistrationTrackingType {
    int DateInvitationSender = 10;

    int DateLinkFromSMS = 20;

    int DateRegistration = 30;

    int DateDownloadApp = 40;

    int DateEndInstallApp = 50;

    int DateFirstOpenApp = 60;

    int DateFirstLogin = 70;
}
