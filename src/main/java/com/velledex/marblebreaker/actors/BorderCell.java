/*
 * A board piece at scale 0.5 with no clock element, marked released at creation and drawn with
 * frame 0.
 */
package com.velledex.marblebreaker.actors;

import com.velledex.xgame.Renderer;

public final class BorderCell extends BoardPiece {
    public BorderCell()
    {
        super(null,0.5f);
        markReleased();
    }

    @Override
    public final void render(Renderer r)
    {
        drawable.drawAt(r,getTarget(),0);
    }

}
