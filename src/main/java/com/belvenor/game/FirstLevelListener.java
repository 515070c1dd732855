/*
 * Jumps back to the first page. From any later page it resets the index, saves it and blinks the
 * button, and FirstLevelCallback redraws the page afterwards; on page 0 it only wiggles the
 * button.
 */
package com.belvenor.game;

import aurelienribon.tweenengine.Timeline;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.belvenor.util.PrefsStore;

final class FirstLevelListener extends InputListener {
	final LessonScreen screen;

	FirstLevelListener(LessonScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		return true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		if (this.screen.pageIndex > 0) {
			this.screen.pageIndex = 0;
			// Progress is stored at once, while the page itself is only redrawn when the blink
			// completes.
			PrefsStore.saveProgress(screen.context, screen.book.title, this.screen.pageIndex);
			Timeline
					.createParallel()
					.push(ActorActions.blinkAction(screen.firstButton))
					.setCallback(new FirstLevelCallback(this)).start(screen.actions);
		} else {
			Timeline.createParallel().push(ActorActions
					.wiggleAction(screen.firstButton)).start(screen.actions);
		}
	}
}
