package com.didi.vdr.TraceSensorData;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the encoded GPS and sensor trace records until the upload takes them; writes run on the
 * worker handler when one is set.
 */
public final class DBHandler {
    private static DBHandler sInstance;

    private final List<byte[]> gpsRecords = new ArrayList<>();
    private final List<byte[]> sensorRecords = new ArrayList<>();
    private Handler workHandler;

    private DBHandler() {
    }

    public static synchronized DBHandler getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DBHandler();
        }
        return sInstance;
    }

    public void setWorkHandler(Handler handler) {
        workHandler = handler;
    }

    public void insertGPSData(byte[] record) {
        insert(gpsRecords, record);
    }

    public void insertSensorData(byte[] record) {
        insert(sensorRecords, record);
    }

    /** Takes the records stored so far (GPS records first). */
    public synchronized List<byte[]> takeAll() {
        List<byte[]> all = new ArrayList<>(gpsRecords);
        all.addAll(sensorRecords);
        gpsRecords.clear();
        sensorRecords.clear();
        return all;
    }

    private void insert(final List<byte[]> table, final byte[] record) {
        if (record == null) {
            return;
        }
        Runnable write = () -> {
            synchronized (DBHandler.this) {
                table.add(record);
            }
        };
        if (workHandler != null) {
            workHandler.post(write);
        } else {
            write.run();
        }
    }
}
