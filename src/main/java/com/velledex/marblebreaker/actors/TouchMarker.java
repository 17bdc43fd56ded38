package com.velledex.marblebreaker.actors;

import com.velledex.xgame.Renderer;
import com.velledex.xgame.TimedSprite;
import com.velledex.xgame.widget.Element;

/**
 * A marker sprite with no behaviour of its own beyond its blend mode.
 */
public final class TouchMarker extends TimedSprite {
    public TouchMarker(Element clock)
    {
        super(clock,1);
        // Uses the plain translucent blend, while ComboIndicator uses the partially translucent one.
        blendMode = Renderer.BlendMode.Translucent;
    }

}
