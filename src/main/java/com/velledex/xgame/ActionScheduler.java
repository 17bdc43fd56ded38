/*
 * Files each timed sprite of a screen into several lists and moves it between them as it is added,
 * re-timed, shown, hidden or retired. scheduled holds attached sprites sorted by ascending
 * progress for hit tests and rendering, and scheduled2 is a calendar ordered by deadline. finished
 * holds suspended sprites only a few frames from due, pending holds new sprites until
 * flushPending, and suspended holds sprites whose process call returned false. Retired sprites go
 * back to the renderer's pool.
 */
package com.velledex.xgame;

import com.badlogic.gdx.math.Vector2;
import com.velledex.xgame.screen.BaseScreen;

import java.util.ArrayList;

public class ActionScheduler {
	
	/**
	 * halfTable[i] is i/2 with .5 rounded up, e.g. halfTable[5] = 3; findInsertIndex indexes it
	 * with high-low, so gaps of 0 to 2047 are covered.
	 */
	private static final int[] halfTable = new int[1024*2];
	static {
		for(int i=0; i<halfTable.length; i++)
			halfTable[i] = (int)(i/2f + 0.5f);
	}
	
	/**
	 * Re-arms itself with 31999 frames each time it comes due, under the 32000 cutoff, so process
	 * keeps putting it back and scheduled2 has an entry for the get(0) reads in process and
	 * releaseAll.
	 */
	private final class Sentinel extends TimedSprite {
		Sentinel() {
			super(null, 0);
		}
		@Override
		public final int duration() { return 31999; }
	}
	
	/** Sprites that are being rendered, sorted by progress. */
	private final ArrayList scheduled = new ArrayList();
	
	private final ArrayList suspended = new ArrayList();
	
	/** A list of pending actors.*/
	private final ArrayList pending = new ArrayList();
	
	/** The event calendar (sprites sorted by due date)*/
	private final ArrayList scheduled2 = new ArrayList();
	
	/** Sprites that are due or nearly due */
	private final ArrayList finished = new ArrayList();
	
	private final ArrayList pendingRemoval = new ArrayList();
	
	private boolean updating = false;
	
	private boolean flushing = false;
	
	public ActionScheduler(BaseScreen screen) {
		Sentinel sentinel = new Sentinel();
		sentinel.setScreen(screen);
		sentinel.setSuspended(false);
		sentinel.setDeadline(31999); // max deadline
		insertScheduled(sentinel);
	}
	
	/**
	 * Moves a suspended sprite whose process call now passes into scheduled at its sorted index,
	 * and an attached one that fails into suspended; a sprite already in the matching list stays
	 * where it is.
	 */
	public final void reattach(Renderer renderer, TimedSprite sprite) {
		if(sprite.process(renderer)) {
			if(suspended.remove(sprite))
			{
				sprite.setAttached(true);
				assert !scheduled.contains(sprite);
				int index = findInsertIndex(sprite);
				scheduled.add(index, sprite);
			}
		} else
		if(removeActive(sprite) != null) {
			sprite.setAttached(false);
			suspended.add(sprite);
		}
	}
	
	public final void addPending(TimedSprite sprite) {
		pending.add(sprite);
	}
	
	private TimedSprite pollScheduled() {
		return (TimedSprite)scheduled2.remove(0);
	}
	
	/**
	 * Scans from the latest deadline backwards; ties go after existing equal deadlines, so equal
	 * deadlines come due in insertion order.
	 */
	private void insertScheduled(TimedSprite sprite) {
		for(int i = scheduled2.size()-1; i >= 0; i--)  {
			TimedSprite other = (TimedSprite)scheduled2.get(i);
			int delta = other.deadlineDelta(sprite);
			if(delta <= 0) {
				// inserts after equal deadlines, not before
				scheduled2.add(i+1, sprite);
				return;
			}
		}
		scheduled2.add(0, sprite);
	}
	
	/**
	 * Searches outward from index, only across neighbours of exactly equal progress, for a
	 * released sprite to return as an ActionGroup; with index at or past the end nothing is
	 * searched and null comes back.
	 */
	private ActionGroup findGroup(int index, TimedSprite sprite) {
		float progress = sprite.getProgress();
		if(scheduled.size() > index) {
			for(int i=index; i >= 0; i--) {
				TimedSprite other = (TimedSprite)scheduled.get(i);
				if(other.getProgress() != progress) break;				
				if(other.isReleased())
					return (ActionGroup)other;
			}
			for(int i=index+1, len=scheduled.size(); i<len; i++) {
				TimedSprite other = (TimedSprite)scheduled.get(i);
				if(other.getProgress() != progress) break;
				if(other.isReleased())
					return (ActionGroup)other;
			}
		}
		return null;
	}
	
