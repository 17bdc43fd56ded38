/*
 * A board marble that is dropped, swiped across cells, passes through same-type marbles and
 * shrinks away. onDrag stores a drag, and updateActive turns it into a swipe when the touch is
 * released. swipe sets target3 far along one axis, and each duration call steps a quarter cell
 * toward it, checking the neighbor once per full cell. Every stop is reported through
 * resolveMatch. validate marks the marble removed, after which duration shrinks it and ends it.
 */
package com.velledex.marblebreaker.actors;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.velledex.marblebreaker.MarbleSizes;
import com.velledex.xgame.AssetManager;
import com.velledex.xgame.Point;
import com.velledex.xgame.Renderer;
import com.velledex.xgame.InputController;
import com.velledex.xgame.screen.QueueScreen;
import com.velledex.xgame.widget.Element;

// Directions: 1 right, 2 up, 3 left, 4 down, 0 none
public class Marble extends BoardPiece {
	/**
	 * Landing shadow shown while the marble drops; it is dropped on arrival, on rise and on
	 * validate.
	 */
	private LandingShadow effect;
	private Vector2 touchOrigin;
	private Vector2 dragPoint;
	/**
	 * Swipe destination; non-null exactly while swiping.
	 */
	private Vector2 target3=null;
	private TouchMarker marker=null;
	/**
	 * Distance covered since the last neighbor check, in quarter-size steps.
	 */
	private float moveTimer;
	private MarbleState state;
	/**
	 * Same-type marbles passed through in the current swipe; reset by swipe.
	 */
	private int breakCount;
	/**
	 * Set by validate and cleared by onTick; while it is set, duration shrinks the marble.
	 */
	private boolean removed;
	private enum MarbleState
	{
		STATIC,
		MOVING,
		BREAKING
	}
	public Marble(Element board)
	{
        super(board,0.75f);

        if (AssetManager.getScreenTier()==0){
            blendMode = Renderer.BlendMode.PartiallyOpaque;
        }
        else{
            blendMode = Renderer.BlendMode.PartiallyTranslucent;
        }
	}

    @Override
    public final boolean isMoving()
    {
        // Counts both a swipe (target3) and a flight (target2).
        return target3!=null || target2!=null;
    }

    @Override
    public final int duration()
    {
        int result = super.duration();
        if (target3!=null)
        {
            assert target2==null;
            int direction;
            // target3 shares one coordinate with the swipe start, so only one axis differs. For
            // example, a right swipe puts target3.x far to the right, giving direction 1.
            if (getTarget().x != target3.x)
            {
                if (getTarget().x < target3.x)
                    direction = 1;
                else
                    direction = 3;
            }
            else if (getTarget().y != target3.y)
            {
                if (getTarget().y<target3.y)
                    direction = 2;
                else
                    direction = 4;
            }
            else direction = 0;
            // swipe starts moveTimer at a full size, so the first call checks the neighbor at
            // once; after that, four quarter steps pass between checks.
            if (moveTimer>=MarbleSizes.marbleSize)
            {
                moveTimer = 0;
                int neighbor = getBoard().getNeighborId(track,direction);

                // The marble moves into an empty cell (-1) unless it is already breaking. It
                // passes into a same-type cell only after moving at least one cell, so a marble
                // still STATIC next to its own color stops instead.
                if ((MarbleState.BREAKING != state && -1== neighbor) || (MarbleState.STATIC != state && neighbor == typeId))
                {
                    // The board swap uses the old track, so track is advanced only after it.
                    getBoard().swapMarbles(track,direction,breakCount);
                    switch (direction)
                    {
                        case 1: track.x++; break;
                        case 2: track.y++; break;
                        case 3: track.x--; break;
                        case 4: track.y--; break;
                        default: assert false;
                    }
                    if (-1 == neighbor)
                        state = MarbleState.MOVING;
                    else
                    {
                        getBoard().playSound(4);
                        state = MarbleState.BREAKING;
                        breakCount++;
                    }
                    applyRowDepth();
                }
                else
                {
                    target3=null;
                    // STATIC means the marble never moved. MOVING reports its direction and resets
                    // to STATIC. BREAKING reports the track and break count, then validate removes
                    // this marble and result 1 keeps the shrink going.
                    switch (state)
                    {
                        case STATIC: getBoard().playSound(6); getBoard().resolveMatch(0,null,0); break;
                        case MOVING: getBoard().playSound(5); getBoard().resolveMatch(direction,null,0); state = MarbleState.STATIC; break;
                        case BREAKING:
                            getBoard().resolveMatch(direction,track,breakCount);
                            validate();
                            target2=null;
                            result=1;
                            break;
                        default: assert false;
                    }
                    // A removed marble is never made touchable again, which the shrink check below
                    // asserts.
                    if (!removed)
                        touchable=true;
                    direction=0;
                }
            }
            if (direction!=0)
            {
                switch (direction)
                {
                    case 4: target.y-=(MarbleSizes.marbleSize/4); break;
                    case 3: target.x-=(MarbleSizes.marbleSize/4); break;
                    case 2: target.y+=(MarbleSizes.marbleSize/4); break;
                    case 1: target.x+=(MarbleSizes.marbleSize/4); break;
                }
                moveTimer+=MarbleSizes.marbleSize/4;
                result=1;
            }
        }

        // Shrinks by 0.1 per call; once scale2 is 0.1 or less, result 0 ends the piece.
        if (removed)
        {
            assert !touchable;
            if (scale2 > 0.1f)
            {
                scale2-=0.1f;
                result=1;
            }
            else
                result=0;
        }
        return result;
    }

