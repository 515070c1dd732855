package com.belvenor.image.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.belvenor.image.cache.disk.impl.FileDiskCache;
import com.belvenor.util.NetworkHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Puts an image from a url into an ImageView: from the memory cache, else the disk cache, else the
 * network, the last two off the main thread.
 */
public final class ImageLoader {

	private static ImageLoader		instance;

	private final Handler					mainHandler	= new Handler(Looper.getMainLooper());
	private ImageLoaderConfig			config;
	private ExecutorService				executor;

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public synchronized void init(ImageLoaderConfig config) {
		// shutdown() lets the tasks already queued on the old pool finish; only new loads use the
		// new config.
		if (executor != null) {
			executor.shutdown();
		}
		this.config = config;
		executor = Executors.newFixedThreadPool(config.threadCount, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "image-loader");
				// Daemon threads never keep the process from exiting.
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	/* Called on the main thread; the view's tag names the url it waits for */
	public void displayImage(final String url, final ImageView view) {
		// init() must have run first. The task keeps this config even if init() is called again
		// meanwhile.
		final ImageLoaderConfig config = this.config;
		// Tagged before the memory check, so a load still pending for this view's previous url is
		// not shown.
		view.setTag(url);
		Bitmap cached = config.memoryCache == null ? null : config.memoryCache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				FileDiskCache diskCache = config.diskCache;
				byte[] data = diskCache == null ? null : diskCache.get(url);
				boolean fromDisk = data != null;
				if (!fromDisk) {
					data = NetworkHelper.downloadBytes(url);
				}
				final Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
				// With missing or undecodable bytes nothing is shown, and the view keeps what it
				// had, such as the placeholder.
				if (bitmap == null) {
					return;
				}
				/* Only bytes that are an image are kept */
				if (!fromDisk && diskCache != null) {
					diskCache.put(url, data);
				}
				if (config.memoryCache != null) {
					config.memoryCache.put(url, bitmap);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The view may since have been rebound to another url; only the url it
						// still waits for is shown.
						if (url.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}
