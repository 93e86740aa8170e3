/*
 * Keeps a display name and an in-app flag for each payment method key in the PaymentMethodNames
 * table, through the shared Dao base. save updates the row with that key and inserts only when no
 * row changed, and getName reads the stored name back. Failures are logged as warnings rather than
 * thrown. DatabaseHelper uses the same column constants to create and upgrade the table.
 */
package com.quavaro.v2.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import util.logging.ErrorLogger;

public class PaymentMethodNameDao extends Dao {

    protected static final String TABLE = "PaymentMethodNames";

    protected static final String ID = "_id";
    protected static final String KEY = "key";
    protected static final String NAME = "name";
    protected static final String IN_APP = "inapp";

    protected static final String[] fields = {ID, KEY, NAME, IN_APP};

    public PaymentMethodNameDao(final Context context) {
        super(context, TABLE);
    }

    public void save(final String paymentId, final String name, final boolean isInApp) {
        // update returns false both when no row has the key and when it threw, so an insert is
        // tried in either case.
        if (!update(paymentId, name, isInApp)) {
            insert(paymentId, name, isInApp);
        }
    }

    public void insert(final String paymentId, final String name, final boolean isInApp) {
        final ContentValues values = new ContentValues();
        values.put(KEY, paymentId);
        values.put(NAME, name);
        // The flag is stored as 1 or 0 in the INT column.
        values.put(IN_APP, isInApp ? 1 : 0);
        try {
            insert(values);
        } catch (final DaoException e) {
            ErrorLogger.logWarning(e, "Could not insert PaymentMethodname");
        }
    }

    public boolean update(final String paymentId, final String name, final boolean isInApp) {
        final ContentValues values = new ContentValues();
        values.put(NAME, name);
        values.put(IN_APP, isInApp ? 1 : 0);
        boolean updated = false;
        try {
            // Only name and flag change; the key is what is matched, so the row's _id and key stay
            // the same.
            updated = (update(values, "key=?", new String[]{paymentId}) > 0);
        } catch (final DaoException e) {
            ErrorLogger.logWarning(e, "Could not update PaymentMethodname");
        }
        return updated;
    }

    /**
     * Returns the name column of the row found by key, through an inline parser that reads only
     * that column.
     */
    public String getName(final String paymentId) {
        return query(fields, "key=?", new String[]{paymentId},
                null, null, null, new CursorParser<String>() {
                    @Override
                    public String parse(final Cursor cursor) {
                        return cursor.getString(cursor.getColumnIndex(NAME));
                    }
                });
    }

}
