// Stand-in for libGDX's Texture (engine/renderer not rebuilt).
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;

public class Texture {
	public enum TextureFilter { Nearest, Linear }

	private final int width, height;

	/**
	 * Accepts only PNG here; libGDX also decodes JPEG and BMP.
	 */
	public Texture(FileHandle file) {
		this(pixmap(file.readBytes()));
	}

	public Texture(Pixmap pixmap) {
		width = pixmap.getWidth();
		height = pixmap.getHeight();
	}

	private static Pixmap pixmap(byte[] data) { return new Pixmap(data, 0, data.length); }
	public int getWidth() { return width; }
	public int getHeight() { return height; }
	public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {}
	public void dispose() {}
}
