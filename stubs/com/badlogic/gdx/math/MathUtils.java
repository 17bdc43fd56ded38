// Stand-in for libGDX's MathUtils random helpers.
package com.badlogic.gdx.math;

import java.util.Random;

public final class MathUtils {
  private static final Random RNG = new Random();

  private MathUtils() {
  }

  /** A random int in [0, range], range inclusive. */
  public static int random(int range) {
    return RNG.nextInt(range + 1);
  }

  /** A random float in [0, range). */
  public static float random(float range) {
    return RNG.nextFloat() * range;
  }

  /** A random float in [0, 1). */
  public static float random() {
    return RNG.nextFloat();
  }

  public static boolean randomBoolean() {
    return RNG.nextBoolean();
  }
}
