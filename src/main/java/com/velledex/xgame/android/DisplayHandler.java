/*
 * Turns banner message codes into AdBanner calls: 0 to 2 set the display state to that same value,
 * 3 refreshes the ad, and 4 to 6 are ignored; exceptions thrown by those calls are dropped.
 */
package com.velledex.xgame.android;

import android.os.Handler;
import android.os.Message;

final class DisplayHandler extends Handler {
    private AdBanner display;

    DisplayHandler(AdBanner controller) {
      this.display = controller;
    }
    
  @Override
    public final void handleMessage(final Message msg) {
    try {
      switch(msg.what) {
      case 0:
      case 1:
      case 2:
        AdBanner.applyDisplayState(display, msg.what);
        break;
      case 3:
        AdBanner.refreshAd(display);
        break;
      case 4:
      case 5:
      case 6:
        break;
      default:
        if(!AdBanner.assertionsOff) {
          throw new AssertionError();
        }
        break;
      }
    } catch(Exception e) { }
  }
}
