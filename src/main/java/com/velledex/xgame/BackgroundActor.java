/*
 * Background layer drawn with the Background blend mode; each update runs the base update first
 * and then clips the drawable, a ClippedSprite, to the view's position.
 */
package com.velledex.xgame;

import com.velledex.xgame.layer.ViewLayer;
import com.velledex.xgame.widget.ClippedSprite;
import com.velledex.xgame.widget.Element;

public final class BackgroundActor extends ViewLayer {
	
	public BackgroundActor(Element root) {
		super(root, 0);
		blendMode = Renderer.BlendMode.Background;
	}

	@Override
	public final void render(Renderer renderer) {
		drawable.draw(renderer);
	}

	@Override
	public final void update(float delta) {
		super.update(delta);
		((ClippedSprite)drawable).clipTo(view.position);
	}
	
}
