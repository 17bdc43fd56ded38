/*
 * A sliding text item for menu panels: a text element drawn with font blending, whose text setText
 * replaces.
 */
package com.velledex.marblebreaker.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.velledex.xgame.Renderer;

public final class TextLabel extends SlidingSprite {
	
	// ==== Constructor ====
	
	public TextLabel(BitmapFont font) {
		super(new com.velledex.xgame.widget.TextLabel(font, "", 0), 1.0f);
		blendMode = Renderer.BlendMode.Font;
	}

	
	// ==== Modifiers ====
	
	public final void setText(String text) {
		((com.velledex.xgame.widget.TextLabel) drawable).setText(text);
	}
}
