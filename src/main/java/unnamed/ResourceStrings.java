/*
 * Holds one shared table from keys to text, filled by load from UTF-8 bytes; lookup returns an
 * empty string for keys that are missing.
 */
package unnamed;

import java.util.Hashtable;

public final class ResourceStrings {
  // Parses "key=value" lines into the string table
  public static void load(byte[] bytes) {
    ResourceStrings target = instance;
    Hashtable table = new Hashtable();
    StringBuffer buffer = new StringBuffer();
    String text = ScrollableList.decodeUtf8(bytes);
    String key = "";
    for (int i = 0; i < text.length(); i++) {
      char ch = text.charAt(i);
      // Each newline ends an entry, and the last entry is stored even without one. Carriage
      // returns are dropped, values are not trimmed, and a later = on the same line replaces the
      // key.
      if (ch == '\n') {
        table.put(key, buffer.toString());
        buffer.delete(0, buffer.length());
        key = "";
      } else if (ch == '=') {
        key = buffer.toString().trim();
        buffer.delete(0, buffer.length());
      } else if (ch != '\r' && ch != '\n') {
        buffer.append(ch);
      }
    }
    table.put(key, buffer.toString());
    target.strings = table;
  }

  public static String lookup(Object key) {
    Object value = instance.strings.get(key);
    if (value == null) {
      return "";
    }
    return value.toString();
  }

  private Hashtable strings;
  public static ResourceStrings instance = new ResourceStrings();
}
