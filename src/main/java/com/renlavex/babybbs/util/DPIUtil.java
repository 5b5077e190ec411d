/*
 * Bitmap helpers sized by the screen: grid cell sizes, center-cropping and scaling to squares,
 * choosing a decode sample size, undoing EXIF rotation, and copying or writing image files.
 * computeSampleSize reads outWidth and outHeight, so the options must already carry the image
 * bounds when it is called.
 */
package com.renlavex.babybbs.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 按屏幕尺寸处理图片：格子大小、裁剪、缩放、旋转、存取（相册和日记共用）
 */
public class DPIUtil {

	/**
	 * 一行放n个格子时每个格子的边长（像素）
	 */
	public static int getPixelByDrawNum(Activity activity, int n) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Integer division drops the remainder: a screen 720 pixels across with n = 3 gives 240. n
		// must not be 0.
		return dm.widthPixels / n;
	}

	/**
	 * 从中间裁出正方形
	 */
	public static Bitmap ImageCrop(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Takes the shorter side and centers the square: 800 by 600 gives a 600 square starting at
		// x 100, y 0.
		int side = w > h ? h : w;
		return Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2,
				side, side);
	}

	/**
	 * 正方形图片缩到不超过屏幕宽度
	 */
	public static Bitmap getDrawSquare(Context context, Bitmap bitmap) {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		if (screenWidth > 0 && side > screenWidth) {
			side = screenWidth;
		}
		// The shorter side is used for both width and height, so a non-square input is squeezed.
		// The output of ImageCrop fits as input.
		return Bitmap.createScaledBitmap(bitmap, side, side, true);
	}

	/**
	 * 计算解码时的采样率（2的幂，大于8时取8的倍数）
	 * 
	 * @param minSideLength
	 *            最短边不小于此值，-1为不限
	 * @param maxNumOfPixels
	 *            像素总数不超过此值，-1为不限
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);
		int roundedSize;
		// Up to 8, the value is raised to the next power of two (3 becomes 4, and 8 stays 8).
		// Above 8, it is rounded up to a multiple of 8 (10 becomes 16).
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	private static int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		// For 4000 by 3000 with maxNumOfPixels 1000000, lowerBound is ceil(sqrt(12)) = 4. With no
		// pixel limit it is 1.
		double w = options.outWidth;
		double h = options.outHeight;
		// 像素数限制给出下限，最短边限制给出上限
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		// This is the largest factor that still keeps both sides at least minSideLength, or 128
		// when there is no side limit.
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
				Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		// When the two limits conflict, the pixel limit wins.
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		if (maxNumOfPixels == -1 && minSideLength == -1) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * 复制图片文件
	 */
	public static void savaBitmapFile(String from, String to) {
		InputStream in = null;
		OutputStream out = null;
		try {
			File toFile = new File(to);
			if (toFile.getParentFile() != null) {
				toFile.getParentFile().mkdirs();
			}
			in = new FileInputStream(from);
			out = new FileOutputStream(toFile);
			byte[] buffer = new byte[8192];
			int len;
			// Copies in 8 KB chunks. Any IOException is printed and stops the copy, leaving
			// whatever was already written at the destination.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 按照片的EXIF方向转正
	 */
	public static Bitmap getImageRotate(String path, Bitmap bitmap) {
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Other orientation values, such as mirrored ones, and an unreadable file return the very
		// bitmap that was passed in.
		if (degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * 图片存为JPEG文件
	 */
	public static void saveBitmap2file(Bitmap bitmap, String path) {
		FileOutputStream fos = null;
		try {
			// Unlike saveValue, this does not create missing folders, so the parent of path must
			// already exist.
			fos = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
