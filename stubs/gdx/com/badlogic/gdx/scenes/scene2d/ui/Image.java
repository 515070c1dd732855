// Stand-in for libGDX's scene2d.ui Image (engine/renderer not rebuilt).
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Image extends Actor {
	public Image(Texture texture) {
		setSize(texture.getWidth(), texture.getHeight());
	}

	public Image(TextureRegion region) {
		// Sized to the whole texture, not the region.
		this(region.getTexture());
	}
}
