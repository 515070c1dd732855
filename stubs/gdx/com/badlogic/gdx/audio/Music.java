// Stand-in for libGDX's Music (engine/renderer not rebuilt).
package com.badlogic.gdx.audio;

public interface Music {
	void play();
	void stop();
	boolean isPlaying();
	void dispose();
	void setOnCompletionListener(OnCompletionListener listener);

	interface OnCompletionListener {
		void onCompletion(Music music);
	}
}
