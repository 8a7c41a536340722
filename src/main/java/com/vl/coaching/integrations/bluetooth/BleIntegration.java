/*
 * Each integration supplies its scan service UUIDs, one read service UUID used to recognize its
 * devices, a bonding flag and a factory for a DeviceSync. Scan filters are built from the scan
 * UUIDs, one filter per UUID.
 */
package com.vl.coaching.integrations.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import no.nordicsemi.android.support.v18.scanner.ScanFilter;

public abstract class BleIntegration {

    protected abstract List<UUID> getScanServiceUUID();

    protected abstract UUID getReadServiceUUID();

    public abstract DeviceSync syncWithDevice(SyncListener syncListener);

    protected BleIntegration() {

    }

    public final boolean isApplicableToIntegration(BluetoothGatt gatt) {
        return gatt.getService(getReadServiceUUID()) != null;
    }

    /**
     * Matches against the read service UUID only, so a device advertising just a scan UUID is not
     * recognized here.
     */
    public final boolean isApplicableToIntegration(UUID deviceUUID) {
        return getReadServiceUUID().equals(deviceUUID);
    }

    public List<ScanFilter> getScanFilters() {
        List<ScanFilter> scanFilters = new ArrayList<>();
        for (UUID uuid : getScanServiceUUID()) {
            scanFilters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
        }

        return scanFilters;
    }

    public abstract boolean requiresBonding();

}
