/*
 * Keeps TaxiCall records in the "TaxiCall" table, where tableId serves as the row key. save works
 * as an upsert: it first updates the row whose tableId matches the call, and inserts a new row
 * only when nothing was updated. When a row is inserted, its new id is written back onto the call.
 * Reads return either the most recent calls or the call linked to a job id, and both are built by
 * parseCursor using the fields projection.
 */
package com.quavaro.v2.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import util.logging.ErrorLogger;

import com.quavaro.passenger.v3.model.TaxiCall;

import java.util.List;

public class TaxiCallDao extends Dao {

    protected static final String TABLE = "TaxiCall";

    protected static final String TABLE_ID = "tableId";
    protected static final String CALL_ID = "callId";
    protected static final String LATITUDE = "latitude";
    protected static final String LONGITUDE = "longitude";
    protected static final String VENUE = "venue";
    protected static final String NUMBER = "number";
    protected static final String ADDITIONAL_INFO = "additionalInfo";
    protected static final String PAYMENT_METHODS = "paymentMethods";
    protected static final String CALL_STATUS = "callStatude";
    protected static final String JOB_ID = "jobId";
    protected static final String WAIT_TIME = "waitTime";
    protected static final String CITY = "city";
    protected static final String POSTAL_CODE = "postalCode";
    protected static final String EMPLOYEE_ID = "employeeId";
    protected static final String COST_CENTER_ID = "costCenterId";
    protected static final String PROJECT_ID = "projectId";
    protected static final String IN_APP = "inapp";

    @Deprecated
    protected static final String VOUCHER_ID = "voucherId";

    public TaxiCallDao(Context context) {
        super(context, TABLE);
    }

    /**
     * Passes only the table name to Dao, with no Context.
     */
    public TaxiCallDao() {
        super(TABLE);
    }


    /**
     * Returns the same object it was given. After an insert, that object also carries the new
     * tableId.
     */
    public TaxiCall save(TaxiCall call)
    {
        // update also returns true when it throws a DaoException, so a failed update does not
        // insert a second row for the same call.
        if(!update(call))
        {
            insert(call);
        }

        return call;
    }

    /**
     * Writes every column except tableId, so the database supplies the row key. That key is copied
     * back onto the call only if the insert does not throw.
     */
    private void insert(TaxiCall call) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(CALL_ID, call.getCallId());
        initialValues.put(LATITUDE, call.getLatitude());
        initialValues.put(LONGITUDE, call.getLongitude());
        initialValues.put(VENUE, call.getVenue());
        initialValues.put(NUMBER, call.getNumber());
        initialValues.put(CITY, call.getCity());
        initialValues.put(POSTAL_CODE, call.getPostalCode());

        initialValues.put(ADDITIONAL_INFO, call.getAdditionalInfo());
        initialValues.put(PAYMENT_METHODS, call.getPaymentMethods());
        initialValues.put(CALL_STATUS, call.getCallStatus());
        initialValues.put(JOB_ID, call.getTaxiJobId());
        initialValues.put(WAIT_TIME, call.getWaitTime());

        initialValues.put(EMPLOYEE_ID, call.getEmployeeId());
        initialValues.put(COST_CENTER_ID, call.getCostCenterId());
        initialValues.put(PROJECT_ID, call.getProjectId());
        // The in-app flag is stored as a boolean and read back in parseCursor as an int greater
        // than zero.
        initialValues.put(IN_APP, call.isInAppPayment());

