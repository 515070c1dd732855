/*
 * Redraws the owning screen's page once the previous-page blink completes; PrevLevelListener has
 * already lowered and saved the index.
 */
package com.belvenor.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

final class PrevLevelCallback implements TweenCallback {
	final PrevLevelListener listener;

	PrevLevelCallback(PrevLevelListener listener) {
		this.listener = listener;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		if (type == COMPLETE) {
			this.listener.screen.refreshPage();
		}
	}
}
