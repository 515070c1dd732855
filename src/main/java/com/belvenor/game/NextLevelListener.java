/*
 * Advances one page. With a page left, it increments and saves the index, blinks the button and
 * lets NextLevelCallback redraw the page; on the last page it wiggles the button and plays the
 * closing track.
 */
package com.belvenor.game;

import aurelienribon.tweenengine.Timeline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.belvenor.util.PrefsStore;

final class NextLevelListener extends InputListener {
	final LessonScreen screen;

	NextLevelListener(LessonScreen screen) {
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
		// With 5 entries, index 3 may move to 4, while index 4 is the last page and goes to the
		// else branch.
		if (1 + this.screen.pageIndex < this.screen.book.entries.size()) 
		{
			this.screen.pageIndex += 1;
			PrefsStore.saveProgress(this.screen.context, this.screen.book.title, this.screen.pageIndex);
			Timeline
					.createParallel()
					.push(ActorActions.blinkAction(this.screen.nextButton))
					.setCallback(new NextLevelCallback(this)).start(this.screen.actions);
		} else {
			Timeline.createParallel()
					.push(ActorActions.wiggleAction(this.screen.nextButton)).start(this.screen.actions);
			// Stopping first matters because the music field is overwritten with the new track.
			this.screen.stopMusic();
			this.screen.music = Gdx.audio.newMusic(Gdx.files.internal("adata/allover.ogg"));
			this.screen.music.play();
		}
	}

}
