/*
 * Controls an ad banner laid over the game in a RelativeLayout. DisplayHandler messages reach
 * applyDisplayState, which places the view at the top or bottom or hides it, while the ad
 * callbacks set wantVisible; showIfNeeded makes the view VISIBLE only when both allow it.
 * accrueTime banks visible time into elapsed, and lastShown also records each load request, which
 * lets applyDisplayState retry a load once an unwanted banner has waited 30 seconds.
 */
package com.velledex.xgame.android;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdBanner implements AdListener {
 static final boolean assertionsOff = !AdBanner.class.desiredAssertionStatus();
private static final int TOP = 1;
private final static int HIDE = 0;
private final static int SHOW_ON_BOTTOM = 2;
/**
 * Milliseconds a banner that is not wanted visible waits after its last request or showing before
 * applyDisplayState forces a new load.
 */
private final static int refreshRequest = 30000;
long lastShown = 0;
private final int idleLimit = 30;
    protected AdView adView;
    private Activity activity;
    private long elapsed = 0;
    private int refreshSeconds = 15;
    int displayState = HIDE;
    /**
     * Last flag layoutParamsFor built params for; it starts at 0, so the constructor's first TOP
     * call always gets params.
     */
    private int lastRule = 0;
/**
 * Set while a load is in flight so requestAd does not start another; after a failure only b(),
 * onReceiveAd or the 30-second path in applyDisplayState clear it.
 */
boolean requested = false;
boolean wantVisible = false;
RelativeLayout layout;
    public AdBanner(Activity activity, RelativeLayout layout, String adUnitId, int width) {
      super();
      this.activity = activity;
      this.layout = layout;
      // Create the adView.
      if(width >= 720) {
        adView = new AdView(this.activity, AdSize.IAB_LEADERBOARD, adUnitId);
      } else {
        adView = new AdView(this.activity, AdSize.BANNER, adUnitId);
      }
      adView.setId(2);
      adView.setVisibility(View.GONE);
      adView.setAdListener(this);
      int flag = TOP;
      RelativeLayout.LayoutParams lp = layoutParamsFor(flag);
      assert(lp != null);
      layout.addView(this.adView, lp);
    }

  private RelativeLayout.LayoutParams layoutParamsFor(int flag) {
      RelativeLayout.LayoutParams lp = null;
      // Returns null when flag matches the last applied one, since the view already has those
      // rules; e.g. TOP and then TOP again gives null the second time.
      if(lastRule != flag) {
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if(flag == SHOW_ON_BOTTOM) {
          lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
          lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if(flag == TOP) {
          lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
          lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        lastRule = flag;
      }
      return lp;
    }

  static void refreshAd(AdBanner banner) {
    banner.accrueTime();
    banner.requestAd();
  }

  /**
   * Moves the banner to the given position (0 hides it) and requests a new ad
   * once the current one has gone unseen for too long.
   */
  static void applyDisplayState(AdBanner banner, int state) {
    banner.accrueTime();
    if(banner.displayState != state) {
      banner.displayState = state;
      if(state != HIDE) {
        RelativeLayout.LayoutParams lp = banner.layoutParamsFor(state);
        if(lp != null) {
          banner.layout.updateViewLayout(banner.adView, lp);
        }
      }
      banner.showIfNeeded();
    }
    if(!banner.wantVisible && System.currentTimeMillis() - banner.lastShown > refreshRequest) {
      banner.requested = false;
      banner.requestAd();
    }
  }
  
  private void setVisibleWanted(final boolean want) {
    accrueTime();
    wantVisible = want;
    showIfNeeded();
  }
  
  final void showIfNeeded() {
    if(!wantVisible || displayState == HIDE) {
      adView.setVisibility(View.GONE);
    } else {
      if(adView.getVisibility() == View.GONE) {
        // Only the step from GONE to VISIBLE restarts the clock, so accrueTime counts from the
        // moment the ad appeared.
        lastShown = System.currentTimeMillis();
      }
      adView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Adds the time the ad has been visible to the elapsed total.
   */
  final void accrueTime() {
    final long newTime = System.currentTimeMillis();
    if(adView.getVisibility() != View.GONE) {
      // E.g. shown at 1000 ms and accrued at 4000 ms adds 3000; moving lastShown forward stops the
      // same span from being counted twice.
      elapsed += newTime - lastShown;
      lastShown = newTime;
    }
  }

  final void requestAd() {
    if(!requested) {
      setVisibleWanted(false);
      requested = true;
      AdRequest ar = new AdRequest();
      adView.loadAd(ar);
      lastShown = System.currentTimeMillis();
    }
  }  
  
   @Override
    public final void onFailedToReceiveAd() {
      setVisibleWanted(false);
      // E.g. 15 seconds after a received ad gives 15000, or 60000 after b() raised refreshSeconds.
      elapsed = refreshSeconds*1000;
    }

    @Override
    public final void b() {
    	  requested = false;
    	  lastShown = System.currentTimeMillis();
    	  elapsed = 0;
    	  refreshSeconds = 60;
    }

   @Override
    public final void onReceiveAd() {
   	requested = false;
  	  lastShown = System.currentTimeMillis();
  	  elapsed = 0;
      setVisibleWanted(true);
      refreshSeconds = 15;
    }
  
  /**
   * Built with the no-argument Handler constructor, so it runs messages on the looper of the
   * thread constructing the banner.
   */
  private Handler handler = new DisplayHandler(this);

  
	public final Handler getHandler() {
		return handler;
	}

	public final void destroyAd() {
  		adView.destroy();
      }
    
}
