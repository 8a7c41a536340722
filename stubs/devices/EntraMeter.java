// Stand-in for a Bluetooth glucose meter (a device, not code: none can be had here): an Entra meter with its
// vendor protocol (commands on service ffe5 / characteristic ffe9, answers as notifications on ffe0 / ffe4).
package devices;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Frames are 20 bytes: 0x80, 15, 0xF0, the command, its data. Commands: 0x01 the number of records (answer: count,
 * big-endian, in bytes 4-5), 0x09 set the unit (answered with the command alone), 0x02 read record n (n big-endian
 * in bytes 4-5; record 1 is the newest; answer: n, then year - 2000, month, day, hour, minute, second, the event
 * (1 before a meal, 2 after a meal, 5 control solution, 0 none), the value in mg/dL big-endian, the temperature).
 */
public class EntraMeter extends GlucoseMeter {
    public static final UUID ADVERTISED_SERVICE = uuid16(0xfff0);
    public static final UUID READ_SERVICE = uuid16(0xffe0);
    public static final UUID WRITE_SERVICE = uuid16(0xffe5);
    public static final UUID NOTIFY_CHARACTERISTIC = uuid16(0xffe4);
    public static final UUID WRITE_CHARACTERISTIC = uuid16(0xffe9);

    private static final int CMD_NUM_RECORDS = 0x01;
    private static final int CMD_READ_RECORD = 0x02;
    private static final int CMD_SET_UNIT = 0x09;

    private final int temperature = 22;

    public EntraMeter(String address, String name) {
        super(address, name);
    }

    @Override
    protected UUID advertisedService() {
        return ADVERTISED_SERVICE;
    }

    @Override
    public List<BluetoothGattService> services() {
        BluetoothGattService read = new BluetoothGattService(READ_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic(read, NOTIFY_CHARACTERISTIC, BluetoothGattCharacteristic.PROPERTY_NOTIFY, true);
        BluetoothGattService write = new BluetoothGattService(WRITE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic(write, WRITE_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, false);
        List<BluetoothGattService> services = new ArrayList<>();
        services.add(read);
        services.add(write);
        return services;
    }

    @Override
    public List<Notification> onWrite(UUID characteristic, byte[] value) {
        if (!WRITE_CHARACTERISTIC.equals(characteristic) || value == null || value.length < 6
                || value[0] != (byte) 0x80) {
            return Collections.emptyList();
        }
        byte[] answer = frame(value[3]);
        switch (value[3]) {
            case CMD_NUM_RECORDS:
                answer[4] = (byte) (readings.size() >> 8);
                answer[5] = (byte) readings.size();
                break;
            case CMD_SET_UNIT:
                break;
            case CMD_READ_RECORD: {
                int n = (value[4] & 0xFF) << 8 | (value[5] & 0xFF);
                if (n < 1 || n > readings.size()) return Collections.emptyList();
                Reading r = readings.get(readings.size() - n);
                answer[4] = value[4];
                answer[5] = value[5];
                answer[6] = (byte) (r.time.getYear() - 2000);
                answer[7] = (byte) r.time.getMonthValue();
                answer[8] = (byte) r.time.getDayOfMonth();
                answer[9] = (byte) r.time.getHour();
                answer[10] = (byte) r.time.getMinute();
                answer[11] = (byte) r.time.getSecond();
                answer[12] = (byte) (r.controlSolution ? 5 : r.meal);
                answer[13] = (byte) (r.mgdl >> 8);
                answer[14] = (byte) r.mgdl;
                answer[15] = (byte) temperature;
                break;
            }
            default:
                return Collections.emptyList();
        }
        return Collections.singletonList(new Notification(NOTIFY_CHARACTERISTIC, answer));
    }

    private static byte[] frame(byte command) {
        byte[] f = new byte[20];
        f[0] = (byte) 0x80;
        f[1] = 15;
        f[2] = (byte) 0xF0;
        f[3] = command;
        return f;
    }
}
