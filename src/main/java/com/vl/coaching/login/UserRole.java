/*
 * Source-retained annotation whose int constants name the two user roles.
 */
package com.vl.coaching.login;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UserRole {
    int Patient = 0;
    int Caregiver = 1;
}