    @Override
    protected final void onBurst(int direction)
    {
        // Ten sparks each start on a circle of radius half a marble size around the marble. Each
        // flies to a random point in a box two sizes wide, shifted toward the burst direction.
        for (int i = 0 ; i < 10 ; i++)
        {
            Vector2 origin = new Vector2(0,0);
            Vector2 destination = new Vector2(getTarget());
            float adx=MarbleSizes.marbleSize;
            float ady=MarbleSizes.marbleSize;
            // With s as marbleSize: direction 1 makes adx 0, so x lands in [0, 2s]. Direction 3
            // gives [-2s, 0]. Directions 2 and 4 do the same on y. Direction 0 keeps both axes in
            // [-s, s].
            switch (direction)
            {
                    case 2: ady-=MarbleSizes.marbleSize; break;
                    case 1: adx-=MarbleSizes.marbleSize; break;
                    case 4: ady+=MarbleSizes.marbleSize; break;
                    case 3: adx+=MarbleSizes.marbleSize; break;
                    case 0: break;
                    default: assert false;
            }

            destination.x+=MathUtils.random(MarbleSizes.marbleSize*2)-adx;
            destination.y+=MathUtils.random(MarbleSizes.marbleSize*2)-ady;
            origin.x=MathUtils.random(MarbleSizes.marbleSize)-MarbleSizes.marbleSize/2;
            origin.y=MathUtils.random(MarbleSizes.marbleSize)-MarbleSizes.marbleSize/2;
            origin.nor();
            origin.mul(MarbleSizes.marbleSize/2);
            origin.add(getTarget());
            FloatingBubble star=getBoard().getSpark(typeId-1);
            star.moveTo(origin);
            star.flyTo(destination,0.1f,1,1);
            getBoard().addActor(star);
        }
    }

    public final void placeWithEffect(Vector2 position,LandingShadow effect)
    {
        super.moveTo(position);
        // Stays untouchable until onArrive in the DROPPING phase calls makeTouchable.
        touchable=false;
        this.effect=effect;
        target3=null;
    }

    public final void placeAt(GameBoard stage,Point track)
    {
        if (effect!=null)
        {
            // Sends the shadow to the track's cell, 0.25 above the row, at speed 1.5, growing from
            // its current scale to 1.
            effect.flyTo(new Vector2(stage.columnX(track.x),stage.rowY(track.y)+0.25f),1.5f,effect.getScale(),1);
        }

        this.track=track;

        if (track!=null)
        {
            defaultSize=rowDepth();
        }
    }

