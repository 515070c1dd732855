/*
 * Redraws the owning screen's page once the next-page blink completes, after NextLevelListener has
 * already advanced and saved the index.
 */
package com.belvenor.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

final class NextLevelCallback implements TweenCallback
{
  final NextLevelListener listener;

  NextLevelCallback(NextLevelListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void onEvent(int type, BaseTween<?> source)
  {
    if (type == COMPLETE)
      this.listener.screen.refreshPage();
  }
}
