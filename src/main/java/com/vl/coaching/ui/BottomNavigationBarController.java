/*
 * Contract for a host that owns the bottom navigation bar and the navigation drawer: it shows or
 * hides the bar, selects one of five buttons, exposes the drawer view and refreshes it.
 */
package com.vl.coaching.ui;

import androidx.annotation.IntDef;

import com.google.android.material.navigation.NavigationView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface BottomNavigationBarController {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Button.HOME, Button.MY_PROGRESS, Button.PERSONAL_CHAT, Button.GROUP_CHAT, Button.LIBRARY})
    @interface Button {
        int HOME = 0;
        int MY_PROGRESS = 1;
        int PERSONAL_CHAT = 2;
        int GROUP_CHAT = 3;
        int LIBRARY = 4;
    }

    void setBottomNavigationBarVisibility(boolean visibility);

    void setBottomNavigationButtonSelected(@Button int button);

    NavigationView getNavigationView();

    void invalidateNavDrawer();
}
