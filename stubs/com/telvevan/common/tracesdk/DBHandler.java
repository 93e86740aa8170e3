// Stand-in for the trace SDK's record store (its database is not here): keeps the encoded sensor
// description and sample records in memory, with the time each was stored, until the upload takes
// them or they are deleted as out of date.
package com.telvevan.common.tracesdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DBHandler {
    private static DBHandler sInstance;

    private static final class Record {
        final long time = System.currentTimeMillis();
        final byte[] data;

        Record(byte[] data) {
            this.data = data;
        }
    }

    private final List<Record> mSensorDes = new ArrayList<>();
    private final List<Record> mSensorData = new ArrayList<>();

    private DBHandler() {
    }

    public static synchronized DBHandler getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DBHandler();
        }
        return sInstance;
    }

    public synchronized void insertSensorDesData(byte[] record) {
        mSensorDes.add(new Record(record));
    }

    public synchronized void insertSensorData(byte[] record) {
        mSensorData.add(new Record(record));
    }

    /** Deletes the records stored before tillEndTS or after currentTS (a clock set back). */
    public synchronized void deleteInvaildData(long tillEndTS, long currentTS) {
        delete(mSensorDes, tillEndTS, currentTS);
        delete(mSensorData, tillEndTS, currentTS);
    }

    private static void delete(List<Record> records, long tillEndTS, long currentTS) {
        for (Iterator<Record> it = records.iterator(); it.hasNext(); ) {
            Record r = it.next();
            if (r.time < tillEndTS || r.time > currentTS) {
                it.remove();
            }
        }
    }
}
