package com.belvenor.tween;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the started timelines; a callback may kill or start timelines while it runs.
 */
public final class TweenUpdater {
	private final List<Timeline> running = new ArrayList<Timeline>();

	void add(Timeline timeline) {
		running.add(timeline);
	}

	public void update(float seconds) {
		for (Timeline timeline : new ArrayList<Timeline>(running)) {
			// A callback run earlier in this update may have killed it.
			if (!running.contains(timeline)) {
				continue;
			}
			timeline.elapsed += seconds;
			timeline.seek(timeline.elapsed);
			if (timeline.finished) {
				running.remove(timeline);
			}
		}
	}

	public void killAll() {
		running.clear();
	}
}
