/*
 * Base for table-bound data access: each instance targets one table and offers protected insert,
 * update, delete and query helpers to subclasses. Every call locks the one shared DatabaseHelper,
 * opens the database, does its work and closes the database before releasing the lock, so calls
 * from all threads and instances run one at a time. Write failures come back wrapped in
 * DaoException, while query errors propagate unwrapped.
 */
package com.quavaro.v2.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Dao {
	
	private static final String TAG = Dao.class.getSimpleName();
	
	/**
	 * Obtained once when the class initializes; it is both the database source and the lock shared
	 * by every instance.
	 */
	private static final DatabaseHelper helper = DatabaseHelper.get();
	private final String tableName;
	
	public Dao(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * The context is not used; this constructor only delegates.
	 */
	public Dao(android.content.Context context, String tableName) {
		this(tableName);
	}
	
	protected Long insert(ContentValues values) throws DaoException {
		synchronized (helper) {
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				// insertOrThrow throws on failure instead of returning -1, and the new row id is
				// passed through.
				Long ret = db.insertOrThrow(tableName, null, values);
				Log.d(TAG, "Return of db.insert: " + ret);
				return ret;
			} catch (Exception e) {
				throw new DaoException(e);
			} finally {
				tryToClose(db);
			}
		}
	}

	protected int update(ContentValues values, String whereClause, String[] whereArgs)
			throws DaoException {
		synchronized (helper) {
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				int ret = db.update(tableName, values, whereClause, whereArgs);
				Log.d(TAG, "Update result: " + ret);
				return ret;
			} catch (Exception e) {
				throw new DaoException(e);
			} finally {
				tryToClose(db);
			}
		}
	}
	
	protected int delete(String whereClause, String[] whereArgs) throws DaoException {
		synchronized (helper) {
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				int ret = db.delete(tableName, whereClause, whereArgs);
				Log.d(TAG, "Update result: " + ret);
				return ret;
			} catch (Exception e) {
				throw new DaoException(e);
			} finally {
				tryToClose(db);
			}
		}
	}

	protected <T> T query(String[] fields, String whereClause, String[] whereArgs, String groupBy,
			String having, String orderBy, CursorParser<T> parser) {
		synchronized (helper) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = helper.getReadableDatabase();
				cursor = db.query(tableName, fields, whereClause, whereArgs, groupBy, having, orderBy);
				// Only the first row is parsed, with the cursor positioned on it; no rows or a
				// null parser gives null.
				if (cursor != null && parser != null && cursor.moveToFirst()) {
					return parser.parse(cursor);
				}
				return null;
			} finally {
				tryToClose(cursor);
				tryToClose(db);
			}
		}
	}

	protected <T> List<T> queryList(String[] fields, String whereClause, String[] whereArgs,
			String groupBy, String having, String orderBy, String limit, CursorParser<T> parser) {
		synchronized (helper) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			List<T> results = new ArrayList<T>();
			try {
				db = helper.getReadableDatabase();
				cursor = db.query(tableName, fields, whereClause, whereArgs, groupBy, having, orderBy, limit);
				// Each row is parsed in turn; an empty result or a null parser gives an empty
				// list, never null.
				if (cursor != null && parser != null) {
					while (cursor.moveToNext()) {
						results.add(parser.parse(cursor));
					}
				}
				return results;
			} finally {
				tryToClose(cursor);
				tryToClose(db);
			}
		}
	}
	
	/**
	 * Turns the row the cursor is on into one object; Dao closes the cursor afterwards.
	 */
	public static interface CursorParser<T> {
		T parse(Cursor cursor);
	}

	private void tryToClose(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}
	
	private void tryToClose(SQLiteDatabase db) {
		if (db != null) {
			try {
				db.close();
			} catch (Exception ignore) {
			}
		}
	}

}
