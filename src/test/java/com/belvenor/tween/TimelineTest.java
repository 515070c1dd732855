package com.belvenor.tween;

import static org.junit.Assert.assertEquals;

import com.belvenor.easing.Easings;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class TimelineTest {
	/* A target of one value */
	static final class Box {
		float value;
	}

	static {
		Tween.registerAccessor(Box.class, new TweenAccessor() {
			public int getValues(Object target, int tweenType, float[] values) {
				values[0] = ((Box) target).value;
				return 1;
			}

			public void setValues(Object target, int tweenType, float[] values) {
				((Box) target).value = values[0];
			}
		});
	}

	@Test
	public void sequenceWithPauseAndNestedParallelCallsBackOnceWhenFinished() {
		final Box a = new Box(), b = new Box(), c = new Box();
		final List<Integer> calls = new ArrayList<Integer>();
		TweenUpdater updater = new TweenUpdater();
		Timeline.createSequence()
				.add(Tween.set(a, 1).target(5))
				.delay(1)
				.beginParallel()
				.add(Tween.to(a, 1, 1).target(15))
				.add(Tween.to(b, 1, 2).target(-2).ease(Easings.DEFAULT_EASE))
				.end()
				.add(Tween.to(c, 1, 1).target(1).ease(Easings.SMOOTH))
				.setCallback(new TweenCallback() {
					public void onFinished(int type) {
						calls.add(type);
					}
				}).start(updater);
		updater.update(0.5F);
		assertEquals(5, a.value, 0);
		updater.update(1);
		assertEquals(10, a.value, 0.001); // read 5 at its start, halfway to 15
		assertEquals(-0.25F, b.value, 0.001); // quadratic in-out at a quarter
		updater.update(1.5F);
		assertEquals(15, a.value, 0);
		assertEquals(-2, b.value, 0);
		assertEquals(0, calls.size());
		updater.update(0.5F);
		assertEquals(0.5F, c.value, 0.001); // sine in-out at half
		updater.update(0.5F);
		assertEquals(1, c.value, 0);
		updater.update(1);
		assertEquals(1, calls.size());
		assertEquals(8, (int) calls.get(0));
	}

	@Test
	public void callbackMayKillAllAndStartAnother() {
		final Box a = new Box(), b = new Box();
		final TweenUpdater updater = new TweenUpdater();
		Timeline.createSequence().add(Tween.to(b, 1, 1).target(9)).start(updater);
		Timeline.createParallel().add(Tween.set(a, 1).target(1)).setCallback(new TweenCallback() {
			public void onFinished(int type) {
				updater.killAll();
				Timeline.createSequence().add(Tween.to(a, 1, 1).target(3)).start(updater);
			}
		}).start(updater);
		updater.update(0.5F);
		updater.update(0.5F);
		assertEquals(4.5F, b.value, 0.001); // killed at 0.5 s
		assertEquals(2, a.value, 0.001);
	}
}
