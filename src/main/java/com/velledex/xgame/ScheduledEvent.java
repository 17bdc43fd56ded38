package com.velledex.xgame;

import com.badlogic.gdx.math.Vector2;
import com.velledex.xgame.screen.BaseScreen;
import com.velledex.xgame.screen.QueueScreen;

/** An event that may be rendered or scheduled.
 */
public class ScheduledEvent extends Actor implements Comparable {

	private boolean cancelled = false;
	
	/** The time when the event will be retired*/
	private long deadline = 0;
	
	/** The position of the event*/
	protected final Vector2 target = new Vector2(Float.MAX_VALUE, Float.MAX_VALUE); 
	
	private Point screenPoint = new Point(0, 0);
	
	/** Whether the event responds to the pointer. */
	protected boolean touchable = false;
	
	/** The duration or reschedule interval */
	protected int interval = 1;
	
	/** A priority hint. */
	public int priority = -1;

	/** Returns the number of ticks until the event is rescheduled,
	 * or zero or less to retire it. */
	public int duration() { assert false; return 0; }
	
	/** Returns the delta of the deadline relative to another
	 * event: negative if this event should execute before 
	 * the other event, 0 if they execute at the same time,
	 * or a positive integer if they execute in reverse order.*/
	public final int deadlineDelta(ScheduledEvent other) {
		return Long.compare(deadline, other.deadline);
	}
	
	@Override
	public final Point toScreen(Vector2 world_pos, float scale) {
		// Offset from the target to the pointer in screen units, with y flipped.
		screenPoint.x = (int)(
			QueueScreen.inverseScale
			* (world_pos.x - getTarget().x)
			/ scale);
	    screenPoint.y = (int)(
	    	QueueScreen.inverseScale
	        * (getTarget().y - world_pos.y)
	        / scale);
		return screenPoint;
	}
	
	/** Returns whether this event should be preferred over another one:
	 * higher progress first, then the target closer to the position. */
	public final boolean isBetterThan(ScheduledEvent other, Vector2 pos) {
		boolean better = true;
		if(!(getProgress() > other.getProgress())) {
			if(getProgress() == other.getProgress()) {
				if(!(getTarget().dst(pos) < other.getTarget().dst(pos)))
					better = false;
			} else
				better = false;
		}
		return better;
	}
	
	public float getProgress() { return 0; }
	
	public void scheduleNextFrame() { assert false; deadline = clock.frameCount + 1l; }

	/** Runs an event routine. */
	public void fire() { assert false; }

	/** Runs the event once. */
	public void onTick() { }
	
	public void update(float delta) { }
	
	@Override
	public boolean isTouchable() {
		return touchable;
	}
	
	/** Returns the position of the event. */
	public Vector2 getTarget() {
		return target;
	}
	
	public void setTarget(float x, float y) {
		target.x = x;
		target.y = y;
	}
	
	public void setPosition(float x, float y) {
		target.x = x;
		target.y = y;
	}
	
	public void setScreen(BaseScreen screen) {
		this.clock = screen;
		// Setting the clock also starts the first deadline, interval frames from now.
		setDeadline(interval);
	}

	/** Returns whether the deadline has been reached */
	public final boolean isDue() {
		return clock.frameCount >= deadline;
	}
	
	/** Returns whether the event has a deadline
	 * not so much in the future that it should
	 * be scheduled.
	 */
	protected final boolean isNearlyDue() {
		// Returns true within SHORT_DELAY frames of the deadline.
		assert deadline != 0; // the label must be set before
		return clock.frameCount + TimeUtil.SHORT_DELAY >= deadline;
	}
	
	/** Returns whether the deadline lies within the scheduling range. */
	protected final boolean isScheduled() {
		// Deadlines 32000 or more frames ahead are not put in the calendar.
		return deadline - clock.frameCount < 32000;
	}
	
	/** Inserts the event in the scheduler queue. */
	protected final void scheduleAfter(int frames) {
		assert frames > 0;
		assert clock instanceof QueueScreen;
		deadline = clock.frameCount + frames;
		((QueueScreen)clock).enqueue(this);
	}
	
	/**
	 * Frame counts of 32000 or more mean never due, so the deadline is set to Long.MAX_VALUE.
	 */
	public final void setDeadline(long frames) {
		if(frames >= 32000)
			deadline = Long.MAX_VALUE;
		else
			deadline = clock.frameCount + frames;
		assert deadline >= clock.frameCount; // overflow check

	}
	
	public boolean hitTest(Vector2 worldPos) { 
		return touchable;
	}
		
	@Override
	public int compareTo(Object o) {
		return deadlineDelta((ScheduledEvent)o);
	}
	
	@Override
	public void onDrag(Vector2 dest) {}
	
	@Override
	public void setActive(boolean active) {}
	
}
