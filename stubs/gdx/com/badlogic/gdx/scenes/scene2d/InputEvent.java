// Stand-in for libGDX's scene2d InputEvent (engine/renderer not rebuilt).
package com.badlogic.gdx.scenes.scene2d;

/**
 * No type, pointer or cancel, unlike libGDX's.
 */
public class InputEvent {
	private final Actor target;
	private final float stageX, stageY;

	InputEvent(Actor target, float stageX, float stageY) {
		this.target = target;
		this.stageX = stageX;
		this.stageY = stageY;
	}

	public Actor getTarget() { return target; }
	public float getStageX() { return stageX; }
	public float getStageY() { return stageY; }
}
