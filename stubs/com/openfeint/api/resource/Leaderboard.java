// Stand-in for the service's leaderboard: just its id.
package com.openfeint.api.resource;

public class Leaderboard {
  private final String id;

  public Leaderboard(String id) {
    this.id = id;
  }

  public String resourceID() {
    return id;
  }
}
