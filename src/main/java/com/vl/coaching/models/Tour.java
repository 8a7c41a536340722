/*
 * Describes one page of an app tour, chosen by a string constant from Type. The constructor stores
 * the type and then fills the title, detail, colors and image from Android resources through Res.
 * An unrecognized type leaves those fields unset and marks the page as not existing. The static
 * getTitle maps a type to a fixed English label that does not come from resources.
 */
package com.vl.coaching.models;

import android.graphics.drawable.Drawable;

import com.vl.coaching.R;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.Res;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Tour {

    /**
     * Holds the type string constants and doubles as a marker annotation; with SOURCE retention it
     * is discarded after compilation, so nothing at runtime limits parameters to these values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String WelcomePage = "WELCOME";
        String HomePage = "HOME";
        String MyProgressPage = "PROGRESS";
        String Medications = "MEDICATIONS";
        String AddMorePage = "MORE";
        String PersonalCoachingPage = "PERSONAL_COACHING";
        String GroupChatPage = "GROUP_CHAT";
        String MediaLibraryPage = "MEDIA_LIB";
        String Community = "COMMUNITY";
    }

    /**
     * Medications, Community and any unknown type fall to the default and get an empty string; a
     * null argument throws NullPointerException at the string switch.
     */
    public static String getTitle(@Tour.Type String typeTour) {
        switch (typeTour) {
            case Type.WelcomePage:
                return "Welcome";

            case Type.HomePage:
                return "Home";

            case Type.MyProgressPage:
                return "My Progress";

            case Type.AddMorePage:
                return "And More";

            case Type.MediaLibraryPage:
                return "Media Library";

            case Type.GroupChatPage:
                return "Group Chat";

            case Type.PersonalCoachingPage:
                return "Personal Coaching";

            default:
                return "";
        }
    }

    private @Tour.Type
    String type;

    private String title;
    private String detail;
    private int colorBackground;
    private int textColor;
    private Drawable imageDrawable;
    /**
     * Package-private flag set by setFields; true only when the type matched one of the nine
     * cases.
     */
    boolean isExistedType;

    public Tour(@Tour.Type String typeTour) {
        type = typeTour;
        // Fields are filled once here and have no setters, so a Tour's content never changes after
        // construction.
        setFields();
    }
    public String getType() {
        return type;
    }
    public String getTitle() {
        return title;
    }
    public int getColorBackground() {
        return colorBackground;
    }
    public String getDetail() {
        return detail;
    }
    public int getTextColor() {
        return textColor;
    }
    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    /**
     * type cannot be null here, because a null type already throws NullPointerException at the
     * switch in setFields during construction.
     */
    public boolean isWelcomePage() {
        return type.equals(Type.WelcomePage);
    }

    private void setFields() {
        // Assumed true first and cleared only by the default branch.
        isExistedType = true;
        switch (type) {
            case Type.WelcomePage:
                // The welcome title is formatted with the stored "First Name" preference, or with
                // an empty string when none is saved.
                title = Res.getString(R.string.app_tour_welcome_title, Prefs.getString("First Name", ""));
                detail = Res.getString(R.string.app_tour_welcome_description);
                colorBackground = Res.getColor(R.color.tour_welcome);
                // The welcome page is the only one with its own text color resource; every other
                // case uses white.
                textColor = Res.getColor(R.color.tour_welcome_text);
                imageDrawable = Res.getDrawable(R.drawable.tour_welcome);
                break;

            case Type.HomePage:
                title = Res.getString(R.string.app_tour_home_title);
                detail = Res.getString(R.string.app_tour_home_description);
                colorBackground = Res.getColor(R.color.tour_home);
                textColor = Res.getColor(android.R.color.white);
                imageDrawable = Res.getDrawable(R.drawable.tour_home);
                break;

            case Type.MyProgressPage:
                title = Res.getString(R.string.app_tour_progress_title);
                detail = Res.getString(R.string.app_tour_progress_description);
                colorBackground = Res.getColor(R.color.tour_my_progress);
                textColor = Res.getColor(android.R.color.white);
                imageDrawable = Res.getDrawable(R.drawable.tour_progress);
                break;

            case Type.Medications:
                title = Res.getString(R.string.app_tour_medications_title);
                detail = Res.getString(R.string.app_tour_medication_description);
                colorBackground = Res.getColor(R.color.tour_medication);
                textColor = Res.getColor(android.R.color.white);
                imageDrawable = Res.getDrawable(R.drawable.tour_medication);
                break;

            case Type.AddMorePage:
                title = Res.getString(R.string.app_tour_more_title);
                detail = Res.getString(R.string.app_tour_more_description);
                colorBackground = Res.getColor(R.color.tour_add_more);
                textColor = Res.getColor(android.R.color.white);
                imageDrawable = Res.getDrawable(R.drawable.tour_more);
                break;

            case Type.PersonalCoachingPage:
                title = Res.getString(R.string.app_tour_chat_title);
                detail = Res.getString(R.string.app_tour_chat_description);
                colorBackground = Res.getColor(R.color.tour_personal_coaching);
                textColor = Res.getColor(android.R.color.white);
                imageDrawable = Res.getDrawable(R.drawable.tour_personal);
                break;

            case Type.GroupChatPage:
                title = Res.getString(R.string.app_tour_group_title);
                detail = Res.getString(R.string.app_tour_group_description);
                colorBackground = Res.getColor(R.color.tour_group_chat);
                textColor = Res.getColor(android.R.color.white);
                imageDrawable = Res.getDrawable(R.drawable.tour_group);
                break;

            case Type.MediaLibraryPage:
                title = Res.getString(R.string.app_tour_media_title);
                detail = Res.getString(R.string.app_tour_media_description);
                colorBackground = Res.getColor(R.color.tour_media_library);
                textColor = Res.getColor(android.R.color.white);
                imageDrawable = Res.getDrawable(R.drawable.tour_media);
                break;

            case Type.Community:
                title = Res.getString(R.string.app_tour_community_title);
                detail = Res.getString(R.string.app_tour_community_description);
                colorBackground = Res.getColor(R.color.tour_community);
                textColor = Res.getColor(android.R.color.white);
                imageDrawable = Res.getDrawable(R.drawable.tour_community);
                break;

            default:
                // An unknown type leaves title and detail null, both colors 0 and the drawable
                // null.
                isExistedType = false;
                break;

        }
    }

    public boolean isExistedType() {
        return isExistedType;
    }
}
