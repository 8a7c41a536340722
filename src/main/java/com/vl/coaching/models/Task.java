/*
 * Models one plan task that Gson fills from JSON and that Android passes between components
 * through the Parcelable contract. writeToParcel and the Parcel constructor must keep the same
 * field order and types, and only some fields take part in that round trip. Boxed Integer fields
 * can be null after Gson parsing but come back as 0 after parcelling. The static helpers load
 * banner and thumbnail images with Picasso. The instance helpers turn PlanPhaseTaskLUT into an
 * icon and a colour through Tasks and Res.
 */
package com.vl.coaching.models;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.annotations.SerializedName;
import com.squareup.picasso.provider.PicassoProvider;
import com.vl.coaching.util.Res;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.util.Tasks;

import java.util.Comparator;

public class Task implements Parcelable {

    /**
     * These two values are separate from the SUBTYPE_ constants below, which are what isMultiDay
     * compares PhaseLogSubTypeLUT against.
     */
    public static final int DAILY = 0x2;
    public static final int ONCE = 0x1;

    /**
     * Puts unreported tasks first: it returns -1 when only lhs is unreported, 1 when only lhs is
     * reported, and 0 when both match. For example, sorting [reported, unreported] gives
     * [unreported, reported]. Under a stable sort such as Collections.sort, equal tasks keep their
     * order.
     */
    public static final Comparator<Task> BY_STATUS = new Comparator<Task>() {
        @Override
        public int compare(Task lhs, Task rhs) {
            return lhs.Reported == rhs.Reported ? 0 : lhs.Reported ? 1 : -1;
        }
    };

    /**
     * isMultiDay tests only SUBTYPE_MULTIDAY_TASK; any other subtype value, including
     * SUBTYPE_DAILY_TASK or null, counts as not multi-day.
     */
    public static final int SUBTYPE_DAILY_TASK = 1;
    public static final int SUBTYPE_MULTIDAY_TASK = 2;

    @SerializedName("UserID")
    public int UserID;

    @SerializedName("OriginalPhaseTaskID")
    public int OriginalPhaseTaskID;

    @SerializedName("OriginalPlanPhaseTasksID")
    public int OriginalPlanPhaseTasksID;

    /**
     * CurrentOccurences, MultiDayOccurences and MultiDayPeriodLength are not written to the
     * Parcel, so a Task rebuilt through CREATOR has them at 0 or null.
     */
    @SerializedName("CurrentOccurences")
    public int CurrentOccurences;

    @SerializedName("PlanPhaseTaskLUT")
    public int PlanPhaseTaskLUT;

    @SerializedName("Reported")
    public boolean Reported;

    @SerializedName("PhaseLogTypeLUT")
    public int PhaseLogTypeLUT;

    @SerializedName("DailyReportedYN")
    public boolean DailyReportedYN;

    @SerializedName("ExternalLinkUrl")
    public String ExternalLinkUrl;

    @SerializedName("PhaseTasksID")
    public int PhaseTasksID;

    @SerializedName("PlanID")
    public int PlanID;

    @SerializedName("PhaseID")
    public int PhaseID;

    @SerializedName("Title")
    public String Title;

    @SerializedName("SubTitle")
    public String SubTitle;

    public String phoneNumber;

    @SerializedName("Link")
    public String Link;

    @SerializedName("BannerUrl")
    public String BannerUrl;

    @SerializedName("ThumbnailUrl")
    public String ThumbnailUrl;

    @SerializedName("InsertDate")
    public String InsertDate;

    @SerializedName("RequiredYN")
    public boolean RequiredYN;

    @SerializedName("SurveyStatusLUT")
    public int SurveyStatusLUT;

    @SerializedName("ReportedCount")
    public int ReportedCount;

    @SerializedName("DailyOccurrences")
    public int DailyOccurrences;

    /**
     * Boxed Integers stay null when the JSON leaves the key out, so read them with a null check.
     */
    @SerializedName("MultiDayOccurences")
    public Integer MultiDayOccurences;

    @SerializedName("MultiDayPeriodLength")
    public Integer MultiDayPeriodLength;

    @SerializedName("PhaseLogSubTypeLUT")
    public Integer PhaseLogSubTypeLUT;

    @SerializedName("IsGoalValueEnabled")
    public boolean IsGoalValueEnabled;

    @SerializedName("ActivityToGoal")
    public int ActivityToGoal;

    @SerializedName("GoalValue")
    public Integer GoalValue;

    @SerializedName("LastActivity")
    public LastActivity LastActivity;

    public Task() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Task{" +
                "UserID=" + UserID +
                ", OriginalPhaseTaskID=" + OriginalPhaseTaskID +
                ", OriginalPlanPhaseTasksID=" + OriginalPlanPhaseTasksID +
                ", PlanPhaseTaskLUT=" + PlanPhaseTaskLUT +
                ", Reported=" + Reported +
                ", PhaseLogTypeLUT=" + PhaseLogTypeLUT +
                ", DailyReportedYN=" + DailyReportedYN +
                ", ExternalLinkUrl='" + ExternalLinkUrl + '\'' +
                ", PhaseTasksID=" + PhaseTasksID +
                ", PlanID=" + PlanID +
                ", PhaseID=" + PhaseID +
                ", Title='" + Title + '\'' +
                ", SubTitle='" + SubTitle + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", Link='" + Link + '\'' +
                ", BannerUrl='" + BannerUrl + '\'' +
                ", ThumbnailUrl='" + ThumbnailUrl + '\'' +
                ", InsertDate='" + InsertDate + '\'' +
                ", RequiredYN=" + RequiredYN +
                ", SurveyStatusLUT=" + SurveyStatusLUT +
                ", ReportedCount=" + ReportedCount +
                ", DailyOccurrences=" + DailyOccurrences +
                ", PhaseLogSubTypeLUT=" + PhaseLogSubTypeLUT +
                ", IsGoalValueEnabled=" + IsGoalValueEnabled +
                ", ActivityToGoal=" + ActivityToGoal +
                ", GoalValue=" + GoalValue +
                ", LastActivity=" + LastActivity +
                '}';
    }

