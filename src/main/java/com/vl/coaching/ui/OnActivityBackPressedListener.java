/*
 * Lets a component react to the activity's back press and return a boolean to it.
 */
package com.vl.coaching.ui;

public interface OnActivityBackPressedListener {
    boolean onActivityBackPressed();
}
