// Stand-in for the service's score: submitting records (leaderboard id, value) with OpenFeint and answers success.
package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

public class Score {
  /** Callback for submitTo. */
  public static abstract class SubmitToCB {
    public abstract void onSuccess(boolean newHighScore);

    public void onFailure(String exceptionMessage) {
    }
  }

  private final long value;
  private final String displayText;

  public Score(long value, String displayText) {
    this.value = value;
    this.displayText = displayText;
  }

  public long getValue() {
    return value;
  }

  public String getDisplayText() {
    return displayText;
  }

  public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
    OpenFeint.recordScore(leaderboard.resourceID(), value);
    if (cb != null) {
      // Always a new high score; the service can fail.
      cb.onSuccess(true);
    }
  }
}
