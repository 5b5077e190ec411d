// Stand-in for the phone's media store (the content provider of the authority "media"): it
// knows the pictures of the folders given to addFolder, answers image queries from an SQLite
// table and opens a picture's file for thumbnails. Runs and tests register it with
// Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package com.example.mediastub;

import java.io.File;
import java.io.FileNotFoundException;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

public class MediaStoreProvider extends ContentProvider {

	private static final String TABLE = "images";

	private static class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			super(context, "mediastub.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " _data TEXT UNIQUE, _display_name TEXT, _size INTEGER, mime_type TEXT,"
					+ " bucket_id TEXT, bucket_display_name TEXT, date_added INTEGER,"
					+ " date_modified INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private DbHelper helper;

	/**
	 * Records each .jpg, .jpeg and .png file directly in folder (bucket name = the folder's name).
	 * A file already recorded is left as it is.
	 */
	public static void addFolder(Context context, File folder) {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		DbHelper helper = new DbHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			for (File file : files) {
				String name = file.getName().toLowerCase();
				String mimeType = name.endsWith(".png") ? "image/png"
						: name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : null;
				if (!file.isFile() || mimeType == null) {
					continue;
				}
				ContentValues values = new ContentValues();
				values.put("_data", file.getAbsolutePath());
				values.put("_display_name", file.getName());
				values.put("_size", file.length());
				values.put("mime_type", mimeType);
				values.put("bucket_id", String.valueOf(folder.getAbsolutePath().toLowerCase().hashCode()));
				values.put("bucket_display_name", folder.getName());
				values.put("date_added", System.currentTimeMillis() / 1000);
				values.put("date_modified", file.lastModified() / 1000);
				db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
			}
		} finally {
			helper.close();
		}
	}

	@Override
	public boolean onCreate() {
		helper = new DbHelper(getContext());
		return true;
	}

	/**
	 * The selection goes to SQLite as it is (in brackets), so a caller's ") group by (" works.
	 * A uri ending in a number (…/images/media/12) asks for that picture only.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// The real media store serves audio, video and other tables and volumes by uri; here every
		// uri is answered from the one images table, and only a trailing number is looked at.
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(TABLE);
		long id = itemId(uri);
		if (id != -1) {
			builder.appendWhere("_id=?");
			String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
			args[0] = String.valueOf(id);
			if (selectionArgs != null) {
				System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
			}
			selectionArgs = args;
		}
		return builder.query(helper.getReadableDatabase(), projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		long id = itemId(uri);
		if (id == -1) {
			return "vnd.android.cursor.dir/image";
		}
		return column(id, "mime_type");
	}

	/** Opens the picture's file for reading (thumbnails are decoded from it). */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String path = column(itemId(uri), "_data");
		if (path == null) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	/** The store only knows what addFolder recorded; it takes no changes. */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Unlike the real media store, which changes matching rows, update and delete here change
		// nothing and return 0.
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	private static long itemId(Uri uri) {
		String last = uri.getLastPathSegment();
		return last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
	}

	private String column(long id, String column) {
		Cursor c = helper.getReadableDatabase().query(TABLE, new String[] { column }, "_id=?",
				new String[] { String.valueOf(id) }, null, null, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}
}
