/*
 * A translucent projectile that grows in before flying. moveTo sets scale2 to 0.1, and each
 * duration call adds 0.3 and returns 1 without moving. Once scale2 reaches 1, normal projectile
 * motion takes over.
 */
package com.velledex.marblebreaker.actors;

import com.badlogic.gdx.math.Vector2;
import com.velledex.xgame.Renderer;
import com.velledex.xgame.widget.Element;

public final class LandingShadow extends Projectile {
    public LandingShadow(Element clock)
    {
        super(clock,0.01f);
        blendMode = Renderer.BlendMode.Translucent;
    }

    @Override
    public final int duration()
    {
        int result;
        if (scale2<1)
        {
            scale2+=0.3f;
            result=1;
        }
        else
        result =super.duration();
        return result;
    }

    @Override
    public final void moveTo(Vector2 destination)
    {
        super.moveTo(destination);
        scale2=0.1f;
    }
}
