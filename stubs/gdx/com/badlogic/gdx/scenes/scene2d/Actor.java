// Stand-in for libGDX's scene2d Actor (engine/renderer not rebuilt).
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

public class Actor {
	private float x, y, width, height, originX, originY, scaleX = 1, scaleY = 1, rotation;
	private final Color color = new Color(1, 1, 1, 1);
	private boolean visible = true;
	private String name;
	final List<InputListener> listeners = new ArrayList<>();
	Stage stage;

	public float getX() { return x; }
	public float getY() { return y; }
	public void setX(float x) { this.x = x; }
	public void setY(float y) { this.y = y; }
	public void setPosition(float x, float y) { this.x = x; this.y = y; }
	public float getWidth() { return width; }
	public float getHeight() { return height; }
	public void setSize(float width, float height) { this.width = width; this.height = height; }
	public void setBounds(float x, float y, float width, float height) { setPosition(x, y); setSize(width, height); }
	public float getOriginX() { return originX; }
	public float getOriginY() { return originY; }
	public void setOrigin(float originX, float originY) { this.originX = originX; this.originY = originY; }
	public float getScaleX() { return scaleX; }
	public float getScaleY() { return scaleY; }
	public void setScale(float scaleX, float scaleY) { this.scaleX = scaleX; this.scaleY = scaleY; }
	public float getRotation() { return rotation; }
	public void setRotation(float degrees) { rotation = degrees; }
	public Color getColor() { return color; }
	public void setColor(Color color) { this.color.set(color.r, color.g, color.b, color.a); }
	public void setColor(float r, float g, float b, float a) { color.set(r, g, b, a); }
	public boolean isVisible() { return visible; }
	public void setVisible(boolean visible) { this.visible = visible; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void addListener(InputListener listener) { listeners.add(listener); }
	public void clearListeners() { listeners.clear(); }
	/**
	 * Runs no actions here, unlike libGDX's act.
	 */
	public void act(float delta) {}
	public void draw(SpriteBatch batch, float parentAlpha) {}

	// moves the actor to that place (clamped) in its stage's drawing order
	public void setZIndex(int index) {
		// A negative index becomes 0 here, where libGDX throws instead.
		if (stage == null)
			return;
		stage.actors.remove(this);
		stage.actors.add(Math.max(0, Math.min(index, stage.actors.size())), this);
	}

	public boolean remove() {
		if (stage == null)
			return false;
		stage.actors.remove(this);
		stage = null;
		return true;
	}

	/**
	 * Ignores touchable and visibility here; libGDX's hit returns null for a hidden actor or, when
	 * touchable is true, an untouchable one.
	 */
	public Actor hit(float x, float y, boolean touchable) {
		return x >= 0 && x < width && y >= 0 && y < height ? this : null;
	}
}
