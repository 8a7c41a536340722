/*
 * Runs one meter sync as a chain of GATT writes, each sent only after the previous reply arrives
 * through GattCallback. sync first fetches the last logged date from the server, then registers
 * the callback, enables notifications on the read characteristic and asks for the record count.
 * The count reply triggers a set-unit write, and that reply starts reading records from index 1.
 * Reading stops at the last record or at the first record not newer than the last logged date, and
 * the kept records are then converted and uploaded. The counter, record count, cutoff and
 * collected records are shared between these methods and the callback.
 */
package com.vl.coaching.integrations.bluetooth.entra;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.text.TextUtils;

import com.vl.coaching.R;
import com.vl.coaching.integrations.bluetooth.BaseDeviceSync;
import com.vl.coaching.integrations.bluetooth.GattCallbackProvider;
import com.vl.coaching.integrations.bluetooth.SyncListener;
import com.vl.coaching.models.BgSettings;
import com.vl.coaching.models.logs.BGLog;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.Res;

import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

class EntraSync extends BaseDeviceSync {

    /**
     * Cutoff in epoch milliseconds. It stays 0 when the server has no last logged date, so every
     * record with a parsed time is kept.
     */
    private long lastSyncDate = 0;
    /**
     * Index of the last requested record. requestNextRecord pre-increments it, so the first
     * request asks for record 1.
     */
    private int currentRecordSyncNumber = 0;
    private int numberOfRecords = 0;
    /**
     * Records kept so far, in the order they were read.
     */
    private ArrayList<EntraRecord> syncedRecords = new ArrayList<>();
    private EntraBGDataRepository repository;
    private SyncListener syncListener;
    private Context context;

    EntraSync(SyncListener syncListener, EntraBGDataRepository repository) {
        this.repository = repository;
        this.syncListener = syncListener;
    }

    @Override
    public void sync(final BluetoothGatt gatt, final GattCallbackProvider gattCallbackProvider, final Context context) {
        this.context = context;

        repository.getEntraSyncBgSettings().enqueue(new Callback<BgSettings>() {
            @Override
            public void onResponse(Call<BgSettings> call, Response<BgSettings> response) {
                // A missing body ends the sync as failed before any GATT traffic.
                if (response != null && response.body() != null) {
                    if (!TextUtils.isEmpty(response.body().getLastLoggedDate())) {
                        lastSyncDate = DateUtils.parseFullDate(response.body().getLastLoggedDate()).getTime();
                    }
                    // The listener is added before the first write, so it is in place when the
                    // count reply arrives.
                    gattCallbackProvider.addGatCallbackListener(new GattCallback());
                    subscribeForNotifications(gatt);
                    requestNumOfRecords(gatt);
                } else {
                    syncListener.onSyncFinished(false);
                }
            }

            @Override
            public void onFailure(Call<BgSettings> call, Throwable t) {
                syncListener.onSyncFinished(false);
            }
        });
    }

    private void subscribeForNotifications(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(EntraLeIntegration.READ_SERVICE_UUID);
        // The read service is expected to be discovered by now; if it is absent, this throws
        // instead of returning.
        if (service == null) throw new AssertionError("ERROR! Service couldn't be null on this stage");
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(EntraLeIntegration.READ_CHARACTERISTIC_UUID);
        setCharacteristicNotification(gatt, characteristic, true);
    }

    private void requestNumOfRecords(BluetoothGatt gatt) {
        Timber.tag(EntraLeIntegration.TAG).e("requestNumOfRecords");

        BluetoothGattService service = gatt.getService(EntraLeIntegration.WRITE_SERVICE_UUID);
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(EntraLeIntegration.WRITE_CHARACTERISTIC_UUID);

        // Request frame: 20 bytes, with the header at indexes 0 to 2, the command at 3, arguments
        // from 4, and the rest zero.
        byte[] writeMessage = new byte[20];
        for (int i = 0; i < writeMessage.length; i++) {
            writeMessage[i] = 0;
        }
        writeMessage[0] = EntraLeIntegration.STX;
        writeMessage[1] = EntraLeIntegration.SIZE;
        writeMessage[2] = EntraLeIntegration.I_SIZE;
        writeMessage[3] = EntraLeIntegration.CMD_NUM_RECORDS;
        characteristic.setValue(writeMessage);
        writeCharacteristic(gatt, characteristic);
    }

    private void setUnits(BluetoothGatt gatt) {
        Timber.tag(EntraLeIntegration.TAG).e("setUnits");
        BluetoothGattService service = gatt.getService(EntraLeIntegration.WRITE_SERVICE_UUID);
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(EntraLeIntegration.WRITE_CHARACTERISTIC_UUID);
        byte[] writeMessage = new byte[20];
        for (int i = 0; i < writeMessage.length; i++) {
            writeMessage[i] = 0;
        }
        writeMessage[0] = EntraLeIntegration.STX;
        writeMessage[1] = EntraLeIntegration.SIZE;
        writeMessage[2] = EntraLeIntegration.I_SIZE;
        writeMessage[3] = EntraLeIntegration.CMD_SET_UNIT;
        // Byte 4 carries the unit argument for the set-unit command.
        writeMessage[4] = 2;
        characteristic.setValue(writeMessage);
        writeCharacteristic(gatt, characteristic);
    }

