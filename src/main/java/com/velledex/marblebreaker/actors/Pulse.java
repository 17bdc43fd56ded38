/*
 * A blinking board piece. After a random wait it grows by step until it passes peak, then shrinks
 * to 0.1. It then jumps up to a quarter marble size in x and y, and repeats until its bounces run
 * out.
 */
package com.velledex.marblebreaker.actors;

import com.badlogic.gdx.math.MathUtils;
import com.velledex.marblebreaker.MarbleSizes;
import com.velledex.xgame.Renderer;
import com.velledex.xgame.widget.Element;

public final class  Pulse extends BoardPiece {
    private float peak;
    private float step;
    private boolean rising;
    private int bounces;
    private int wait;

    protected Pulse(Element clock)
    {
        super(clock,0.95f);
        blendMode = Renderer.BlendMode.TranslucentHigh;
    }

    @Override
    public final int duration()
    {
        int result = super.duration();

        if (wait>0)
        {
            wait--;
            return 1;
        }

        // rising set to true means scale2 is shrinking. onTick starts this way at 0.15, so the
        // first shrink to 0.1 already spends one bounce.
        if (rising)
        {
            scale2-=step;
            if (scale2<0.1f)
            {
                scale2=0.1f;
                bounces--;
                if (bounces==0)
                    return 0;
                rising=false;
                target.x+=MathUtils.random()*(MarbleSizes.marbleSize/2)-MarbleSizes.marbleSize/4;
                target.y+=MathUtils.random()*(MarbleSizes.marbleSize/2)-MarbleSizes.marbleSize/4;
                return 1;
            }
            return 1;
        }
        scale2+=step;
        if (scale2>peak)
            rising=true;
        return 1;
    }

    @Override public final void onTick()
    {
        super.onTick();
        float spread=MathUtils.random(0.5f);
        peak=0.55f+spread;
        step=spread*0.1f+0.02f+MathUtils.random(0.04f);
        scale2=0.15f;
        // MathUtils.random(3) gives 0 to 3, so there are 2 to 5 bounces; peak ranges from 0.55 to
        // 1.05.
        bounces=MathUtils.random(3)+2;
        rising=true;
        wait=MathUtils.random(10);
    }

}
