/*
 * Keeps decoded bitmaps in memory for Volley's ImageLoader, keyed by the strings it supplies. The
 * least recently used bitmaps are evicted once the total size passes the limit.
 */
package com.galvotix.wash.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * 图片内存缓存
 */
public class BitmapCache implements ImageCache {

	private LruCache<String, Bitmap> mCache;

	public BitmapCache() {
		int maxSize = 10 * 1024 * 1024;
		mCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Sizes are counted in bytes to match the 10 MiB maxSize. For example, a 100 by
				// 100 ARGB_8888 bitmap has 400 row bytes, so it counts as 40000.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}

}
