/*
 * Owns the SQLite schema of the "user-database" file. onCreate builds the six current tables at
 * once, while onUpgrade moves an older schema up to CURRENT_VERSION by running each version step
 * in order, and onDowngrade can put a renamed history table back. Table statements come from small
 * builders that join "column type" strings into CREATE TABLE IF NOT EXISTS text. Column additions
 * first check the live column names, so a step whose column is already present does nothing. Two
 * data moves read stored history JSON through JsonConverter and rewrite it into new tables, and
 * the address cleanup relies on RideAddressDao's cursor parser and RideAddress equality.
 */
package com.quavaro.v2.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import util.logging.ErrorLogger;

import com.quavaro.data.model.RideAddress;
import com.quavaro.passenger.v3.util.JsonConverter;
import com.quavaro.passenger.v3.model.JobHistory;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Kept so the address cleanup during an upgrade can build a RideAddressDao.
     */
    private final Context context;
    /**
     * Schema number handed to SQLiteOpenHelper, and raising it makes the next open call onUpgrade
     * with the stored number. A new step then needs a case for the old value after case 23, with
     * the break moved down to it, and the CREATE builders need the same column so new installs
     * match upgraded ones.
     */
    private static final int CURRENT_VERSION = 24;

    /**
     * Only the name is used, by the case 20 step that drops this table.
     */
    @Deprecated
    private class DriverTable {
        static final String TABLE_NAME = "Driver";
    }

    /**
     * Names used to create this table in the case 12 step and to drop it in the case 19 step;
     * onCreate never makes it, so it is absent once an upgrade finishes.
     */
    @Deprecated
    private class CompetitorTable {
        static final String TABLE_NAME = "competitors";
        static final String COMPETITOR_ID = "competitorId";
        static final String COMPETITOR_PACKAGE = "competitorPackage";
    }

    /**
     * Set lazily by get; get is synchronized, so two threads cannot build separate helpers.
     */
    private static DatabaseHelper instance;

    /** The one helper of the process, on the application context. */
    public static synchronized DatabaseHelper get() {
        // The first call builds the helper on the application context, and later calls return that
        // same helper, so every caller shares one helper and the database it opens.
        if (instance == null) {
            instance = new DatabaseHelper(com.quavaro.v2.UserApp.getContext().getApplicationContext());
        }
        return instance;
    }

    public DatabaseHelper(Context context) {
        // SQLiteOpenHelper opens the file on the first database request, then calls onCreate for a
        // new file, or onUpgrade or onDowngrade when the stored version differs from 24.
        super(context, "user-database", null, CURRENT_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // Builds the current schema directly, with the columns the upgrade steps add already in
        // place; the competitors and Driver tables are not made because upgrades drop them.
        db.execSQL(createTableUserSQL());
        db.execSQL(createTableTaxiCallSQL());
        db.execSQL(createTableTaxiJobSQL());
        db.execSQL(createTableJobHistorySQL());
        db.execSQL(createTableAddressSQL());
        db.execSQL(createTablePaymentMethodNamesSQL());
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        // Below 7 the four ride tables are dropped and rebuilt with today's columns, while User
        // keeps its rows. The switch still runs from the old case, and the column checks then skip
        // every column the fresh tables already have, such as employeeId in TaxiCall at the case 7
        // and 8 step.
        if (oldVersion < 7) {
            db.execSQL("DROP TABLE IF EXISTS TaxiCall");
            db.execSQL("DROP TABLE IF EXISTS TaxiJob");
            db.execSQL("DROP TABLE IF EXISTS JobHistory");
            db.execSQL("DROP TABLE IF EXISTS Address");
            db.execSQL(createTableTaxiCallSQL());
            db.execSQL(createTableTaxiJobSQL());
            db.execSQL(createTableJobHistorySQL());
            db.execSQL(createTableAddressSQL());
        }

        // Cases have no break, so execution starts at the stored version and falls through every
        // later step down to case 23, running each step once and in order. For example a database
        // at version 20 drops Driver, adds optIn and socialImageUrl to User and adds
        // mainDescription to Address. A stored value of 24 or any unlisted value reaches default
        // and changes nothing.
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                ErrorLogger.log("Creating field country in user table relative to upgrade to version 7");
                alterTableAddColumnIfNotExists(db, "User", "country", "VARCHAR(3)");
            case 7:
            case 8:
                ErrorLogger.log("Creating field voucherId, employeeId and postalCode in TaxiCall table " +
                        "relative to upgrade to version 9");
                alterTableAddColumnIfNotExists(db, "TaxiCall", "employeeId",
                        "INT");
                alterTableAddColumnIfNotExists(db, "TaxiCall", "postalCode",
                        "VARCHAR(50)");
            case 9:
                ErrorLogger.log("Removing field voucherId, creating costCenterId and projectId in TaxiCall " +
                        "table relative to upgrade to version 10");
                alterTableAddColumnIfNotExists(db, "TaxiCall", "costCenterId",
                        "INT");
                // Must come after costCenterId is added, because it writes into that column.
                setInitialCostCenterValueIfVoucherIdExists(db);
                alterTableAddColumnIfNotExists(db, "TaxiCall", "projectId",
                        "INT");
            case 10:
                ErrorLogger.log("Creating table PaymentMethodNames relative to upgrade to version 11");
                db.execSQL(createTablePaymentMethodNamesSQL());
            case 11:
                ErrorLogger.log("Creating field hideNumber in user table relative to upgrade to version 12");
                alterTableAddColumnIfNotExists(db, "User", "hideNumber", "INT");
            case 12:
                ErrorLogger.log("Creating table competitors relative to the update 13");
                // Created here and dropped again at case 19, so a database upgraded from 12 or
                // earlier holds this table only during the upgrade.
                db.execSQL(createTableCompetitor());
            case 13:
                ErrorLogger.log("Updating table payments to include the inApp flag relative to the update 14");
                alterTableAddColumnIfNotExists(db, PaymentMethodNameDao.TABLE, PaymentMethodNameDao.IN_APP, "INT");
                alterTableAddColumnIfNotExists(db, "TaxiCall", "inapp", "INT");
            case 14:
                ErrorLogger.log("Updating tables TaxiJob and Users relative to update 15");
                alterTableAddColumnIfNotExists(db, "TaxiJob", "isVoucher", "INT");
                alterTableAddColumnIfNotExists(db, "User", "cityId", "INT");
                alterTableAddColumnIfNotExists(db, "User", "gender", "STRING");
                alterTableAddColumnIfNotExists(db, "User", "birthday", "STRING");
            case 15:
                ErrorLogger.log("Recreating table JobHistory relative to update 16");
                // The history table is renamed rather than dropped so its rows can be copied into
                // the new layout with the composite key. If an _OLD table is left behind,
                // onDowngrade restores it.
                db.execSQL("alter table " + JobHistoryDao.TABLE + " rename to " + JobHistoryDao.TABLE + "_OLD");
                db.execSQL(createTableJobHistorySQL());
                migrateOldHistory(db);
                // Dropped only after migrateOldHistory has copied every row; a failed
                // insertOrThrow would throw before this line is reached.
                db.execSQL("DROP TABLE IF EXISTS " + JobHistoryDao.TABLE + "_OLD");
            case 16:
                ErrorLogger.log("Creating table Address and migrating data from JobHistory relative to upgrade to version 17");
                db.execSQL(createTableAddressSQL());
                // Adds one Address row per history entry with no check for repeats; the case 17
                // step that follows removes the duplicates this can produce.
                migrateJobHistoryToRideAddress(db);
            case 17:
                ErrorLogger.log("Creating field featureName and lastUsed in RideAddress to order most recent used");
                alterTableAddColumnIfNotExists(db, "Address", "featureName", "VARCHAR(100)");
                alterTableAddColumnIfNotExists(db, "Address", "lastUsed", "INT DEFAULT 0");
                // Runs after featureName and lastUsed exist, because the cleanup query selects
                // both columns.
                removeDuplicatedRideAddresses(db);
            case 18:
                ErrorLogger.log("Adding Reference field to the RideAddress Table");
                alterTableAddColumnIfNotExists(db, "Address", "reference", "VARCHAR(100)");
            case 19:
                ErrorLogger.log("Removing unused CompetitorTable");
                dropTableIfExists(db, CompetitorTable.TABLE_NAME);
            case 20:
                ErrorLogger.log("Including column car color to table Driver");
                dropTableIfExists(db, DriverTable.TABLE_NAME);
            case 21:
                ErrorLogger.log("v21 -> Creating field optIn in user table");
                alterTableAddColumnIfNotExists(db, "User", "optIn", "INT DEFAULT 1");
            case 22:
                ErrorLogger.log("v22 -> Creating field socialImageUrl in User Table");
                String socialImageUrlField = "socialImageUrl";
                alterTableAddColumnIfNotExists(db, "User", socialImageUrlField, "STRING");
            case 23:
                ErrorLogger.log("v23 -> Adding Main description field to RideAddress Table");
                alterTableAddColumnIfNotExists(db, "Address", "mainDescription", "VARCHAR(60)");
                break;
            default:
                break;
        }
    }

    /**
     * Loads every Address row into memory and keeps the first of each group of equal addresses in
     * query order, deleting the later ones by _id. Equality comes from RideAddress.equals through
     * List.contains, so what counts as a duplicate is defined there. Each row is checked against
     * all kept rows, so the work grows with the square of the row count.
     */
    private void removeDuplicatedRideAddresses(SQLiteDatabase db) {
        final RideAddressDao rideAddressDao = new RideAddressDao(context);
        final List<RideAddress> addresses = new ArrayList<>();
        final List<RideAddress> filtered = new ArrayList<>();
        // Load all addresses.
        final Cursor cursor = db.query(
                "Address",
                new String[]{"_id", "featureName", "street", "number", "latitude", "longitude", "city",
                        "postalCode", "lastUsed"},
                null,                   // No filter (all)
                null,                   // No placeholders replacements
                null,                   // No grouping
                null,                   // ... not filtering grouped rows.
                null                    // No ordering.
        );

        while (cursor.moveToNext()) {
            addresses.add(rideAddressDao.cursorParser.parse(cursor));
        }
        cursor.close();

        // Compare all addresses, if there's a new address, add to filtered list.
        for (int i = 0; i < addresses.size(); i++) {
            final RideAddress current = addresses.get(i);
            // An equal address was already seen, remove this duplicate from the database
            if (filtered.contains(current)) {
                // The cursor is already closed and every row read, so deleting here does not
                // disturb the iteration.
                db.delete(
                        "Address",
                        "_id=?",
                        new String[]{String.valueOf(current.getId())}
                );
            } else {
                // It's a new one, add to filtered list
                filtered.add(current);
            }
        }
    }

    /**
     * Copies street, number, original coordinates, city and postal code from each stored history
     * entry into a new Address row, reading entries in ride order and then job order.
     */
    private void migrateJobHistoryToRideAddress(SQLiteDatabase db) {
        // query history
        Cursor cursor = db.query(JobHistoryDao.TABLE, new String[]{JobHistoryDao.JSON},
                null, null, null, null, JobHistoryDao.RIDE_ID + " ASC, " +
                        JobHistoryDao.JOB_ID + " ASC");
        if (cursor != null) {
            final int jsonColumn = cursor.getColumnIndex(JobHistoryDao.JSON);
            while (cursor.moveToNext()) {
                JobHistory jobHistory = JsonConverter.parse(cursor.getString(jsonColumn), JobHistory.class);

                // save
                ContentValues values = new ContentValues(6);
                values.put("street", jobHistory.getAddress());
                values.put("number", jobHistory.getNumber());
                values.put("latitude", jobHistory.getOriginalLat());
                values.put("longitude", jobHistory.getOriginalLng());
                values.put("city", jobHistory.getCity());
                values.put("postalCode", jobHistory.getPostalCode());
                // insertOrThrow turns a failed insert into an exception, so the upgrade stops
                // instead of quietly skipping an address.
                db.insertOrThrow("Address", null, values);
            }

            cursor.close();
        }
    }

    /**
     * Copies jobId and json from JobHistory_OLD into the new table and gives every row rideId 0,
     * so each key becomes (its jobId, 0). JobHistoryDao.save only handles positive ride ids, so
     * its update by rideId never matches these rows.
     */
    private void migrateOldHistory(SQLiteDatabase db) {
        Cursor cursor = db.query(JobHistoryDao.TABLE + "_OLD", new String[]{JobHistoryDao
                        .JOB_ID, JobHistoryDao.JSON},
                null, null, null, null, JobHistoryDao.JOB_ID + " ASC");
        if (cursor != null) {
            final int idColumn = cursor.getColumnIndex(JobHistoryDao.JOB_ID);
            final int jsonColumn = cursor.getColumnIndex(JobHistoryDao.JSON);
            while (cursor.moveToNext()) {
                final long jobId = cursor.getLong(idColumn);
                final String json = cursor.getString(jsonColumn);
                ErrorLogger.log("Migrating job -> %s", jobId);
                ContentValues values = new ContentValues(3);
                values.put(JobHistoryDao.JOB_ID, jobId);
                values.put(JobHistoryDao.RIDE_ID, 0); // default 0 rideId.
                values.put(JobHistoryDao.JSON, json);
                db.insertOrThrow(JobHistoryDao.TABLE, null, values);
            }
            cursor.close();
        }
    }

    @Override
    public void onDowngrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        // Acts only when sqlite_master still lists a JobHistory_OLD table; it drops the current
        // JobHistory and renames the old one back. Any other downgrade leaves the schema as it is,
        // because this override replaces SQLiteOpenHelper's default, which throws on a downgrade.
        if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "type='table' AND name=?",
                new String[]{JobHistoryDao.TABLE + "_OLD"}) > 0) {
            db.execSQL("DROP TABLE IF EXISTS " + JobHistoryDao.TABLE);
            db.execSQL("alter table " + JobHistoryDao.TABLE + "_OLD rename to " +
                    JobHistoryDao.TABLE);
        }
    }

    private static void setInitialCostCenterValueIfVoucherIdExists(final SQLiteDatabase db) {
        // Neither onCreate nor the pre-7 rebuild creates voucherId, so the copy runs only on a
        // TaxiCall table that still has that column.
        if (contains(db, "TaxiCall", "voucherId")) {
            db.execSQL(initialCostCenterValue());
        }
    }

    private static String initialCostCenterValue() {
        // Copies voucherId into costCenterId where voucherId is set and is neither 0 nor -1. For
        // example, a row with voucherId 42 gets costCenterId 42, while a row with -1 keeps
        // costCenterId NULL.
        return "UPDATE TaxiCall SET costCenterId=voucherId WHERE voucherId IS NOT NULL AND " +
                "voucherId != -1 AND voucherId != 0";
    }


    /*
    * SQL CREATION METHODS AREA
    * */
    private static String createTableUserSQL() {
        List<String> fields = new ArrayList<>();

        fields.add(field("tableId", "INTEGER PRIMARY KEY AUTOINCREMENT"));
        fields.add(field("userId", "INT"));
        fields.add(field("deviceUUID", "VARCHAR(100)"));
        fields.add(field("fullName", "VARCHAR(100)"));
        fields.add(field("email", "VARCHAR(100)"));
        fields.add(field("phoneNumber", "VARCHAR(20)"));
        fields.add(field("facebookId", "VARCHAR(20)"));
        fields.add(field("smsCode", "VARCHAR(20)"));
        fields.add(field("secretWord", "VARCHAR(100)"));
        fields.add(field("authenticationStatus", "INT"));
        fields.add(field("country", "VARCHAR(3)"));
        fields.add(field("hideNumber", "INT"));
        fields.add(field("optIn", "INT"));
        fields.add(field("cityId", "INT"));
        fields.add(field("gender", "STRING"));
        fields.add(field("birthday", "STRING"));
        fields.add(field("socialImageUrl", "STRING"));

        return createSQL("User", fields);
    }

    private static String createTableTaxiCallSQL() {
        List<String> fields = new ArrayList<>();

        fields.add(field("tableId", "INTEGER PRIMARY KEY AUTOINCREMENT"));
        fields.add(field("callId", "INT"));
        fields.add(field("latitude", "REAL"));
        fields.add(field("longitude", "REAL"));
        fields.add(field("venue", "VARCHAR(100)"));
        fields.add(field("number", "INT"));
        fields.add(field("paymentMethods", "VARCHAR(20)"));

        fields.add(field("waitTime", "INT"));
        fields.add(field("callStatude", "INT"));
        fields.add(field("jobId", "INT"));
        fields.add(field("additionalInfo", "VARCHAR(50)"));
        fields.add(field("city", "VARCHAR(50)"));
        fields.add(field("postalCode", "VARCHAR(50)"));

        fields.add(field("employeeId", "INT"));
        fields.add(field("costCenterId", "INT"));
        fields.add(field("projectId", "INT"));
        fields.add(field("inapp", "INT"));

        return createSQL("TaxiCall", fields);
    }

    private static String createTableTaxiJobSQL() {
        final List<String> fields = new ArrayList<>();

        fields.add(field("jobId", "INTEGER PRIMARY KEY"));
        fields.add(field("driverId", "INT"));
        fields.add(field("latitude", "REAL"));
        fields.add(field("longitude", "REAL"));
        fields.add(field("status", "INT"));
        fields.add(field("isVoucher", "INT"));

        return createSQL("TaxiJob", fields);
    }

    /**
     * No single column is the key here; the key list produces a composite PRIMARY KEY (jobId,
     * rideId) clause, which is the layout the case 15 step moves to.
     */
    private static String createTableJobHistorySQL() {
        final List<String> fields = new ArrayList<>();

        fields.add(field(JobHistoryDao.JOB_ID, "INTEGER"));
        fields.add(field(JobHistoryDao.RIDE_ID, "INTEGER"));
        fields.add(field(JobHistoryDao.JSON, "TEXT"));

        final List<String> keys = new ArrayList<>();
        keys.add(JobHistoryDao.JOB_ID);
        keys.add(JobHistoryDao.RIDE_ID);

        return createSQL(JobHistoryDao.TABLE, fields, keys);
    }

    private static String createTableAddressSQL() {
        final List<String> fields = new ArrayList<>();

        // In SQLite, _id declared INTEGER PRIMARY KEY is the rowid, and it is the id the duplicate
        // cleanup deletes by.
        fields.add(field("_id", "INTEGER PRIMARY KEY"));
        fields.add(field("featureName", "VARCHAR(100)"));
        fields.add(field("street", "VARCHAR(100)"));
        fields.add(field("number", "VARCHAR(10)"));
        fields.add(field("latitude", "REAL"));
        fields.add(field("longitude", "REAL"));
        fields.add(field("city", "VARCHAR(50)"));
        fields.add(field("postalCode", "VARCHAR(50)"));
        fields.add(field("lastUsed", "INT DEFAULT 0"));
        fields.add(field("reference", "VARCHAR(100)"));
        fields.add(field("mainDescription", "VARCHAR(60)"));

        return createSQL("Address", fields);
    }

    private String createTablePaymentMethodNamesSQL() {
        final List<String> fields = new ArrayList<>();

        fields.add(field(PaymentMethodNameDao.ID, "INTEGER PRIMARY KEY"));
        fields.add(field(PaymentMethodNameDao.KEY, "VARCHAR(5)"));
        fields.add(field(PaymentMethodNameDao.NAME, "TEXT"));
        fields.add(field(PaymentMethodNameDao.IN_APP, "INT"));

        return createSQL(PaymentMethodNameDao.TABLE, fields);
    }

    private String createTableCompetitor() {
        final List<String> fields = new ArrayList<>();

        fields.add(field(CompetitorTable.COMPETITOR_ID, "BIGINT PRIMARY KEY"));
        fields.add(field(CompetitorTable.COMPETITOR_PACKAGE, "VARCHAR(50)"));

        return createSQL(CompetitorTable.TABLE_NAME, fields);
    }

    private void dropTableIfExists(final SQLiteDatabase db, final String tableName) {
        ErrorLogger.log("Dropping table %s", tableName);
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    /*
    * SQL UTIL METHODS AREA
    * */
    private static String field(String column, String type) {
        return column + " " + type;
    }

    /**
     * Same statement with no table-level key clause.
     */
    private static String createSQL(final String table, final List<String> fields) {
        return createSQL(table, fields, null);
    }

    /**
     * Joins the fields with commas inside CREATE TABLE IF NOT EXISTS and, when keys are given,
     * adds a PRIMARY KEY clause. The first entry of each list is removed so no comma leads, which
     * changes the caller's lists and requires at least one field; every caller builds fresh lists.
     * JobHistory yields "CREATE TABLE IF NOT EXISTS JobHistory (jobId INTEGER,rideId INTEGER,json
     * TEXT, PRIMARY KEY (jobId,rideId))".
     */
    private static String createSQL(final String table, final List<String> fields, final List<String> primaryKeys) {
        final StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");

        sql.append(fields.remove(0));
        for (String field : fields) {
            sql.append(",").append(field);
        }

        if (primaryKeys != null && !primaryKeys.isEmpty()) {
            sql.append(", PRIMARY KEY (").append(primaryKeys.remove(0));

            for (String field : primaryKeys) {
                sql.append(",").append(field);
            }

            sql.append(")");
        }

        sql.append(")");

        return sql.toString();
    }

    private static void alterTableAddColumnIfNotExists(final SQLiteDatabase db,
                                                       final String table, final String column,
                                                       final String type) {
        // SQLite rejects ADD COLUMN for a name already present, so the ALTER runs only when
        // contains finds no such column. This makes a step repeatable and harmless on a freshly
        // rebuilt table.
        if (!contains(db, table, column)) {
            ErrorLogger.log("Column %s does not exists, adding", column);
            db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type + ";");
        } else {
            ErrorLogger.log("Column %s exists", column);
        }
    }

    private static boolean contains(final SQLiteDatabase db, final String table, final String column) {
        Cursor cursor = null;
        try {
            // A SELECT * cursor reports the table's column names even when the table has no rows.
            // Names are compared with String.equals, so the case must match the declared name.
            cursor = db.rawQuery("SELECT * FROM " + table + ";", new String[]{});
            for (String columnName : cursor.getColumnNames()) {
                if (column.equals(columnName)) {
                    return true;
                }
            }
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
