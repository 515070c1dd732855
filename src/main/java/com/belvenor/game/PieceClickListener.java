/*
 * Handles a tap on a piece: the actor's name is its index in the page's items, the piece is
 * removed from the pending list, and the item's music and actions start. Each done flag is set
 * true at once when there is nothing to play, so the star check and command run here only if
 * neither is playing. Otherwise the completion listeners run them.
 */
package com.belvenor.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.belvenor.model.LevelData;
import com.belvenor.util.BookReader;

final class PieceClickListener extends InputListener {
	final LessonScreen screen;

	PieceClickListener(LessonScreen screen) {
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
		Actor target = event.getTarget();
		int i = BookReader.parseIntSafe(target.getName());
		this.screen.currentItem = ((LevelData) screen.currentPage.items.get(i));
		// With pending ";0;3;", tapping piece 3 leaves ";0;", so no star is awarded yet.
		screen.pendingPieces = screen.pendingPieces.replace(";" + i + ";", ";");
		if (screen.currentItem.musicName.length() > 0) {
			screen.musicDone = false;
			LessonScreen.playItemMusic(this.screen);
		} else {
			screen.musicDone = true;
		}
		if (screen.currentItem.actionScript.length() > 0) {
			screen.moveDone = false;
			LessonScreen.playItemActions(this.screen);
		} else {
			screen.moveDone = true;
		}
		if (screen.musicDone && screen.moveDone) {
			if (";".equals(screen.pendingPieces)) {
				screen.pendingPieces = "";
				LessonScreen.rewardStar(this.screen);
			}
			if (screen.currentItem.command.length() > 0)
				LessonScreen.runItemCommand(this.screen);
		}
	}
}
