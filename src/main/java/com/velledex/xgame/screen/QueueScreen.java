/*
 * Adds a priority queue of ScheduledEvents to BaseScreen: each update fires every due event at the
 * head of the queue before the base update runs, and the static 0.07 scale converts between screen
 * and world units for all screens.
 */
package com.velledex.xgame.screen;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.velledex.xgame.DailyEvent;
import com.velledex.xgame.Renderer;
import com.velledex.xgame.ScheduledEvent;

import java.util.PriorityQueue;

public abstract class QueueScreen extends BaseScreen {
	private static float scaleFactor;
	public static float inverseScale;
	private float deadline;
	private PriorityQueue pendingQueue;
	
	static {
		scaleFactor = 0.07f;
		inverseScale = 1.0f / scaleFactor;
	}
	private int fromCount = 0, toCount = 0;
	public static final float scaled(final float val) {
		return scaleFactor * val;
	}
	public static final float scaledInverse(final float val) {
		return inverseScale * val;
	}
	
	public QueueScreen(final Renderer renderer, final OrthographicCamera viewport) {
		super(renderer, viewport);
		deadline = 1000.0f;
		// Without a comparator, the queue orders events by their own compareTo.
		pendingQueue = new PriorityQueue();
		addActor(new DailyEvent());
	}

	@Override
	public void reset() {
		super.reset();
		while (!(pendingQueue.peek() instanceof DailyEvent)) {
			pendingQueue.poll();
		}
	}
	
	@Override
	  public final void addActor(final ScheduledEvent actor) {
	    super.addActor(actor);
	    actor.onTick();
	  }
	  
	  public final void enqueue(ScheduledEvent requeue) {
	    pendingQueue.add(requeue);
	  }
	  
	  @Override
	  public void update() {
	    // peek returns null on an empty queue, so this loop needs at least one event queued.
	    while(((ScheduledEvent) pendingQueue.peek()).isDue()) {
	      ((ScheduledEvent) pendingQueue.poll()).fire();
	    }
	    super.update();
	  }
}
