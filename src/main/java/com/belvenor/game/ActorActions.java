package com.belvenor.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belvenor.easing.Easings;
import com.belvenor.tween.Timeline;
import com.belvenor.tween.Tween;

/**
 * Shared button and piece animations built as tween sequences, each returned unstarted.
 */
public final class ActorActions {
	// fades the alpha between 0.75 and 0.25 twice
	public static Timeline blinkAction(Actor actor) {
		return Timeline.createSequence()
				.add(Tween.to(actor, 5, 0.2F).target(0.75F).ease(Easings.DEFAULT_EASE))
				.add(Tween.to(actor, 5, 0.2F).target(0.25F).ease(Easings.DEFAULT_EASE))
				.add(Tween.to(actor, 5, 0.2F).target(0.75F).ease(Easings.DEFAULT_EASE))
				.add(Tween.to(actor, 5, 0.2F).target(0.25F).ease(Easings.DEFAULT_EASE));
	}

	// shakes the actor sideways and returns it to its position
	public static Timeline wiggleAction(Actor actor) {
		// Position is captured now, so the shake returns to the spot the actor had when it was
		// built.
		float x = actor.getX();
		float y = actor.getY();
		return Timeline.createSequence()
				.add(Tween.to(actor, 1, 0.1F).target(x + 4.0F, y).ease(Easings.DEFAULT_EASE))
				.add(Tween.to(actor, 1, 0.2F).target(x - 4.0F, y).ease(Easings.DEFAULT_EASE))
				.add(Tween.to(actor, 1, 0.2F).target(x + 4.0F, y).ease(Easings.DEFAULT_EASE))
				.add(Tween.to(actor, 1, 0.2F).target(x - 4.0F, y).ease(Easings.DEFAULT_EASE))
				.add(Tween.to(actor, 1, 0.1F).target(x, y).ease(Easings.DEFAULT_EASE));
	}

	// scales the actor up to 1.2 and back twice
	public static Timeline pulseAction(Actor actor) {
		// Starts after 0.5 s and ends back at scale 1.0, whatever the scale was before.
		return Timeline.createSequence().delay(0.5F)
				.add(Tween.to(actor, 3, 0.2F).target(1.2F, 1.2F).ease(Easings.DEFAULT_EASE))
				.add(Tween.to(actor, 3, 0.2F).target(1.0F, 1.0F).ease(Easings.DEFAULT_EASE))
				.add(Tween.to(actor, 3, 0.2F).target(1.2F, 1.2F).ease(Easings.DEFAULT_EASE))
				.add(Tween.to(actor, 3, 0.2F).target(1.0F, 1.0F).ease(Easings.DEFAULT_EASE));
	}
}
