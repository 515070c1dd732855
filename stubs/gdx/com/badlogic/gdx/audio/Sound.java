// Stand-in for libGDX's Sound (engine/renderer not rebuilt).
package com.badlogic.gdx.audio;

public interface Sound {
	long play(float volume);
	void dispose();
}
