package com.renlelio.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Keeps the image cache and the Volley ImageLoader built on RequestManager's queue. Images are
 * cached in memory only.
 */
public class ImageCacheManager {

	/** Where images are cached. */
	public enum CacheType {
		MEMORY
	}

	private static final ImageCacheManager INSTANCE = new ImageCacheManager();

	private ImageLoader imageLoader;

	public static ImageCacheManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Builds the cache and the image loader. RequestManager.init must have run.
	 * 
	 * @param context the caller's context
	 * @param uniqueName name of a disk cache; a memory cache has no use for it
	 * @param cacheSize the cache size in bytes (at most an eighth of the heap is taken)
	 * @param compressFormat format of a disk cache; a memory cache has no use for it
	 * @param quality quality of a disk cache; a memory cache has no use for it
	 * @param type where to cache; MEMORY is the only kind
	 */
	public synchronized void init(Context context, String uniqueName, int cacheSize,
			Bitmap.CompressFormat compressFormat, int quality, CacheType type) {
		int maxSize = (int) Math.min((long) cacheSize, Runtime.getRuntime().maxMemory() / 8);
		imageLoader = new ImageLoader(RequestManager.getRequestQueue(), new BitmapLruImageCache(maxSize));
	}

	/**
	 * The image loader made by init, or null before init.
	 */
	public synchronized ImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * Memory cache of bitmaps, measured in bytes.
	 */
	private static class BitmapLruImageCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

		BitmapLruImageCache(int maxSize) {
			super(Math.max(1, maxSize));
		}

		@Override
		protected int sizeOf(String key, Bitmap value) {
			return Math.max(1, value.getByteCount());
		}

		@Override
		public Bitmap getBitmap(String url) {
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}
}
