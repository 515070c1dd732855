/*
 * Lets a piece be dragged and checks where it is dropped. touchDown stores the grab offset on the
 * screen, touchDragged keeps that offset under the finger, and touchUp tests the piece's centre
 * against the drop area given in the item's answer string. A hit follows the same music, action
 * and star flow as a tap; a miss shakes the piece and slides it back to its origin.
 */
package com.belvenor.game;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.belvenor.model.LevelData;
import com.belvenor.util.BookReader;

final class PieceDragListener extends InputListener {
	final LessonScreen screen;

	PieceDragListener(LessonScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		Actor target = event.getTarget();
		float stageX = event.getStageX();
		float actorX = target.getX();
		// Touching at stage x 130 an actor whose x is 100 stores 30; dragging to 200 then sets x
		// to 170, so the piece does not jump to the finger.
		this.screen.dragOffsetX = (stageX - actorX);
		float stageY = event.getStageY();
		float actorY = target.getY();
		this.screen.dragOffsetY = (stageY - actorY);
		return true;
	}

	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
		Actor target = event.getTarget();
		float stageX = event.getStageX();
		float offsetX = screen.dragOffsetX;
		float newX = stageX - offsetX;
		target.setX(newX);
		float stageY = event.getStageY();
		float offsetY = screen.dragOffsetY;
		float newY = stageY - offsetY;
		target.setY(newY);
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		boolean inTarget = false;
		Actor target = event.getTarget();
		int i = BookReader.parseIntSafe(target.getName());
		this.screen.currentItem = ((LevelData) this.screen.currentPage.items
				.get(i));
		LevelData item = screen.currentItem;
		String bounds = item.answerType;
		// drop area: minX, maxX, minY, maxY after the first field; with fewer fields no drop is accepted
		String[] parts = bounds.split(";");
		int[] area;
		// An answer string "0;100;300;50;200" gives x from 100 to 300 and y from 50 to 200; the
		// first field is skipped.
		if (parts.length >= 5) {
	        int minX = BookReader.parseIntSafe(parts[1]);
	        int maxX = BookReader.parseIntSafe(parts[2]);
	        int minY = BookReader.parseIntSafe(parts[3]);
	        int maxY = BookReader.parseIntSafe(parts[4]);
	        area = new int[] { minX, maxX, minY, maxY };
	      }
	      else
	      {
	        area = null; 
	      }
	      float left = target.getX();
	      float halfWidth = target.getWidth() / 2.0F;
	      float bottom = target.getY();
	      float halfHeight = target.getHeight() / 2.0F;
	      // The centre is tested inclusively: a 60-wide piece at x 150 has centre 180 and lands
	      // inside 100 to 300.
	      float centerX = left + halfWidth;
	      float centerY = bottom + halfHeight;
	      if ((area != null) && (centerX >= area[0]) && (centerX <= area[1]) && (centerY >= area[2]) && (centerY <= area[3]))
	        inTarget = true;
	      if (inTarget)
	      {
	        // From here on the flow matches PieceClickListener, so both need to be changed
	        // together.
	        screen.pendingPieces = screen.pendingPieces.replace(";" + i + ";", ";");
	        if (screen.currentItem.musicName.length() > 0)
	        {
	        	screen.musicDone = false;
	        	LessonScreen.playItemMusic(this.screen);
	        }
	        else
	        {
	        	screen.musicDone = true;
	        }
	        if (screen.currentItem.actionScript.length() > 0)
	        {
	        	screen.moveDone = false;
	        	LessonScreen.playItemActions(this.screen);
	        }
	        else
	        {
	        	screen.moveDone = true;
	        }
	        // If music or actions were started, the star check and command wait for
	        // MusicCompletionListener or MoveDoneCallback.
	        if (screen.musicDone && screen.moveDone)
	          {
	            if (";".equals(screen.pendingPieces))
	              {
	                screen.pendingPieces = "";
		            LessonScreen.rewardStar(this.screen);
	              }
	            if (screen.currentItem.command.length() > 0)
	              {
	                LessonScreen.runItemCommand(this.screen);
	              }
	          }
	      }
	      else
	      {
	    	  // shake, then move back to the starting position
	    	  int originX = screen.currentItem.originX;
	    	  // The origin is taken from the item data, not from where the drag began.
	    	  int originY = screen.currentItem.originY;
	    	  float dropX = target.getX();
	    	  float dropY = target.getY();
	          // After a 0.2 s pause the piece swings 8 units each way for 0.8 s, then slides to
	          // its origin over 0.5 s, 1.5 s in all.
	          Timeline timeline = Timeline.createParallel();
	          timeline.push(Timeline.createSequence().pushPause(0.2F)
	                  .push(Tween.to(target, 1, 0.1F).target(dropX + 8.0F, dropY).ease(Quad.INOUT))
	                  .push(Tween.to(target, 1, 0.2F).target(dropX - 8.0F, dropY).ease(Quad.INOUT))
	                  .push(Tween.to(target, 1, 0.2F).target(dropX + 8.0F, dropY).ease(Quad.INOUT))
	                  .push(Tween.to(target, 1, 0.2F).target(dropX - 8.0F, dropY).ease(Quad.INOUT))
	                  .push(Tween.to(target, 1, 0.1F).target(dropX, dropY).ease(Quad.INOUT))
	                  .push(Tween.to(target, 1, 0.5F).target(originX, originY).ease(Quad.INOUT)))
	                  .start(screen.actions);
	        }
	      }
	    }
