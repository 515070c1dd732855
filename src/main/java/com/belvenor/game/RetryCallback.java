package com.belvenor.game;

import com.belvenor.tween.TweenCallback;

final class RetryCallback implements TweenCallback {
	final LessonScreen screen;

	RetryCallback(LessonScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onFinished(int type) {
		// Only the type 8 event updates the stars.
		if (type == 8) {
			this.screen.updateStarStates();
		}
	}
}
