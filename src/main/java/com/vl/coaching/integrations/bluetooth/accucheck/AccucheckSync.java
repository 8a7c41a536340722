/*
 * Runs one download of stored readings from a glucose meter over Bluetooth LE and uploads the new
 * ones to the server. sync first fetches settings to learn the last logged date, then registers a
 * GATT callback and subscribes in a fixed chain: measurement notifications, the optional context
 * notifications, then control point indications, each step started from the previous descriptor
 * write's callback. Once subscribed it asks the control point for the record count, then for all
 * records; measurements accumulate in a sparse array keyed by sequence number. The final response
 * on the control point triggers conversion to logs, sorted newest first, and the upload, with
 * results reported through the listener's onSyncFinished.
 */
package com.vl.coaching.integrations.bluetooth.accucheck;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vl.coaching.R;
import com.vl.coaching.integrations.bluetooth.BaseDeviceSync;
import com.vl.coaching.integrations.bluetooth.GattCallbackProvider;
import com.vl.coaching.integrations.bluetooth.SyncListener;
import com.vl.coaching.models.BgSettings;
import com.vl.coaching.models.logs.BGLog;
import com.vl.coaching.util.DateUtils;
import com.vl.coaching.util.Res;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * The AccuCheck glucose records sync flow
 */
class AccucheckSync extends BaseDeviceSync {

  private static final String TAG = "AccucheckSync";
  /**
   * Epoch milliseconds of the last reading the server already has; it stays 0 when the server
   * sends no date, which lets every record dated more than one second after the epoch pass the
   * filter in the measurement parser.
   */
  private long lastSyncDate = 0;

  // -------------------------------------------------------------------------------------------
  // Instance Variables
  // -------------------------------------------------------------------------------------------

  private Context context;
  private SyncListener syncListener;
  private AccuCheckBGDataRepository repository;

  /**
   * List of currently downloaded glucose records.
   */
  private SparseArray<GlucoseRecord> glucoseRecords = new SparseArray<>();
  /**
   * Count reported in the device's number-of-records reply; while it is 0, any response to the
   * records request finishes the sync by uploading what was collected.
   */
  private int numberOfRecords = 0;

  // -------------------------------------------------------------------------------------------
  // Methods
  // -------------------------------------------------------------------------------------------

  AccucheckSync(SyncListener syncListener, AccuCheckBGDataRepository repository) {
    this.syncListener = syncListener;
    this.repository = repository;
  }

  /**
   * Start sync with device
   *
   * @param gattProfile          connected gatt of the device
   * @param gattCallbackProvider receives the gatt callback listener
   * @param context              context of the sync
   */
  @Override
  public void sync(final BluetoothGatt gattProfile, GattCallbackProvider gattCallbackProvider,
                   Context context) {
    this.context = context;

    // Settings must arrive before anything touches the device, because lastSyncDate filters every
    // measurement parsed afterwards.
    repository.getAccuCheckSyncBgSettings().enqueue(new Callback<BgSettings>() {
      @Override
      public void onResponse(Call<BgSettings> call, Response<BgSettings> response) {
        // A non-success HTTP reply also gives a null body in Retrofit, so it ends the sync as
        // failed without subscribing to anything.
        if (response == null || response.body() == null) {
          syncListener.onSyncFinished(false);
        } else {
          if (!TextUtils.isEmpty(response.body().getLastLoggedDate())) {
            // Converted to epoch milliseconds so it can be compared directly with each record's
            // Calendar time.
            lastSyncDate = DateUtils.parseFullDate(response.body().getLastLoggedDate()).getTime();
          }

          // Registered before the first descriptor write so the onDescriptorWrite callback, which
          // drives the rest of the chain, is not missed.
          gattCallbackProvider.addGatCallbackListener(new GattCallback());
          subscribeForGlucoseNotifications(gattProfile);
        }
      }

      @Override
      public void onFailure(Call<BgSettings> call, Throwable t) {
        syncListener.onSyncFinished(false);
      }
    });
  }

