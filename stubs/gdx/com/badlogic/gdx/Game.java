// Stand-in for libGDX's Game (engine/renderer not rebuilt).
package com.badlogic.gdx;

public abstract class Game implements ApplicationListener {
	private Screen screen;

	/**
	 * Unlike libGDX, which also resizes the new screen, this stub doesn't.
	 */
	public void setScreen(Screen screen) {
		if (this.screen != null)
			this.screen.hide();
		this.screen = screen;
		if (screen != null)
			screen.show();
	}

	public void render() { if (screen != null) screen.render(Gdx.graphics.getDeltaTime()); }
	public void resize(int width, int height) { if (screen != null) screen.resize(width, height); }
	public void pause() { if (screen != null) screen.pause(); }
	public void resume() { if (screen != null) screen.resume(); }
	public void dispose() { if (screen != null) screen.hide(); }
}
