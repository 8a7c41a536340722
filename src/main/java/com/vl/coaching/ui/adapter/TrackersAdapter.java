/*
 * Renders a list of tracker type numbers as grid cells, each with an icon, a tint color and a
 * name, and reports the tapped type through OnTrackerSelectedListener. The value -1 marks a
 * placeholder cell: its icon and name are hidden and it gets the default ripple, but it stays
 * clickable and its -1 is still passed to the listener, so the receiver must filter it. The tint
 * starts from the task color for the type and is replaced by the main color of a TrackerResource
 * when one loads. The name and ripple lookups are public statics, so other screens can reuse the
 * same type-to-resource mapping.
 */
package com.vl.coaching.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellator.core.resources.TrackerResource;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.tracker.Trackers;
import com.vl.coaching.util.Res;
import com.vl.coaching.util.Tasks;

import java.util.List;

public class TrackersAdapter extends RecyclerView.Adapter<TrackersAdapter.TrackersViewHolder> {

    /**
     * Tracker type numbers in display order, kept by reference from the constructor; changing this
     * list from outside without notifying the adapter leaves the shown cells stale.
     */
    private List<Integer>   trackers;
    private OnTrackerSelectedListener listener;

    public TrackersAdapter(List<Integer> data, OnTrackerSelectedListener listener) {
        this.trackers = data;
        this.listener = listener;
    }

    @Override
    public TrackersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new TrackersViewHolder(inflater.inflate(R.layout.item_tracker, parent, false));
    }

    @Override
    public void onBindViewHolder(TrackersViewHolder holder, int position) {
        int tracker = trackers.get(position);
        // INVISIBLE rather than GONE keeps the space of the icon and name, so placeholder cells
        // measure the same as real ones.
        holder.trackerImage.setVisibility(tracker == -1 ? View.INVISIBLE : View.VISIBLE);
        holder.trackerName.setVisibility(tracker == -1 ? View.INVISIBLE : View.VISIBLE);
        // Ripple drawables need API 21; older devices get a plain selector background instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.layout.setBackground(Res.getDrawable(getRipple(tracker)));
        } else {
            holder.layout.setBackgroundResource(R.drawable.sel_bg_default);
        }
        // Only real trackers get an icon, tint and name; a recycled holder reused for a
        // placeholder keeps its old image and text, but they are hidden.
        if (tracker != -1) {
            int colorTracker = Res.getColor(Tasks.getTaskColor(tracker));

            // A resource bundle for this type overrides the task color; a null result keeps the
            // task color.
            TrackerResource trackerResource = App.get()
                    .resourceProvider()
                    .loadTrackerResource(
                            Trackers.trackerResIdentifier(tracker));
            if (trackerResource != null) {
                colorTracker = trackerResource.mainColor(tracker);
            }

            holder.trackerImage.setImageResource(Tasks.getTaskIcon(tracker));
            // setImageTintList exists from API 21; a color filter gives the same single-color tint
            // on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.trackerImage.setImageTintList(ColorStateList.valueOf(colorTracker));
            } else {
                holder.trackerImage.setColorFilter(colorTracker);
            }
            holder.trackerName.setText(getTrackerName(holder.trackerName.getContext(), tracker));
        }
    }

    @Override
    public int getItemCount() {
        return trackers.size();
    }

    class TrackersViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageButton trackerImage;
        TextView trackerName;
        LinearLayout layout;

        private TrackersViewHolder(View view) {
            super(view);
            trackerImage = view.findViewById(R.id.tracker_image);
            trackerName = view.findViewById(R.id.tracker_name);
            layout = view.findViewById(R.id.layout);
            // The click listener is set on the cell's layout, which wraps both the image and the
            // name.
            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the type at the holder's current adapter position, so the value follows list
            // changes the adapter was notified of; placeholders report -1.
            listener.onTrackerSelected(trackers.get(getAdapterPosition()));
        }
    }

    /**
     * Maps a type number to its localized tracker name; -1 gives an empty string, and any number
     * without a case gives "Unknown: " plus the number, so 8 yields "Unknown: 8".
     */
    public static String getTrackerName(Context context, final int trackerType) {
        switch (trackerType) {
            case 1:
                return context.getString(R.string.food_tracker);
            case 2:
                return context.getString(R.string.activity_tracker);
            case 3:
                return context.getString(R.string.weight_tracker);
            case 4:
                return context.getString(R.string.measurements_tracker);
            case 5:
                return context.getString(R.string.sleep_tracker);
            case 6:
                return context.getString(R.string.steps_tracker);
            case 7:
                return context.getString(R.string.mood_tracker);
            case 29:
                return context.getString(R.string.body_temperature_tracker);
            case 30:
                return context.getString(R.string.blood_oxygen_tracker);
            case 31:
                return context.getString(R.string.heart_rate_tracker);
            case 17:
                return context.getString(R.string.blood_glucose_tracker);
            case 22:
                return context.getString(R.string.blood_pressure_tracker);
            case 16:
                return context.getString(R.string.medications_tracker);
            case -1:
                return "";
            default:
                return "Unknown: " + trackerType;
        }
    }

    /**
     * Picks the ripple background per type; 29, 30 and 31 share the weight ripple, and -1 or any
     * other number gets the generic ripple.
     */
    public static int getRipple(final int trackerType) {
        switch (trackerType) {
            case 1:
                return R.drawable.ripple_food;
            case 2:
                return R.drawable.ripple_exercise;
            case 3:
                return R.drawable.ripple_weight;
            case 4:
                return R.drawable.ripple_measurement;
            case 5:
                return R.drawable.ripple_sleep;
            case 6:
                return R.drawable.ripple_step;
            case 7:
                return R.drawable.ripple_mood;
            case 29:
            case 30:
            case 31:
                return R.drawable.ripple_weight;
            case 17:
                return R.drawable.ripple_bg;
            case 22:
                return R.drawable.ripple_bp;
            case 16:
                return R.drawable.ripple_med;
            default:
                return R.drawable.ripple;
        }
    }

    /**
     * Called on a cell tap, with -1 for placeholder cells.
     */
    public interface OnTrackerSelectedListener {
        void onTrackerSelected(int trackerType);
    }
}
