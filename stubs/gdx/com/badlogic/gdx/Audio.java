// Stand-in for libGDX's Audio (engine/renderer not rebuilt), plus the modified build's newMusic(fd, range).
package com.badlogic.gdx;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

import java.io.FileDescriptor;

public interface Audio {
	Sound newSound(FileHandle file);
	Music newMusic(FileHandle file);
	// range: "offset;length" of the clip in the file
	Music newMusic(FileDescriptor fd, String range);
}
