package com.velledex.xgame;

import com.badlogic.gdx.math.Vector2;
import com.velledex.xgame.screen.BaseScreen;
import com.velledex.xgame.widget.Element;
import com.velledex.xgame.widget.RegionSequence;
import com.velledex.xgame.widget.SpriteGroup;
import com.velledex.xgame.widget.WidgetBase;

/**
 * The Class TimedSprite.
 */
public class TimedSprite extends ScheduledEvent {
	
	private boolean attached;
	
	private long deadline2;
	
	/** The blend mode. */
	public Renderer.BlendMode blendMode = Renderer.BlendMode.PartiallyOpaque;
	
	private float hitPadding = 0;
	
	/** The frame. */
	protected int frame = 0;
	
	private float rotation = 0;

	private int priority = 3;

	/** The pool bucket the sprite returns to when it retires; -1 disposes it instead. */
	public int typeId = -1;

	/** The bounds. */
	protected Bounds bounds = new Bounds();
	
	private boolean suspended;
	
	private boolean released = false;

	/** The default size. */
	protected float defaultSize;
	
	/** The drawable. */
	protected Element drawable;
	
	private long timeout = 32000;
	
	protected final boolean isSuspended(){
		return suspended;
	}
	
	protected final boolean isReleased(){
		return released;
	}
	
	private float size;
	
	/**
	 * Instantiates a new timed sprite.
	 *
	 * @param drawable the drawable
	 * @param defaultSize the default size
	 */
	public TimedSprite(Element drawable, float defaultSize){
		this.drawable = drawable;
		// Only WidgetBase drawables are reference-counted. This retain is paired with the release
		// in dispose(), so each sprite must be disposed once.
		if(drawable != null && drawable instanceof WidgetBase)
			((WidgetBase)drawable).retain();
		size = defaultSize;
		this.defaultSize = size;
	}
	
	/**
	 * Time left until the deadline; 32000 stands for no deadline.
	 */
	@Override
	public int duration() {
		int timeout = 0;
		// Long.MAX_VALUE marks "no deadline" and is reported as 32000. Otherwise the remaining
		// time is returned, e.g. deadline 1500 at currentTime 1000 gives 500. It turns negative
		// once the deadline has passed. The assert keeps the long difference small enough for the
		// int cast.
		if(deadline2 == Long.MAX_VALUE){
			timeout = 32000;
		}else{
			assert(Math.abs(deadline2 - clock.frameCount) < 32000);
			timeout = (int)(deadline2 - clock.frameCount);
		}
		
		return timeout;
	}

	public void render(final Renderer g) {
		drawable.drawAt(g,getTarget(),frame);
	}
	
	public final void setAttached(boolean attached){
		this.attached = attached;
	}
	
	@Override
	public final boolean hitTest(Vector2 p){
		if(!super.hitTest(p))
			return false;
		
		boolean hit = false;
		Vector2 t = getTarget();
		
		// Converts the point into the drawable's local box, whose centre is the target. x counts
		// from the left edge and y is flipped to count from the top edge. Example: halfWidth 10,
		// target.x 50, p.x 45 gives x = 5, inside a width of 20. hitPadding widens every side by
		// the same amount.
		float x = p.x + drawable.getHalfWidth() - t.x;
		float y = t.y + drawable.getHalfHeight() - p.y;
		
		if(x >= -hitPadding && x < drawable.getWidth() + hitPadding){
			if(y >= -hitPadding && y < drawable.getHeight() + hitPadding){
				hit = true;
			}
		}
		
		return hit;
	}
	
	public boolean process(final Renderer g){
		
		updateBounds();
		return g.isVisible(bounds);
		
	}

	public final ActionGroup createStatic(Renderer g){
		
		return new ActionGroup(new SpriteGroup("Static" + size, g), size);
	}
	
	/**
	 * Apply delta.
	 *
	 * @param delta the delta
	 */
	protected final void changeProgress(float delta) {
		clock.reposition(this, delta);
	}

	/**
	 * Sets the suspended.
	 *
	 * @param suspended the new suspended
	 */
	protected final void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}

	/**
	 * Marks this sprite as released.
	 */
	protected final void markReleased() {
		this.released = true;
	}

	/**
	 * Sets the size.
	 *
	 * @param size the new size
	 */
	protected final void setSize(float size) {
		this.size = size;
	}

	/**
	 * Casts the drawable to RegionSequence, so this only works for sprites built on a
	 * RegionSequence; any other drawable throws ClassCastException.
	 */
	public final com.badlogic.gdx.graphics.g2d.Sprite getRegion() {
		return ((RegionSequence)drawable).createRotatedFrame(getTarget(), rotation, frame);
	}

	/**
	 * Attach.
	 */
	public void attach() {
		// toggle flips the registration, so the attached check prevents toggling twice. The flag
		// itself only changes through setAttached.
		if(!this.attached)
			clock.reattach(this);
	}
	
	/**
	 * Detach.
	 */
	public void detach(){
		if(this.attached)
			clock.reattach(this);
	}
	
	/**
	 * Draw frame.
	 */
	protected void updateBounds() {
		drawable.updateBounds(bounds, getTarget(), frame, 1);
	}

	@Override
	public final float getProgress() {
		return size;
	}

	@Override
	public final void scheduleNextFrame() {
		// A released sprite must not be rescheduled. A suspended sprite keeps its state but
		// receives no further frames.
		assert(!released);
		if(!isSuspended()){
			clock.scheduleNow(this);
		}
	}

	@Override
	public void setScreen(BaseScreen s) {
		super.setScreen(s);
		// 32000 is the "no timeout" sentinel. It is mapped to Long.MAX_VALUE so that currentTime +
		// timeout is never computed for it.
		if(timeout == 32000)
			deadline2 = Long.MAX_VALUE;
		else{
			assert(timeout < 32000);
			deadline2 = clock.frameCount + timeout;
		}
		// Each new screen restores the default size and resets the bounds, so state from earlier use
		// does not carry over.
		size = defaultSize;
		bounds.clear();
	}

	@Override
	public void validate() {
		// Moves the deadline to now, so duration() reports 0 from here on.
		deadline2 = clock.frameCount;
		scheduleNextFrame();
	}

	public void dispose() {
		if(drawable != null && drawable instanceof WidgetBase){
			((WidgetBase)drawable).release();
		}
	}

	public boolean isExpired() {
		return false;
	}
	
	/**
	 * Sets the deadline2.
	 *
	 * @param timeout the new deadline
	 */
	protected final void setDeadline2(long timeout){
		// Same sentinel rule as setScreen. Here the timeout is a long and is not limited by any
		// assert.
		if(timeout == 32000)
			deadline2 = Long.MAX_VALUE;
		else{
			deadline2 = clock.frameCount + timeout;
		}
	}
}
