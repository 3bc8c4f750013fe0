/*
 * A plain pair of an integer code and its display text.
 */
package unnamed;

public final class IndexedLabel {
  public int code;
  public String text;

  public IndexedLabel(int argIndex, String argText) {
    code = argIndex;
    text = argText;
  }
}
