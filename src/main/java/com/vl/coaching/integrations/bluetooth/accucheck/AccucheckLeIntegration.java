/*
 * Describes the glucose meter integration to the shared Bluetooth LE layer: the service UUID used
 * for scanning and reading, that the device must be bonded, and a factory that starts a new sync.
 * The UUID, command, operator and response constants are the shared vocabulary that AccucheckSync
 * writes to and parses from the device's control point, measurement and context characteristics.
 */
package com.vl.coaching.integrations.bluetooth.accucheck;

import com.vl.coaching.integrations.bluetooth.BleIntegration;
import com.vl.coaching.integrations.bluetooth.DeviceSync;
import com.vl.coaching.integrations.bluetooth.SyncListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AccucheckLeIntegration extends BleIntegration {

  /**
   * Read and write service constants hold the same UUID, so service lookups through either
   * constant reach the same service.
   */
  static final UUID GLUCOSE_WRITE_SERVICE_UUID = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb");
  static final UUID GLUCOSE_READ_SERVICE_UUID = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb");

  static final UUID GLUCOSE_CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

  static final UUID GLUCOSE_MEASUREMENT_CHARACTERISTIC = UUID.fromString("00002A18-0000-1000-8000-00805f9b34fb");
  static final UUID GLUCOSE_MEASUREMENT_CONTEXT_CHARACTERISTIC = UUID.fromString("00002A34-0000-1000-8000-00805f9b34fb");

  // Control point
  static final UUID GLUCOSE_WRITE_CHARACTERISTIC_UUID = UUID.fromString("00002A52-0000-1000-8000-00805f9b34fb");

  // Commands
  static final int GLUCOSE_COMMAND_REPORT_STORED_RECORDS = 1;
  /**
   * Values 1 to 4 are request op codes written into byte 0 of the control point; 5 and 6 are op
   * codes of the device's replies, read back from that byte.
   */
  static final int GLUCOSE_COMMAND_DELETE_STORED_RECORDS = 2;
  static final int GLUCOSE_COMMAND_ABORT_OPERATION = 3;
  static final int GLUCOSE_COMMAND_REPORT_NUMBER_OF_RECORDS = 4;
  static final int GLUCOSE_COMMAND_NUMBER_OF_STORED_RECORDS_RESPONSE = 5;
  static final int GLUCOSE_COMMAND_GLUCOSE_RESPONSE_CODE = 6;

  // Operators
  static final int GLUCOSE_OPERATOR_NULL = 0;
  /**
   * Operators go into byte 1 of a request; the sync only ever sends ALL_RECORDS.
   */
  static final int GLUCOSE_OPERATOR_ALL_RECORDS = 1;
  static final int GLUCOSE_OPERATOR_LESS_THEN_OR_EQUAL = 2;
  static final int GLUCOSE_OPERATOR_GREATER_THEN_OR_EQUAL = 3;
  static final int GLUCOSE_OPERATOR_WITHING_RANGE = 4;
  static final int GLUCOSE_OPERATOR_FIRST_RECORD = 5;
  static final int GLUCOSE_OPERATOR_LAST_RECORD = 6;

  // Values
  static final int GLUCOSE_RESPONSE_SUCCESS = 1;

  private AccuCheckBGDataRepository repository;

  public AccucheckLeIntegration(AccuCheckBGDataRepository repository) {
    this.repository = repository;
  }

  @Override
  protected UUID getReadServiceUUID() {
    return GLUCOSE_READ_SERVICE_UUID;
  }

  @Override
  protected List<UUID> getScanServiceUUID() {
    List<UUID> services = new ArrayList<>();
    services.add(GLUCOSE_READ_SERVICE_UUID);
    return services;
  }

  @Override
  public DeviceSync syncWithDevice(SyncListener syncListener) {
    // Each call builds a new sync object, so downloaded records, the record count and the
    // last-sync time start fresh every time.
    return new AccucheckSync(syncListener, repository);
  }

  @Override
  public boolean requiresBonding() {
    // The shared layer is told the device must be bonded before this sync runs.
    return true;
  }
}
