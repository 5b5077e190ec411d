/*
 * Loads local photos as scaled-down drawables on a five-thread pool and keeps them in a static
 * path-keyed cache of soft references. loadDrawable returns a cached drawable at once, or returns
 * null and queues a task; the task decodes the file, stores the result and posts the callback
 * through a Handler. That Handler binds to the thread that creates the loader, so callbacks run
 * there.
 */
package com.renlavex.babydiary.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.renlavex.babyalbum.utils.Logger;
import com.renlavex.babybbs.util.DPIUtil;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载手机中的本地照片，并缓存缩小后的图片。
 */
public class AsyncImageLoaderPhotoList {

	/**
	 * Static, so all loader instances share it; soft references let the collector clear bitmaps
	 * under memory pressure, leaving the key with an empty reference.
	 */
	private static Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
	private ExecutorService executorService = Executors.newFixedThreadPool(5);
	// Handler：将UI处理转到UI主线程操作
	private final Handler handler = new Handler();

	/**
	 * @param photopath
	 *            图片的路径，同时作为缓存的键。
	 * @return 缓存中的图片，没有时返回null并在后台加载。
	 */
	public Drawable loadDrawable(final Activity activity,
			final String photopath, final ImageCallback imageCallback) {
		// A key whose reference was cleared falls through and the photo is decoded again.
		if (imageCache.containsKey(photopath)) {
			SoftReference<Drawable> softReference = imageCache.get(photopath);
			Drawable drawable = softReference.get();
			if (drawable != null) {
				return drawable;
			}
		}
		// The path serves both as cache key and as file to decode.
		executorService.submit(new ImageLoadTask(activity, photopath, photopath,
				imageCallback));
		return null;
	}

	class ImageLoadTask implements Runnable {
		Activity activity;
		String photopath;
		String id;
		ImageCallback imageCallback;

		ImageLoadTask(Activity activity, String id, String photopath,
				ImageCallback imageCallback) {
			this.activity = activity;
			this.id = id;
			this.photopath = photopath;
			this.imageCallback = imageCallback;
		}

		@Override
		public void run() {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// First pass reads only the image dimensions without allocating pixels.
				options.inJustDecodeBounds = true;
				Logger.d("AsyncImageLoaderPhotoList.ImageLoadTask.ImageLoadTask@photopath:"
						+ photopath);
				BitmapFactory.decodeFile(photopath, options);
				// A width or height of -1 means the file could not be decoded; the task ends with
				// no cache entry and no callback.
				if (options.mCancel || options.outWidth == -1
						|| options.outHeight == -1) {
					return;
				}
				options.inSampleSize = DPIUtil.computeSampleSize(options, 200,
						96 * 96);
				options.inJustDecodeBounds = false;
				options.inDither = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				final Bitmap bitmap = BitmapFactory.decodeFile(photopath,
						options);
				// Cache and callback each get their own BitmapDrawable, both wrapping the same
				// bitmap.
				imageCache.put(id, new SoftReference<Drawable>(
						new BitmapDrawable(bitmap)));
				handler.post(new Runnable() {
					public void run() {
						imageCallback.imageLoaded(new BitmapDrawable(bitmap));
					}
				});
			} catch (Exception e) {
				// Any failure is only printed; the caller's callback is never invoked.
				e.printStackTrace();
			}

		}

	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable);
	}
}
