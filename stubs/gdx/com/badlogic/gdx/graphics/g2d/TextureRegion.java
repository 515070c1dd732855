// Stand-in for libGDX's TextureRegion (engine/renderer not rebuilt).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class TextureRegion {
	private final Texture texture;
	private boolean flipX, flipY;

	/**
	 * No UVs or size kept, unlike libGDX's region.
	 */
	public TextureRegion(Texture texture) { this.texture = texture; }
	public Texture getTexture() { return texture; }
	public boolean isFlipX() { return flipX; }
	public boolean isFlipY() { return flipY; }

	public void flip(boolean x, boolean y) {
		flipX ^= x;
		flipY ^= y;
	}
}
