package com.belvenor.image.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.belvenor.image.cache.disk.impl.FileDiskCache;

/**
 * Builds an ImageLoaderConfig; without setDefaults() it has 3 loading threads and no caches.
 */
public final class ImageLoaderConfigBuilder {

	private int						threadCount;
	private boolean				memoryCache;
	private FileDiskCache	diskCache;

	public ImageLoaderConfigBuilder(Context context) {
		setDefaults();
	}

	/* 3 loading threads, no memory cache, no disk cache */
	public ImageLoaderConfigBuilder setDefaults() {
		// This also clears the disk cache, so call setDiskCache() after it, not before.
		threadCount = 3;
		memoryCache = false;
		diskCache = null;
		return this;
	}

	/* Decoded images are kept in memory, up to an eighth of the heap */
	public ImageLoaderConfigBuilder enableMemoryCache() {
		memoryCache = true;
		return this;
	}

	public ImageLoaderConfigBuilder setDiskCache(FileDiskCache diskCache) {
		this.diskCache = diskCache;
		return this;
	}

	public ImageLoaderConfig build() {
		LruCache<String, Bitmap> cache = null;
		if (memoryCache) {
			// maxMemory()/8 in bytes, capped to fit an int: a 256 MB heap gives 33554432. Each
			// build() makes a new cache.
			cache = new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					// Counted in bytes to match the limit: a 240 by 240 ARGB_8888 bitmap weighs
					// 230400.
					return value.getByteCount();
				}
			};
		}
		return new ImageLoaderConfig(threadCount, cache, diskCache);
	}
}
