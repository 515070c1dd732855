package com.belvenor.tween;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * A sequence or a parallel of tweens, pauses and nested timelines. The builder calls add to the
 * innermost block begun and not yet ended, and each returns this timeline.
 */
public final class Timeline extends TimedStep {
	private final boolean parallel;
	private final List<TimedStep> children = new ArrayList<TimedStep>();
	private final Deque<Timeline> open = new ArrayDeque<Timeline>();
	private TweenCallback callback = null;
	float elapsed = 0;

	private Timeline(boolean parallel) {
		this.parallel = parallel;
		open.push(this);
	}

	public static Timeline createSequence() {
		return new Timeline(false);
	}

	public static Timeline createParallel() {
		return new Timeline(true);
	}

	private Timeline addStep(TimedStep step) {
		open.peek().children.add(step);
		return this;
	}

	public Timeline add(Tween tween) {
		return addStep(tween);
	}

	public Timeline add(Timeline timeline) {
		return addStep(timeline);
	}

	public Timeline beginParallel() {
		Timeline block = new Timeline(true);
		addStep(block);
		open.push(block);
		return this;
	}

	public Timeline beginSequence() {
		Timeline block = new Timeline(false);
		addStep(block);
		open.push(block);
		return this;
	}

	public Timeline end() {
		if (open.size() == 1) {
			throw new IllegalStateException("end() without a begun block");
		}
		open.pop();
		return this;
	}

	/** A pause of that many seconds at this point. */
	public Timeline delay(final float seconds) {
		return addStep(new TimedStep() {
			@Override
			float duration() {
				return Math.max(seconds, 0);
			}

			@Override
			void seek(float t) {
				finished = t >= seconds;
			}
		});
	}

	public Timeline setCallback(TweenCallback callback) {
		this.callback = callback;
		return this;
	}

	public Timeline start(TweenUpdater updater) {
		elapsed = 0;
		updater.add(this);
		return this;
	}

	@Override
	float duration() {
		float total = 0;
		for (TimedStep step : children) {
			total = parallel ? Math.max(total, step.duration()) : total + step.duration();
		}
		return total;
	}

	@Override
	void seek(float t) {
		if (finished || t < 0) {
			return;
		}
		float offset = 0;
		for (TimedStep step : children) {
			step.seek(t - offset);
			if (!parallel) {
				offset += step.duration();
			}
		}
		if (t >= duration()) {
			finished = true;
			if (callback != null) {
				callback.onFinished(TweenCallback.FINISHED);
			}
		}
	}
}
