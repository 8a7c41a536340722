/*
 * Defines the int codes for event categories, checked by lint only through SOURCE retention.
 */
package com.ellator.core.analytic;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({Category.Call})
public @interface Category {
    int Call = 1;
}
