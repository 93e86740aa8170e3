/*
 * Stores places the user has travelled to or from in the "Address" table and reads them back as
 * RideAddress objects, through the query, insert, update and delete helpers inherited from Dao.
 * Every write stamps lastUsed with the current time, and getAddresses sorts on that column, so
 * saving or touching an address moves it to the top of the recent list. getAddress finds an
 * existing row by street, number and city, and updateUse or updateLatLng then change that row by
 * its _id. Every read goes through the one cursorParser, which in turn uses the fields projection.
 */
package com.quavaro.v2.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import util.logging.ErrorLogger;

import com.quavaro.data.model.RideAddress;

import java.util.List;

public class RideAddressDao extends Dao {

    /**
     * Default number of rows returned by getAddresses() when no limit is given.
     */
    public static final int DEFAULT_LIMIT_SIZE = 30;

    protected static final String TABLE = "Address";

    protected static final String ID = "_id";
    protected static final String LONGITUDE = "longitude";
    protected static final String LATITUDE = "latitude";
    protected static final String FEATURE_NAME = "featureName";
    protected static final String STREET = "street";
    protected static final String NUMBER = "number";
    protected static final String CITY = "city";
    protected static final String POSTAL_CODE = "postalCode";
    protected static final String LAST_USED = "lastUsed";
    protected static final String REFERENCE = "reference";
    protected static final String MAIN_DESCRIPTION = "mainDescription";


    public RideAddressDao(Context context) {
        super(context, TABLE);
    }

    /**
     * Always adds a new row and never checks for an existing match, so a caller that wants one row
     * per place should look it up with getAddress first and call updateUse when it is found.
     */
    public void save(RideAddress address)
    {
        ErrorLogger.debug("Saving address: " + address);

        insert(address);
    }

    /**
     * A DaoException is logged and swallowed, so the caller cannot tell whether the row was
     * written.
     */
    private void insert(RideAddress address){
        try {
            ContentValues initialValues = new ContentValues();

            initialValues.put(FEATURE_NAME, address.getFeatureName());
            initialValues.put(STREET, address.getStreet());
            // Number, reference and mainDescription are written as explicit SQL NULL when absent,
            // which is what the "number IS NULL" branch of getAddress and the isNull checks in
            // parseCursor rely on.
            if(address.getNumber() == null) {
                initialValues.putNull(NUMBER);
            } else{
                initialValues.put(NUMBER, address.getNumber());
            }
            initialValues.put(LATITUDE, address.getLatitude());
            initialValues.put(LONGITUDE, address.getLongitude());
            initialValues.put(CITY, address.getCity());
            initialValues.put(POSTAL_CODE, address.getPostalCode());

            // Stamping the insert time lets a new address sort first in getAddresses.
            initialValues.put(LAST_USED, System.currentTimeMillis());

            if(address.getReference() == null){
                initialValues.putNull(REFERENCE);
            }
            else {
                initialValues.put(REFERENCE, address.getReference());
            }

            if(address.getMainDescription() == null){
                initialValues.putNull(MAIN_DESCRIPTION);
            }
            else {
                initialValues.put(MAIN_DESCRIPTION, address.getMainDescription());
            }

            insert(initialValues);

        } catch (DaoException e) {
            ErrorLogger.error(e, "Could not insert address");
        }
    }


    /**
     * Get an address record based on the criteria of been unique
     * @param address The address to be searched
     * @return The address
     */
    public RideAddress getAddress(RideAddress address) {
        String selection;
        String[] selectionArgs;

        // In SQL, "number=?" never matches a NULL column, so an address without a number needs the
        // separate IS NULL form to find its own row. For example, a street and city with no number
        // gives two arguments, [street, city], not three.
        if(address.getNumber() != null) {
            selection = "street=? AND number=? AND city=?";
            // String.valueOf turns a null street or city into the text "null", so such fields
            // match only a stored "null" string and never a NULL column.
            selectionArgs = new String[] { String.valueOf(address.getStreet()),
                    String.valueOf(address.getNumber()), String.valueOf(address.getCity())
            };
        }
        else {
            selection = "street=? AND number IS NULL AND city=?";
            selectionArgs = new String[] { String.valueOf(address.getStreet()),
                    String.valueOf(address.getCity())
            };
        }

        return query(fields, selection, selectionArgs, null, null, null, cursorParser);
    }


    /**
     * Refreshing lastUsed moves the address to the front of getAddresses. When updateReference is
     * true the stored reference is replaced by the address's reference, and a null reference
     * clears the column to NULL. When it is false the reference column is left as it is.
     */
    public void updateUse(RideAddress address, boolean updateReference){

        ContentValues values = new ContentValues();
        values.put(LAST_USED, System.currentTimeMillis());

        if(updateReference) {
            if (address.getReference() == null) {
                values.putNull(REFERENCE);
            } else {
                values.put(REFERENCE, address.getReference());
            }
        }


        try {
            // Rows are matched by _id, so the address must carry the id it was loaded with, for
            // example from getAddress or load.
            update(values, "_id=?", new String[]{String.valueOf(address.getId())} );
        } catch (DaoException e) {
            ErrorLogger.error(e, "Could not update address");
        }

    }

