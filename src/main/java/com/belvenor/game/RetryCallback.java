/*
 * Refreshes the screen's star display through updateStarStates once the attached timeline
 * completes; other events are ignored.
 */
package com.belvenor.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

final class RetryCallback implements TweenCallback {
	final LessonScreen screen;

	RetryCallback(LessonScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		if (type == COMPLETE) {
			this.screen.updateStarStates();
		}
	}
}
