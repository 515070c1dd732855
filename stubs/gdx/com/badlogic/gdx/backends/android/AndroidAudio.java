// Stand-in for libGDX's Android audio backend (engine/renderer not rebuilt): silent; a playing Music ends on the host's
// next rendered frame.
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;

final class AndroidAudio implements Audio {
	private final List<StandInMusic> playing = new ArrayList<>();
	int frame; // frames begun, counted by the host

	public Sound newSound(FileHandle file) {
		file.readBytes();
		return new Sound() {
			private long plays;

			// Gives 1, 2, 3…; libGDX's gives a SoundPool stream id, -1 on failure.
			public long play(float volume) { return ++plays; }
			public void dispose() {}
		};
	}

	public Music newMusic(FileHandle file) {
		file.readBytes();
		return new StandInMusic();
	}

	public Music newMusic(FileDescriptor fd, String range) {
		String[] parts = range.split(";");
		try {
			if (parts.length == 2 && Long.parseLong(parts[0]) >= 0 && Long.parseLong(parts[1]) >= 0 && fd != null && fd.valid())
				return new StandInMusic();
		} catch (NumberFormatException e) {
		}
		throw new GdxRuntimeException("Can't open music: " + range);
	}

	// the host's call after each rendered frame: musics played before that frame began end
	void endMusics() {
		for (StandInMusic music : new ArrayList<>(playing))
			if (music.startFrame < frame && playing.remove(music) && music.listener != null)
				music.listener.onCompletion(music);
	}

	private final class StandInMusic implements Music {
		private int startFrame;
		private OnCompletionListener listener;

		public void play() {
			if (!playing.contains(this)) {
				startFrame = frame;
				playing.add(this);
			}
		}

		public void stop() { playing.remove(this); }
		public boolean isPlaying() { return playing.contains(this); }
		public void dispose() { stop(); }
		public void setOnCompletionListener(OnCompletionListener listener) { this.listener = listener; }
	}
}
