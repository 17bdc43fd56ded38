/*
 * Mutable game values kept in public fields, plus a first-in-first-out queue of value and position
 * entries: enqueue adds at the back, the peek methods read the front, and removeFirst drops it.
 */
package com.velledex.marblebreaker.actors;

import com.velledex.xgame.Point;

import java.util.ArrayList;

public final class GameState
{
    public int multiplier;
    public float scale;
    public float offsetX;
    public float offsetY;
    public int bonus;
    private ArrayList pending;
    public int [][] grid;
    public int phase;
    public int dropTimer;
    public int [] counts;
    private final class Entry
    {
        public int value;
        public Point position;
    }
    public GameState()
    {
        pending = new ArrayList();
        // Six counters; the grid array is left null here.
        counts=new int [6];
    }
    
    public final void clearPending()
    {
        pending.clear();
    }
    
    public final void enqueue(Point position,int value)
    {
            Entry e = new Entry();
            e.value=value;
            // The position is copied, so later changes to the caller's Point do not reach the
            // queue; a null position becomes (99, 99).
            if (position!=null)
                e.position=new Point(position.x,position.y);
            else
                e.position=new Point(99,99);
            pending.add(e);
    }
    
    public final int peekValue()
    {
        // Reads index 0, so an empty queue throws; check hasPending first. The same holds for
        // peekPosition and removeFirst.
        Entry e = (Entry) pending.get(0);
        return e.value;
    }
    
    public final Point peekPosition()
    {
        Entry e = (Entry) pending.get(0);
        return e.position;
    }
    
    
    public final void removeFirst()
    {
        pending.remove(0);
    }
    
    public long score=0;
    public int selected=0;
    
    public final boolean hasPending()
    {
        return pending.size()>0;
    }
}
