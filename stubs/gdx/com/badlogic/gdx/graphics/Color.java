// Stand-in for libGDX's Color (engine/renderer not rebuilt).
package com.badlogic.gdx.graphics;

public class Color {
	public float r, g, b, a;

	public Color(float r, float g, float b, float a) { set(r, g, b, a); }

	/**
	 * Values aren't clamped to 0-1 here, unlike libGDX.
	 */
	public Color set(float r, float g, float b, float a) {
		this.r = r; this.g = g; this.b = b; this.a = a;
		return this;
	}

	public static Color valueOf(String hex) {
		int alpha = hex.length() == 8 ? Integer.parseInt(hex.substring(6, 8), 16) : 255;
		return new Color(Integer.parseInt(hex.substring(0, 2), 16) / 255f, Integer.parseInt(hex.substring(2, 4), 16) / 255f,
				Integer.parseInt(hex.substring(4, 6), 16) / 255f, alpha / 255f);
	}
}
