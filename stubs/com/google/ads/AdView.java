// Stand-in for the ad SDK's banner view: a View of the banner's size whose load answers its listener on the main looper.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
  private final AdSize adSize;
  private final String adUnitId;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private AdListener listener;
  private int loadCount;
  private boolean destroyed;

  public AdView(Activity activity, AdSize adSize, String adUnitId) {
    super(activity);
    this.adSize = adSize;
    this.adUnitId = adUnitId;
  }

  /** Sets the listener. */
  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  /** Loads an ad; the listener hears that it was received, on the main looper. */
  public void loadAd(AdRequest request) {
    if (destroyed) {
      return;
    }
    loadCount++;
    // Ignores the request and always succeeds; the real SDK loads over the network and may fail.
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        AdListener l = listener;
        if (!destroyed && l != null) {
          l.onReceiveAd();
        }
      }
    });
  }

  /** Destroys the view: it answers no more loads. */
  public void destroy() {
    destroyed = true;
    mainHandler.removeCallbacksAndMessages(null);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    float density = getResources().getDisplayMetrics().density;
    setMeasuredDimension(Math.round(adSize.getWidth() * density), Math.round(adSize.getHeight() * density));
  }

  public String getAdUnitId() {
    return adUnitId;
  }

  public AdSize getAdSize() {
    return adSize;
  }

  public int getLoadCount() {
    return loadCount;
  }

  public boolean isDestroyed() {
    return destroyed;
  }
}
