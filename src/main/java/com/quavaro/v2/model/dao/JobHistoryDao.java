/*
 * Stores ride history records as JSON text in the JobHistory table, keyed by rideId, on top of the
 * shared Dao base. Saving updates first and inserts only when the update changes nothing, and
 * loading and listing turn each row's json column back into a JobHistory through one CursorParser.
 * The column-name constants are also read by DatabaseHelper when it creates and migrates this
 * table, so the two must agree.
 */
package com.quavaro.v2.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import util.logging.ErrorLogger;

import com.quavaro.passenger.v3.util.JsonConverter;
import com.quavaro.passenger.v3.model.JobHistory;

import java.util.List;

public class JobHistoryDao extends Dao {

    protected static final String TABLE = "JobHistory";

    protected static final String JOB_ID = "jobId";
    protected static final String RIDE_ID = "rideId";
    protected static final String JSON = "json";

    /**
     * Projection used by load and getHistory, although the parser reads only the json column from
     * it.
     */
    protected static final String[] fields = {JOB_ID, RIDE_ID, JSON};

    /**
     * One parser, reused by every query in this DAO.
     */
    private final CursorParser<JobHistory> cursorParser = new CursorParser<JobHistory>() {
        @Override
        public JobHistory parse(final Cursor cursor) {
            return parseCursor(cursor);
        }
    };

    public JobHistoryDao(final Context context) {
        super(context, TABLE);
    }

    public JobHistoryDao() {
        super(TABLE);
    }

    /** Removes every row; true unless the delete failed. */
    public boolean cleanTable() {
        try {
            delete(null, null);
            return true;
        } catch (final DaoException e) {
            ErrorLogger.logError(e, "Could not clean job history");
            return false;
        }
    }

    public void save(final JobHistory jobHistory) {
        // A record with rideId 0 or below is dropped without a log entry. Otherwise the update by
        // rideId runs first, and insert follows only when it changed no rows or threw, so saving
        // the same ride again replaces its JSON.
        if (jobHistory.getRideId() > 0) {
            ErrorLogger.log("Saving job history: %s", jobHistory);
            if (!update(jobHistory)) {
                insert(jobHistory);
            }
        }
    }

    /**
     * The older job service's record, kept as the ride it was: its job id is the ride id, and
     * the other fields carry over by name.
     */
    public void save(final com.quavaro.v2.model.JobHistory history) {
        try {
            // A JSON failure during this conversion is logged, and nothing is saved.
            final org.json.JSONObject json = new org.json.JSONObject(history.toJson());
            json.put(RIDE_ID, history.getJobId());
            save(JsonConverter.parse(json.toString(), JobHistory.class));
        } catch (final org.json.JSONException e) {
            ErrorLogger.logError(e, "Could not save job history");
        }
    }

    private void insert(final JobHistory jobHistory) {
        try {
            ContentValues values = new ContentValues();
            values.put(JobHistoryDao.RIDE_ID, jobHistory.getRideId());
            values.put(JobHistoryDao.JSON, JsonConverter.toJson(jobHistory));
            insert(values);
        } catch (final DaoException exception) {
            ErrorLogger.logError(exception, "Could not insert job history");
        }
    }

    private boolean update(final JobHistory jobHistory) {
        boolean success = true;
        ErrorLogger.log("Updating job history: %s", jobHistory);
        try {
            ContentValues values = new ContentValues();
            values.put(JobHistoryDao.RIDE_ID, jobHistory.getRideId());
            values.put(JobHistoryDao.JSON, JsonConverter.toJson(jobHistory));
            // Matches every row with this rideId; zero rows changed or a DaoException gives false,
            // and save then falls back to insert.
            final int rowsAffected = update(values, "rideId=?", new String[]{String.valueOf(jobHistory.getRideId())});
            ErrorLogger.log("Update result: %s", rowsAffected);
            if (rowsAffected <= 0) {
                success = false;
            }
        } catch (final DaoException exception) {
            ErrorLogger.logError(exception, "Could not update job history");
            success = false;
        }
        return success;
    }

    public boolean delete(final Long rideId) {
        boolean success = true;
        ErrorLogger.log("Removing job history: %s", rideId);
        try {
            final int rowsAffected = delete("rideId=?", new String[]{String.valueOf(rideId)});
            ErrorLogger.log("Delete result: %s", rowsAffected);
            // Gives false both when no row had this rideId and on a DaoException.
            if (rowsAffected <= 0) {
                success = false;
            }
        } catch (final DaoException e) {
            ErrorLogger.logError(e, "Could not delete job history");
            success = false;
        }
        return success;
    }

    public JobHistory load(final long rideId) {
        return query(fields, "rideId=?", new String[]{String.valueOf(rideId)},
                null, null, null, cursorParser);
    }

    public List<JobHistory> getHistory(final int limit) {
        // Newest first, ordered by rideId descending and then jobId, with the limit passed as text
        // for LIMIT. For example, a limit of 20 returns the rows with the 20 highest ride ids.
        return queryList(
                fields,         // Fields.
                null,           // No filter (all)
                null,           // No placeholders replacements
                null,           // No grouping
                null,           // ... not filtering grouped rows.
                RIDE_ID + " DESC, " + JOB_ID + " DESC", // Order by ride id desc, then job id desc.
                String.valueOf(limit),          // Limit
                cursorParser
        );
    }

    private JobHistory parseCursor(final Cursor cursor) {
        // The returned record comes wholly from the stored JSON; the rideId and jobId columns are
        // not read.
        final int jsonColumn = cursor.getColumnIndex(JSON);
        final String json = cursor.getString(jsonColumn);
        return JsonConverter.parse(json, JobHistory.class);
    }

}
