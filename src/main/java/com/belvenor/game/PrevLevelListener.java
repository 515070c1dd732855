/*
 * Steps back one page. Above page 0 it decrements and saves the index, blinks the button and lets
 * PrevLevelCallback redraw the page; on page 0 the index is left alone and the button only
 * wiggles.
 */
package com.belvenor.game;

import aurelienribon.tweenengine.Timeline;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.belvenor.util.PrefsStore;

final class PrevLevelListener extends InputListener {

	final LessonScreen screen;

	PrevLevelListener(LessonScreen screen) {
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
		// The check keeps the index from going below 0.
		if (screen.pageIndex > 0) 
		{
			screen.pageIndex -= 1;
			PrefsStore.saveProgress(screen.context, screen.book.title,
					this.screen.pageIndex);
			Timeline.createParallel().push(ActorActions.blinkAction(this.screen.prevButton))
					.setCallback(new PrevLevelCallback(this)).start(this.screen.actions);
		} else {
			Timeline.createParallel().push(ActorActions
					.wiggleAction(this.screen.prevButton)).start(this.screen.actions);
		}
	}

}
