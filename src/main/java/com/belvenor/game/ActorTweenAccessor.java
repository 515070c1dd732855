/*
 * Lets the tween engine animate an Actor by number: getValues copies the current value of the
 * chosen property into the engine's array and returns how many slots it filled, and setValues
 * writes the interpolated slots back. Types 1 to 7 map to position, centre, scale, rotation,
 * alpha, RGB and visibility. Types 8 and 9 act on the LessonScreen passed to setScreen instead,
 * editing its pending-piece list or flipping one of its texture regions. Both read as fixed zeros,
 * so a tween of either type starts from 0.
 */
package com.belvenor.game;

import android.annotation.SuppressLint;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belvenor.util.BookReader;

@SuppressLint("Assert")
public class ActorTweenAccessor
  implements TweenAccessor
{
	/**
	 * Stays null until setScreen is called, and types 8 and 9 change nothing while it is null.
	 */
	private LessonScreen screen = null;

	  @Override
	  public final int getValues(Object target, int tweenType, float[] values)
	  {
	    // Two slots is the default used by types 1, 2, 3 and 9.
	    int count = 2;
	    Actor actor = (Actor) target;
	    switch (tweenType)
	    {
	    case 1:
	      values[0] = actor.getX();
	      values[1] = actor.getY();
	      break;
	    case 2:
	      // Type 2 works with the centre: an actor at x 100 with width 50 reports 125, and
	      // setValues subtracts the half width again to place it back at 100.
	      values[0] = (actor.getX() + actor.getWidth() / 2.0F);
	      values[1] = (actor.getY() + actor.getHeight() / 2.0F);
	      break;
	    case 3:
	      values[0] = actor.getScaleX();
	      values[1] = actor.getScaleY();
	      break;
	    case 4:
	      values[0] = actor.getRotation();
	      count = 1;
	      break;
	    case 5:
	      values[0] = actor.getColor().a;
	      count = 1;
	      break;
	    case 6:
	      values[0] = actor.getColor().r;
	      values[1] = actor.getColor().g;
	      values[2] = actor.getColor().b;
	      count = 3;
	      break;
	    case 7:
	      // Visibility becomes 1 or 0 so it can be tweened like a number.
	      if (actor.isVisible())
	        values[0] = 1.0F;
	      else
	        values[0] = 0.0F;
	      count = 1;
	      break;
	    case 8:
	      values[0] = 0.0F;
	      count = 1;
	      break;
	    case 9:
	      values[0] = 0.0F;
	      values[1] = 0.0F;	
	      break;
	    default:
	      // The assert only fires when assertions are enabled; otherwise -1 is returned.
	      assert false;
	      count = -1;
	      break;
	    }
	    return count;
	  }

	public final void setScreen(LessonScreen screen)
	  {
	    this.screen = screen;
	  }

	  @Override
	  public final void setValues(Object target, int tweenType, float[] values)
	  {
	    Actor actor = (Actor) target;
	    switch (tweenType)
	    {
	    default:
	      assert false;
	      break;
	    case 1:
	      actor.setPosition(values[0], values[1]);
		  break;
	    case 2:
	      actor.setPosition(values[0] - actor.getWidth() / 2.0F, values[1] - actor.getHeight() / 2.0F);
	      break;
	    case 3:
	      actor.setScale(values[0], values[1]);
	      break;
	    case 4:
	      actor.setRotation(values[0]);
	      break;
	    case 5:
	      Color alphaColor = actor.getColor();
	      alphaColor.set(alphaColor.r, alphaColor.g, alphaColor.b, values[0]);
	      actor.setColor(alphaColor);
	      break;
	    case 6:
	      Color rgbColor = actor.getColor();
	      rgbColor.set(values[0], values[1], values[2], rgbColor.a);	       
	      actor.setColor(rgbColor);
	      break;
	    case 7:
	      // Any value above 0 shows the actor, so it is hidden only at 0 or below.
	      if (values[0] > 0.0F)
	        actor.setVisible(true);
	      else
	    	actor.setVisible(false);	      
	      break;
	    case 8:
	      // removes the actor's name from the screen's ";"-separated list
	      String str = ";" + actor.getName() + ";";
	      if (this.screen != null)
		        this.screen.pendingPieces = this.screen.pendingPieces.replace(str, ";");	      
	     
	      break;
	    case 9:
		      // flips the texture whose index is the actor's name
		      int index = BookReader.parseIntSafe(actor.getName());	      
		      if ((null != this.screen) && (this.screen.regions.size() > index))
		      {
		    	  // A positive first slot flips horizontally and a positive second slot flips
		    	  // vertically. Both flip both axes in one call, and neither leaves the region as
		    	  // it is.
		    	  if( values[0] > 0.0F && values[1] > 0.0F)
		    	  {
		    		  ((TextureRegion) this.screen.regions.get(index)).flip(true, true);
		    	  } else if( values[0] > 0.0F)
		    	  {
		    		  ((TextureRegion) this.screen.regions.get(index)).flip(true, false);
		    	  } else if( values[1] > 0.0F)
		    	  {
		    		  ((TextureRegion) this.screen.regions.get(index)).flip(false, true);
		    	  }
		    	   
		      }	      
		      break;
	    }
	  }
}
