/*
 * Describes the meter to the shared BLE layer: its scan service UUIDs, its read service UUID, no
 * bonding, and a fresh EntraSync for each sync. Its package-level constants are the frame header
 * bytes, command bytes and GATT UUIDs that EntraSync writes and parses.
 */
package com.vl.coaching.integrations.bluetooth.entra;

import com.vl.coaching.integrations.bluetooth.BleIntegration;
import com.vl.coaching.integrations.bluetooth.DeviceSync;
import com.vl.coaching.integrations.bluetooth.SyncListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class EntraLeIntegration extends BleIntegration {
    final static String TAG = "EntraLeIntegration";

    /**
     * Standard 16-bit UUIDs in Bluetooth base-UUID form. Both of the first two are returned by
     * getScanServiceUUID.
     */
    final static UUID SCAN_SERVICE_UUID_1 = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    final static UUID SCAN_SERVICE_UUID_2 = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    final static UUID WRITE_SERVICE_UUID = UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb");
    final static UUID READ_SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    final static UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");
    final static UUID READ_CHARACTERISTIC_UUID = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    /**
     * Every request frame starts with these three bytes, followed by the command byte at index 3.
     * Replies also carry the command at index 3.
     */
    final static byte STX = (byte) 0x80;
    final static byte SIZE = 15;
    final static byte I_SIZE = (byte) 0xF0;
    final static byte CMD_NUM_RECORDS = (byte) 0x01;
    final static byte CMD_READ_RECORD = (byte) 0x02;
    /**
     * Set-unit and serial share the same byte, so a reply with 0x09 is always handled as the
     * set-unit reply.
     */
    final static byte CMD_SET_UNIT = (byte) 0x09;
    final static byte CMD_SERIAL = (byte) 0x09;

    private EntraBGDataRepository repository;

    public EntraLeIntegration(EntraBGDataRepository repository) {
        super();
        this.repository = repository;
    }

    @Override
    protected UUID getReadServiceUUID() {
        return READ_SERVICE_UUID;
    }

    @Override
    protected List<UUID> getScanServiceUUID() {
        List<UUID> uuids = new ArrayList<>();
        uuids.add(SCAN_SERVICE_UUID_1);
        uuids.add(SCAN_SERVICE_UUID_2);
        return uuids;
    }

    /**
     * A new EntraSync each time, so the record counter and collected records start empty.
     */
    @Override
    public DeviceSync syncWithDevice(SyncListener syncListener) {
        return new EntraSync(syncListener, repository);
    }

    @Override
    public boolean requiresBonding() {
        return false;
    }

}
