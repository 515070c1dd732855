/*
 * Builds unstarted tween timelines for short button feedback. Callers such as the navigation
 * listeners push them into their own timeline, attach a callback if needed and start them on the
 * screen's tween manager.
 */
package com.belvenor.game;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.scenes.scene2d.Actor;

public final class ActorActions {
	// fades the alpha between 0.75 and 0.25 twice
	public static Timeline blinkAction(Actor actor) {
		// Type 5 is the alpha channel in ActorTweenAccessor. Four 0.2 s steps make the blink last
		// 0.8 s, and it ends at alpha 0.25.
		return Timeline.createSequence()
				.push(Tween.to(actor, 5, 0.2F).target(0.75F).ease(Quad.INOUT))
				.push(Tween.to(actor, 5, 0.2F).target(0.25F).ease(Quad.INOUT))
				.push(Tween.to(actor, 5, 0.2F).target(0.75F).ease(Quad.INOUT))
				.push(Tween.to(actor, 5, 0.2F).target(0.25F).ease(Quad.INOUT));
	}

	// shakes the actor sideways and returns it to its position
	public static Timeline wiggleAction(Actor actor) {
		// The position is read when the timeline is built, so the shake is centred there, swings 4
		// units each way over 0.8 s and ends on that spot.
		float x = actor.getX();
		float y = actor.getY();
		return Timeline.createSequence()
				.push(Tween.to(actor, 1, 0.1F).target(x + 4.0F, y).ease(Quad.INOUT))
				.push(Tween.to(actor, 1, 0.2F).target(x - 4.0F, y).ease(Quad.INOUT))
				.push(Tween.to(actor, 1, 0.2F).target(x + 4.0F, y).ease(Quad.INOUT))
				.push(Tween.to(actor, 1, 0.2F).target(x - 4.0F, y).ease(Quad.INOUT))
				.push(Tween.to(actor, 1, 0.1F).target(x, y).ease(Quad.INOUT));
	}

	// scales the actor up to 1.2 and back twice
	public static Timeline pulseAction(Actor actor) {
		// The 0.5 s pause delays the pulse, so it finishes 1.3 s after start, back at scale 1.
		return Timeline.createSequence().pushPause(0.5F)
				.push(Tween.to(actor, 3, 0.2F).target(1.2F, 1.2F).ease(Quad.INOUT))
				.push(Tween.to(actor, 3, 0.2F).target(1.0F, 1.0F).ease(Quad.INOUT))
				.push(Tween.to(actor, 3, 0.2F).target(1.2F, 1.2F).ease(Quad.INOUT))
				.push(Tween.to(actor, 3, 0.2F).target(1.0F, 1.0F).ease(Quad.INOUT));
	}
}
