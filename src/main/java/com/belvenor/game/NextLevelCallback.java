package com.belvenor.game;

import com.belvenor.tween.TweenCallback;

final class NextLevelCallback implements TweenCallback
{
  final NextLevelListener listener;

  NextLevelCallback(NextLevelListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void onFinished(int type)
  {
    // The page reloads only on the type 8 event, after the blink.
    if (type == 8)
      this.listener.screen.refreshPage();
  }
}
