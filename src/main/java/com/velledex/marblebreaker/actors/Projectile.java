/*
 * A timed sprite that flies in a straight line to target2 at a fixed speed per duration call,
 * after an optional delay countdown. During the flight it blends scale2 from one scale to another
 * by the fraction of distance covered. Subclasses hook arrival through onArrive and bursts through
 * onBurst. moveTo jumps at once and cancels any flight.
 */
package com.velledex.marblebreaker.actors;

import com.badlogic.gdx.math.Vector2;
import com.velledex.xgame.Renderer;
import com.velledex.xgame.TimedSprite;
import com.velledex.xgame.widget.Element;

/**
 * Projectile
 *
 */
public class Projectile extends TimedSprite {
    /**
     * Shared temporary for the direction vector; it holds nothing between calls.
     */
    private static Vector2 scratch = new Vector2();
    protected float scale2;
    private float fromScale;
    private float toScale;
    protected int delay;
    private float distance;
    private float speed;
    protected Vector2 target2;
    protected float inertia=0;
    private Vector2 velocity=new Vector2();

    public Projectile(Element clock, float scale)
    {
        super(clock,scale);
        scale2=1;
    }

    @Override
    public int duration()
    {
        // Returns 1 while counting down or flying; with no flight it passes on the base result.
        int result = 1;
        int baseResult = super.duration();
        if (delay>0)
            delay--;
        else if (target2!=null)
        {
            float currentDistance = target2.dst(target);
            // Within 1.1 steps of the destination, the sprite snaps to it; if onArrive returns
            // true, result 0 ends the sprite.
            if (currentDistance<=speed*1.1f)
            {
                if (fromScale!=toScale)
                    scale2=toScale;
                target.x=target2.x;
                target.y=target2.y;
                target2=null;
                if (onArrive())
                    result=0;
            }
            else
            {
                // Example: distance 1, 0.25 left, scales 1 to 0.1 gives scale2 = 1 + 0.75 × (-0.9)
                // = 0.325.
                if (fromScale!=toScale)
                    scale2=fromScale+((distance-currentDistance)/distance)*(toScale-fromScale);
                scratch.set(target2);
                scratch.sub(target);
                scratch.nor();
                // With inertia, velocity grows on each call, so the sprite speeds up; moveTo
                // resets it.
                if (inertia!=0)
                {
                    velocity.x+=scratch.x*speed*inertia;
                    velocity.y+=scratch.y*speed*inertia;
                    target.x+=velocity.x;
                    target.y+=velocity.y;
                }
                else{
                    target.x+=scratch.x*speed;
                    target.y+=scratch.y*speed;
                }
            }
        }
        else
            result = baseResult;
        return result;
    }

    public final void setScale(float scale)
    {
        this.scale2=scale;
    }

    protected void onBurst(int direction)
    {
    }

    public void moveTo(Vector2 position)
    {
        super.setPosition(position.x,position.y);
        target2=null;
        velocity.set(0,0);
    }

    public final void flyTo(Vector2 destination,float speed,float scale,float scale2)
    {
        this.target2=destination;
        // Measured from the current position. A zero distance snaps on the next call before
        // anything is divided by it.
        distance=destination.dst(target);
        fromScale=scale;
        toScale=scale2;
        this.scale2=fromScale;
        this.speed=speed;
        touchable=false;
        delay=0;
    }
    @Override
    public void render(Renderer r)
    {
        // Scales of 0.1 or less are not drawn.
        if (scale2>0.1f)
        if (r.isVisible(bounds))
            drawable.drawRadians(r,getTarget(),scale2);
        
    }
    protected boolean onArrive()
    {
        return false;
    }

    @Override
    protected final void updateBounds()
    {
        drawable.updateBounds(bounds,getTarget(),frame,scale2);
    }

    @Override
    public void validate()
    {
        super.validate();
        target2=null;
    }

    public final float getScale()
    {
        return scale2;
    }


    public final GameBoard getBoard()
    {
        return (GameBoard)clock;
    }



}
