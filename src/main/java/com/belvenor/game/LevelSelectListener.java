/*
 * Behaves the same as LevelSelectAltListener: each instance is bound to one screen and one index
 * for its whole life.
 */
package com.belvenor.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Passes the index given at construction to LessonScreen.gotoStarPage on release.
 */
final class LevelSelectListener extends InputListener {
	final LessonScreen screen;
	private final int index;

	LevelSelectListener(LessonScreen screen, int index) {
		this.screen = screen;
		this.index = index;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		// Returning true claims the touch so that touchUp is delivered.
		return true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		LessonScreen.gotoStarPage(this.screen, this.index);
	}
}