	/**
	 * Binary search seeded with the guess last*progress; progress must lie in 0..1, and an empty
	 * list gives 0. Example: progresses 0.1, 0.5, 0.9 and a new 0.7 give guess 1; 0.5 < 0.7 moves
	 * low to 1, the loop ends, and since 0.9 is not below 0.7 the slot is 2.
	 */
	private int findInsertIndex(TimedSprite sprite) {
		int index;
		float progress = sprite.getProgress();
		assert progress >= 0;
		assert progress <= 1;
		int last = scheduled.size()-1;
		if(last >= 0) {
			assert last >= 0;
			int low = 0;
			int high = last + low;
			int half = (int)(last*progress);
			// we have low, half, and high
			
			while(high > low+1) {
				float value = ((TimedSprite)scheduled.get(half)).getProgress();
				if(value < progress) {
					low = half;
					half = high;
				} else
				if(value > progress) {
					high = half;	
				} else {
					do {
						++half;
					} while(half < high
							&& ((TimedSprite)scheduled.get(half)).getProgress() == progress);
					// index of the last item with equal progress
					return half-1;
				}
				half = low + halfTable[high-low];
			}
			if(((TimedSprite)scheduled.get(low)).getProgress() < progress) {
				if(((TimedSprite)scheduled.get(high)).getProgress() < progress)
					high++;
				index = high;
			} else
				index = low;
		} else
			index = last+1;
		return index;
	}
	
	/**
	 * Returns the removed sprite or null. The scan starts between the middle and the end, e.g.
	 * last 10 and progress 0.4 give floor(0.7*10) = 7, walks back until a lower progress appears,
	 * then forward to the end.
	 */
	private TimedSprite removeActive(TimedSprite sprite) {
 		assert !updating;
 		
		float progress = sprite.getProgress();
		
		assert progress >= 0;
		assert progress <= 1;
		
		TimedSprite result;
		int last = scheduled.size()-1;
		
		// estimate the position from the progress; an empty list gives -1, so nothing is read
		int half = (int)Math.floor(((progress + 1) / 2)*last);
		
		// scan backwards to the first item of a lower group
		for(int i=half; i>=0; i--) {
			TimedSprite item = (TimedSprite)scheduled.get(i);
			// found the sprite
			if(item.equals(sprite)) {
				result = (TimedSprite)scheduled.remove(i);
				return result;
			} else
			// back to another group already?
			if(item.getProgress() < progress)
				break;
		}
		// scan forwards from the estimate
		for(int j=half+1; j<=last; j++) {
			if(((TimedSprite)scheduled.get(j)).equals(sprite)) {
				result = (TimedSprite)scheduled.remove(j);
				return result;
			}
		}
		assert !scheduled.remove(sprite);				
		return null;
	}
	
	/**
	 * Walks from highest progress down, keeping the hit sprite that isBetterThan prefers; with
	 * canBeSuspended set, only sprites reporting isExpired count.
	 */
	public final TimedSprite findAt(Vector2 pos, boolean canBeSuspended) {
		TimedSprite result = null;

		int index = scheduled.size()-1;
		while(index >= 0) {
			TimedSprite item = (TimedSprite)scheduled.get(index);
			if(item.hitTest(pos) && (!canBeSuspended || item.isExpired()))
				if(result == null || item.isBetterThan(result, pos))
					result = item;
			index--;
		}
		return result;
	}
	
	public final void advance(float delta) {
		for(Object sprite : scheduled)
			((TimedSprite)sprite).update(delta);
			
		for(Object event : pending)
			((ScheduledEvent)event).update(delta);
	}
	
	/**
	 * Recycles pending, suspended and scheduled sprites, drops calendar entries ahead of the
	 * sentinel and gives it a fresh 31999-frame deadline.
	 */
	public final synchronized void releaseAll(Renderer renderer) {
		for(Object sprite : pending)
			renderer.getPool().recycle((TimedSprite)sprite);
		pending.clear();

		for(Object sprite : suspended)
			renderer.getPool().recycle((TimedSprite)sprite);
		suspended.clear();
		
		for(Object sprite : scheduled)
			renderer.getPool().recycle((TimedSprite)sprite);
		scheduled.clear();
		finished.clear();
		pendingRemoval.clear();

		while(!(scheduled2.get(0) instanceof Sentinel)) pollScheduled();
		
		 // set the sentinel deadline to the max value
		((TimedSprite)scheduled2.get(0)).setDeadline(31999);
	}
	
	/**
	 * Removal comes before setSize because removeActive locates the sprite by the progress it
	 * reports now.
	 */
	public final void reposition(TimedSprite sprite, float size) {
			assert !updating;
			removeActive(sprite);
			sprite.setSize(size);
	        scheduled.add(findInsertIndex(sprite), sprite);
	}	
	
