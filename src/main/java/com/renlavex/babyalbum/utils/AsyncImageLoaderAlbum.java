/*
 * Loads square micro thumbnails of media-store images off the UI thread and hands them back
 * through a callback. loadDrawable first checks a static soft-reference cache shared by every
 * instance. On a miss it submits an ImageLoadTask to this instance's five-thread pool and returns
 * null. The task decodes the thumbnail in two passes, caches the processed result, and posts the
 * callback to the Handler, which is bound to the thread that constructed the loader.
 */
package com.renlavex.babyalbum.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.MediaStore;

import com.renlavex.babybbs.util.DPIUtil;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoaderAlbum {

	private static Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
	private ExecutorService executorService = Executors.newFixedThreadPool(5);
	private final Handler handler = new Handler();

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable);
	}

	/**
	 * The path argument is both the cache key and the value the task parses as a numeric image
	 * _ID, so a non-numeric value ends in a caught exception with no callback. An entry whose
	 * drawable was cleared by the garbage collector is loaded again. Two calls for the same key
	 * before the first task finishes submit two tasks.
	 */
	public Drawable loadDrawable(final Activity activity, final String path,
			final int position, final ImageCallback imageCallback) {
		Drawable drawable = null;
		if (imageCache.containsKey(path)) {
			SoftReference<Drawable> softReference = imageCache.get(path);
			drawable = softReference.get();
			if (drawable != null) {
				return drawable;
			}
		}
		executorService.submit(new ImageLoadTask(activity, path, position,
				imageCallback));
		return null;
	}

	class ImageLoadTask implements Runnable {
		Activity activity;
		String id;
		int position;
		ImageCallback imageCallback;

		ImageLoadTask(Activity activity, String id, int position,
				ImageCallback imageCallback) {
			this.activity = activity;
			this.id = id;
			this.position = position;
			this.imageCallback = imageCallback;
		}

		@Override
		public void run() {
			try {

				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass only fills outWidth and outHeight, which the sample size
				// computation needs before the real decode.
				options.inJustDecodeBounds = true;

				Bitmap bitmap;

				// 先只读取尺寸，用于计算采样率
				MediaStore.Images.Thumbnails.getThumbnail(
						activity.getContentResolver(), Long.parseLong(id),
						MediaStore.Images.Thumbnails.MICRO_KIND, options);
				// A cancelled decode or a size of -1 means there is no usable thumbnail, and the
				// task returns without calling back.
				if (options.mCancel
						|| options.outWidth == -1
						|| options.outHeight == -1) {
					return;
				}
				options.inSampleSize = DPIUtil.computeSampleSize(options,
						200, 96 * 96);
				options.inJustDecodeBounds = false;
				options.inDither = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;

				bitmap = MediaStore.Images.Thumbnails.getThumbnail(
						activity.getContentResolver(), Long.parseLong(id),
						MediaStore.Images.Thumbnails.MICRO_KIND, options);
				// Cropping and then squaring run in this order on the decoded bitmap before it is
				// cached.
				bitmap = DPIUtil.ImageCrop(bitmap);
				bitmap = DPIUtil.getDrawSquare(activity, bitmap);

				// The cache and the callback receive separate BitmapDrawable objects that wrap the
				// same bitmap.
				imageCache.put(id, new SoftReference<Drawable>(
						new BitmapDrawable(bitmap)));
				final Bitmap bmp = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageCallback.imageLoaded(new BitmapDrawable(bmp));
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
