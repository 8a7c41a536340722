/*
 * Defines the int codes for call actions (audio 1, video 2), checked by lint only because
 * retention is SOURCE.
 */
package com.ellator.core.analytic;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({Action.AudioCall, Action.VideoCall})
public @interface Action {
    int AudioCall = 1;
    int VideoCall = 2;
}
