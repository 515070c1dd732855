// Stand-in for libGDX's AndroidApplicationConfiguration (engine/renderer not rebuilt).
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
	/**
	 * Ignored here; libGDX applies these.
	 */
	public boolean useCompass, useAccelerometer, useWakelock, useGL20;
}
