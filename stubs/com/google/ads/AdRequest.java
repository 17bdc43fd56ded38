// Stand-in for the ad SDK's request: one ad load, carries nothing.
package com.google.ads;

public class AdRequest {
  public AdRequest() {
  }
}
