package com.vl.coaching.provant.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelViewAdapter {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Get a View that displays an item in the specified position,
     * either creating a new View or reusing one from an already existing View.
     *
     * @param position    position in wheel to inflate
     * @param convertView reusable View
     * @param parent      the parent that later this View will be attached
     * @return new or recycled View of an item
     */
    View getItem(int position, View convertView, ViewGroup parent);

    /**
     * Get a View that displays an empty wheel item.
     *
     * @param convertView reusable View
     * @param parent      the parent that later this View will be attached
     * @return empty View
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen in the data used by this adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
