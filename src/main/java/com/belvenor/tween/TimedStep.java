package com.belvenor.tween;

/**
 * One part of a timeline: a tween, a pause or a nested timeline.
 */
abstract class TimedStep {
	boolean finished = false;

	abstract float duration();

	/** Brings the step to t seconds after it began; nothing happens before 0. */
	abstract void seek(float t);
}
