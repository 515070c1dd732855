// Stand-in for libGDX's GdxNativesLoader (engine/renderer not rebuilt).
package com.badlogic.gdx.utils;

public class GdxNativesLoader {
	/**
	 * Loads no natives, unlike libGDX.
	 */
	public static void load() {}
}
