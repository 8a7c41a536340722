package com.ellator.core.utils.ui;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.ellator.core.R;

/**
 * This class gives a few util methods to help configure the display of different widgets of the
 * screen to improve the overall UI.
 */
public class DisplayStyleUtils {
    /**
     * Title size in sp, the unit setTextSize(float) uses.
     */
    private static final float HEADER_TEXT_SIZE = 20;
    /**
     * In ems, so at 20sp this adds about 0.85sp between characters.
     */
    private static final float HEADER_LETTER_SPACING = .0425f;

    /**
     * Loaded once on first use with the application context, then shared by every toolbar.
     */
    private static Typeface robotoFont;

    /**
     * All zero until initColors runs; every method falls back to these, so call initColors before
     * configuring any toolbar.
     */
    private static int defaultHeaderBackgroundColor, defaultHeaderTextColor, defaultScreenBackground,
            defaultChatScreenBackground;

    /**
     * Initiates the default colors used by the other methods
     * @param defaultHeaderBackgroundColor color of the navigation bar
     * @param defaultHeaderTextColor color of the text in the navigation bar
     * @param defaultScreenBackground default color of the background of screens
     * @param defaultChatScreenBackground default color of the background of chat screens
     */
    public static void initColors(int defaultHeaderBackgroundColor, int defaultHeaderTextColor,
                                  int defaultScreenBackground, int defaultChatScreenBackground){
        // Calling this again affects only toolbars and menus configured afterwards; already styled
        // widgets keep their colors.
        DisplayStyleUtils.defaultHeaderBackgroundColor = defaultHeaderBackgroundColor;
        DisplayStyleUtils.defaultHeaderTextColor = defaultHeaderTextColor;
        DisplayStyleUtils.defaultScreenBackground = defaultScreenBackground;
        DisplayStyleUtils.defaultChatScreenBackground = defaultChatScreenBackground;
    }

    public static int getDefaultHeaderBackgroundColor() {
        return defaultHeaderBackgroundColor;
    }

    public static int getDefaultHeaderTextColor() {
        return defaultHeaderTextColor;
    }

    public static int getDefaultScreenBackground() {
        return defaultScreenBackground;
    }

    public static int getDefaultChatScreenBackground() {
        return defaultChatScreenBackground;
    }

    /**
     * This method takes the toolbar and a fragment on argument then seeks the activity of this fragment
     * to configure it
     *
     * @param toolbar the toolBar to be configured
     * @param title the title of the toolbar
     * @param upButton whether to set up button or not
     * @param fragment the fragment who owns the toolbar
     */

    public static void setToolbar(Toolbar toolbar, String title, boolean upButton, Fragment fragment) {
        // requireActivity throws if the fragment is not attached, and the host must be an
        // AppCompatActivity or the cast fails.
        setToolbar(toolbar, title, upButton, (AppCompatActivity) fragment.requireActivity());
    }

    /**
     * This method takes the toolbar and the optional background color and text color of the toolbar and configure it.
     *
     * @param toolbar the toolbar to be configured
     * @param title the title of the toolbar
     * @param upButton whether to set up button or not
     * @param activity the container of the toolbar
     * @param backgroundColor the background color of the toolbar
     * @param textColor the text color of the toolbar
     */
    public static void setToolbar(Toolbar toolbar, String title, boolean upButton, AppCompatActivity activity,
                                  Integer backgroundColor, Integer textColor) {
        // A null toolbar makes the whole call a no-op, leaving the current action bar in place.
        if (toolbar == null) return;

        // Must run first: setToolbarToScreen reads back the action bar installed here.
        activity.setSupportActionBar(toolbar);

        // A null title keeps whatever title the toolbar already has.
        if (title != null) {
            toolbar.setTitle(title);
        }

        // Null means use the defaults from initColors.
        if(backgroundColor == null) backgroundColor = defaultHeaderBackgroundColor;
        if(textColor == null) textColor = defaultHeaderTextColor;

        toolbar.setBackgroundColor(backgroundColor);
        toolbar.setTitleTextColor(textColor);

        setFontType(toolbar, activity);
        // The text color also tints the back arrow so it matches the title.
        setToolbarToScreen(upButton, activity, textColor);
    }

    public static void setToolbar(Toolbar toolbar, String title, boolean upButton, AppCompatActivity activity) {
        setToolbar(toolbar, title, upButton, activity, defaultHeaderBackgroundColor, defaultHeaderTextColor);
    }

    private static void setToolbarToScreen(boolean upButton, AppCompatActivity activity, int textColor) {
        ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar == null) return;

        // Shown even without an up button; when upButton is false the home-as-up state is left as
        // it was, never turned off here.
        supportActionBar.show();
        if (upButton) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            final Drawable arrow = activity.getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
            arrow.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            supportActionBar.setHomeAsUpIndicator(arrow);
        }
    }

    private static void setFontType(Toolbar toolbar, AppCompatActivity activity) {
        // Styling assumes the title TextView is the toolbar's first child; otherwise it is skipped
        // silently.
        if (toolbar.getChildCount() == 0 || !(toolbar.getChildAt(0) instanceof TextView)) return;

        if(robotoFont == null)
            robotoFont = ResourcesCompat.getFont(activity.getApplicationContext(), R.font.roboto_regular);

        ((TextView) toolbar.getChildAt(0)).setTypeface(robotoFont);
        ((TextView) toolbar.getChildAt(0)).setTextSize(HEADER_TEXT_SIZE);
        ((TextView) toolbar.getChildAt(0)).setLetterSpacing(HEADER_LETTER_SPACING);
    }


    public static void updateMenuItemsColors(Toolbar toolbar) {
        updateMenuItemsColors(toolbar, null);
    }

    /**
     * A null tint falls back to the default header text color; each icon is tinted in place.
     */
    public static void updateMenuItemsColors(Toolbar toolbar, Integer tint) {
        if(toolbar == null) return;

        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); ++i) {
            Drawable icon = menu.getItem(i).getIcon();
            // Items without an icon have nothing to tint
            if (icon == null) continue;
            icon.setTint(tint == null ? defaultHeaderTextColor : tint);
        }
    }
}
