package com.belvenor.image.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the image loader keeps its files.
 */
public final class StorageHelper {

	/* subPath under external storage when it is mounted, else under the app's cache folder; created if missing */
	public static File getDiskCacheDir(Context context, String subPath) {
		File dir;
		// Only fully mounted storage counts; read-only or removed storage falls back to the cache
		// folder.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = new File(Environment.getExternalStorageDirectory(), subPath);
		} else {
			dir = new File(context.getCacheDir(), subPath);
		}
		// This also makes missing parents, and does nothing when the folder exists.
		dir.mkdirs();
		return dir;
	}
}
