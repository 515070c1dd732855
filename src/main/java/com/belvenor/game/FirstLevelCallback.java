/*
 * Redraws the current page of the owning screen once the first-page blink completes, so the page
 * only changes after the button animation.
 */
package com.belvenor.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

final class FirstLevelCallback implements TweenCallback {
	final FirstLevelListener listener;

	FirstLevelCallback(FirstLevelListener listener) {
		this.listener = listener;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		if (type == COMPLETE) {
			this.listener.screen.refreshPage();
		}
	}
}
