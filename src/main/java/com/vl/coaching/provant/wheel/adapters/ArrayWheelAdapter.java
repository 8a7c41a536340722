/*
 * Gives the text wheel base a fixed array. The item count is the array's length, and the base
 * getItem asks for text only at indexes inside it.
 */
package com.vl.coaching.provant.wheel.adapters;

import android.content.Context;

/**
 * Wheel adapter over an array; each item shows its toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        T item = items[index];
        // A null entry shows as an empty line, not an exception.
        return item != null ? item.toString() : "";
    }
}
