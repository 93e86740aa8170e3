/*
 * Keeps TaxiJob records in the "TaxiJob" table, keyed by the job's own id. save works as an
 * upsert: it updates the row with the matching jobId, and inserts a new row only when no row
 * changed. Both writes read the job's Location, and parseCursor rebuilds the Location from the
 * latitude and longitude columns. load returns a single job by id through the same parser.
 */
package com.quavaro.v2.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import util.logging.ErrorLogger;

import com.quavaro.passenger.v3.model.Location;
import com.quavaro.passenger.v3.model.TaxiJob;

public class TaxiJobDao extends Dao {

    protected static final String TABLE = "TaxiJob";

    protected static final String JOB_ID = "jobId";
    protected static final String LATITUDE = "latitude";
    protected static final String LONGITUDE = "longitude";
    protected static final String DRIVER_ID = "driverId";
    protected static final String STATUS = "status";
    protected static final String IS_VOUCHER = "isVoucher";

    public TaxiJobDao(Context context) {
        super(context, TABLE);
    }

    /**
     * A DaoException in update makes it return false, so save then attempts an insert. A null job
     * is reported twice, once by update and once by insert, and nothing is written.
     */
    public void save(TaxiJob job) {
        if(!update(job)) {
            insert(job);
        }
    }

    private void insert(TaxiJob job) {

        if (job == null) {
            ErrorLogger.alert("Invalid TaxiJob");
            return;
        }

        ContentValues initialValues = new ContentValues();

        initialValues.put(JOB_ID, job.getId());
        // Requires a non-null location, because getLocation() is dereferenced without a check.
        initialValues.put(LATITUDE, job.getLocation().getLatitude());
        initialValues.put(LONGITUDE, job.getLocation().getLongitude());
        initialValues.put(DRIVER_ID, job.getDriverId());
        initialValues.put(STATUS, job.getJobStatus());
        initialValues.put(IS_VOUCHER, job.isVoucher());

        try {
            long idInserted = insert(initialValues);
            ErrorLogger.debug("Return of db.insert: %s", idInserted);
        } catch (DaoException e) {
            ErrorLogger.warn(e, "Could not insert taxi job");
        }
    }

    /**
     * Writes every column except jobId, which serves as the match key. The result is true only
     * when at least one row changed.
     */
    private boolean update(TaxiJob job) {

        if (job == null) {
            ErrorLogger.alert("Invalid TaxiJob");
           return false;
        }
        boolean result = false;
        ContentValues initialValues = new ContentValues();

        initialValues.put(DRIVER_ID, job.getDriverId());
        initialValues.put(LATITUDE, job.getLocation().getLatitude());
        initialValues.put(LONGITUDE, job.getLocation().getLongitude());
        initialValues.put(STATUS, job.getJobStatus());
        initialValues.put(IS_VOUCHER, job.isVoucher());


        try {
            int r = update(initialValues, "jobId=?", new String[] { String.valueOf(job.getId()) } );

            ErrorLogger.debug("Update result: %s", r);

            if(r>0) {
                result = true;
            }

        } catch (DaoException e) {
            ErrorLogger.warn(e, "Could not update taxi job");
        }

        return result;
    }

    public TaxiJob load(Long jobId)
    {
        return query(fields, "jobId=?", new String[] { String.valueOf(jobId) }, null, null, null, new CursorParser<TaxiJob>() {
            @Override
            public TaxiJob parse(Cursor cursor) {
                return parseCursor(cursor);
            }
        });
    }

    private static final String fields[] = new String[] {
            JOB_ID,
            LATITUDE,
            LONGITUDE,
            DRIVER_ID,
            STATUS,
            IS_VOUCHER
    };


    /**
     * The voucher flag counts any non-zero stored value as true. The coordinates are placed into a
     * new Location object rather than stored on the job directly.
     */
    private TaxiJob parseCursor(Cursor cursor)
    {
        TaxiJob job = new TaxiJob();

        job.setId(cursor.getLong(cursor.getColumnIndex(JOB_ID)));
        job.setDriverId(cursor.getLong(cursor.getColumnIndex(DRIVER_ID)));
        job.setJobStatus( cursor.getInt(cursor.getColumnIndex(STATUS)));
        job.setIsVoucher(cursor.getInt(cursor.getColumnIndex(IS_VOUCHER)) != 0);

        Location loc = new Location();

        loc.setLatitude(cursor.getDouble(cursor.getColumnIndex(LATITUDE)));
        loc.setLongitude(cursor.getDouble(cursor.getColumnIndex(LONGITUDE)));

        job.setLocation(loc);

        return job;
    }
}
