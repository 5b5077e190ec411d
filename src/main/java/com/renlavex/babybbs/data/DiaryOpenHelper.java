/*
 * Defines the diarydetails table in diary.db and migrates older databases to DB_VERSION.
 * SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the stored version is lower
 * than DB_VERSION. DiaryAdapter builds a new helper on every open, and both classes share the KEY_
 * column-name constants.
 */
package com.renlavex.babybbs.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renlavex.babybbs.util.Logger;

public class DiaryOpenHelper extends SQLiteOpenHelper {

	public DiaryOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public static final String DB_TABLE = "diarydetails";
	public static final String DB_NAME = "diary.db";
	/**
	 * Raising this makes onUpgrade run on existing databases, but onUpgrade only acts when the old
	 * version is 3 or 4.
	 */
	public static final int DB_VERSION = 5;

	public static final String KEY_ID = "_id";
	public static final String KEY_DATE = "diarydate";
	public static final String KEY_DETAILS = "diarydetails";

	public static final String KEY_FLAG = "flag";
	public static final String KEY_PHOTONAME = "photoname";
	public static final String KEY_HEIGHT = "baby_height";
	public static final String KEY_WEIGHT = "baby_weight";
	public static final String KEY_WEBNOTEID = "webnoteid";
	public static final String KEY_SYMPTOM = "symptom";
	public static final String KEY_TEMPERATURE = "temperature";
	public static final String KEY_TYPE = "type";

	/**
	 * Every column except _id is text. A database created here already has every column, so
	 * onUpgrade never runs against it at this version.
	 */
	private static final String DB_CREATE = "CREATE TABLE "
			+ DB_TABLE
			+ " ("
			+ KEY_ID
			+ " integer primary key autoincrement, "
			+ KEY_DATE
			+ " text,"
			+ KEY_DETAILS
			+ " text,"
			+ KEY_FLAG
			+ " text,"
			+ KEY_PHOTONAME
			+ " text,"
			+ KEY_HEIGHT + " text," + KEY_WEIGHT + " text," + KEY_SYMPTOM
			+ " text," + KEY_TEMPERATURE + " text," + KEY_TYPE + " text,"
			+ KEY_WEBNOTEID + " text);";

	public static final String DEFAULT_SORT_ORDER = KEY_DATE + " DESC";
	
	public static final String ID_SORT_ORDER = KEY_ID + " DESC";

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DB_CREATE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.d("onDatabaseUpgrade oldVersion" + oldVersion + " newVersion"
				+ newVersion);
		// Only the version pairs 3→4, 3→5 and 4→5 are migrated, and any other pair leaves the
		// schema as it is. The 3→5 path runs both steps in order because the second step updates
		// the baby_height column that the first one adds.
		switch (oldVersion) {
		case 3:
			switch (newVersion) {
			case 4:
				updateDB_3_to_4(db);
				break;
			case 5:
				updateDB_3_to_4(db);
				updateDB_4_to_5(db);
				break;
			}

			break;

		case 4:
			switch (newVersion) {
			case 5:
				updateDB_4_to_5(db);
				break;
			}

			break;
		}

	}

	/**
	 * Adds weight and height columns, so existing rows read '0' through the column default.
	 */
	private void updateDB_3_to_4(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE diarydetails ADD COLUMN baby_weight TEXT DEFAULT '0' ;");
		db.execSQL("ALTER TABLE diarydetails ADD COLUMN baby_height TEXT DEFAULT '0' ;");
	}

	private void updateDB_4_to_5(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE diarydetails ADD COLUMN symptom  ;");
		db.execSQL("ALTER TABLE diarydetails ADD COLUMN temperature  ;");
		db.execSQL("ALTER TABLE diarydetails ADD COLUMN type  ;");
		// One statement, so each old flag is mapped once and no row is matched again.
		db.execSQL("UPDATE diarydetails SET flag = CASE flag WHEN '3' THEN '0' WHEN '0' THEN '1' WHEN '1' THEN '3' END WHERE flag IN ('3', '0', '1');");
		// For rows whose height is '-2', this blanks both weight and height.
		db.execSQL("UPDATE diarydetails SET baby_weight = '',baby_height = '' WHERE baby_height = '-2';");
	}

}
