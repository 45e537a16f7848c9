/*
 * Wraps a DbHelper-backed SQLite database with insert, upsert, delete, update and query helpers,
 * plus a reflective mapper from result rows to objects. Write helpers open the database and run
 * the operation in a transaction, turning the affected-row count or row id into a boolean. All but
 * the raw-SQL update then close the connection. Read helpers use the same db field and return live
 * cursors that the caller must close. Static fields hold the helper and the shared instance.
 */
package com.sydanex.project.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DbManager {

	private static DbManager mDbManager = null;
	private static DbHelper mDbHelper = null;
	/**
	 * Instance field reused by every insertOrUpdate call and closed in that method's finally
	 * block.
	 */
	Cursor cursor = null;
	private SQLiteDatabase db;

	/**
	 * MyApplication makes one at start; getDbManager hands out the latest one made.
	 */
	public DbManager(Context context) {
		// The helper is static, so older DbManager instances also use this new helper the next
		// time they open a connection.
		mDbHelper = new DbHelper(context);
		mDbManager = this;
	}

	/**
	 * Creates an instance only when none exists; once one is present the context argument is
	 * ignored.
	 */
	public static DbManager getDbManager(Context context) {
		if (mDbManager == null) {
			mDbManager = new DbManager(context);
		}
		return mDbManager;
	}

	/**
	 * Returns false for a null table or values, when SQLite returns -1, or when an exception is
	 * caught; a new row id of 7 gives true.
	 */
	public boolean insert(String tableName, ContentValues values) {
		boolean flag = false;
		if (tableName != null && values != null) {
			long insertFlag = 0;
			try {
				openWritable();
				db.beginTransaction();
				insertFlag = db.insert(tableName, null, values);
				db.setTransactionSuccessful();
			} catch (Exception e) {

			} finally {
				db.endTransaction();
				close();
			}
			flag = insertFlag > 0 ? true : false;
		}
		return flag;
	}

	public boolean insertOrUpdate(String tableName, ContentValues values,
			String whereString, String[] whereValues) {
		long insertFlag = 0;
		try {
			openWritable();
			db.beginTransaction();
			// Whether any row matches whereString decides between update and insert; the check and
			// the write run in one transaction and are committed together.
			cursor = db.query(tableName, null, whereString, whereValues, null,
					null, null);
			if (cursor != null && cursor.getCount() > 0) {
				insertFlag = db.update(tableName, values, whereString,
						whereValues);
			} else {
				insertFlag = db.insert(tableName, null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.endTransaction();
			close();
		}
		// True when at least one row was updated or the insert returned a positive row id.
		return insertFlag > 0 ? true : false;
	}

	public boolean delete(String tableName, String where, String[] whereArgs) {
		// Opening and beginTransaction sit outside the try, so a failure there reaches the caller
		// instead of producing false.
		openWritable();
		db.beginTransaction();
		long deleteFlag = 0;
		try {
			deleteFlag = db.delete(tableName, where, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
			close();
		}
		// Zero deleted rows, as when nothing matches where, also gives false.
		return deleteFlag > 0 ? true : false;
	}

	public boolean update(String tableName, String where, String[] whereArgs,
			ContentValues values) {
		long updateFlag = 0;
		// As in delete, errors while opening or starting the transaction propagate; a match of
		// zero rows returns false.
		openWritable();
		db.beginTransaction();
		try {
			updateFlag = db.update(tableName, values, where, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
			close();
		}
		return updateFlag > 0 ? true : false;
	}

	/**
	 * Success only means execSQL threw nothing. The connection stays open after the transaction
	 * ends, and the next open call reuses it.
	 */
	public boolean update(String sql) {
		long rCursor = 1;
		try {
			openWritable();
			db.beginTransaction();
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			rCursor = 0;
		} finally {
			db.endTransaction();
		}
		return rCursor > 0 ? true : false;
	}

	public Cursor queryAll(String tableName, String[] columns) {
		openReadable();
		// The transaction ends without being marked successful. The query is DISTINCT over the
		// whole table, and the returned cursor stays open for the caller.
		db.beginTransaction();
		Cursor mCursor = db.query(true, tableName, columns, null, null, null,
				null, null, null);
		db.endTransaction();
		return mCursor;
	}

	public Cursor query(String tableName, String[] columns, String where)
			throws Exception {
		openReadable();
		Cursor mCursor = db.query(true, tableName, columns, where, null, null,
				null, null, null);
		// The result of moveToFirst is discarded, so callers must check the count themselves
		// before reading columns.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * 
	 * @param tableName
	 * @param columns
	 * @param where
	 * @param orderBy
	 * @param limit
	 * @throws Exception
	 */
	public Cursor query(String tableName, String[] columns, String where,
			String orderBy, String limit) throws Exception {
		openReadable();
		Cursor mCursor = db.query(true, tableName, columns, where, null, null,
				null, orderBy, limit);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * 
	 * @param sql
	 * @param args
	 * @param tableObject1 用来说明列名的对象，查询结果通过setter写入该对象
	 * @return 存储数据的列表
	 * @throws Exception
	 */

	public List<Object> queryData2Object(String sql, String[] args,
			Object tableObject1) throws Exception {
		List<Object> listCon = new ArrayList<Object>();
		openReadable();
		Cursor mCursor = db.rawQuery(sql, args);
		if (mCursor != null && mCursor.getCount() > 0) {
			while (mCursor.moveToNext()) {
				// The first row fills the caller's own object, which becomes the list's first
				// element. Later rows use new instances, so the class needs an accessible
				// no-argument constructor.
				Object row = listCon.isEmpty() ? tableObject1 : tableObject1
						.getClass().newInstance();
				// Each declared field is matched to the column of the same name and set from
				// getString through its setter; field name uses setName(String). A missing setter
				// or a non-String parameter makes invokeSet print the error, and the rest of the
				// row continues.
				Field[] fields = tableObject1.getClass().getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					invokeSet(
							row,
							fields[i].getName(),
							mCursor.getString(mCursor.getColumnIndex(fields[i]
									.getName())));
				}
				listCon.add(row);
			}
		}
		mCursor.close();
		return listCon;
	}

	/**
	 * Reuses the current connection while it is open, even one opened for writing; otherwise it
	 * gets a new one from the static helper.
	 */
	private SQLiteDatabase openReadable() {
		if (db != null) {
			if (db.isOpen()) {
				return db;
			} else {
				db = mDbHelper.getReadableDatabase();
				return db;
			}
		} else {
			db = mDbHelper.getReadableDatabase();
			return db;
		}
	}

	/**
	 * An open connection obtained through openReadable is returned as it is.
	 */
	private SQLiteDatabase openWritable() {
		if (db != null) {
			if (db.isOpen()) {
				return db;
			} else {
				db = mDbHelper.getWritableDatabase();
				return db;
			}
		} else {
			db = mDbHelper.getWritableDatabase();
			return db;
		}
	}

	private void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	public static void invokeSet(Object o, String fieldName, Object value) {
		Method method = getSetMethod(o.getClass(), fieldName);
		try {
			method.invoke(o, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the field or its public setter is missing; invokeSet then fails on the
	 * null method inside its own try and only prints the stack trace.
	 */
	public static Method getSetMethod(Class ownerClass, String fieldName) {
		Class[] parameterTypes = new Class[1];
		Method method = null;
		try {
			Field field;
			field = ownerClass.getDeclaredField(fieldName);
			parameterTypes[0] = field.getType();
			StringBuffer sb = new StringBuffer();
			sb.append("set");
			sb.append(fieldName.substring(0, 1).toUpperCase());
			sb.append(fieldName.substring(1));
			method = ownerClass.getMethod(sb.toString(), parameterTypes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return method;
	}
}
