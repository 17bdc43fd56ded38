/*
 * Bundles several timed sprites behind one drawable, which must be a SpriteGroup. Each added child
 * is both remembered and passed to that drawable, render draws only the drawable, and dispose
 * releases the group before every child.
 */
package com.velledex.xgame;

import com.velledex.xgame.widget.Element;
import com.velledex.xgame.widget.SpriteGroup;

import java.util.ArrayList;

public final class ActionGroup extends TimedSprite {

	private ArrayList children = new ArrayList();
	
	public ActionGroup(Element root, float repeatLimit) {
		super(root, repeatLimit);
		markReleased();
	}

	@Override
	public final void render(Renderer renderer) {
		drawable.draw(renderer);
	}
	
	public final void addChild(TimedSprite child) {
		children.add(child);
		((SpriteGroup)drawable).addSprite(child);
	}
	
	@Override
	public final void dispose() {
		super.dispose();
		for(Object child : children)
			((TimedSprite)child).dispose();
	}
	
}
