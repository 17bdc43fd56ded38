// Stand-in for the ad SDK's listener: the ad view tells it when an ad arrives, is dismissed or fails.
package com.google.ads;

public interface AdListener {
  /** An ad was received. */
  void onReceiveAd();

  /** The ad screen was dismissed or the user left it. */
  void b();

  /** No ad could be had: the request failed. */
  void onFailedToReceiveAd();
}
