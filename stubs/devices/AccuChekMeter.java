// Stand-in for a Bluetooth glucose meter (a device, not code: none can be had here): an Accu-Chek meter with the
// Bluetooth Glucose Profile (service 0x1808: measurement 0x2A18, measurement context 0x2A34, record access control
// point 0x2A52).
package devices;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Record access control point: op code 4 (report the number of records) is answered with op code 5 and the count
 * (uint16); op code 1 (report the stored records) with one measurement per record, oldest first, each followed by
 * its context when a meal is known, then op code 6 (response code) for op code 1 with 1 (success). A measurement
 * holds the flags (time offset, type and location, concentration in kg/L, or in mol/L for a meter set to mmol/L,
 * context follows), the sequence number, the base time, the time offset (0), the concentration as SFLOAT and type /
 * location (capillary whole blood from a finger; control solution for a control test).
 */
public class AccuChekMeter extends GlucoseMeter {
    public static final UUID GLUCOSE_SERVICE = uuid16(0x1808);
    public static final UUID MEASUREMENT = uuid16(0x2A18);
    public static final UUID MEASUREMENT_CONTEXT = uuid16(0x2A34);
    public static final UUID RECORD_ACCESS_CONTROL_POINT = uuid16(0x2A52);

    private static final int OP_REPORT_STORED_RECORDS = 1;
    private static final int OP_REPORT_NUMBER_OF_RECORDS = 4;
    private static final int OP_NUMBER_OF_RECORDS_RESPONSE = 5;
    private static final int OP_RESPONSE_CODE = 6;
    private static final int RESPONSE_SUCCESS = 1;
    private static final int RESPONSE_OP_CODE_NOT_SUPPORTED = 2;

    /** Set to mmol/L: readings are sent in mol/L, to the 0.1 mmol/L the meter shows. */
    private boolean molPerLitre;

    public AccuChekMeter(String address, String name) {
        super(address, name);
    }

    public AccuChekMeter inMmolPerLitre() {
        molPerLitre = true;
        return this;
    }

    @Override
    protected UUID advertisedService() {
        return GLUCOSE_SERVICE;
    }

    @Override
    public List<BluetoothGattService> services() {
        BluetoothGattService s = new BluetoothGattService(GLUCOSE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic(s, MEASUREMENT, BluetoothGattCharacteristic.PROPERTY_NOTIFY, true);
        characteristic(s, MEASUREMENT_CONTEXT, BluetoothGattCharacteristic.PROPERTY_NOTIFY, true);
        characteristic(s, RECORD_ACCESS_CONTROL_POINT,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_INDICATE, true);
        List<BluetoothGattService> services = new ArrayList<>();
        services.add(s);
        return services;
    }

    @Override
    public List<Notification> onWrite(UUID characteristic, byte[] value) {
        if (!RECORD_ACCESS_CONTROL_POINT.equals(characteristic) || value == null || value.length < 1) {
            return Collections.emptyList();
        }
        List<Notification> out = new ArrayList<>();
        int op = value[0] & 0xFF;
        if (op == OP_REPORT_NUMBER_OF_RECORDS) {
            out.add(new Notification(RECORD_ACCESS_CONTROL_POINT,
                    new byte[]{OP_NUMBER_OF_RECORDS_RESPONSE, 0, (byte) readings.size(), (byte) (readings.size() >> 8)}));
        } else if (op == OP_REPORT_STORED_RECORDS) {
            for (int i = 0; i < readings.size(); i++) {
                Reading r = readings.get(i);
                int sequence = i + 1;
                out.add(new Notification(MEASUREMENT, measurement(sequence, r)));
                if (r.meal != 0) {
                    // flags: meal present; the sequence number; the meal
                    out.add(new Notification(MEASUREMENT_CONTEXT,
                            new byte[]{0x02, (byte) sequence, (byte) (sequence >> 8), (byte) r.meal}));
                }
            }
            out.add(new Notification(RECORD_ACCESS_CONTROL_POINT,
                    new byte[]{OP_RESPONSE_CODE, 0, OP_REPORT_STORED_RECORDS, RESPONSE_SUCCESS}));
        } else {
            out.add(new Notification(RECORD_ACCESS_CONTROL_POINT,
                    new byte[]{OP_RESPONSE_CODE, 0, (byte) op, RESPONSE_OP_CODE_NOT_SUPPORTED}));
        }
        return out;
    }

    private byte[] measurement(int sequence, Reading r) {
        int flags = 0x01 | 0x02 | (molPerLitre ? 0x04 : 0) | (r.meal != 0 ? 0x10 : 0);
        // mg/dL = 10^-5 kg/L: the SFLOAT mantissa is the value, its exponent -5; in mol/L the mantissa is the
        // 0.1 mmol/L (glucose: 18.016 mg/dL a mmol/L), its exponent -4
        int sfloat = molPerLitre ? ((-4 & 0x0F) << 12) | (Math.round(r.mgdl * 10 / 18.016f) & 0x0FFF)
                : ((-5 & 0x0F) << 12) | (r.mgdl & 0x0FFF);
        // low nibble the type (1 capillary whole blood, 10 control solution), high nibble the location (1 finger,
        // 4 control solution)
        int typeAndLocation = r.controlSolution ? 0x4A : 0x11;
        return new byte[]{(byte) flags, (byte) sequence, (byte) (sequence >> 8),
                (byte) r.time.getYear(), (byte) (r.time.getYear() >> 8), (byte) r.time.getMonthValue(),
                (byte) r.time.getDayOfMonth(), (byte) r.time.getHour(), (byte) r.time.getMinute(),
                (byte) r.time.getSecond(), 0, 0, (byte) sfloat, (byte) (sfloat >> 8), (byte) typeAndLocation};
    }
}
