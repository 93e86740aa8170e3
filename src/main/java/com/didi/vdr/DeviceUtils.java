/*
 * Collects the device's sensor list from the system sensor service into a map keyed by sensor
 * type; with no service the map comes back empty.
 */
package com.didi.vdr;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the device offers the dead-reckoning engine.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The device's sensors: type → "name,vendor". */
    public static Map<Integer, String> getSensorInfo(Context context) {
        Map<Integer, String> map = new HashMap<>();
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sm == null) {
            return map;
        }
        List<Sensor> sensors = sm.getSensorList(Sensor.TYPE_ALL);
        for (Sensor s : sensors) {
            // A later sensor of the same type replaces the earlier one, so one entry per type
            // remains.
            map.put(s.getType(), s.getName() + "," + s.getVendor());
        }
        return map;
    }
}
