/*
 * A plain timed sprite that draws a text element of a chosen size with font blending; setText
 * replaces that element's text.
 */
package com.velledex.marblebreaker.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.velledex.xgame.Renderer;
import com.velledex.xgame.TimedSprite;

public final class SizedTextLabel extends TimedSprite {
	
	// ==== Guts ====
	
	public SizedTextLabel(BitmapFont font, int size) {
		super(new com.velledex.xgame.widget.TextLabel(font, "", size), 1.0f);
		blendMode = Renderer.BlendMode.Font;
	}

	
	// ==== Modifiers ====
	
	public final void setText(String text) {
		((com.velledex.xgame.widget.TextLabel) drawable).setText(text);
	}
}
