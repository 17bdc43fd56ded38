// Stand-in for the leaderboard service's settings: keeps the keys and options it was given.
package com.openfeint.api;

import java.util.Map;

public class OpenFeintSettings {
  private final String appKey;
  private final String productKey;
  private final String productSecret;
  private final String appSecret;
  private final Map options;

  public OpenFeintSettings(String appKey, String productKey, String productSecret, String appSecret, Map options) {
    this.appKey = appKey;
    this.productKey = productKey;
    this.productSecret = productSecret;
    this.appSecret = appSecret;
    this.options = options;
  }

  public String getAppKey() {
    return appKey;
  }

  public String getProductKey() {
    return productKey;
  }

  public String getProductSecret() {
    return productSecret;
  }

  public String getAppSecret() {
    return appSecret;
  }

  public Map getOptions() {
    return options;
  }
}
