/*
 * Stores Driver objects in one table through the Dao base class and reads them back by id. save
 * first tries an update keyed on the id column and inserts only when that reports failure. Insert
 * and update errors are logged and not rethrown, so callers get no signal that a write failed.
 * getDriver queries the fields list and maps the row back through parseCursor.
 */
package com.quavaro.v2.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.quavaro.v2.model.Driver;

public class DriverDao extends Dao {

	private static final String TAG = DriverDao.class.getSimpleName();

	protected static final String TABLE = "Driver";

	protected static final String DRIVER_ID = "tableId";
	protected static final String FULLNAME = "fullName";
	protected static final String PHONE_NUMBER = "phoneNumber";	
	/**
	 * The stored column names differ from these constant names: car model goes in facebookId,
	 * plate in deviceUUID and image URL in secretWord. Writes, queries and parsing all use these
	 * constants, so renaming one column affects all three.
	 */
	protected static final String CAR_MODEL = "facebookId";
	protected static final String CAR_PLATE = "deviceUUID";
	protected static final String COUNTRY = "country";
	protected static final String IMG_URL = "secretWord";

	private static final String[] fields = { DRIVER_ID, FULLNAME, PHONE_NUMBER,
			CAR_MODEL, CAR_PLATE, IMG_URL, COUNTRY };

	public DriverDao() {
		super(TABLE);
	}

	public void save(Driver driver){
		// update returns false when zero rows matched or a DaoException was thrown. For example, a
		// new driver id 7 updates 0 rows, so it is inserted.
		boolean updated = update(driver);
		if (!updated) {
			insert(driver);
		}
	}

	private void insert(Driver driver){
		ContentValues values = new ContentValues();
		values.put(DriverDao.DRIVER_ID, driver.getDriverId());
		values.put(DriverDao.FULLNAME, driver.getName());
		values.put(DriverDao.PHONE_NUMBER, driver.getPhone());
		values.put(DriverDao.CAR_MODEL, driver.getCarModel());
		values.put(DriverDao.CAR_PLATE, driver.getCarPlate());
		values.put(DriverDao.IMG_URL, driver.getImg());
		values.put(DriverDao.COUNTRY, driver.getCountry());

		try {
			insert(values);
		} catch (DaoException e) {
			Log.e(TAG, "Could not insert driver", e);
		}
	}

	private boolean update(Driver driver){
		boolean success = true;
		ContentValues values = new ContentValues();
		// The id is left out because it is the WHERE key, not a changed value.
		values.put(DriverDao.FULLNAME, driver.getName());
		values.put(DriverDao.PHONE_NUMBER, driver.getPhone());
		values.put(DriverDao.CAR_MODEL, driver.getCarModel());
		values.put(DriverDao.CAR_PLATE, driver.getCarPlate());
		values.put(DriverDao.IMG_URL, driver.getImg());
		values.put(DriverDao.COUNTRY, driver.getCountry());

		try {
			int updateResult = update(values, DRIVER_ID+"=?", new String[]{String.valueOf(driver.getDriverId())});
			if(updateResult <=0){
				success = false;
			}
		} catch (DaoException e) {
			Log.d(TAG, "Could not update driver", e);
			success = false;
		}
		return success;
	}

	public Driver getDriver(Long driverId) {

		// Only rows whose id column equals the given id are selected, and each cursor row is
		// turned into a Driver by parseCursor.
		return query(fields, DRIVER_ID+"=?", new String[]{String.valueOf(driverId)}, null, null, null, new CursorParser<Driver>() {

			@Override
			public Driver parse(Cursor c) {
				return parseCursor(c);
			}
		});
	}

	private Driver parseCursor(Cursor cursor) {

		Driver driver = new Driver();
		// Columns are found by name, so the order of the fields array does not matter here.
		driver.setDriverId(cursor.getLong(cursor.getColumnIndex(DRIVER_ID)));
		driver.setName(cursor.getString(cursor.getColumnIndex(FULLNAME)));
		driver.setPhone(cursor.getString(cursor.getColumnIndex(PHONE_NUMBER)));
		driver.setCarModel(cursor.getString(cursor.getColumnIndex(CAR_MODEL)));
		driver.setCarPlate(cursor.getString(cursor.getColumnIndex(CAR_PLATE)));
		driver.setCountry(cursor.getString(cursor.getColumnIndex(COUNTRY)));
		driver.setImg(cursor.getString(cursor.getColumnIndex(IMG_URL)));
		return driver;

	}
}
