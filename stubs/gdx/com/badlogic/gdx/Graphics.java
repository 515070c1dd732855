// Stand-in for libGDX's Graphics (engine/renderer not rebuilt).
package com.badlogic.gdx;

public interface Graphics {
	int getWidth();
	int getHeight();
	float getDeltaTime();
}
