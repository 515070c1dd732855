/*
 * Marks the item's action timeline as finished. If the item's music has also ended, it runs the
 * shared follow-up: it awards a star when only ";" is left of the pending pieces, then runs the
 * item's command.
 */
package com.belvenor.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

final class MoveDoneCallback implements TweenCallback
{
  final LessonScreen screen;

  MoveDoneCallback(LessonScreen screen)
  {
    this.screen = screen;
  }

  @Override
  public void onEvent(int type, BaseTween<?> source)
  {
    if (type == COMPLETE)
    {
      this.screen.moveDone = true;
      if ((this.screen.musicDone) && (this.screen.moveDone))
      {
        if (";".equals(this.screen.pendingPieces))
        {
          // Clearing the list means a later completion cannot award the same star twice.
          this.screen.pendingPieces = "";
          LessonScreen.rewardStar(this.screen);
        }
        if (this.screen.currentItem.command.length() > 0)
          LessonScreen.runItemCommand(this.screen);
      }
    }
  }
}
