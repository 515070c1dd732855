// Stand-in for libGDX's Gdx (engine/renderer not rebuilt).
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;

public final class Gdx {
	public static Files files;
	public static Audio audio;
	public static Input input;
	public static GL10 gl;
	public static Graphics graphics;
}