    private void requestNextRecord(BluetoothGatt gatt) {
        requestRecordNumber(gatt, ++currentRecordSyncNumber);
    }

    private void requestRecordNumber(BluetoothGatt gatt, final int number) {
        Timber.tag(EntraLeIntegration.TAG).e("requestRecordNumber: " + number);

        BluetoothGattService service = gatt.getService(EntraLeIntegration.WRITE_SERVICE_UUID);
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(EntraLeIntegration.WRITE_CHARACTERISTIC_UUID);

        byte[] writeMessage = new byte[20];
        for (int i = 0; i < writeMessage.length; i++) {
            writeMessage[i] = 0;
        }
        writeMessage[0] = EntraLeIntegration.STX;
        writeMessage[1] = EntraLeIntegration.SIZE;
        writeMessage[2] = EntraLeIntegration.I_SIZE;
        writeMessage[3] = EntraLeIntegration.CMD_READ_RECORD;
        // Record index as big-endian 16 bits: record 300 is sent as 0x01, 0x2C.
        writeMessage[4] = (byte) ((number >> 8) & 0xFF);
        writeMessage[5] = (byte) (number & 0xFF);
        characteristic.setValue(writeMessage);
        writeCharacteristic(gatt, characteristic);
    }

    private class GattCallback extends BluetoothGattCallback {

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            byte[] value = characteristic.getValue();
            // The command echoed at index 3 picks the branch; replies with any other command are
            // ignored.
            byte command = value[3];
            Timber.tag(EntraLeIntegration.TAG).e("CharacteristicChanged: " + characteristic.getUuid() + " for command: " + command);
            switch (command) {
                case EntraLeIntegration.CMD_NUM_RECORDS: {
                    // The count is big-endian in bytes 4 and 5; for example, 0x00, 0x0A gives 10.
                    numberOfRecords = (characteristic.getValue()[4] & 0xff) << 8 | (characteristic.getValue()[5] & 0xff);
                    Timber.tag(EntraLeIntegration.TAG).e("readValue: " + numberOfRecords);
                    // Records are requested only after the set-unit reply, never straight from the
                    // count reply.
                    setUnits(gatt);
                    break;
                }
                case EntraLeIntegration.CMD_SET_UNIT:
                    // The set-unit reply starts record reading at record 1, unless the meter
                    // reported no records.
                    if (numberOfRecords > 0) {
                        requestNextRecord(gatt);
                    } else {
                        // With zero records, the empty list goes straight to syncLogs, which
                        // reports success without uploading.
                        syncLogs(logsFromRecords(syncedRecords));
                    }
                    break;
                case EntraLeIntegration.CMD_READ_RECORD:
                    EntraRecord record = new EntraRecord(characteristic.getValue());
                    // The first record not newer than the cutoff ends the read. That record is not
                    // kept, and the records after it are never requested.
                    if (record.getTime() > lastSyncDate) {
                        syncedRecords.add(record);
                        Timber.tag(EntraLeIntegration.TAG).e("recordRead: " + new Date(record.getTime()) + " " + record.getResult());
                        // With 3 records, after record 3 arrives, 3 + 1 <= 3 fails and the kept
                        // records are uploaded.
                        if (currentRecordSyncNumber + 1 <= numberOfRecords) {
                            requestNextRecord(gatt);
                            // The counter was just incremented, so the status shows the index of
                            // the record now being requested.
                            String syncLog = context.getString(R.string.blood_glucose_new_records, currentRecordSyncNumber);
                            syncListener.onSyncStatusUpdate(syncLog);
                        } else {
                            Timber.tag(EntraLeIntegration.TAG).e("Reach last Record");
                            syncLogs(logsFromRecords(syncedRecords));
                        }
                    } else {
                        Timber.tag(EntraLeIntegration.TAG).e("lastSyncDate Expired");
                        syncLogs(logsFromRecords(syncedRecords));
                    }
                    break;
            }
        }
    }

    /**
     * No logs means success with a status message and no upload. Otherwise the outcome is the HTTP
     * success of the upload, and the Boolean body is not read.
     */
    private void syncLogs(ArrayList<BGLog> bgLogs) {
        if (bgLogs.size() == 0) {
            syncListener.onSyncStatusUpdate(Res.getString(R.string.blood_glucose_no_new_records));
            syncListener.onSyncFinished(true);
        } else {
            repository.syncEntraBgRecords(bgLogs).enqueue(new Callback<Boolean>() {
                @Override
                public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                    syncListener.onSyncFinished(response.isSuccessful());
                }

                @Override
                public void onFailure(Call<Boolean> call, Throwable t) {
                    Timber.e("syncLogsWithApi onFailure: " + t);
                    syncListener.onSyncFinished(false);
                }
            });
        }
    }

    /**
     * Converts records in order and drops the nulls that convertToLog returns for control-solution
     * readings.
     */
    private static ArrayList<BGLog> logsFromRecords(final ArrayList<EntraRecord> records) {
        ArrayList<BGLog> record = new ArrayList<>(records.size());
        for (EntraRecord entraRecord : records) {
            BGLog tmp = entraRecord.convertToLog();
            if (tmp != null) {
                record.add(tmp);
            }
        }
        return record;
    }

}
