/*
 * Sends the screen to the star page given by the index fixed at construction when the touch is
 * released; touchDown returns true so that the release is delivered.
 */
package com.belvenor.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class LevelSelectAltListener extends InputListener {
	final LessonScreen screen;
	private final int index;

	LevelSelectAltListener(LessonScreen screen, int index) {
		this.screen = screen;
		this.index = index;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		return true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		LessonScreen.gotoStarPage(this.screen, this.index);
	}
}
