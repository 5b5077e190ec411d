/*
 * Shared helpers for the diary: a WiFi check, dropping ids found more than once, writing bitmaps
 * as JPEG under the photo folder, fetching and encoding bitmaps, and making unique photo paths and
 * timestamps. Photo paths come from createDiaryPhotoFileName and are then written by saveValue.
 * The static lastPhotoTime, changed only inside that synchronized method, keeps successive names
 * distinct.
 */
package com.renlavex.babybbs.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 公共方法：网络状态、图片存取、日记时间
 */
public class Common {

	/**
	 * 日记照片目录（SD卡下一级，调用处直接 mkdir）
	 */
	public static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory(), "babydiary");

	// 上一次生成照片文件名的时间，同一毫秒内再取时顺延
	private static long lastPhotoTime = 0;

	/**
	 * 当前是否连接着WiFi
	 */
	public static boolean isWifiActive(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	/**
	 * 去掉重复的id：出现两次以上的id全部移除，其余保持原来的顺序
	 * 本地与服务器都有的日记不必再下载
	 */
	public static void removeDuplicateWithOrder(List<Integer> list) {
		// Works in two passes: it first counts every id, then drops every element whose count
		// exceeds one. All copies are removed, not just the extras; for example, [3, 5, 3, 7]
		// becomes [5, 7].
		HashMap<Integer, Integer> count = new HashMap<Integer, Integer>();
		for (Integer id : list) {
			Integer c = count.get(id);
			count.put(id, c == null ? 1 : c + 1);
		}
		Iterator<Integer> it = list.iterator();
		while (it.hasNext()) {
			if (count.get(it.next()) > 1) {
				it.remove();
			}
		}
	}

	/**
	 * 保存图片
	 * 
	 * @param name
	 *            文件名（存到PHOTO_DIR下）或完整路径
	 * @return 保存后的完整路径，图片为空或保存失败时返回""
	 */
	public static String saveValue(String name, Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		File file = new File(name);
		// A bare file name goes under PHOTO_DIR, while an absolute path, such as one from
		// createDiaryPhotoFileName, is used as given.
		if (!file.isAbsolute()) {
			file = new File(PHOTO_DIR, name);
		}
		// Creates missing folders first. The mkdirs result is not checked, so a failure shows up
		// as an exception on open and the "" return.
		file.getParentFile().mkdirs();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
		return file.getAbsolutePath();
	}

	/**
	 * 从网络地址取图片，失败时返回null
	 */
	public static Bitmap getURLBitmap(String url) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoInput(true);
			conn.connect();
			// Any response other than 200 leaves bitmap null. decodeStream may also return null
			// for data it cannot decode.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * 图片转为字节数组（分享用），图片为空时返回null
	 */
	public static byte[] getBitmapByte(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * 新日记照片的完整路径（以当前时间命名）
	 */
	public static synchronized String createDiaryPhotoFileName() {
		PHOTO_DIR.mkdirs();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");
		// Never goes back to or reuses the last time handed out, so two calls within one
		// millisecond get T and T+1, whose SSS parts differ. The loop then steps past any file
		// already on disk.
		long time = Math.max(System.currentTimeMillis(), lastPhotoTime + 1);
		File file = new File(PHOTO_DIR, "diary_" + format.format(new Date(time)) + ".jpg");
		while (file.exists()) {
			time++;
			file = new File(PHOTO_DIR, "diary_" + format.format(new Date(time)) + ".jpg");
		}
		lastPhotoTime = time;
		return file.getAbsolutePath();
	}

	/**
	 * 当前日期和时间，如 2013/05/01 08:30:00
	 */
	public static String getDateAndTime() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
	}
}
