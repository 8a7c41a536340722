package com.vl.coaching;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.vl.coaching.ui.activity.BaseTabNavigationActivity;

import org.junit.Test;

import backend.BackendState;

/** The account jobs, from the launcher, on the real screens, against the replacement server. */
public class AccountTest extends AppTestCase {

    @Test
    public void signInWithUserNameAndPasswordOpensHome() {
        Activity home = Harness.loginAs(BackendState.DEMO_TENANT_ID, BackendState.DEMO_USER, BackendState.DEMO_PASSWORD);
        assertEquals(BaseTabNavigationActivity.class, home.getClass());
    }
}
