/*
 * A SlidingSprite built with 0.95F and marked touchable, whose setRestFrame sets restState and
 * resets countdown to 5.
 */
package com.velledex.marblebreaker.ui;

import com.velledex.xgame.widget.Element;

public class Button
	extends SlidingSprite
{
	//===========================================================
	// Constructors
	//===========================================================
	public Button(Element parent)
	{
		super(parent, 0.95F);
		
		touchable = true;
	}

	//===========================================================
	// Methods
	//===========================================================
	public final void setRestFrame(int layer)
	{
		// Each call restarts countdown at 5, even when the layer is unchanged.
		this.countdown = 5;
		this.restState = layer;
	}
}
