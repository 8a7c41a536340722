/*
 * Keeps three dirty bits: 0x1 for the device, 0x2 for the click listener and 0x4 for a full
 * rebind. Each setter stores its value, ORs in its bit under the lock and requests a rebind, so
 * several changes before the next pass collapse into one executeBindings call. That pass takes and
 * clears the bits. It updates the text and visibility views when mask 0x5 matches and the row's
 * listener when mask 0x6 matches, so a device change never resets the listener and a listener
 * change never rewrites the texts.
 */
package com.vl.coaching.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binds a BleDevice row: name, address, the last sync date (hidden when the device never synced)
 * and the connected mark. The click listener is put on the whole row, whose id is layout.
 */
public class ItemBleDeviceBindingImpl extends ItemBleDeviceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no id map, mapBindings locates all five views through their binding tags, which
        // works because each of them is bound.
        sViewsWithIds = null;
    }

    public ItemBleDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the row at 0, then name 1, address 2, last sync date 3 and connected mark 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemBleDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent constructor takes connected, address, name, sync date and row in that order,
        // so the slots pass as 4, 2, 1, 3, 0.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.connected.setTag(null);
        this.deviceAddress.setTag(null);
        this.deviceName.setTag(null);
        this.lastSyncDate.setTag(null);
        this.layout.setTag(null);
        setRootTag(root);
        // Example: invalidateAll leaves 0x4, which matches both 0x5 and 0x6, so the first pass
        // writes every view even if no variable was set, leaving empty texts, the sync date and
        // connected mark hidden, and no row listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops any single bits, which 0x4 covers anyway.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 8 is the device variable id and 4 the clickListener id.
        if (8 == variableId) {
            setDevice((com.vl.coaching.integrations.bluetooth.BleDevice) variable);
        }
        else if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDevice(@Nullable com.vl.coaching.integrations.bluetooth.BleDevice Device) {
        this.mDevice = Device;
        synchronized(this) {
            // Example: setDevice followed by setClickListener before the pass yields 0x3, and one
            // pass then runs both update groups.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits in one locked step means a setter running during the
            // pass marks a fresh bit and schedules another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.vl.coaching.integrations.bluetooth.BleDevice device = mDevice;
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.String deviceDeviceName = null;
        java.lang.String deviceDeviceAddress = null;
        java.lang.String deviceLastSyncDate = null;
        boolean deviceIsConnected = false;
        int deviceLastSyncDateEmptyViewGONEViewVISIBLE = 0;
        int deviceIsConnectedViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x5L) != 0) {

                // A null device leaves the strings null and connected false, so the texts are
                // cleared and both conditional views are hidden.
                if (device != null) {
                    // read device.deviceName
                    deviceDeviceName = device.getDeviceName();
                    // read device.deviceAddress
                    deviceDeviceAddress = device.getDeviceAddress();
                    // read device.lastSyncDate
                    deviceLastSyncDate = device.getLastSyncDate();
                    // read device.connected
                    deviceIsConnected = device.isConnected();
                }

                // read TextUtils.isEmpty(device.lastSyncDate) ? View.GONE : View.VISIBLE
                deviceLastSyncDateEmptyViewGONEViewVISIBLE = ((android.text.TextUtils.isEmpty(deviceLastSyncDate)) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read device.connected ? View.VISIBLE : View.GONE
                deviceIsConnectedViewVISIBLEViewGONE = ((deviceIsConnected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // Example: a device with lastSyncDate "" and connected false gives GONE for both
            // views, since TextUtils.isEmpty is true for null and for the empty string.
            this.connected.setVisibility(deviceIsConnectedViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceAddress, deviceDeviceAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceName, deviceDeviceName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastSyncDate, deviceLastSyncDate);
            this.lastSyncDate.setVisibility(deviceLastSyncDateEmptyViewGONEViewVISIBLE);
        }
        // Example: a pure device change leaves 0x1, and 0x1 & 0x6 is 0, so the listener is not
        // reset.
        if ((dirtyFlags & 0x6L) != 0) {

            // BleHolder.onClick reacts to clicks whose view id is layout.
            this.layout.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): device
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
