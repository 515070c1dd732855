package com.belvenor.game;

import com.belvenor.tween.TweenCallback;

final class PrevLevelCallback implements TweenCallback {
	final PrevLevelListener listener;

	PrevLevelCallback(PrevLevelListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFinished(int type) {
		// Only type 8, taken here as the completion event, reloads the page.
		if (type == 8) {
			this.listener.screen.refreshPage();
		}
	}
}
