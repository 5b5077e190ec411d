/*
 * Drives the avatar flow: it checks storage, names a camera photo, starts the system crop activity
 * for a camera file or a gallery pick, and saves the cropped bitmap that comes back. Crop results
 * return to the calling activity's onActivityResult, under request code 4 for camera photos and 3
 * for gallery images. There, doPickedPhoto turns the returned intent into a saved file path.
 */
package com.renlavex.babybbs.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 头像：拍照、从相册选取后调用系统的裁剪程序，保存裁剪结果
 * 请求码：1 拍照，2 相册，3 相册图片裁剪，4 拍照图片裁剪
 */
public class Camara {

	// 相册图片裁剪的请求码
	private static final int PHOTO_ZOOM_WITH_DATA = 3;
	// 拍照图片裁剪的请求码
	private static final int PHOTO_CROP_WITH_DATA = 4;
	// 裁剪后头像的边长
	private static final int AVATAR_SIZE = 128;

	/**
	 * 是否有SD卡，没有时提示
	 */
	public static boolean isHasSdcard(Activity activity) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		}
		Toast.makeText(activity, "没有SD卡，无法拍照", Toast.LENGTH_LONG).show();
		return false;
	}

	/**
	 * 用当前时间给照片命名
	 */
	public static String getPhotoFileName() {
		// The quoted IMG is literal text, so names are IMG_, then date, underscore and time, then
		// .jpg. Two calls within the same second give the same name.
		SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return format.format(new Date()) + ".jpg";
	}

	/**
	 * 裁剪拍好的照片，结果回到请求码4
	 */
	public static void doCropPhoto(Activity activity, File f) {
		startCrop(activity, Uri.fromFile(f), PHOTO_CROP_WITH_DATA);
	}

	/**
	 * 裁剪从相册选的图片，结果回到请求码3
	 */
	public static void doPhotoZoom(Activity activity, Intent data) {
		startCrop(activity, data.getData(), PHOTO_ZOOM_WITH_DATA);
	}

	/**
	 * 保存裁剪程序返回的图片（extra "data"）
	 * 
	 * @return 保存后的路径，没有图片或保存失败时返回null
	 */
	public static String doPickedPhoto(Intent data) {
		if (data == null) {
			return null;
		}
		Bitmap photo = data.getParcelableExtra("data");
		if (photo == null) {
			return null;
		}
		String path = Common.saveValue(Common.createDiaryPhotoFileName(), photo);
		// saveValue signals failure with an empty string, which becomes null here, so callers see
		// a single failure value.
		return path.length() > 0 ? path : null;
	}

	// 调用系统裁剪程序，裁成正方形并直接返回图片
	private static void startCrop(Activity activity, Uri uri, int requestCode) {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", AVATAR_SIZE);
			intent.putExtra("outputY", AVATAR_SIZE);
			// return-data asks the crop activity to send the square bitmap back in the result's
			// "data" extra, which doPickedPhoto reads.
			intent.putExtra("return-data", true);
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有找到裁剪图片的程序", Toast.LENGTH_LONG).show();
		}
	}
}
