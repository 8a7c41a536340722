package com.vl.coaching.integrations.bluetooth.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.vl.coaching.R;
import com.vl.coaching.databinding.ItemBleDeviceBinding;
import com.vl.coaching.integrations.bluetooth.BleDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a list of {@link BleDevice}.
 */
public class BleRecyclerViewAdapter extends RecyclerView.Adapter<BleRecyclerViewAdapter.BleHolder> {

    private OnDeviceClickListener listener;
    /**
     * Owned by the adapter and replaced only through clear/addAll, so callers never share this
     * list.
     */
    private List<BleDevice> listDevices = new ArrayList<>();

    BleRecyclerViewAdapter(OnDeviceClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public BleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemBleDeviceBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_ble_device, parent, false);
        return new BleHolder(binding, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull final BleHolder holder, int position) {
        holder.bind(listDevices.get(position));
    }

    /**
     * Get the device at position in the list of found devices
     * @param position adapter position
     * @return ble device or null if the adapter is empty or position is incorrect
     */
    public BleDevice getDevice(int position) {
        // Out-of-range positions give null instead of throwing, including RecyclerView.NO_POSITION
        // (-1) from a click on a row being removed.
        return (listDevices != null && position >= 0 && position < listDevices.size()) ? listDevices.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return listDevices == null ? 0 : listDevices.size();
    }

    /**
     * Sets the devices and notifies adapter that the data have changed.
     * <p> </p>
     * It copies the devices of the given list into the adapter's own list.
     * <p> </p>
     * @param list list of devices to set as the new data set.
     */
    public void setItems(List<BleDevice> list) {
        listDevices.clear();
        // Copies the elements, so later changes to the caller's list do not reach the adapter
        // until setItems is called again.
        listDevices.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Adds a device to the end of the list and notifies adapter that the data have changed.
     * @param device device to add
     */
    public void addItem(BleDevice device) {
        // Duplicates are not checked here; BluetoothFragment filters them by device address before
        // calling this.
        listDevices.add(device);
        notifyDataSetChanged();
    }

    static class BleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ItemBleDeviceBinding binding;
        private OnDeviceClickListener listener;

        BleHolder(ItemBleDeviceBinding binding, OnDeviceClickListener listener) {
            super(binding.getRoot());
            this.binding = binding;
            this.listener = listener;
        }

        public void bind(BleDevice device) {
            // The holder is the click listener, so a click reports the row's current adapter
            // position rather than the position it was bound at.
            binding.setClickListener(this);
            binding.setDevice(device);
            // Applies the binding now instead of on the next frame, so a recycled row does not
            // briefly show the previous device.
            binding.executePendingBindings();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout:
                    // getAdapterPosition can be NO_POSITION (-1); the listener is expected to
                    // handle it, and getDevice returns null for it.
                    if (listener != null) listener.onDeviceClick(getAdapterPosition());
                    break;
            }
        }
    }


    public interface OnDeviceClickListener {
        void onDeviceClick(int position);
    }
}
