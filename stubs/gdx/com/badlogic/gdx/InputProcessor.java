// Stand-in for libGDX's InputProcessor (engine/renderer not rebuilt).
package com.badlogic.gdx;

public interface InputProcessor {
	boolean keyDown(int keycode);
	boolean keyUp(int keycode);
	boolean keyTyped(char character);
	boolean touchDown(int x, int y, int pointer, int button);
	boolean touchUp(int x, int y, int pointer, int button);
	boolean touchDragged(int x, int y, int pointer);
	boolean mouseMoved(int x, int y);
	boolean scrolled(int amount);
}