    /*Parcelable implementation*/

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, because Parcel
        // values carry no names.
        dest.writeInt(this.UserID);
        dest.writeInt(this.OriginalPhaseTaskID);
        dest.writeInt(this.OriginalPlanPhaseTasksID);
        dest.writeInt(this.PlanPhaseTaskLUT);
        dest.writeByte(this.Reported ? (byte) 1 : (byte) 0);
        dest.writeInt(this.PhaseLogTypeLUT);
        dest.writeByte(this.DailyReportedYN ? (byte) 1 : (byte) 0);
        dest.writeString(this.ExternalLinkUrl);
        dest.writeInt(this.PhaseTasksID);
        dest.writeInt(this.PlanID);
        dest.writeInt(this.PhaseID);
        dest.writeString(this.Title);
        dest.writeString(this.SubTitle);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.Link);
        dest.writeString(this.BannerUrl);
        dest.writeString(this.ThumbnailUrl);
        dest.writeString(this.InsertDate);
        dest.writeByte(this.RequiredYN ? (byte) 1 : (byte) 0);
        dest.writeInt(this.SurveyStatusLUT);
        dest.writeInt(this.ReportedCount);
        dest.writeInt(this.DailyOccurrences);
        // A null subtype is written as 0 and read back as 0, not null, so isMultiDay still gives
        // false after the round trip.
        dest.writeInt(this.PhaseLogSubTypeLUT == null ? 0 : this.PhaseLogSubTypeLUT);
        // This boolean is written as an int, not a byte; the constructor matches it with readInt,
        // and both sides must change together.
        dest.writeInt(this.IsGoalValueEnabled ? 1 : 0);
        dest.writeInt(this.ActivityToGoal);
        // A null GoalValue is written as 0, so the copy rebuilt from the Parcel holds 0 where the
        // source held null.
        dest.writeInt(this.GoalValue != null ? this.GoalValue : 0);
        // writeParcelable also records a null LastActivity, and readParcelable then returns null,
        // so this field keeps its nullness.
        dest.writeParcelable(this.LastActivity, flags);
    }

    /**
     * Reads in exactly the writeToParcel order; a mismatch would silently shift every later field.
     */
    protected Task(Parcel in) {
        this.UserID = in.readInt();
        this.OriginalPhaseTaskID = in.readInt();
        this.OriginalPlanPhaseTasksID = in.readInt();
        this.PlanPhaseTaskLUT = in.readInt();
        this.Reported = in.readByte() != 0;
        this.PhaseLogTypeLUT = in.readInt();
        this.DailyReportedYN = in.readByte() != 0;
        this.ExternalLinkUrl = in.readString();
        this.PhaseTasksID = in.readInt();
        this.PlanID = in.readInt();
        this.PhaseID = in.readInt();
        this.Title = in.readString();
        this.SubTitle = in.readString();
        this.phoneNumber = in.readString();
        this.Link = in.readString();
        this.BannerUrl = in.readString();
        this.ThumbnailUrl = in.readString();
        this.InsertDate = in.readString();
        this.RequiredYN = in.readByte() != 0;
        this.SurveyStatusLUT = in.readInt();
        this.ReportedCount = in.readInt();
        this.DailyOccurrences = in.readInt();
        this.PhaseLogSubTypeLUT = in.readInt();
        this.IsGoalValueEnabled = in.readInt() != 0;
        this.ActivityToGoal = in.readInt();
        this.GoalValue = in.readInt();
        // Passing LastActivity's class loader lets the Parcel find that class when it rebuilds the
        // nested object.
        this.LastActivity = in.readParcelable(LastActivity.class.getClassLoader());
    }

    public static final Parcelable.Creator<Task> CREATOR = new Parcelable.Creator<Task>() {
        @Override
        public Task createFromParcel(Parcel source) {
            return new Task(source);
        }

        @Override
        public Task[] newArray(int size) {
            return new Task[size];
        }
    };

    /**
     * A null or empty url returns at once without touching the view, so whatever image it already
     * shows stays there. fit() delays the load until the view has been measured, and centerCrop
     * fills those bounds.
     */
    public static void loadBanner(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) return;

        PicassoProvider.get()
                .load(url)
                .fit()
                .centerCrop()
                .into(imageView);
    }

    /**
     * Uses the App's own Picasso client, created with the arguments "" and true, instead of the
     * shared PicassoProvider instance. It shows the placeholder drawable while the image loads.
     */
    public static void loadThumbnail(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) return;

        App
                .get()
                .getPicassoClient("", true)
                .load(url)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.media_librray_item_v2_bg)
                .into(imageView);
    }

    /**
     * Looks up a drawable resource for PlanPhaseTaskLUT through Tasks, then resolves it with Res;
     * getColor below follows the same two steps.
     */
    public Drawable getIconDrawable() {
        return Res.getDrawable(Tasks.getMediaIcon(PlanPhaseTaskLUT));
    }

    public boolean isMultiDay() {
        // The null check runs first, because comparing a null Integer with == against an int would
        // unbox it and throw a NullPointerException.
        return this.PhaseLogSubTypeLUT != null && this.PhaseLogSubTypeLUT == SUBTYPE_MULTIDAY_TASK;
    }

    public int getColor() {
        return Res.getColor(Tasks.getTaskColor(PlanPhaseTaskLUT));
    }
}
