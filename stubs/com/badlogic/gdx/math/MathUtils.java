// Stand-in for libGDX's MathUtils random helpers, under both the real and the obfuscated names the project calls.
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

  /** Same as random(int). */
  public static int a(int range) {
    return random(range);
  }

  /** A random float in [0, range). */
  public static float random(float range) {
    return RNG.nextFloat() * range;
  }

  /** Same as random(float). */
  public static float c(float range) {
    return random(range);
  }

  /** A random float in [0, 1). */
  public static float random() {
    return RNG.nextFloat();
  }

  /** Same as random(). */
  public static float b() {
    return random();
  }

  public static boolean randomBoolean() {
    return RNG.nextBoolean();
  }
}
