/*
 * Integer codes one to three for left, center and right alignment.
 */
package unnamed;

/**
 * Alignment constants.
 */
public final class Alignment {
  public static int LEFT = 1,
          CENTER = 2,
          RIGHT = 3;
}
