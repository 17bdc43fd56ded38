/*
 * Base for cached widgets: it registers itself with the renderer under its name on construction
 * and counts retains. When the count drops back to zero it unregisters. Subclasses rebuild their
 * renderer handles in refresh, often through registerRegion, which wraps one sprite in its own
 * cache.
 */
package com.velledex.xgame.widget;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.velledex.xgame.Renderer;

public abstract class WidgetBase {
  public int index = -1;
  protected Renderer owner;
  private int refCount = 0;
  private String name;
  
  public WidgetBase(String name, Renderer owner) {
    this.owner = owner;
    this.name = name;
    owner.addFont(name, this);
  }

  protected final int registerRegion(Sprite region) {
    owner.beginCache();
    owner.addRegion(region);
    return owner.endCache();
  }

  public abstract void refresh();
  
  protected final int getRefCount() {
    return refCount;
  }
  
  public synchronized final void retain() {
    assert(refCount < 10000);
    refCount++;
  }

  /**
   * Returns true once the last reference is dropped and the widget is removed from the renderer;
   * releasing past zero is caught only by the assertion.
   */
  public synchronized final boolean release() {
    assert(refCount > 0);
    refCount--;
    if (refCount == 0) {
      owner.removeFont(this.name);
    }
    return refCount == 0;
  }
}