  // -------------------------------------------------------------------------------------------
  // Private methods
  // -------------------------------------------------------------------------------------------
  private void subscribeForGlucoseNotifications(BluetoothGatt gattProfile) {
    // Only the first link of the chain starts here; the remaining subscriptions and requests
    // follow from GattCallback.onDescriptorWrite.
    subscribeForGlucoseMeasurements(gattProfile);
  }

  /**
   * Subscribe for glucose measurement notifications.
   */
  private void subscribeForGlucoseMeasurements(BluetoothGatt gattProfile) {
    final BluetoothGattCharacteristic measurement =
        gattProfile.getService(AccucheckLeIntegration.GLUCOSE_READ_SERVICE_UUID)
            .getCharacteristic(AccucheckLeIntegration.GLUCOSE_MEASUREMENT_CHARACTERISTIC);

    setCharacteristicNotificationDescriptor(gattProfile, measurement);
  }

  /**
   * Subscribe for glucose measurement context notifications.
   */
  private void subscribeForGlucoseMeasurementsContext(BluetoothGatt gattProfile) {
    final BluetoothGattCharacteristic measurementContext =
        gattProfile.getService(AccucheckLeIntegration.GLUCOSE_READ_SERVICE_UUID)
            .getCharacteristic(AccucheckLeIntegration.GLUCOSE_MEASUREMENT_CONTEXT_CHARACTERISTIC);

    // The context characteristic is optional; without a descriptor write the chain goes on here.
    if (!setCharacteristicNotificationDescriptor(gattProfile, measurementContext)) {
      subscribeForGlucoseCharacteristics(gattProfile);
    }
  }

  /**
   * Subscribe for glucose control point indications.
   */
  private void subscribeForGlucoseCharacteristics(BluetoothGatt gattProfile) {
    final BluetoothGattCharacteristic controlPoint =
        gattProfile.getService(AccucheckLeIntegration.GLUCOSE_READ_SERVICE_UUID)
            .getCharacteristic(AccucheckLeIntegration.GLUCOSE_WRITE_CHARACTERISTIC_UUID);

    // The descriptor-write callback for this characteristic sends the record count request, so the
    // count is only asked for once indications can come back.
    setCharacteristicIndicationDescriptor(gattProfile, controlPoint);
  }

  /**
   * Sets the notification state for a characteristic with specified UUID. This method sends
   * configuration descriptor to the device in order to tell it to start sending the notifications.
   *
   * @param characteristic Reference to the characteristic object that is to be change.
   * @return <code>True</code> if configuration descriptor has been written successfully,
   * <code>false</code> otherwise.
   */
  private boolean setCharacteristicNotificationDescriptor(BluetoothGatt gattProfile,
                                                          final BluetoothGattCharacteristic characteristic) {
    // A missing characteristic or one without the notify property returns false with nothing
    // written, so no descriptor callback will follow for it.
    if (characteristic == null) {
      return false;
    }

    final int properties = characteristic.getProperties();
    if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
      return false;
    }

    // The local enable comes first; the descriptor write below is what asks the device to start
    // sending.
    setCharacteristicNotification(gattProfile, characteristic, true);

    // Get the characteristic UUID descriptor
    final BluetoothGattDescriptor descriptor = characteristic
        .getDescriptor(AccucheckLeIntegration.GLUCOSE_CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);

