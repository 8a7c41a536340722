// Stand-in for a Bluetooth glucose meter (a device, not code: none can be had here). It keeps its readings and
// answers what the phone writes to it with the bytes such a meter sends; the Bluetooth stack that carries them is
// Robolectric's (tests wire the two together).
package devices;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** A meter: its address, name, advertisement, GATT services, stored readings and its answers. */
public abstract class GlucoseMeter {
    /** Client Characteristic Configuration: the phone writes it to get notifications or indications. */
    public static final UUID CCCD = uuid16(0x2902);

    /** One stored reading. meal: 0 not given, 1 before a meal, 2 after a meal. */
    public static final class Reading {
        public final LocalDateTime time;
        public final int mgdl;
        public final int meal;
        public final boolean controlSolution;

        public Reading(LocalDateTime time, int mgdl, int meal, boolean controlSolution) {
            this.time = time;
            this.mgdl = mgdl;
            this.meal = meal;
            this.controlSolution = controlSolution;
        }
    }

    /** A value the meter sends on one of its characteristics (a notification or an indication). */
    public static final class Notification {
        public final UUID characteristic;
        public final byte[] value;

        Notification(UUID characteristic, byte[] value) {
            this.characteristic = characteristic;
            this.value = value;
        }
    }

    public final String address;
    public final String name;
    /** Newest last, as taken. */
    protected final List<Reading> readings = new ArrayList<>();

    protected GlucoseMeter(String address, String name) {
        this.address = address;
        this.name = name;
    }

    /** Takes a reading (a person measured with the meter). */
    public GlucoseMeter measure(LocalDateTime time, int mgdl, int meal) {
        readings.add(new Reading(time, mgdl, meal, false));
        readings.sort((a, b) -> a.time.compareTo(b.time));
        return this;
    }

    /** Checks the meter with a control solution: stored like a reading, marked as a control. */
    public GlucoseMeter controlTest(LocalDateTime time, int mgdl) {
        readings.add(new Reading(time, mgdl, 0, true));
        readings.sort((a, b) -> a.time.compareTo(b.time));
        return this;
    }

    public List<Reading> readings() {
        return Collections.unmodifiableList(readings);
    }

    /** The 16-bit service UUID it advertises. */
    protected abstract UUID advertisedService();

    /** Its GATT services (new objects on each call, as a fresh discovery gives). */
    public abstract List<BluetoothGattService> services();

    /** The phone wrote a characteristic: what the meter sends back, in order. */
    public abstract List<Notification> onWrite(UUID characteristic, byte[] value);

    /** The phone wrote a descriptor (e.g. turned notifications on): what the meter sends back. */
    public List<Notification> onDescriptorWrite(UUID characteristic, UUID descriptor, byte[] value) {
        return Collections.emptyList();
    }

    /** The advertising data: flags, the complete list of 16-bit service UUIDs, the complete local name. */
    public byte[] advertisement() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        int service = (int) (advertisedService().getMostSignificantBits() >>> 32) & 0xFFFF;
        out.write(3);
        out.write(0x03);
        out.write(service & 0xFF);
        out.write(service >> 8);
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        out.write(n.length + 1);
        out.write(0x09);
        out.write(n, 0, n.length);
        return out.toByteArray();
    }

    static UUID uuid16(int id) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", id));
    }

    static BluetoothGattCharacteristic characteristic(BluetoothGattService service, UUID uuid, int properties,
                                                      boolean configurable) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if (configurable) {
            c.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        service.addCharacteristic(c);
        return c;
    }
}
