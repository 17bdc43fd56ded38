/*
 * Timed loading sprite that counts the ticks where the base timer reports more than 10. On the
 * fifth such tick it adds a spinner layer at the middle of the screen. dismiss removes that
 * spinner and schedules the next frame.
 */
package com.velledex.xgame.layer;

import com.velledex.xgame.Renderer;
import com.velledex.xgame.TimedSprite;
import com.velledex.xgame.screen.BaseScreen;
import com.velledex.xgame.screen.LoadingScreen;
import com.velledex.xgame.widget.ClippedSprite;

public final class TimedLayer extends TimedSprite {
  private int ticks = 0;
  private SpinnerLayer overlay = null;

  public TimedLayer(final ClippedSprite loader) {
    super(loader, 0);

    blendMode = Renderer.BlendMode.Translucent;
  }

  @Override
  public final int duration() {
    final int ticks = super.duration();

    if (ticks == 0) {
      return 0;
    }

    if (ticks > 10) {
      this.ticks += 1;

      // the fading overlay is added on the fifth such tick
      if (this.ticks == 5) {
        // clock is cast to LoadingScreen, so this layer must be on a loading screen by the time
        // the fifth long tick arrives.
        overlay = new SpinnerLayer(((LoadingScreen) clock).getSpinner());
        overlay.setTarget(0.5f, 0.5f);
        clock.addActor(overlay);
      }
    }

    return 1;
  }

  @Override
  public final void setScreen(final BaseScreen loader) {
    super.setScreen(loader);
  }

  public final void dismiss() {
    setDeadline2(1L);

    if (overlay != null) {
      overlay.validate();
      overlay = null;
    }

    scheduleNextFrame();
  }
}
