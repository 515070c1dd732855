package com.belvenor.tween;

/**
 * Reads and writes the tweened values of one kind of target; the type picks the property.
 */
public interface TweenAccessor {
	/** Fills values with the target's current values and returns how many it used. */
	int getValues(Object target, int tweenType, float[] values);

	void setValues(Object target, int tweenType, float[] values);
}
