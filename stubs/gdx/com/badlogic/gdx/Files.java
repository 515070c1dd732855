// Stand-in for libGDX's Files (engine/renderer not rebuilt).
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public interface Files {
	FileHandle internal(String path);
}
