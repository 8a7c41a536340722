/*
 * Lists the exercises from TrackersInfo in a RecyclerView and allows at most one to be selected.
 * Each row's view carries its Exercise as a tag; the adapter is the click listener for every row,
 * and it toggles the selection and tells OnExerciseSelectListener. A tap on the selected row
 * clears it; a tap on another row moves the selection and rebinds all rows. DividerDecorator draws
 * a vertical divider at the left edge of each visible child.
 */
package com.vl.coaching.tracker.exercise;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vl.coaching.R;
import com.vl.coaching.models.info.Exercise;
import com.vl.coaching.tracker.TrackersInfo;

import java.util.ArrayList;
import java.util.List;

class ExercisesAdapter extends RecyclerView.Adapter<ExercisesAdapter.ExerciseViewHolder> implements View.OnClickListener {

    interface OnExerciseSelectListener {
        void onExerciseSelected(final Exercise exercise, final boolean isSelected);
    }

    /**
     * Private copy, so removing items does not touch the TrackersInfo list.
     */
    private List<Exercise> exercises;
    /**
     * Compared by reference against bound and tapped items.
     */
    private Exercise selectedExercise;
    private OnExerciseSelectListener onExerciseSelectListener;

    /**
     * Copies the list, then removes the first entry equal to an Exercise built with id -1 (found
     * by equals). A null listener throws an AssertionError after the list is built.
     */
    ExercisesAdapter(final OnExerciseSelectListener listener) {
        this.exercises = new ArrayList<>(TrackersInfo.get().getExercises());
        Exercise exercise = new Exercise(-1L);
        this.exercises.remove(exercise);
        onExerciseSelectListener = listener;
        if (onExerciseSelectListener == null) {
            throw new AssertionError("Error! OnExerciseSelectListener shouldn't be null");
        }
    }

    @Override
    public ExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new ExerciseViewHolder(layoutInflater.inflate(R.layout.layout_exercises_list_item, parent, false), this);
    }

    @Override
    public void onBindViewHolder(ExerciseViewHolder holder, int position) {
        Exercise exercise = exercises.get(position);
        // The tag is how onClick finds the Exercise for a tapped row.
        holder.view.setTag(exercise);
        holder.exerciseName.setHint(exercise.getName());
        int imageRes = TrackersInfo.getExerciseIconForType((int) exercise.getExerciseLUTId());
        // -1 means no icon. The drawable is cleared so a recycled row does not keep the previous
        // image.
        if (imageRes != -1) {
            holder.exerciseImage.setImageResource(imageRes);
        } else {
            holder.exerciseImage.setImageDrawable(null);
        }
        // The image's selected state is true only at position 2.
        holder.exerciseImage.setSelected(position == 2);
        holder.view.setSelected(selectedExercise == exercise);
    }

    @Override
    public int getItemCount() {
        return exercises.size();
    }

    @Override
    public void onClick(View view) {
        Exercise exercise = (Exercise) view.getTag();
        // A second tap on the selected item clears the selection and updates just this row. A tap
        // on a new item calls notifyDataSetChanged so the row selected before is rebound as
        // unselected.
        if (selectedExercise == exercise) {
            selectedExercise = null;
            view.setSelected(false);
            TextView textView = (TextView) view.findViewById(R.id.exercise_name);
            textView.setSelected(true);
            if (onExerciseSelectListener != null)
                onExerciseSelectListener.onExerciseSelected(exercise, false);
        } else {
            selectedExercise = exercise;
            view.setSelected(true);
            notifyDataSetChanged();
            if (onExerciseSelectListener != null)
                onExerciseSelectListener.onExerciseSelected(selectedExercise, true);
        }
    }

    static class ExerciseViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView exerciseImage;
        TextView exerciseName;

        ExerciseViewHolder(View view, View.OnClickListener clickListener) {
            super(view);
            this.view = view;
            this.exerciseImage = (ImageView) view.findViewById(R.id.exercise_image);
            this.exerciseName = (TextView) view.findViewById(R.id.exercise_name);
            view.setOnClickListener(clickListener);
        }
    }

    /**
     * Its divider comes from the theme's listDivider or from a given drawable resource.
     */
    static class DividerDecorator extends RecyclerView.ItemDecoration {
        private static final int[] ATTRS = new int[]{
                android.R.attr.listDivider
        };

        private Drawable divider;

        public DividerDecorator(Context context) {
            final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
            divider = styledAttributes.getDrawable(0);
            // A TypedArray must be recycled once its values are read.
            styledAttributes.recycle();
        }

        DividerDecorator(Context context, int resId) {
            divider = ContextCompat.getDrawable(context, resId);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = 0;
            int right = 0;
            int top = parent.getPaddingTop() + 20;
            int bottom = parent.getHeight() - parent.getPaddingBottom() - 20;

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                left = child.getLeft() + params.leftMargin;
                right = left + divider.getIntrinsicWidth();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
