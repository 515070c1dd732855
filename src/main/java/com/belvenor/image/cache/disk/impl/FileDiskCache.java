package com.belvenor.image.cache.disk.impl;

import com.belvenor.util.FileUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Image bytes kept in one folder, a file for each url (the url, URL-encoded, is the file's name).
 */
public final class FileDiskCache {

	private final File	dir;

	public FileDiskCache(File dir) {
		this.dir = dir;
	}

	private File fileFor(String url) {
		try {
			return new File(dir, URLEncoder.encode(url, "UTF-8"));
		}
		catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/* The stored bytes, or null when there are none */
	public byte[] get(String url) {
		File file = fileFor(url);
		// isFile also rejects a folder of that name.
		if (file == null || !file.isFile()) {
			return null;
		}
		return FileUtils.readFully(file.getPath());
	}

	/* Written to a temporary file first, so a reader never sees part of a file */
	public void put(String url, byte[] data) {
		File file = fileFor(url);
		if (file == null) {
			return;
		}
		// The thread id keeps two loader threads that store the same url from writing to one
		// temporary file.
		File temp = new File(dir, file.getName() + "." + Thread.currentThread().getId() + ".tmp");
		if (FileUtils.writeBytes(temp.getPath(), data) && !temp.renameTo(file)) {
			temp.delete();
		}
	}
}
