/*
 * Timed sprite whose drawn position comes from a Viewport. The sprite's target vector serves as
 * the viewport origin, and getTarget returns the screen position computed from it. A visible flag
 * gates both processing and touch: attach and setTarget set it, while detach and validate clear
 * it.
 */
package com.velledex.xgame.layer;

import com.badlogic.gdx.math.Vector2;
import com.velledex.xgame.Renderer;
import com.velledex.xgame.TimedSprite;
import com.velledex.xgame.screen.BaseScreen;
import com.velledex.xgame.widget.Element;

public class ViewLayer extends TimedSprite {
  private boolean visible = true;
  protected Viewport view;

  public ViewLayer(final Element drawable, final float ticks) {
    super(drawable, ticks);

    blendMode = Renderer.BlendMode.PartiallyTranslucent;
  }

  /**
   * Creates a new Viewport over the position on each call, so setTarget must come before setScreen,
   * setPosition or update, which all use the view.
   */
  @Override
  public void setTarget(final float x, final float y) {
    super.setTarget(x, y);

    visible = true;

    // The viewport keeps this target vector itself, so setOrigin writes through to it.
    view = new Viewport(target);
  }


  @Override
  public void setScreen(final BaseScreen view) {
    super.setScreen(view);

    this.view.source = view;
  }


  @Override
  public final void setPosition(final float x, final float y) {
    super.setPosition(x, y);

    view.setOrigin(x, y);
  }

  @Override
  public final boolean process(final Renderer context) {
    return visible && super.process(context);
  }

  public final void moveTo(final Vector2 target) {
    super.setPosition(target.x, target.y);

    view.setOrigin(this.target.x, this.target.y);
  }

  @Override
  public void update(final float delta) {
    // The value passed as delta becomes the viewport scale, which also recomputes the position.
    view.setScale(delta);
  }

  @Override
  public final void attach() {
    visible = true;

    // The flag changes even when no clock is set; the base attach runs only once there is one.
    if (clock != null) {
      super.attach();
    }
  }

  @Override
  public final void detach() {
    visible = false;

    if (clock != null) {
      super.detach();
    }
  }

  @Override
  public final void validate() {
    super.validate();

    detach();
  }

  @Override
  public final boolean isTouchable() {
    return visible && super.isTouchable();
  }

  @Override
  public final Vector2 getTarget() {
    return view.position;
  }
}
