/*
 * A projectile with two legs. On its first arrival it waits delays[stage] calls, then drifts 0.25
 * lower in y at speed 0.01 while shrinking from 1 to 0.1. The second arrival ends it, and at stage
 * 3 also clears the board. stage indexes both tables, so it must be 0 to 3.
 */
package com.velledex.marblebreaker.actors;

import com.badlogic.gdx.math.Vector2;
import com.velledex.xgame.Renderer;
import com.velledex.xgame.widget.Element;

public final class ScorePopup extends Projectile {
    private boolean started;
    private static final float damping[]={0.9f,0.94f,0.945f,0.945f};
    private static final int delays[]={10,40,100,120};
    private int stage;

    public ScorePopup(Element clock,int stage)
    {
        super(clock,damping[stage]);
        this.stage=stage;
        blendMode=Renderer.BlendMode.TranslucentHigh;
    }

    @Override
    protected final boolean onArrive()
    {
        if (started)
        {
            if (stage==3)
            {
                getBoard().clearAll();
            }
            return true;
        }
        else
        {
            Vector2 destination = new Vector2(getTarget());
            destination.y-=0.25f;
            flyTo(destination,0.01f,1,0.1f);
            // Set after flyTo, because flyTo zeroes delay.
            delay=delays[stage];
            started=true;
        }
        return false;
    }

    @Override
    public final void onTick()
    {
        super.onTick();
        // Resets the popup to its first leg.
        started=false;
    }
}
