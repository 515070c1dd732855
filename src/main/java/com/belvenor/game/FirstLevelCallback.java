package com.belvenor.game;

import com.belvenor.tween.TweenCallback;

final class FirstLevelCallback implements TweenCallback {
	final FirstLevelListener listener;

	FirstLevelCallback(FirstLevelListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFinished(int type) {
		// The type 8 event alone triggers the page reload.
		if (type == 8) {
			this.listener.screen.refreshPage();
		}
	}
}
