// Stand-in for the service's achievement: unlocking records its id with OpenFeint and answers success.
package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

public class Achievement {
  /** Callback for unlock. */
  public static abstract class UnlockCB {
    public abstract void onSuccess(boolean newUnlock);

    public void onFailure(String exceptionMessage) {
    }
  }

  private final String id;
  /** Already marked as unlocked (read and written by the caller). */
  public boolean isUnlocked;

  public Achievement(String id) {
    this.id = id;
  }

  public String resourceID() {
    return id;
  }

  public void unlock(UnlockCB cb) {
    OpenFeint.recordUnlock(id);
    if (cb != null) {
      // Always a new unlock; the service can fail.
      cb.onSuccess(true);
    }
  }
}
