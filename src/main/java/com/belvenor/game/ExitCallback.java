package com.belvenor.game;

import com.belvenor.tween.TweenCallback;

final class ExitCallback implements TweenCallback {
	final ExitListener listener;

	ExitCallback(ExitListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFinished(int type) {
		// Finishes the activity only once the blink sends type 8.
		if (type == 8)
			this.listener.screen.activity.finish();
	}
}
