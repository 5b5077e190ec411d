/*
 * Loads images by URL on a background pool and hands them to the UI thread, with a cache that all
 * loaders share. On a cache hit the caller gets the drawable directly. On a miss it gets null, and
 * a task downloads the image, stores it in the shared cache and posts the callback to the main
 * looper.
 */
package com.renlavex.babybbs.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片（头像、分类图标），并缓存。
 */
public class AsyncImageLoader {

	/**
	 * 所有加载器共用，键是图片地址；软引用在内存不足时可被回收
	 */
	private static Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
	/**
	 * Each loader owns its own five worker threads, while the cache is static and shared.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(5);
	// Handler：将UI处理转到UI主线程操作
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * @param imageUrl
	 *            图片地址，同时作为缓存的键。
	 * @return 缓存中的图片，没有时返回null，在后台加载后通过imageCallback交给imageView。
	 */
	public Drawable loadDrawable(final String imageUrl,
			final ImageView imageView, final ImageCallback imageCallback) {
		// If the collector has cleared the soft reference, the key counts as a miss and the image
		// is fetched again.
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			Drawable drawable = softReference.get();
			if (drawable != null) {
				return drawable;
			}
		}
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl);
				// 取不到图片时不回调，保留默认图
				if (drawable == null) {
					return;
				}
				imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				// The callback is posted to the main thread because views may only be touched
				// there. The imageView and URL are handed back as they were given.
				handler.post(new Runnable() {
					public void run() {
						imageCallback.imageLoaded(drawable, imageView, imageUrl);
					}
				});
			}
		});
		return null;
	}

	// 从网络读取图片，失败返回null
	private static Drawable loadImageFromUrl(String url) {
		InputStream is = null;
		try {
			is = new URL(url).openStream();
			// Any failure, such as a bad URL or unreadable data, ends in null, and the stream is
			// closed either way.
			return Drawable.createFromStream(is, "src");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, ImageView imageView,
				String imageUrl);
	}
}