    if (descriptor != null) {
      descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
      // true only means the write was started; its outcome arrives later in
      // GattCallback.onDescriptorWrite.
      return writeDescriptor(gattProfile, descriptor);
    }
    return false;
  }

  /**
   * Sets the indication state for a characteristic with specified UUID. This method sends
   * configuration descriptor to the device in order to tell it to start sending the indications.
   *
   * @param characteristic Reference to the characteristic object that is to be change.
   * @return <code>True</code> if configuration descriptor has been written successfully,
   * <code>false</code> otherwise.
   */
  private boolean setCharacteristicIndicationDescriptor(BluetoothGatt gattProfile,
                                                        final BluetoothGattCharacteristic characteristic) {
    if (characteristic == null) {
      return false;
    }

    final int properties = characteristic.getProperties();
    if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) == 0) {
      return false;
    }

    // Mirrors the notification variant, except that the property check and the descriptor value
    // ask for indications, which the control point replies use.
    gattProfile.setCharacteristicNotification(characteristic, true);

    // Get the characteristic UUID descriptor
    final BluetoothGattDescriptor descriptor = characteristic
        .getDescriptor(AccucheckLeIntegration.GLUCOSE_CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);

    if (descriptor != null) {
      descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
      return writeDescriptor(gattProfile, descriptor);
    }
    return false;
  }

  /**
   * Writes the given descriptor, whose value must be already set, using the default write type
   * of its characteristic and restores the characteristic's original write type afterwards.
   *
   * @param descriptor Descriptor to be written.
   * @return <code>True</code> if the write has been started, <code>false</code> otherwise.
   */
  private boolean writeDescriptor(BluetoothGatt gattProfile,
                                  final BluetoothGattDescriptor descriptor) {
    if (descriptor == null) {
      return false;
    }

    // The parent's write type is read before being changed so it can be put back afterwards,
    // leaving later characteristic writes with the type they had.
    final BluetoothGattCharacteristic parentCharacteristic = descriptor.getCharacteristic();
    final int originalWriteType = parentCharacteristic.getWriteType();
    parentCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    final boolean result = gattProfile.writeDescriptor(descriptor);
    parentCharacteristic.setWriteType(originalWriteType);
    return result;
  }

  private void requestGlucoseNumOfRecords(BluetoothGatt gattProfile) {
    BluetoothGattCharacteristic controlPoint = gattProfile.getService(AccucheckLeIntegration.GLUCOSE_WRITE_SERVICE_UUID)
        .getCharacteristic(AccucheckLeIntegration.GLUCOSE_WRITE_CHARACTERISTIC_UUID);
    // Sizes the value to two bytes first so the offset setters below fill that buffer, giving [4,
    // 1]: op code in byte 0, operator in byte 1.
    controlPoint.setValue(new byte[2]);
    controlPoint.setValue(AccucheckLeIntegration.GLUCOSE_COMMAND_REPORT_NUMBER_OF_RECORDS, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
    controlPoint.setValue(AccucheckLeIntegration.GLUCOSE_OPERATOR_ALL_RECORDS, BluetoothGattCharacteristic.FORMAT_UINT8, 1);
    writeCharacteristic(gattProfile, controlPoint);
  }

  private void requestGlucoseRecords(BluetoothGatt gattProfile) {
    BluetoothGattCharacteristic controlPoint = gattProfile.getService(AccucheckLeIntegration.GLUCOSE_WRITE_SERVICE_UUID)
        .getCharacteristic(AccucheckLeIntegration.GLUCOSE_WRITE_CHARACTERISTIC_UUID);
    // Same two-byte layout, giving [1, 1]; the handlers expect measurement notifications and then
    // a response-code indication answering op 1.
    controlPoint.setValue(new byte[2]);
    controlPoint.setValue(AccucheckLeIntegration.GLUCOSE_COMMAND_REPORT_STORED_RECORDS, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
    controlPoint.setValue(AccucheckLeIntegration.GLUCOSE_OPERATOR_ALL_RECORDS, BluetoothGattCharacteristic.FORMAT_UINT8, 1);
    writeCharacteristic(gattProfile, controlPoint);
  }

  /**
   * This method processes the data received in the <b>Glucose Measurement</b> characteristic.
   */
  private void onGlucoseMeasurementCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
    int offset = 0;
    // Flag bits choose which optional fields follow, so offset moves only past fields that are
    // present.
    final int flags = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
    final boolean timeOffsetPresent = (flags & 0x01) > 0;
    final boolean typeAndLocationOffsetPresent = (flags & 0x02) > 0;
    final int unit = (flags & 0x04) > 0 ? 1 : 0;
    final boolean sensorStatusAnnunciationsPresent = (flags & 0x08) > 0;

    // Read glucose record
    final GlucoseRecord record = new GlucoseRecord();
    // Fixed part of the layout: flags at byte 0, sequence number at bytes 1-2, year at 3-4, then
    // month, day, hour, minute and second in bytes 5-9.
    record.sequenceNumber = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset + 1);

    final int year = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset + 3);
    final int month = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 5) - 1; // months are 1-based
    final int day = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 6);
    final int hours = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 7);
    final int minutes = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 8);
    final int seconds = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 9);
    final Calendar time = Calendar.getInstance();
    time.set(year, month, day, hours, minutes, seconds);
    // Example: with the time offset and concentration flags set, the time offset sits at bytes
    // 10-11, concentration at 12-13, type and location at 14, and status would start at 15.
    offset += 10;

    if (timeOffsetPresent) {
      record.timeOffset = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16, offset);
      offset += 2;
    }
    record.time = time;

    // Flag bit 0x02 gates both the SFLOAT concentration and the packed type and location byte;
    // unit is only copied when a concentration was read.
    if (typeAndLocationOffsetPresent) {
      record.glucoseConcentration = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset);
      record.unit = unit;

      final int typeAndLocation = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 2);
      // Low nibble is type, high nibble is location: a byte of 0x21 gives type 1 and location 2.
      record.type = (typeAndLocation & 0x0F);
      record.sampleLocation = (typeAndLocation & 0xF0) >> 4;
      offset += 3;
    }
    if (sensorStatusAnnunciationsPresent) {
      record.status = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset);
    }

    // keep only records newer than the last synced one, skipping type 10 and sample location 4
    if (record.time.getTimeInMillis() - lastSyncDate > 1000 && (record.type != 10 && record.sampleLocation != 4)) {
      // Reached only when the record is more than 1000 ms newer than lastSyncDate (one at exactly
      // lastSyncDate + 1000 is dropped); the key is the sequence number, so a repeated number
      // replaces the earlier record.
      glucoseRecords.put(record.sequenceNumber, record);
    }

    Timber.tag(TAG).e("read record " + record);
  }

  /**
   * This method processes the data received in the <b>Glucose Measurement Context</b>
   * characteristic.
   */
  private void onGlucoseMeasurementContextCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
    int offset = 0;
    // Layout: flags byte, sequence number at bytes 1-2, an optional extended flags byte, then the
    // optional fields in flag-bit order.
    final int flags = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
    final boolean carbohydratePresent = (flags & 0x01) > 0;
    final boolean mealPresent = (flags & 0x02) > 0;
    final boolean testerHealthPresent = (flags & 0x04) > 0;
    final boolean exerciseDurationAndIntensityPresent = (flags & 0x08) > 0;
    final boolean medicationIdAndQuantityPresent = (flags & 0x10) > 0;
    final boolean medicationUnitLiters = (flags & 0x20) > 0;
    final boolean hbA1cPresent = (flags & 0x40) > 0;
    final boolean extendedFlagsPresent = (flags & 0x80) > 0;

    final int sequenceNumber = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset + 1);
    // Context is matched to a measurement by sequence number; measurements dropped by the date and
    // type filter have no entry, so their context is discarded as well.
    final GlucoseRecord record = glucoseRecords.get(sequenceNumber);

    if (record == null) {
      // No stored measurement for this context
      return;
    }

    final GlucoseRecord.MeasurementContext context = new GlucoseRecord.MeasurementContext();
    record.context = context;
    // Skips the flags byte and sequence number (3 bytes), plus one more for the extended flags
    // byte when bit 0x80 is set.
    offset += extendedFlagsPresent ? 4 : 3; // we ignore Extended Flags

    if (carbohydratePresent) {
      context.carbohydrateId = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
      // Carbohydrate ID byte followed by a 2-byte SFLOAT, hence the 3-byte advance.
      context.carbohydrateUnits = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset + 1);
      offset += 3;
    }
    if (mealPresent) {
      context.meal = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
      offset += 1;
    }
    if (testerHealthPresent) {
      final int testerHealth = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
      // High nibble is tester, low nibble is health: 0x35 gives tester 3 and health 5.
      context.tester = (testerHealth & 0xF0) >> 4;
      context.health = (testerHealth & 0x0F);
      offset += 1;
    }
    if (exerciseDurationAndIntensityPresent) {
      // Duration is a UINT16 with the intensity byte right after it, 3 bytes in all.
      context.exerciseDuration = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset);
      context.exerciseIntensity = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 2);
      offset += 3;
    }
    if (medicationIdAndQuantityPresent) {
      context.medicationId = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
      context.medicationQuantity = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset + 1);
      // Bit 0x20 of the flags picks the medication unit: 1 when set, otherwise 0.
      context.medicationUnit = medicationUnitLiters ? 1 : 0;
      offset += 3;
    }
    if (hbA1cPresent) {
      // HbA1c is the last field parsed, so offset is not advanced past it.
      context.HbA1c = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset);
    }

    Timber.tag(TAG).e("read record context " + context);
  }

  /**
   * This method processes the data received in the <b>Glucose Control Point</b> characteristic.
   */
  private void onCommandCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
    int offset = 0;
    // Byte 0 is the reply op code and byte 1 the operator field, which is why both reply types
    // read their data from byte 2 on.
    final int op = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset);
    switch (op) {
      case AccucheckLeIntegration.GLUCOSE_COMMAND_NUMBER_OF_STORED_RECORDS_RESPONSE:
        // The record count is a UINT16 at bytes 2-3; a count of 0 still moves on to the records
        // request below.
        numberOfRecords = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset + 2);
        BluetoothDevice device = gatt.getDevice();
        if (device != null) {
          Timber.tag(TAG).e("FINISH SYNC WITH DEVICE NAME: %s; ADDRESS: %s", device.getName(), device.getAddress());
        }
        // Asking for records only after the count reply keeps a single control point operation in
        // flight at a time.
        requestGlucoseRecords(gatt);
        break;
      case AccucheckLeIntegration.GLUCOSE_COMMAND_GLUCOSE_RESPONSE_CODE:
        // Byte 2 names the request being answered and byte 3 holds its result code.
        final int requestOpCode = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 2);
        final int responseCode = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 3);
        // Success for "report stored records" means every record has arrived; with no stored
        // records any answer ends the sync, another failure ends it as failed. Responses to
        // other requests trigger no upload.
        if (requestOpCode == AccucheckLeIntegration.GLUCOSE_COMMAND_REPORT_STORED_RECORDS) {
          if (responseCode == AccucheckLeIntegration.GLUCOSE_RESPONSE_SUCCESS || numberOfRecords == 0) {
            // All records have been received.
            syncLogsWithApi(logsFromGlucoseRecords(glucoseRecords));
          } else {
            syncListener.onSyncFinished(false);
          }
        }
        break;
    }
  }


  private void syncLogsWithApi(ArrayList<BGLog> accuCheckReadings) {
    // An empty list, whether the device had nothing new or everything was filtered out, finishes
    // as success with a status message and no server call.
    if (accuCheckReadings.size() == 0) {
      syncListener.onSyncStatusUpdate(Res.getString(R.string.blood_glucose_no_new_records));
      syncListener.onSyncFinished(true);
    } else {
      repository.synAccuCheckBgRecords(accuCheckReadings).enqueue(new Callback<Boolean>() {
        @Override
        public void onResponse(final Call<Boolean> call, final Response<Boolean> response) {
          Timber.i("syncLogsWithApi result = " + response.isSuccessful());
          // Success follows the HTTP status alone; the Boolean body is not read.
          syncListener.onSyncFinished(response.isSuccessful());
        }

        @Override
        public void onFailure(final Call<Boolean> call, final Throwable t) {
          Timber.e("syncLogsWithApi onFailure: " + t);
          syncListener.onSyncFinished(false);
        }
      });
    }
  }

  /**
   * Copies the sparse array's values into a list, skipping nulls, because SparseArray iterates in
   * ascending key (sequence number) order rather than by time.
   */
  private static ArrayList<BGLog> logsFromGlucoseRecords(SparseArray<GlucoseRecord> records) {
    ArrayList<BGLog> bgLogs = new ArrayList<>();

    if (records != null) {
      List<GlucoseRecord> sortedRecords = new ArrayList<>();
      for (int index = 0; index < records.size(); index++) {
        GlucoseRecord record = records.get(records.keyAt(index));

        if (record != null) {
          sortedRecords.add(record);
        }
      }

      // The comparator compares the second record to the first, so the list comes out newest
      // first: readings at 08:00, 12:00 and 10:00 end up as 12:00, 10:00, 08:00.
      Collections.sort(sortedRecords, (glucoseRecord, glucoseRecord2) -> glucoseRecord2.time.compareTo(glucoseRecord.time));

      for (GlucoseRecord sortedRecord : sortedRecords) {
        bgLogs.add(sortedRecord.convertToLog());
      }
    }

    return bgLogs;
  }

  // -------------------------------------------------------------------------------------------
  // Private classes
  // -------------------------------------------------------------------------------------------
  private class GattCallback extends BluetoothGattCallback {

    /**
     * Dispatches each incoming notification or indication by characteristic UUID; any other UUID
     * is ignored.
     */
    @Override
    public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
      super.onCharacteristicChanged(gatt, characteristic);
      final UUID uuid = characteristic.getUuid();
      Timber.tag(TAG).e("uuid " + uuid);

      if (AccucheckLeIntegration.GLUCOSE_WRITE_CHARACTERISTIC_UUID.equals(uuid)) {
        onCommandCharacteristicChanged(gatt, characteristic);
      }
      else if (AccucheckLeIntegration.GLUCOSE_MEASUREMENT_CHARACTERISTIC.equals(uuid)) {
        onGlucoseMeasurementCharacteristicChanged(gatt, characteristic);
      }
      else if (AccucheckLeIntegration.GLUCOSE_MEASUREMENT_CONTEXT_CHARACTERISTIC.equals(uuid)) {
        onGlucoseMeasurementContextCharacteristicChanged(gatt, characteristic);
      }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
      // Drives the subscription chain: each finished descriptor write starts the next step, so
      // only one descriptor or control point write is pending at a time.
      if (descriptor != null && descriptor.getCharacteristic() != null) {
        Timber.tag(TAG).e("uuid " + descriptor.getCharacteristic().getUuid());

        if (AccucheckLeIntegration.GLUCOSE_MEASUREMENT_CHARACTERISTIC.equals(descriptor.getCharacteristic().getUuid())) {
          // Measurement subscribed: next try the context characteristic, which moves straight on
          // to the control point when it cannot be subscribed.
          subscribeForGlucoseMeasurementsContext(gatt);
        }
        else if (AccucheckLeIntegration.GLUCOSE_MEASUREMENT_CONTEXT_CHARACTERISTIC.equals(descriptor.getCharacteristic().getUuid())) {
          subscribeForGlucoseCharacteristics(gatt);
        }
        else if (AccucheckLeIntegration.GLUCOSE_WRITE_CHARACTERISTIC_UUID.equals(descriptor.getCharacteristic().getUuid())) {
          // Control point indications are now on, so replies to the count request can be received.
          requestGlucoseNumOfRecords(gatt);
        }
      }
      else {
        Timber.tag(TAG).e("descriptor or characteristic is null");
      }
    }
  }
}
