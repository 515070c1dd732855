// Stand-in for libGDX's Pixmap (engine/renderer not rebuilt): a PNG's size, from its header.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.nio.ByteBuffer;

public class Pixmap {
	// PNG signature, IHDR chunk's length and type; width and height follow
	private static final byte[] HEADER = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R' };
	private final int width, height;

	public Pixmap(byte[] data, int offset, int length) {
		boolean png = length >= HEADER.length + 8;
		for (int i = 0; png && i < HEADER.length; i++)
			png = data[offset + i] == HEADER[i];
		// libGDX also decodes JPEG and BMP here.
		if (!png)
			throw new GdxRuntimeException("Couldn't load pixmap: not a PNG image");
		ByteBuffer size = ByteBuffer.wrap(data, offset + HEADER.length, 8);
		width = size.getInt();
		height = size.getInt();
	}

	public int getWidth() { return width; }
	public int getHeight() { return height; }
	public void dispose() {}
}
