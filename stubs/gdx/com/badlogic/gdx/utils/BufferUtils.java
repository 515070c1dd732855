// Stand-in for the modified libGDX build's BufferUtils.find() (engine/renderer not rebuilt): its native library handed the
// app its configuration, which now comes from the system property "belvenor.config".
package com.badlogic.gdx.utils;

public class BufferUtils {
	// "key;serverUrl;indexUrl;downloadUrl;listUrl;version", or null when unset
	public static String find() {
		return System.getProperty("belvenor.config");
	}
}
