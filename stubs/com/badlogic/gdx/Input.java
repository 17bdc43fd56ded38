// Stand-in for libGDX's Input: the input processor and the back-key switch.
package com.badlogic.gdx;

public class Input {
  private InputProcessor processor;
  private boolean catchBack;

  public void setInputProcessor(InputProcessor processor) {
    this.processor = processor;
  }

  /** While set, BACK goes to the processor instead of the Activity. */
  public void setCatchBackKey(boolean catchBack) {
    this.catchBack = catchBack;
  }

  public InputProcessor getInputProcessor() {
    return processor;
  }

  public boolean isCatchBackKey() {
    return catchBack;
  }
}