    /**
     * Changes only the coordinates of the row with the address's _id and leaves lastUsed
     * unchanged, so the address keeps its place in the recent list.
     */
    public void updateLatLng(RideAddress address){

        ContentValues values = new ContentValues();
        values.put(LATITUDE, address.getLatitude());
        values.put(LONGITUDE, address.getLongitude());

        try {
            update(values, "_id=?", new String[]{String.valueOf(address.getId())} );
        } catch (DaoException e) {
            ErrorLogger.error(e, "Could not update address");
        }

    }



    /**
     * Returns true only when at least one row was removed. An id with no match (zero rows) and a
     * DaoException both give false.
     */
    public boolean delete(String id) {
        boolean result = false;
        ErrorLogger.debug("Removing address: " +  id);

        try {
            int r =  delete("_id=?", new String[] { String.valueOf(id) });

            ErrorLogger.debug("Delete result: " + r);

            if(r > 0) {
                result = true;
            }
        } catch (DaoException e) {
            ErrorLogger.error(e, "Could not delete address");
        }
        return result;
    }

    /**
     * Loads the address by Key (ID)
     * @param id The ID which the address is referenced by
     * @return The address, or null if not returned
     */
    public RideAddress load(String id)
    {
        return query(fields, "_id=?", new String[] { String.valueOf(id) }, null, null, null, cursorParser);
    }

    /**
     * Gets the list of recent addresses
     * Ordered by last used Desc
     * @return Collection of RideAddress ordered by last used DESC
     */
    public List<RideAddress> getAddresses(){
        return getAddresses(DEFAULT_LIMIT_SIZE);
    }


    /**
     * Gets the list of recent addresses
     * Ordered by last used Desc
     * @return Collection of RideAddress ordered by last used DESC
     */
    public List<RideAddress> getAddresses(int limit){
        // Sorts newest lastUsed first and caps the result at limit rows. For example,
        // getAddresses() asks for the 30 most recently used addresses.
        return queryList(fields, null, null, null, null, LAST_USED +" DESC", String.valueOf(limit), cursorParser);
    }


    /**
     * Holds the one parser shared by getAddress and load. It hands each row to parseCursor.
     */
    final Dao.CursorParser<RideAddress> cursorParser = new Dao.CursorParser<RideAddress>() {
        @Override
        public RideAddress parse(Cursor cursor) {
            return parseCursor(cursor);
        }
    };

    /**
     * Columns are looked up by name, so the order of fields does not matter, but every column read
     * here must be in that projection.
     */
    private RideAddress parseCursor(Cursor cursor)
    {
        String featureName = null;
        String number = null;

        // Nullable columns are checked with isNull first, so a NULL in the database becomes a Java
        // null rather than a default value.
        if (!cursor.isNull(cursor.getColumnIndex(FEATURE_NAME)))
            featureName = cursor.getString(cursor.getColumnIndex(FEATURE_NAME));
        if (!cursor.isNull(cursor.getColumnIndex(NUMBER)))
            number = cursor.getString(cursor.getColumnIndex(NUMBER));

        int id = cursor.getInt(cursor.getColumnIndex(ID));
        String street = cursor.getString(cursor.getColumnIndex(STREET));
        double latitude = cursor.getDouble(cursor.getColumnIndex(LATITUDE));
        double longitude = cursor.getDouble(cursor.getColumnIndex(LONGITUDE));
        String city = cursor.getString(cursor.getColumnIndex(CITY));
        String postalCode = cursor.getString(cursor.getColumnIndex(POSTAL_CODE));
        String reference = null;
        if (!cursor.isNull(cursor.getColumnIndex(REFERENCE)))
            reference = cursor.getString(cursor.getColumnIndex(REFERENCE));
        String mainDescription = null;
        if (!cursor.isNull(cursor.getColumnIndex(MAIN_DESCRIPTION)))
            mainDescription = cursor.getString(cursor.getColumnIndex(MAIN_DESCRIPTION));

        return new RideAddress(
                id,
                latitude,
                longitude,
                featureName,
                street,
                number,
                city,
                postalCode,
                reference,
                mainDescription,
                0);
    }

    /**
     * Projection used by every query in this class. It lists each column that parseCursor reads.
     */
    private static final String[] fields = new String[] { ID,
            FEATURE_NAME,
            STREET,
            NUMBER,
            LATITUDE,
            LONGITUDE,
            CITY,
            POSTAL_CODE,
            LAST_USED,
            REFERENCE,
            MAIN_DESCRIPTION,
    };
}
