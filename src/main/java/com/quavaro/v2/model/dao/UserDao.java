/*
 * Persists one user record in the "User" table and reads it back, with every write and read keyed
 * on tableId = 1. save tries an update on that key and inserts only when the update reports no
 * changed row; updateProfile rewrites just the name, email and two flags of the same row. Reads go
 * through the inherited query with a CursorParser: getUser maps the columns in fields into a
 * LegacyUser through parseCursor, and getUserId reads only the user id. DaoExceptions from the
 * base Dao are logged and turned into a false result or a skipped insert rather than rethrown.
 */
package com.quavaro.v2.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import util.logging.ErrorLogger;

import com.quavaro.passenger.v3.model.LegacyUser;
import com.quavaro.v2.model.User;
import com.quavaro.v2.model.Installation;

public class UserDao extends Dao {
    protected static final String TABLE = "User";

    protected static final String TABLE_ID = "tableId";
    protected static final String USER_ID = "userId";
    protected static final String FULLNAME = "fullName";
    protected static final String EMAIL = "email";
    protected static final String SMS_CODE = "smsCode";
    protected static final String PHONE_NUMBER = "phoneNumber";
    protected static final String HIDE_NUMBER = "hideNumber";
    protected static final String OPT_IN = "optIn";
    protected static final String FACEBOOK_ID = "facebookId";
    protected static final String SECRET_WORD = "secretWord";
    protected static final String AUTHENTICATION_STATUS = "authenticationStatus";
    protected static final String COUNTRY = "country";
    protected static final String CITY_ID = "cityId";
    protected static final String DEVICE_UUID = "deviceUUID";
    protected static final String GENDER = "gender";
    protected static final String BIRTHDAY = "birthday";
    protected static final String SOCIAL_IMAGE_URL = "socialImageUrl";

    /**
     * Projection used by getUser; parseCursor looks each column up by name, so a column it reads
     * must be listed here, otherwise getColumnIndex returns -1 for it.
     */
    protected final static String[] fields = {
            TABLE_ID, USER_ID, FULLNAME, EMAIL,
            SMS_CODE, PHONE_NUMBER, HIDE_NUMBER,
            OPT_IN, FACEBOOK_ID, SECRET_WORD, AUTHENTICATION_STATUS, COUNTRY,
            CITY_ID, GENDER, BIRTHDAY, SOCIAL_IMAGE_URL
    };

    /**
     * Kept only so parseCursor can compute the device UUID, which comes from Installation and is
     * not stored in the table.
     */
    private final Context context;

    public UserDao(Context context) {
        super(context, TABLE);
        this.context = context;
    }

    /**
     * update also returns false when it catches a DaoException, so a failed update leads to an
     * insert attempt as well as a missing row does.
     */
    public void save(User user) {
        boolean updated = update(user);
        if (!updated)
            insert(user);
    }

    private void insert(User user) {
        ContentValues values = new ContentValues();
        // The fixed key 1 is the same value that update, updateProfile, getUser and getUserId
        // match with "tableId=?", which is what lets later calls find this row.
        values.put(TABLE_ID, 1);
        values.put(USER_ID, user.getId());

        values.put(FULLNAME, user.getFullName());
        values.put(EMAIL, user.getEmail());
        values.put(SMS_CODE, user.getSmsCode());
        values.put(PHONE_NUMBER, user.getPhoneNumber());
        // Booleans are stored as 1 or 0; parseCursor treats only the stored value 1 as true.
        values.put(HIDE_NUMBER, user.getHideNumber() ? 1 : 0);
        values.put(OPT_IN, user.isOptIn() ? 1 : 0);
        values.put(FACEBOOK_ID, user.getFacebookId());
        values.put(AUTHENTICATION_STATUS, user.getAuthenticationStatus());
        values.put(COUNTRY, user.getCountry());
        values.put(CITY_ID, user.getCityId());
        values.put(GENDER, user.getGender());
        values.put(BIRTHDAY, user.getBirthday());
        values.put(SOCIAL_IMAGE_URL, user.getSocialImageUrl());

        try {
            // The returned value is only logged; a DaoException is logged and the user is left
            // unsaved without the caller being told.
            long updated = insert(values);
            ErrorLogger.info("Return of db.insert: %s", updated);
        } catch (DaoException e1) {
            ErrorLogger.error(e1, "Could not insert legacyUser");
        }
    }