	/**
	 * Order matters: marked sprites become due now, due entries of finished are re-armed or
	 * retired, then the calendar is drained while its head is due. A duration of 32000 or more
	 * keeps a sprite out of the calendar, and zero or less retires it.
	 */
	public final void process(Renderer renderer) {

		if(pendingRemoval.size() > 0)
		{
			for(int i=0, len=pendingRemoval.size(); i < len; i++) 
			{
				TimedSprite sprite = (TimedSprite)pendingRemoval.get(i);
				// A zero delay makes the sprite due this frame; one already in finished is moved
				// to its end rather than added twice.
				sprite.setDeadline(0);
				if(!sprite.isSuspended()) {
					sprite.setSuspended(true);
					scheduled2.remove(sprite);
					finished.add(sprite);
				} else {
					finished.remove(sprite);
					finished.add(sprite);
				}
			}
			pendingRemoval.clear();
		}
		
		for(int i=finished.size()-1; i >= 0; i--)
		{
			TimedSprite sprite = (TimedSprite)finished.get(i);
			if(sprite.isDue())
			{
				int duration = sprite.duration();
				// the sprite wants to live more
				if(duration > 0) {
					sprite.setDeadline(duration);
					if(!sprite.isNearlyDue())
					{
						sprite.setSuspended(false);
						finished.remove(i);
						if(duration < 32000)
							insertScheduled(sprite);
					}
				} else {
					// the sprite wants to die
					finished.remove(i);
					pendingRemoval.remove(sprite);
					if(removeActive(sprite) == null)
						suspended.remove(sprite);
					renderer.getPool().recycle(sprite);
				}
			}
		}
		
		while(((TimedSprite)scheduled2.get(0)).isDue())
		{
			TimedSprite sprite = pollScheduled();
			assert !sprite.isSuspended();
			int duration = sprite.duration();
			if(duration > 0)
			{
				sprite.setDeadline(duration);
				if(duration < 32000) {
					if(sprite.isNearlyDue()) {
						sprite.setSuspended(true);
						finished.add(sprite);
					} else
						insertScheduled(sprite);
				}
			} else {
				pendingRemoval.remove(sprite);
				if(removeActive(sprite) == null)
					suspended.remove(sprite);
				renderer.getPool().recycle(sprite);
			}
		}
	}
	
	/**
	 * Duplicates and sprites not yet flushed from pending are ignored.
	 */
	public final void markForRemoval(TimedSprite sprite) {
		if(!pendingRemoval.contains(sprite) && !pending.contains(sprite))
			pendingRemoval.add(sprite);
	}
	
	/**
	 * Nearly due sprites go to finished, and the rest to the calendar when their deadline is under
	 * 32000 frames away. If process passes, the sprite enters scheduled, and a released one joins
	 * an adjacent equal-progress ActionGroup, made by createStatic when none is found.
	 */
	public final void flushPending(Renderer renderer) {

		assert !flushing;

		int len = pending.size();
		int i = len - 1;
		if(len > 0)
		for(; i >= 0; i--)
		{
			int index;
			TimedSprite sprite = (TimedSprite)pending.get(i);
			
			assert !scheduled.contains(sprite);
			
			if(sprite.isNearlyDue()) {
				sprite.setSuspended(true);
				finished.add(sprite);
			} else {
				sprite.setSuspended(false);
				if(sprite.isScheduled())	
					insertScheduled(sprite);
			}

			if(sprite.process(renderer)) {
				sprite.setAttached(true);
				index = findInsertIndex(sprite);
				if(sprite.isReleased()) {
					ActionGroup group = findGroup(index, sprite);
					if(group == null) {
						group = sprite.createStatic(renderer);
						scheduled.add(index, group);
					}
					group.addChild(sprite);
				} else
					scheduled.add(index, sprite);
			} else {
				sprite.setAttached(false);
				suspended.add(sprite);
			}
			
		}
		pending.clear();
	}
	
	/**
	 * Opaque pass, from the last index to the first; PartiallyTranslucent sprites fall to default
	 * here and are drawn again in renderForward under Translucent blending.
	 */
	public final void renderReverse(Renderer renderer) {
		for(int i=scheduled.size()-1; i >=0; i--)
		{
			TimedSprite sprite = (TimedSprite)scheduled.get(i);
			switch(sprite.blendMode) {
				case Translucent: case TranslucentHigh: case TranslucentTop: case Font:
					break;
				default:
					renderer.setBlend(sprite.blendMode);
					sprite.render(renderer);
			}
		}
	}
		
	public final void renderForward(Renderer renderer) {
		for(int i=0, len=scheduled.size(); i<len; i++)
		{
			TimedSprite sprite = (TimedSprite)scheduled.get(i);
			switch(sprite.blendMode) {
				case Translucent: case TranslucentHigh: case TranslucentTop: case Font:
					renderer.setBlend(sprite.blendMode);
					sprite.render(renderer);
					break;
				case PartiallyTranslucent:
					renderer.setBlend(Renderer.BlendMode.Translucent);
					sprite.render(renderer);
					break;
				default:
			}
		}
	}
	
	
}
