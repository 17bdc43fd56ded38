package com.velledex.marblebreaker.actors;

import com.velledex.xgame.Renderer;
import com.velledex.xgame.TimedSprite;
import com.velledex.xgame.widget.Element;

public final class Ghost extends TimedSprite {
    public Ghost(Element clock)
    {
        super(clock,1);
        // Uses the plain translucent blend, while Shadow uses the partially translucent one.
        blendMode = Renderer.BlendMode.Translucent;
    }

}
