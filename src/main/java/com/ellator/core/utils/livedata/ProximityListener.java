package com.ellator.core.utils.livedata;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.Arrays;

import timber.log.Timber;

/**
 * This class will abstract out the whole process of living data from a proximity sensor.
 * This abstracted implementation will respect the inherent values of {@link LifecycleOwner} as well
 * as who holds the sensor, who registers to listen, activities or fragments
 * This lifecycle aware approach will allow the system to send out updates
 * from the proximity sensor when the observer is in a state of flux
 *
 * <pre>
 *     public class ProximityListenerTest {
 *
 *         private LiveData<Boolean> data = ProximityListener.getInstance(this, this)
 *                 .getProximityData();
 *
 *         private ProximityListenerTest() {
 *
 *             data.observe(this, coverage -> {
 *
 *                  do something with coverage
 *             })
 *         }
 *     }
 * </pre>
 * <p>You will be able to set the proximity data and automatically be notified about changes
 * in sensor state. Hooking into the Lifecycle methods for creating and destroying will enable you to
 * start and stop listening to the sensor automatically.</p>
 */
public class ProximityListener {

    public final static String SENSOR = "SENSOR";
    /**
     * One instance for the whole process, so all observers share a single LiveData.
     */
    private static final ProximityListener instance = new ProximityListener();

    private MutableLiveData<Boolean> proximityData = new MutableLiveData<>();

    private ProximityListener() {
    }

    /**
     * Each call registers a new helper on the given owner. A repeated call adds another sensor
     * listener that also writes the shared LiveData, and each helper stops only at its own owner's
     * ON_DESTROY.
     */
    public static ProximityListener getInstance(LifecycleOwner lifecycleOwner, Context context) {
        instance.updateOwner(lifecycleOwner, context);
        return instance;
    }

    public static ProximityListener getInstance() {
        return instance;
    }

    public LiveData<Boolean> getProximityData() {
        return proximityData;
    }

    private void updateOwner(LifecycleOwner lifecycleOwner, Context context) {
            ProximityHelper proximityHelper = new ProximityHelper(lifecycleOwner, context );
            proximityHelper.setProximityData(proximityData);
            lifecycleOwner.getLifecycle().addObserver(proximityHelper);
    }



    /**
     * Ties sensor registration to one owner's lifecycle and publishes its readings into the shared
     * LiveData.
     */
    class ProximityHelper implements LifecycleObserver, SensorEventListener {

        private MutableLiveData<Boolean> proximityData;
        private SensorManager mSensorManager;
        final LifecycleOwner owner;

        ProximityHelper(LifecycleOwner lifecycleOwner, Context context) {
            mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            owner = lifecycleOwner;
        }

        void setProximityData(MutableLiveData<Boolean> proximityData) {
            this.proximityData = proximityData;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void startListening() {
            // getDefaultSensor returns null on devices without a proximity sensor.
            Sensor proximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            mSensorManager.registerListener(this, proximity, SensorManager.SENSOR_DELAY_NORMAL);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void stopListening() {
            // Removes this listener from every sensor it was registered for. The manager reference
            // is dropped afterwards.
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Any event that does not come from a proximity sensor publishes false.
            boolean coveredSensor = false;
            if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                Timber.tag(SENSOR).e(Arrays.toString(event.values));
                // A distance of exactly zero counts as covered. Any other reading counts as clear.
                if (event.values[0] == 0) {
                    Timber.tag(SENSOR).e("covered");
                    coveredSensor = true;
                } else {
                    Timber.tag(SENSOR).e("clear");
                }

            }
            if (proximityData != null) {
                // Observers receive a value on every event, even when it is unchanged. setValue
                // must be called on the main thread.
                proximityData.setValue(coveredSensor);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }
}
