// Stand-in for libGDX's BitmapFont (engine/renderer not rebuilt): draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

public class BitmapFont {
	private final TextureRegion region;

	public BitmapFont(FileHandle fontFile, FileHandle imageFile, boolean flip) {
		// The font file is read but not parsed into glyphs, as libGDX does.
		fontFile.readBytes();
		region = new TextureRegion(new Texture(imageFile));
	}

	public TextureRegion getRegion() { return region; }
	public void setColor(float r, float g, float b, float a) {}
	public void draw(SpriteBatch batch, CharSequence text, float x, float y) {}
	public void dispose() { region.getTexture().dispose(); }
}
