// Stand-in for libGDX's scene2d Stage (engine/renderer not rebuilt).
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Stage implements InputProcessor {
	private final float width, height;
	final List<Actor> actors = new ArrayList<>(); // later is on top
	private final SpriteBatch batch = new SpriteBatch();
	private final Map<Integer, Actor> targets = new HashMap<>(); // pointer: the actor touched
	private final Map<Integer, List<InputListener>> taken = new HashMap<>(); // pointer: its listeners that took it

	/**
	 * keepAspectRatio is ignored here, unlike libGDX's stage.
	 */
	public Stage(float width, float height, boolean keepAspectRatio) {
		this.width = width;
		this.height = height;
	}

	public void addActor(Actor actor) {
		actor.remove();
		actors.add(actor);
		actor.stage = this;
	}

	public void act(float delta) {
		for (Actor actor : new ArrayList<>(actors))
			actor.act(delta);
	}

	public void draw() {
		for (Actor actor : new ArrayList<>(actors))
			if (actor.isVisible())
				actor.draw(batch, 1);
	}

	/**
	 * Disposes nothing here, unlike libGDX, which disposes its own batch.
	 */
	public void dispose() {}

	// a screen point as {stage x, stage y, x and y in the actor's coordinates (its scale about its origin undone)}
	private float[] point(int x, int y, Actor actor) {
		// Rotation is not undone here, unlike libGDX's stageToLocalCoordinates.
		float sx = x * width / Gdx.graphics.getWidth(), sy = (Gdx.graphics.getHeight() - y) * height / Gdx.graphics.getHeight();
		return new float[] { sx, sy, (sx - actor.getX() - actor.getOriginX()) / actor.getScaleX() + actor.getOriginX(),
				(sy - actor.getY() - actor.getOriginY()) / actor.getScaleY() + actor.getOriginY() };
	}

	public boolean touchDown(int x, int y, int pointer, int button) {
		for (int i = actors.size() - 1; i >= 0; i--) {
			float[] p = point(x, y, actors.get(i));
			Actor target = actors.get(i).isVisible() ? actors.get(i).hit(p[2], p[3], true) : null;
			if (target == null)
				continue;
			InputEvent event = new InputEvent(target, p[0], p[1]);
			List<InputListener> listeners = new ArrayList<>();
			// Only the target's own listeners hear it; libGDX also notifies its ancestors.
			for (InputListener listener : new ArrayList<>(target.listeners))
				if (listener.touchDown(event, p[2], p[3], pointer, button))
					listeners.add(listener);
			if (listeners.isEmpty())
				return false;
			targets.put(pointer, target);
			taken.put(pointer, listeners);
			return true;
		}
		return false;
	}

	public boolean touchDragged(int x, int y, int pointer) {
		Actor target = targets.get(pointer);
		if (target == null)
			return false;
		float[] p = point(x, y, target);
		InputEvent event = new InputEvent(target, p[0], p[1]);
		for (InputListener listener : taken.get(pointer))
			listener.touchDragged(event, p[2], p[3], pointer);
		return true;
	}

	public boolean touchUp(int x, int y, int pointer, int button) {
		Actor target = targets.remove(pointer);
		if (target == null)
			return false;
		float[] p = point(x, y, target);
		InputEvent event = new InputEvent(target, p[0], p[1]);
		for (InputListener listener : taken.remove(pointer))
			listener.touchUp(event, p[2], p[3], pointer, button);
		return true;
	}

	/**
	 * Keys and scrolling are never handled here; libGDX routes them to focused actors.
	 */
	public boolean keyDown(int keycode) { return false; }
	public boolean keyUp(int keycode) { return false; }
	public boolean keyTyped(char character) { return false; }
	public boolean mouseMoved(int x, int y) { return false; }
	public boolean scrolled(int amount) { return false; }
}