        try {
            Long tableId = insert(initialValues);
            call.setTableId(tableId);
            ErrorLogger.debug("Return of db.insert: %s", tableId);
        } catch (DaoException e) {
            ErrorLogger.error(e, "Could not insert taxi call");
        }

    }

    /**
     * Overwrites every stored column of the row matched by tableId, using the call's current
     * values. The result is true when at least one row changed, and false when no row matched,
     * which leads save to insert.
     */
    private boolean update(TaxiCall call) {

        boolean result = false;

        ContentValues values = new ContentValues();

        values.put(CALL_ID, call.getCallId());
        values.put(LATITUDE, call.getLatitude());
        values.put(LONGITUDE, call.getLongitude());
        values.put(VENUE, call.getVenue());
        values.put(NUMBER, call.getNumber());
        values.put(CITY, call.getCity());
        values.put(POSTAL_CODE, call.getPostalCode());

        values.put(ADDITIONAL_INFO, call.getAdditionalInfo());
        values.put(PAYMENT_METHODS, call.getPaymentMethods());
        values.put(CALL_STATUS, call.getCallStatus());
        values.put(JOB_ID, call.getTaxiJobId());
        values.put(WAIT_TIME, call.getWaitTime());

        values.put(EMPLOYEE_ID, call.getEmployeeId());
        values.put(COST_CENTER_ID, call.getCostCenterId());
        values.put(PROJECT_ID, call.getProjectId());
        values.put(IN_APP, call.isInAppPayment());
        try {

            // The match uses the call's tableId, so a call that was never inserted cannot match an
            // existing row unless its tableId happens to equal one.
            int r = update(values, "tableId=?", new String[] { String.valueOf(call.getTableId()) } );


            ErrorLogger.debug("Update result: %s", r);

            if(r>0){
                result = true;
            }

        } catch (DaoException e) {
            ErrorLogger.error(e, "Could not update taxi call");
            result = true;
        }

        return result;
    }


    /**
     * Sorts by tableId, highest first, and returns at most limit rows.
     */
    public List<TaxiCall> getRecentCalls(int limit){
        return queryList(fields, null, null, null, null, TABLE_ID + " DESC", String.valueOf(limit),
                new CursorParser<TaxiCall>() {
                    @Override
                    public TaxiCall parse(Cursor cursor) {
                        return parseCursor(cursor);
                    }
                });
    }


    /**
     * Matches on the jobId column. String.valueOf turns a null jobId into the text "null".
     */
    public TaxiCall getCallByJobId(Long jobId){
        return query(fields,
                String.format("%s=?", JOB_ID),
                new String[]{String.valueOf(jobId)},
                null, null, null,
                new CursorParser<TaxiCall>() {
                    @Override
                    public TaxiCall parse(Cursor cursor) {
                        return parseCursor(cursor);
                    }
                });
    }


    /**
     * Projection for both queries. It contains every column that parseCursor reads, including
     * tableId, which the writes never set.
     */
    private static final String fields[] = new String[] {
            TABLE_ID,
            CALL_ID,
            LATITUDE,
            LONGITUDE,
            VENUE,
            NUMBER,
            ADDITIONAL_INFO,
            CITY,
            POSTAL_CODE,
            PAYMENT_METHODS,
            CALL_STATUS,
            JOB_ID,
            WAIT_TIME,
            EMPLOYEE_ID,
            COST_CENTER_ID,
            PROJECT_ID,
            IN_APP
    };


    /**
     * Each column is read with a typed getter and is not checked with isNull. A NULL stored in a
     * numeric column therefore becomes 0 here.
     */
    private TaxiCall parseCursor(Cursor cursor)
    {
        TaxiCall call = new TaxiCall();

        call.setTableId(cursor.getLong(cursor.getColumnIndex(TABLE_ID)));
        call.setCallId(cursor.getLong(cursor.getColumnIndex(CALL_ID)));
        call.setLatitude(cursor.getDouble(cursor.getColumnIndex(LATITUDE)));
        call.setLongitude(cursor.getDouble(cursor.getColumnIndex(LONGITUDE)));
        call.setVenue(cursor.getString(cursor.getColumnIndex(VENUE)));
        call.setNumber(cursor.getInt(cursor.getColumnIndex(NUMBER)));
        call.setAdditionalInfo(cursor.getString(cursor.getColumnIndex(ADDITIONAL_INFO)));
        call.setPaymentMethods(cursor.getString(cursor.getColumnIndex(PAYMENT_METHODS)));
        call.setCallStatus(cursor.getInt(cursor.getColumnIndex(CALL_STATUS)));
        call.setTaxiJobId(cursor.getLong(cursor.getColumnIndex(JOB_ID)));
        call.setWaitTime(cursor.getInt(cursor.getColumnIndex(WAIT_TIME)));
        call.setCity(cursor.getString(cursor.getColumnIndex(CITY)));
        call.setPostalCode(cursor.getString(cursor.getColumnIndex(POSTAL_CODE)));
        call.setEmployeeId(cursor.getLong(cursor.getColumnIndex(EMPLOYEE_ID)));
        call.setCostCenterId(cursor.getLong(cursor.getColumnIndex(COST_CENTER_ID)));
        call.setProjectId(cursor.getLong(cursor.getColumnIndex(PROJECT_ID)));
        call.setInAppPayment(cursor.getInt(cursor.getColumnIndex(IN_APP)) > 0);

        return call;
    }

}
