// Stand-in for the leaderboard service's delegate: callers subclass it; it has nothing to override.
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
