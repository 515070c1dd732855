/*
 * Holds the settings ImageLoader reads on each load: the worker thread count and the two caches,
 * either of which may be null. Its fields and constructor are package-private, so only this
 * package creates one.
 */
package com.belvenor.image.core;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.belvenor.image.cache.disk.impl.FileDiskCache;

/**
 * What ImageLoaderConfigBuilder.build() gives ImageLoader.init(); a null cache is not used.
 */
public final class ImageLoaderConfig {

	final int													threadCount;
	final LruCache<String, Bitmap>		memoryCache;
	final FileDiskCache								diskCache;

	ImageLoaderConfig(int threadCount, LruCache<String, Bitmap> memoryCache, FileDiskCache diskCache) {
		this.threadCount = threadCount;
		this.memoryCache = memoryCache;
		this.diskCache = diskCache;
	}
}
