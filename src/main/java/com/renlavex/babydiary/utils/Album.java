/*
 * Queries external JPEG images sorted by modification date and walks the cursor from start to end,
 * closing it in finally. The selection closes the parenthesis the provider wraps around it and
 * appends a group by on bucket_display_name, so rows come one per bucket.
 */
package com.renlavex.babydiary.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class Album {

	private void getFolders(Activity activity) {
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] projection = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE };
		String selection = MediaStore.Images.Media.MIME_TYPE + "=?) group by (bucket_display_name";
		String[] selectionArg = { "image/jpeg" };
		Cursor mCursor = activity.getContentResolver().query(uri, projection,
				selection, selectionArg, MediaStore.Images.Media.DATE_MODIFIED);
		if (mCursor != null) {
			try {
				mCursor.moveToFirst();
				// Advances row by row until the position equals the count, which is one past the
				// last row.
				while (mCursor.getPosition() != mCursor.getCount()) {
					mCursor.moveToNext();
				}

			} catch (IllegalStateException e) {
				e.printStackTrace();
			} finally {
				mCursor.close();
			}
		}

	}

}
