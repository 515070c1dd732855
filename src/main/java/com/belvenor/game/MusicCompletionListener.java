/*
 * Music-side twin of MoveDoneCallback: whichever of the item's music and its actions finishes last
 * performs the star check and runs the item command.
 */
package com.belvenor.game;

import com.badlogic.gdx.audio.Music;

final class MusicCompletionListener implements Music.OnCompletionListener {
	final LessonScreen screen;

	MusicCompletionListener(LessonScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onCompletion(Music music) {
		screen.musicDone = true;
		if (screen.musicDone && screen.moveDone) {
			// Just ";" left in pendingPieces means every piece has been placed.
			if (";".equals(screen.pendingPieces)) {
				screen.pendingPieces = "";
				LessonScreen.rewardStar(this.screen);
			}
			// An empty command string means the item has nothing to run.
			if (screen.currentItem.command.length() > 0) {
				LessonScreen.runItemCommand(screen);
			}
		}
	}
}
