/*
 * An actor that draws one string with a bitmap font at its own position and reports hits within
 * its width and height.
 */
package com.belvenor.game;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class TextLabel extends Actor
{
  private BitmapFont font;
  private String text = "";

  public TextLabel(BitmapFont font, String text)
  {
    this.font = font;
    this.text = text;
  }

  @Override
  public final void draw(SpriteBatch batch, float parentAlpha) {
	    this.font.draw(batch, this.text, getX(), getY());
  }  

  @Override
  public final Actor hit(float x, float y, boolean touchable)
  {
    // Points on the edges count as misses, and with the default size of 0 nothing is hit.
    return ((x > 0.0F) && (y > 0.0F) && (getHeight() > y) && (getWidth() > x)) ? this : null;
  }

  public final void setText(String text)
  {
    // Integer division applies: 11 characters give (960 - 165) / 2 = 397. The constructor does not
    // centre the text.
    this.text = text;
    // centers the text on a 960 wide screen, 15 per character
    setX((960 - 15 * this.text.length()) / 2);
  }
}
