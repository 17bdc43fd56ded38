/*
 * A partially translucent timed sprite that shows the score multiplier by choosing a frame, and
 * draws only when its bounds are visible.
 */
package com.velledex.marblebreaker.actors;

import com.velledex.xgame.Renderer;
import com.velledex.xgame.TimedSprite;
import com.velledex.xgame.widget.Element;

public final class ComboIndicator extends TimedSprite {
    public ComboIndicator(Element clock)
    {
        super(clock,1);
        blendMode = Renderer.BlendMode.PartiallyTranslucent;
    }

    public final void showMultiplier(int f)
    {
        // Multiplier 2 selects frame 0, multiplier 3 selects frame 1, and so on.
        this.frame=f-2;
    }

    @Override
    public final void render(Renderer r)
    {
        // Skips drawing entirely when the bounds are not visible to the renderer.
        if (r.isVisible(bounds))
            drawable.drawAt(r,getTarget(),frame); 
    }
}