    @Override
    public final void updateActive(Point position)
    {
        // A non-null position is a press: the touch marker is added once and the scaled touch
        // origin is recorded. A null position is a release, handled below.
        if (position!=null)
        {
            if (marker==null)
            {
                marker=getBoard().getTouchMarker();
                marker.setPosition(this.target.x-0.1f, this.target.y+0.15f);
                getBoard().addActor(marker);
            }
            touchOrigin=new Vector2(QueueScreen.scaled(position.x),QueueScreen.scaled(position.y));
        }
        else
        {
            if (marker!=null)
            {
                marker.validate();
                marker=null;
            }
            if (dragPoint!=null)
            {
                Vector2 pos = new Vector2(getTarget());
                // A release becomes a swipe only when the marble is not already swiping, the board
                // is idle, and the drag ends more than half the marble width away.
                if (target3==null)
                if (getBoard().isIdle())
                if (dragPoint.dst(pos)>drawable.getWidth()*0.5f)
                {
                    boolean swiped=false;
                    // Compares dragPoint with the marble shifted by the touch origin; equal
                    // absolute dx and dy give no swipe.
                    float dx=dragPoint.x-(pos.x-touchOrigin.x);
                    float dy=dragPoint.y-(pos.y-touchOrigin.y);

                    if (Math.abs(dx) > Math.abs(dy))
                    {
                        if (dx>0)
                            swipe(1);
                        else
                            swipe(3);
                        swiped=true;
                    }
                    else if (Math.abs(dy)>Math.abs(dx))
                    {
                        if (dy>0)
                            swipe(2);
                        else
                            swipe(4);
                        swiped=true;
                    }

                    if (swiped)
                    {
                        InputController icsx=clock.getInputController();
                        // Releases pointers 0 through 15, then tells the board a move has begun.
                        for (int i = 0 ; i < 16 ; i++)
                            icsx.releasePointer(i);
                        getBoard().beginMove();
                    }
                }
                dragPoint=null;
            }
            touchOrigin=null;
        }
    }

    @Override
    protected final boolean onArrive()
    {
        // Landing from a drop: the shadow is removed, the marble becomes playable, and the board
        // is checked with resolveMatch(0, null, -1).
        if (phase==Phase.DROPPING)
        {
            if (effect!=null)
            {
                effect.validate();
                effect=null;
            }
            phase=Phase.PLAYING;
            makeTouchable();
            getBoard().resolveMatch(0,null,-1);
        }
        else if (phase==Phase.RISING)
        {
            // A rising marble advances the level and removes itself; returning true ends its
            // flight.
            getBoard().advanceLevel();
            validate();
            return true;
        }
        return super.onArrive();
    }

    @Override
    public final void pop(int direction)
    {
        // Popping a removed marble does nothing. A marble in flight snaps to its destination
        // before bursting.
        if (!removed)
        {
            if (target2!=null)
            {
                setPosition(target2.x,target2.y);
                target2=null;
            }
            assert target3==null;
            scheduleNextFrame();
            onBurst(direction);
            validate();
        }
    }

    @Override
    public final void onDrag(Vector2 position)
    {
        this.dragPoint=position;
    }

    @Override
    public final void swipe(int index)
    {
        // Ignored while flying; otherwise it starts a swipe in the STATIC state.
        if (target2==null)
        {
            breakCount=0;
            assert target3==null;
            switch (index)
            {
                // Set 200 marble sizes out along one axis, so the swipe ends through the neighbor
                // check rather than by reaching target3.
                case 1: target3=new Vector2(MarbleSizes.marbleSize*200,getTarget().y); break;
                case 2: target3=new Vector2(getTarget().x,MarbleSizes.marbleSize*200); break;
                case 3: target3=new Vector2(-MarbleSizes.marbleSize*200,getTarget().y); break;
                case 4: target3=new Vector2(getTarget().x,-MarbleSizes.marbleSize*200); break;
                default: assert false;
            }
            touchable=false;
            state = MarbleState.STATIC;
            moveTimer=MarbleSizes.marbleSize;
            scheduleNextFrame();
        }
    }

    @Override
    public final void onTick()
    {
        super.onTick();
        // Clears removed so a validated marble can move again; phase must already be NONE, which
        // validate sets.
        removed=false;
        assert phase==Phase.NONE;

    }

    @Override
    public final void validate()
    {
        super.validate();
        // From here on, duration shrinks the marble, and it can no longer be touched or swiped.
        removed=true;
        touchable=false;
        target3=null;
        phase=Phase.NONE;
        if (effect!=null)
            effect.validate();
    }

    @Override
    public final boolean isExpired()
    {
        return true;
    }

    @Override
    public final void rise()
    {
        super.rise();
        target3=null;
        if (effect!=null)
        {
            effect.validate();
            effect=null;
        }

    }

    @Override
    public final boolean isSwiping()
    {
        return target3!=null;
    }
}
