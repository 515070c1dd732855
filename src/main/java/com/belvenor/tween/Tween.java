package com.belvenor.tween;

import com.belvenor.easing.Easings;

import java.util.HashMap;
import java.util.Map;

/**
 * Moves one property of a target to the given values over a time; a set is a tween of no time.
 * The start values are read when the tween starts.
 */
public final class Tween extends TimedStep {
	private static final Map<Class, TweenAccessor> accessors = new HashMap<Class, TweenAccessor>();

	private final Object target;
	private final int type;
	private final float seconds;
	private float[] targets = new float[0];
	private Easings easing = null;
	private float[] start = null;
	private TweenAccessor accessor;

	private Tween(Object target, int type, float seconds) {
		this.target = target;
		this.type = type;
		this.seconds = seconds;
	}

	public static void registerAccessor(Class someClass, TweenAccessor accessor) {
		accessors.put(someClass, accessor);
	}

	/** The accessor registered for the target's class or its nearest superclass. */
	private static TweenAccessor findAccessor(Class someClass) {
		for (Class c = someClass; c != null; c = c.getSuperclass()) {
			if (accessors.containsKey(c)) {
				return accessors.get(c);
			}
		}
		throw new IllegalStateException("No TweenAccessor for " + someClass.getName());
	}

	public static Tween set(Object target, int tweenType) {
		return new Tween(target, tweenType, 0);
	}

	public static Tween to(Object target, int tweenType, float seconds) {
		return new Tween(target, tweenType, seconds);
	}

	public Tween target(float... values) {
		targets = values.clone();
		return this;
	}

	public Tween ease(Easings easing) {
		this.easing = easing;
		return this;
	}

	@Override
	float duration() {
		return Math.max(seconds, 0);
	}

	@Override
	void seek(float t) {
		if (finished || t < 0) {
			return;
		}
		if (start == null) {
			accessor = findAccessor(target.getClass());
			start = new float[Math.max(targets.length, 3)];
			accessor.getValues(target, type, start);
		}
		float progress = seconds <= 0 ? 1 : Math.min(t / seconds, 1);
		float eased = easing == null ? progress : easing.apply(progress);
		float[] values = start.clone();
		for (int i = 0; i < targets.length; i++) {
			values[i] = progress >= 1 ? targets[i] : start[i] + (targets[i] - start[i]) * eased;
		}
		accessor.setValues(target, type, values);
		finished = progress >= 1;
	}
}
