package com.belvenor.tween;

/**
 * Told when a timeline finishes; type 8 means finished, the only type sent.
 */
public interface TweenCallback {
	int FINISHED = 8;

	void onFinished(int type);
}
