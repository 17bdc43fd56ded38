/*
 * Runs the loading screen around a splash sprite: the constructor wraps it in a TimedLayer loader,
 * makes it the overlay that sizes the view, and adds it centered. progressStep moves to 1 on
 * startLoad, 2 on finishLoad and 7 on disposeLabel, while markLoaded copies it into phase;
 * canAdvance returns true while the two differ, and otherwise the base phase check decides, so
 * once phase reaches 7 it returns false.
 */
package com.velledex.xgame.screen;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.velledex.xgame.GameApp;
import com.velledex.xgame.TimedSprite;
import com.velledex.xgame.layer.TextLabel;
import com.velledex.xgame.layer.TimedLayer;
import com.velledex.xgame.widget.ClippedSprite;
import com.velledex.xgame.widget.RegionSequence;

public abstract class LoadingScreen extends BaseScreen {
  protected int progressStep;
  protected TextLabel progressLabel;
  protected TimedSprite loader;
  private String labelText;
  
  public LoadingScreen(final GameApp app, final OrthographicCamera camera) {
    super(app.getRenderer(), camera);
    ClippedSprite splash = app.getSplashScreen();
    loader = new TimedLayer(splash);
    setOverlay(splash);
    loader.setTarget(0.5f, 0.5f);
    addActor(loader);
  }
  
  @Override
  public final void reset() {
      super.reset();
      progressStep = 0;
  }
  
  @Override
  public boolean isFinished() {
      // True once finishLoad has dismissed and dropped the loader.
      return (loader == null);
  }
  
  @Override
  protected boolean canAdvance(final int state) {
      if(progressStep != phase) {
          return true;
      }
      return super.canAdvance(state);
  }
  
  protected void setStep(final int to) {
      this.progressStep = to;
  }
  
  protected void finishLoad() {
      ((TimedLayer) loader).dismiss();
      loader = null;
      if(progressLabel != null) {
        progressLabel.setTarget(0.5f, 0.5f);
        progressLabel.setText(getGame().getVersion() + "...");
        addActor(progressLabel);
      }
      setStep(2);
  }
  
  protected void markLoaded() {
      phase = progressStep;
  }

  protected abstract GameApp getGame();
  
  protected final void updateLabel() {
      float progress = getGame().getResources().getLoader().getProgress();
      if(labelText == null) {
          if(progress == 0) {
              progressLabel.setText(getGame().getVersion() + "...");
          } else {
              if(progress > 1.0f) {
                  progress = 1.0f;
              }
              // E.g. progress 0.456 becomes Math.round(45.6) = 46 and shows as the version
              // followed by (46%).
              progressLabel.setText(getGame().getVersion() + "(" + Math.round(progress * 100.0f) + "%)");
          }
      }
  }
  
  public final void startLoad() {
      setStep(1);
  }
  
  public final RegionSequence getSpinner() {
      return getGame().createLoadingSpinner();
  }
  
  protected final void disposeLabel() {
      // updateLabel must not run after this, as it reads progressLabel without a null check.
      progressLabel.validate();
      progressLabel = null;
      System.gc();
      setStep(7);
  }
}
