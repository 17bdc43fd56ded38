/*
 * An ordered list of marbles handed out front first; isCellFree scans each marble's track and
 * skips null tracks.
 */
package com.velledex.marblebreaker.actors;

import com.velledex.xgame.Point;

import java.util.ArrayList;

public final class MarbleRow
{
    private ArrayList marbles;
    public MarbleRow()
    {
        marbles = new ArrayList();
    }
    
    public final ArrayList<Marble> getMarbles()
    {
        // Returns the live list, so changes made through it alter the row.
        return marbles;
    }
    
    public final void addMarble(Marble m)
    {
        marbles.add(m);
    }
    
    public final boolean isCellFree(int x,int y)
    {
        for (int i = 0 ; i < marbles.size() ; i++)
        {
            Point t = ((Marble)marbles.get(i)).getTrack();
            if (t!=null)
            {
                if (t.x==x && t.y==y)
                    return false;
            }
        }
        return true;
    }
    
    public final boolean hasMarbles()
    {
        return marbles.size()>0;
    }
    
    public final Marble removeFirst()
    {
        // Throws on an empty row; check hasMarbles first.
        return (Marble)marbles.remove(0);
    }
}