    private boolean update(User user) {
        ContentValues values = new ContentValues();
        values.put(TABLE_ID, 1);
        // Same column set as insert, so an update overwrites every written column of the existing
        // row.
        values.put(USER_ID, user.getId());

        values.put(FULLNAME, user.getFullName());
        values.put(EMAIL, user.getEmail());
        values.put(SMS_CODE, user.getSmsCode());
        values.put(PHONE_NUMBER, user.getPhoneNumber());
        values.put(HIDE_NUMBER, user.getHideNumber() ? 1 : 0);
        values.put(OPT_IN, user.isOptIn() ? 1 : 0);
        values.put(FACEBOOK_ID, user.getFacebookId());
        values.put(AUTHENTICATION_STATUS, user.getAuthenticationStatus());
        values.put(COUNTRY, user.getCountry());
        values.put(CITY_ID, user.getCityId());
        values.put(GENDER, user.getGender());
        values.put(BIRTHDAY, user.getBirthday());
        values.put(SOCIAL_IMAGE_URL, user.getSocialImageUrl());

        try {
            // Returns the number of rows changed; 0 means no row with tableId 1 exists yet, which
            // makes save fall back to insert.
            int updated = update(values, TABLE_ID + "=?", new String[]{"1"});
            ErrorLogger.info("Update result: %s", updated);
            return updated > 0;
        } catch (DaoException e1) {
            ErrorLogger.error(e1, "Could not update legacyUser");
            return false;
        }
    }

    /**
     * Only the listed columns change and every other column keeps its value; unlike save, nothing
     * is inserted when the row is missing, and the method just returns false.
     */
    public boolean updateProfile(String fullName, String email, Boolean hideNumber, Boolean optIn) {
        ContentValues values = new ContentValues();

        values.put(TABLE_ID, 1);
        values.put(FULLNAME, fullName);
        values.put(EMAIL, email);
        // hideNumber and optIn are unboxed here, outside the try, so a null Boolean throws
        // NullPointerException to the caller instead of returning false.
        values.put(HIDE_NUMBER, hideNumber ? 1 : 0);
        values.put(OPT_IN, optIn ? 1 : 0);

        try {
            int updated = update(values, TABLE_ID + "=?", new String[]{"1"});
            ErrorLogger.info("Update result: %s", updated);
            return updated > 0;
        } catch (DaoException e1) {
            ErrorLogger.error(e1, "Could not update user");
            return false;
        }
    }

    public LegacyUser getUser() {
        // Filters on tableId 1 with no grouping, having or ordering, and hands the positioned
        // cursor to parseCursor.
        return query(fields, TABLE_ID + "=?", new String[]{"1"}, null, null, null, new CursorParser<LegacyUser>() {
            @Override
            public LegacyUser parse(Cursor cursor) {
                return parseCursor(cursor);
            }
        });
    }

    public Long getUserId() {
        return query(new String[]{USER_ID}, TABLE_ID + "=?", new String[]{"1"}, null, null, null, new Dao.CursorParser<Long>() {
            @Override
            public Long parse(Cursor cursor) {
                // The projection holds only USER_ID, so this is the only column the cursor can
                // offer here.
                return cursor.getLong(cursor.getColumnIndex(USER_ID));
            }
        });
    }

    /**
     * Reads every column by name rather than by position, so the order of fields does not matter.
     * The UUID is computed from the context on each call instead of being read from the row.
     */
    protected LegacyUser parseCursor(Cursor c) {
        LegacyUser user = new LegacyUser();
        user.setId(c.getLong(c.getColumnIndex(USER_ID)));
        user.setUuid(Installation.deviceUUID(context));
        user.setFullName(c.getString(c.getColumnIndex(FULLNAME)));
        user.setEmail(c.getString(c.getColumnIndex(EMAIL)));
        user.setPhoneNumber(c.getString(c.getColumnIndex(PHONE_NUMBER)));
        // A stored flag counts as true only when it is exactly 1; any other integer reads as
        // false.
        user.setHideNumber(c.getInt(c.getColumnIndex(HIDE_NUMBER)) == 1);
        user.setOptIn(c.getInt(c.getColumnIndex(OPT_IN)) == 1);
        user.setFacebookId(c.getString(c.getColumnIndex(FACEBOOK_ID)));
        user.setSmsCode(c.getString(c.getColumnIndex(SMS_CODE)));
        user.setSecretWord(c.getString(c.getColumnIndex(SECRET_WORD)));
        user.setAuthenticationStatus(c.getInt(c.getColumnIndex(AUTHENTICATION_STATUS)));
        user.setCountry(c.getString(c.getColumnIndex(COUNTRY)));
        user.setCityId(c.getInt(c.getColumnIndex(CITY_ID)));
        user.setGender(c.getString(c.getColumnIndex(GENDER)));
        user.setBirthday(c.getString(c.getColumnIndex(BIRTHDAY)));
        user.setSocialImageUrl(c.getString(c.getColumnIndex(SOCIAL_IMAGE_URL)));

        return user;
    }
}
