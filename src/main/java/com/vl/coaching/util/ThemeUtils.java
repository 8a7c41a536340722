/*
 * Small static helpers that resolve colors and drawables from the current theme or resources, and
 * parse color strings.
 */
package com.vl.coaching.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;

import androidx.appcompat.widget.Toolbar;

import com.vl.coaching.R;

/**
 * Theme related utils
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    /**
     * Get color from activity theme by attribute id
     *
     * @param activity    the activity
     * @param attributeId the attribute to get color from
     */
    public static int getColorByAttribute(final Activity activity, int attributeId) {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, references are followed, so data holds the final ARGB value when
        // the attribute points at a color.
        activity.getTheme().resolveAttribute(attributeId, typedValue, true);
        return typedValue.data;
    }

    /**
     * Adds a leading "#" when it is missing, so "FF0000" becomes "#FF0000". Returns null instead
     * of throwing for unparseable input, including null input.
     */
    public static Integer parseColor(String color){
        try {
            if(!color.contains("#")){
                color = String.format("#%s", color);
            }

            return Color.parseColor(color);
        }
        catch (Throwable e){
            Log.e("Color Parsing", "error parsing graph color", e);
            return null;
        }
    }

    public static Drawable getDrawable(final Activity activity, int id) {
        // API 21 and later use the theme-aware overload, so themed attributes inside the drawable
        // resolve against the activity's theme.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            return activity.getResources().getDrawable(id, activity.getTheme());
        } else {
            return activity.getResources().getDrawable(id);
        }
    }

    public static int getColor(final Context activity, int id) {
        return activity.getResources().getColor(id);
    }

    public static Drawable resolveToolbarNavIcon(Toolbar toolbar){
        // Reads homeAsUpIndicator from the style given by the toolbar context's actionBarStyle
        // attribute. The array is recycled after the drawable has been taken out of it.
        final TypedArray typedArray = toolbar.getContext().obtainStyledAttributes(null,
                R.styleable.ActionBar, R.attr.actionBarStyle, 0);
        final Drawable upArrow = typedArray.getDrawable(R.styleable.ActionBar_homeAsUpIndicator);
        typedArray.recycle();
        return upArrow;
    }
}
