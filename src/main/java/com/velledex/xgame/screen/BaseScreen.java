/*
 * Provides the common screen: a camera, a renderer, an ActionScheduler holding the actors, an
 * overlay sprite whose bounds set the view size, and two clipping Bounds. Actors join through
 * addActor; each update runs the scheduler's process and then flushes sprites added in the
 * meantime, while drawBack and drawTo apply the view bounds and render the scheduler forward or in
 * reverse. setOverlay must come before resize, viewWidth and viewHeight, which read the overlay's
 * bounds.
 */
package com.velledex.xgame.screen;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.velledex.xgame.ActionScheduler;
import com.velledex.xgame.Bounds;
import com.velledex.xgame.InputController;
import com.velledex.xgame.Renderer;
import com.velledex.xgame.ScheduledEvent;
import com.velledex.xgame.TimedSprite;
import com.velledex.xgame.Vectors;
import com.velledex.xgame.widget.ClippedSprite;

/**
 * 
 * Scales world to screen.
 *
 */
public abstract class BaseScreen {
  /*
   * Active view bounds.
   */
  private Bounds viewBounds;
  /*
   * Scheduled events.
   */
  private ActionScheduler stateMachine = new ActionScheduler(this);
  /*
   * Overlay sprite.
   */
  private ClippedSprite screenInfo = null;
  /*
   * Clipping areas.
   */
  private Bounds[] clipRects;
  
  /**
   * Shared result of screenToWorld, overwritten on each call.
   */
  private final Vector2 tmpVector = new Vector2();
  
  protected Renderer renderer;
  
  private OrthographicCamera camera;
  
  protected int phase = 0;
  
  private int state;
  
  protected InputController inputController;
  /*
   * Incremented once per update.
   */
  public long frameCount;
  
  public final Vector2 screenToWorld(final int screenX, final int screenY) {
	  tmpVector.set(Vectors.getZero());
	  // x shifts by screenX minus half the width and y by half the height minus screenY, so y
	  // flips; e.g. with an 800x480 viewport at zoom 1, screen (0,0) shifts by (-400,240), which
	  // scales by 0.07 to (-28,16.8).
	  tmpVector.x -= (camera.viewportWidth / 2.0f);
	  tmpVector.y += (camera.viewportHeight / 2.0f);
	  tmpVector.x += screenX;
	  tmpVector.y -= screenY;
	  tmpVector.x = QueueScreen.scaled(tmpVector.x) * camera.zoom;
	  tmpVector.y = QueueScreen.scaled(tmpVector.y) * camera.zoom;
	  // Callers that keep the vector must copy it, as the next call overwrites it.
	  return tmpVector;
  }
  
  /**
   * Find object at specified position.
   */
  public final ScheduledEvent pick(final Vector2 pos, final boolean shouldRemove) {
    return stateMachine.findAt(pos, shouldRemove);
  }
  
  public void reset() {
	  assert(renderer != null);
	  phase = 0;
	  stateMachine.releaseAll(renderer);
  }
  
  public final void setState(final int toSet) {
	  state = toSet;
  }
  
  public final void drawTo(final Renderer renderer) {
	  renderer.applyBounds(viewBounds, camera.zoom);
	  stateMachine.renderReverse(renderer);
  }
  
  public final void setOverlay(final ClippedSprite splash) {
    screenInfo = splash;
    this.renderer.applyBounds(viewBounds, camera.zoom);
  }
  
  public final void scheduleNow(final TimedSprite timedLayer) {
    stateMachine.markForRemoval(timedLayer);
  }
  
  public final void reposition(final TimedSprite actor, final float xRelative) {
	  stateMachine.reposition(actor, xRelative);
  }
  
  public void addActor(final ScheduledEvent actor) {
    actor.setScreen(this);
    if(actor instanceof TimedSprite) {
      // Only TimedSprite actors go to the scheduler, through its pending list, which update
      // flushes after each process pass.
      stateMachine.addPending((TimedSprite) actor);
    }
    actor.update(camera.zoom);
  }
  
  public final void drawBack(final Renderer renderer) {
	  renderer.applyBounds(viewBounds, camera.zoom);
	  stateMachine.renderForward(renderer);
  }
  
  public final void reattach(final TimedSprite actor) {
    stateMachine.reattach(renderer, actor);
  }
  
  public boolean isFinished() {
	  return true;
  }
  
  protected boolean canAdvance(final int state) {
	  // The base check ignores state and allows advancing only in phases 0 to 2.
	  switch(phase) {
	  case 0: 
	  case 1: 
	  case 2: return true;
	  default: return false;
	  }
  }
  
  public final int viewWidth() {
      // E.g. an overlay 800 wide at zoom 2 gives 400.
      return (int) (screenInfo.getBounds().width / camera.zoom);
  }
  
  public void onResize(int level) { }
  
  public final int viewHeight() {
      return (int) (screenInfo.getBounds().height / camera.zoom);
  }
  
  public final Matrix4 getProjection() {
	  return camera.combined;
  }
  
  
  public final void resize() {
	  stateMachine.advance(camera.zoom);
	  state = -1;
	  // E.g. an 800x480 overlay gives vw 400 and vh 240, so the view and both clip bounds span
	  // (-400,-240) to (400,240).
	  final int vw = (int) (screenInfo.getBounds().width / 2.0f);
	  final int vh = (int) (screenInfo.getBounds().height / 2.0f);
	  // Assumes target is centered at 0,0.
	  viewBounds.left = -vw;
	  viewBounds.bottom = -vh;
	  viewBounds.right = vw;
	  viewBounds.top = vh;
	  for(int i = 0; i < 2; i++) {
		  clipRects[i].left = viewBounds.left;
		  clipRects[i].right = viewBounds.right;
		  clipRects[i].bottom = viewBounds.bottom;
		  clipRects[i].top = viewBounds.top;
	  }
  }
  
  public BaseScreen(final Renderer rnd, final OrthographicCamera cam) {
	  this.renderer = rnd;
	  this.viewBounds = new Bounds();
	  this.clipRects = new Bounds[] {
			  new Bounds(),
			  new Bounds()
	  };
	  this.camera = cam;
	  frameCount = 0;
  }
  
  /*
   * Resets both clipping areas.
   */
  public final void clearBounds() {
	  this.clipRects[0].clear();
	  this.clipRects[1].clear();
  }
  
  public final InputController getInputController() {
    return inputController;
  }
  
  public void pause() {
	  state = 1;
  }
  
  public void update() {
    // Any pending state other than -1 is cleared once canAdvance allows it.
    if(state != -1 && canAdvance(state)) {
      state = -1;
    }
    frameCount++;
    stateMachine.process(renderer);
    // Flushing after process means actors added during this frame are first processed on the next
    // one.
    stateMachine.flushPending(renderer);
  }

public final float getScale() {
	return camera.zoom;
}
}
