package com.belvenor.easing;

/**
 * Easing curves for tweens: each maps progress 0..1 to 0..1.
 */
public enum Easings {
	/** Quadratic in-out. */
	DEFAULT_EASE {
		@Override
		public float apply(float t) {
			return t < 0.5F ? 2 * t * t : 1 - 2 * (1 - t) * (1 - t);
		}
	},
	/** Sine in-out. */
	SMOOTH {
		@Override
		public float apply(float t) {
			return (float) (0.5 - Math.cos(Math.PI * t) / 2);
		}
	};

	public abstract float apply(float t);
}
