package com.velledex.xgame;

import java.util.ArrayList;

/**
 * Holds 128 LIFO free lists indexed by typeId. An index outside 0..127 throws.
 */
public final class ElementPool
{
	//===========================================================
	// Fields
	//===========================================================
	private ArrayList[] buckets = new ArrayList[128];

	//===========================================================
	// Constructors
	//===========================================================
	public ElementPool()
	{
		for (int i = 0; i < 128; i++)
			this.buckets[i] = new ArrayList();
	}
	
	//===========================================================
	// Getters & Setters
	//===========================================================
	public final TimedSprite take(int poolIndex) 
	{
		// Returns null when the bucket is empty, and otherwise the most recently freed element.
		return this.buckets[poolIndex].size() == 0 ? null: (TimedSprite) this.buckets[poolIndex].remove(this.buckets[poolIndex].size() - 1);
	}

	//===========================================================
	// Methods
	//===========================================================
	public final void recycle(TimedSprite element) 
	{
		// Elements with typeId -1 are disposed instead of pooled.
		if (element.typeId != -1)
			this.buckets[element.typeId].add(element);
		else
			element.dispose();
	}

}
