/*
 * Describes one goal celebration as a type code plus value and units text, and turns it into
 * display pieces: an image resource, a task-list sentence, and a text and value for chat.
 * getViewForChat combines getImageChatRes, getTextToChat and getValueToChat into an inflated
 * layout_goal_reached view. Switches on the Type constants choose each output, and an unknown type
 * falls back to the balloon image and empty text. Sentences come from string resources through
 * Res.getString, with ValueText and UnitsText as format arguments.
 */
package com.vl.coaching.models;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.vl.coaching.R;
import com.vl.coaching.util.Res;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Congratulation implements Parcelable {
    /**
     * Holds int constants for the type field; with SOURCE retention the annotation is dropped at
     * compile time, and type stays a plain int.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int NONE = 0;
        int STEPS_GOAL_REACHED = 1;
        int SLEEP_GOAL_REACHED = 2;
        int WEIGHT_LOST = 3;
    }

    public static final Parcelable.Creator<Congratulation> CREATOR = new Parcelable.Creator<Congratulation>() {
        @Override
        public Congratulation createFromParcel(Parcel source) {
            return new Congratulation(source);
        }

        @Override
        public Congratulation[] newArray(int size) {
            return new Congratulation[size];
        }
    };
    @SerializedName("Type")
    public int type;
    @SerializedName("ValueText")
    public String ValueText;
    @SerializedName("UnitsText")
    public String UnitsText;

    public Congratulation() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValueText() {
        return ValueText;
    }

    public void setValueText(String valueText) {
        ValueText = valueText;
    }

    public String getUnitsText() {
        return UnitsText;
    }

    public void setUnitsText(String unitsText) {
        UnitsText = unitsText;
    }

    /**
     * Steps goals map to a ribbon and sleep goals to stars; every other type, including
     * WEIGHT_LOST and NONE, maps to a balloon.
     */
    public int getImageRes() {
        switch (type) {
            case Type.STEPS_GOAL_REACHED:
                return R.drawable.ic_ribbon;
            case Type.SLEEP_GOAL_REACHED:
                return R.drawable.ic_stars;
            default:
                return R.drawable.ic_balloon;
        }
    }

    /**
     * Uses the same mapping as getImageRes; this is the one getViewForChat reads.
     */
    public int getImageChatRes() {
        switch (type) {
            case Type.STEPS_GOAL_REACHED:
                return R.drawable.ic_ribbon;
            case Type.SLEEP_GOAL_REACHED:
                return R.drawable.ic_stars;
            default:
                return R.drawable.ic_balloon;
        }
    }

    /**
     * Fills the matching string resource with ValueText and UnitsText; NONE or an unknown type
     * returns an empty string, not null.
     */
    public String getCongratText() {
        switch (type) {
            case Type.STEPS_GOAL_REACHED:
                return Res.getString(R.string.tasks_list_goal_celebration_you_reached, ValueText, UnitsText);
            case Type.SLEEP_GOAL_REACHED:
                return Res.getString(R.string.tasks_list_goal_celebration_you_reached_sleep, ValueText, UnitsText);
            case Type.WEIGHT_LOST:
                return Res.getString(R.string.tasks_list_goal_celebration_you_lost_weight, ValueText, UnitsText);
            default:
                return "";
        }
    }

    public String getTextToChat() {
        switch (type) {
            case Type.STEPS_GOAL_REACHED:
                return Res.getString(R.string.tasks_list_goal_celebration_steps_goal_reached);
            case Type.SLEEP_GOAL_REACHED:
                return Res.getString(R.string.tasks_list_goal_celebration_sleep_goal_reached);
            case Type.WEIGHT_LOST:
                return Res.getString(R.string.tasks_list_goal_celebration_i_lost_weight);
            default:
                return "";
        }
    }

    /**
     * For WEIGHT_LOST a minus sign is added unless ValueText already contains one, so "3" with
     * "kg" gives "-3 kg" and "-3" also gives "-3 kg". Other types use ValueText as it is.
     * ValueText and UnitsText must both be non-null, or contains or concat throws.
     */
    public String getValueToChat() {
        String value = (type == Congratulation.Type.WEIGHT_LOST && !ValueText.contains("-"))
                ? "-".concat(ValueText)
                : this.ValueText;

        return value.concat(" ").concat(this.UnitsText);
    }

    /**
     * Inflates with no parent, so the view gets no layout params from a container; they are set
     * below to 700 by 400 pixels, and the caller receives a detached view.
     */
    public View getViewForChat(Activity activity) {
        View v =
                activity.getLayoutInflater().inflate(R.layout.layout_goal_reached, null, false);

        ImageView image = (ImageView) v.findViewById(R.id.image);
        TextView congrats = (TextView) v.findViewById(R.id.congrats);
        TextView value = (TextView) v.findViewById(R.id.value);

        image.setImageResource(getImageChatRes());
        congrats.setText(getTextToChat());
        value.setText(getValueToChat());

        v.setLayoutParams(new ViewGroup.LayoutParams(700, 400));
        v.measure(1, 1);

        return v;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.ValueText);
        dest.writeString(this.UnitsText);
    }

    protected Congratulation(Parcel in) {
        this.type = in.readInt();
        this.ValueText = in.readString();
        this.UnitsText = in.readString();
    }
}
