/*
 * Quits when the quit button is released: it blinks the button and hands the timeline to
 * ExitCallback, which closes the activity when the blink completes.
 */
package com.belvenor.game;

import aurelienribon.tweenengine.Timeline;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class ExitListener extends InputListener {
	final LessonScreen screen;

	ExitListener(LessonScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		// Claiming the touch here is what makes scene2d send touchUp.
		return true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		Timeline.createParallel().push(ActorActions.blinkAction(this.screen.quitButton))
				.setCallback(new ExitCallback(this)).start(this.screen.actions);
	}
}
