/*
 * Reads the device's external image store through the content resolver and turns its rows into
 * plain results: per-folder groups of JPEG images with a count, the id and path of each image in
 * one named folder, and the id of the image stored at a given file path. Each query walks its
 * cursor from the first row until the position reaches the row count, then closes the cursor in a
 * finally block. A null cursor gives back an empty list or -1. An IllegalStateException gives back
 * what was gathered before it, which for the id lookup starts at -1.
 */
package com.renlavex.babyalbum.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import java.util.ArrayList;
import java.util.HashMap;

public class Album {

	public String _ID;
	public String BUCKET_DISPLAY_NAME;
	/**
	 * Holds the per-folder image total as text, read by getFolders from the COUNT(*) column.
	 */
	public String count;
	public String MIME_TYPE;
	public String DATA;
	public String DATE_MODIFIED;

	/**
	 * 获取相册列表
	 */
	public static ArrayList<Album> getFolders(Context context) {
		ArrayList<Album> imageList = new ArrayList<Album>();

		Uri mImageUri = Media.EXTERNAL_CONTENT_URI;
		String[] projImage = { Media._ID, " COUNT(*) ",
				Media.BUCKET_DISPLAY_NAME };
		// The resolver places the selection inside parentheses in the WHERE clause. The closing
		// and opening parentheses appended below turn it into WHERE (mime_type=?) group by
		// (bucket_display_name), which yields one row per folder.
		String mImageSelection = Media.MIME_TYPE + "=?";
		String[] mImageArg = { "image/jpeg" };

		// 在查询条件中拼入 group by，按相册目录分组统计
		Cursor mCursor = context.getContentResolver().query(mImageUri,
				projImage, mImageSelection + ") group by (" + Media.BUCKET_DISPLAY_NAME,
				mImageArg, Media.DATE_MODIFIED + " DESC");
		try {
			if (mCursor != null) {
				mCursor.moveToFirst();
				// On an empty cursor, moveToFirst leaves the position equal to the count (0 == 0),
				// so the body never runs. Otherwise, moveToNext past the last of, say, 3 rows sets
				// the position to 3 and ends the loop.
				while (mCursor.getPosition() != mCursor.getCount()) {
					Album mAlbum = new Album();
					mAlbum._ID = mCursor.getString(mCursor
							.getColumnIndex(Media._ID));
					mAlbum.BUCKET_DISPLAY_NAME = mCursor.getString(mCursor
							.getColumnIndex(Media.BUCKET_DISPLAY_NAME));
					mAlbum.count = mCursor.getString(mCursor
							.getColumnIndex("COUNT(*)"));
					imageList.add(mAlbum);
					mCursor.moveToNext();
				}
				// The finally block still closes the cursor after this return.
				return imageList;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null)
				mCursor.close();
		}
		return imageList;
	}

	/**
	 * 获取图片列表
	 * 
	 * @param name
	 *            相册目录名
	 */
	public static ArrayList<HashMap<String, String>> getImage(Context context,
			String name) {
		ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
		Uri mImageUri = Media.EXTERNAL_CONTENT_URI;
		String[] projImage = { Media._ID, Media.DATA };
		String mImageSelection = Media.BUCKET_DISPLAY_NAME + "=?";
		String[] mImageArg = { name };

		Cursor mCursor = context.getContentResolver().query(mImageUri,
				projImage, mImageSelection, mImageArg,
				Media.DATE_MODIFIED + " DESC");
		try {
			if (mCursor != null) {
				mCursor.moveToFirst();
				while (mCursor.getPosition() != mCursor.getCount()) {
					HashMap<String, String> mImage = new HashMap<String, String>();
					// Each map holds a single entry: the image _ID as key and its DATA file path
					// as value. The list is ordered newest modification first.
					mImage.put(mCursor.getString(mCursor
							.getColumnIndex(Media._ID)), mCursor.getString(mCursor
							.getColumnIndex(Media.DATA)));
					imageList.add(mImage);
					mCursor.moveToNext();
				}
				return imageList;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null)
				mCursor.close();
		}
		return imageList;
	}

	public static long getImageThumbnailsByFilePath(Context context,
			String filepath) {
		long thumbnailspath = -1;
		Uri mImageUri = Media.EXTERNAL_CONTENT_URI;
		String[] projImage = { Media._ID };
		String mImageSelection = Media.DATA + "=?";
		String[] mImageArg = { filepath };

		Cursor mCursor = context.getContentResolver().query(mImageUri,
				projImage, mImageSelection, mImageArg, null);
		try {
			if (mCursor != null) {
				mCursor.moveToFirst();
				// If several rows share the path, the _ID of the last row read is kept. With no
				// match the result stays -1.
				while (mCursor.getPosition() != mCursor.getCount()) {
					thumbnailspath = mCursor.getLong(mCursor
							.getColumnIndex(Media._ID));
					mCursor.moveToNext();
				}
				return thumbnailspath;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null)
				mCursor.close();
		}
		return thumbnailspath;
	}
}
