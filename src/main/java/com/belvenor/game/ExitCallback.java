/*
 * Finishes the Android activity of the screen that owns the listener once the attached timeline
 * completes; other event types are ignored.
 */
package com.belvenor.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

final class ExitCallback implements TweenCallback {
	final ExitListener listener;

	ExitCallback(ExitListener listener) {
		this.listener = listener;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		if (type == COMPLETE)
			this.listener.screen.activity.finish();
	}
}
