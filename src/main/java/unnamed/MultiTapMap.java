package unnamed;

/**
 * Phone keypad letters for multi-tap typing and Vietnamese letter composition:
 * the accents of a letter for the '*' key and the Telex keys.
 */
public final class MultiTapMap {
  /**
   * Index is key - '0'; each string also holds the key's digit.
   */
  private static final String[] KEYS = {" 0", ".,?!'\"1-()@/:_;", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
  private static final String[] VIET_KEYS = {" 0", ".,?!'\"1-()@/:_;", "abc\u0103\u00e22", "de\u0111\u00ea3", "ghi4", "jkl5", "mno\u00f4\u01a16", "pqrs7", "tu\u01b0v8", "wxyz9"};

  // each letter with its five tones (s f r x j), the bare letter last
  private static final String[] FAMILIES = {
    "\u00e1\u00e0\u1ea3\u00e3\u1ea1a", "\u1eaf\u1eb1\u1eb3\u1eb5\u1eb7\u0103", "\u1ea5\u1ea7\u1ea9\u1eab\u1ead\u00e2",
    "\u00e9\u00e8\u1ebb\u1ebd\u1eb9e", "\u1ebf\u1ec1\u1ec3\u1ec5\u1ec7\u00ea", "\u00ed\u00ec\u1ec9\u0129\u1ecbi",
    "\u00f3\u00f2\u1ecf\u00f5\u1ecdo", "\u1ed1\u1ed3\u1ed5\u1ed7\u1ed9\u00f4", "\u1edb\u1edd\u1edf\u1ee1\u1ee3\u01a1",
    "\u00fa\u00f9\u1ee7\u0169\u1ee5u", "\u1ee9\u1eeb\u1eed\u1eef\u1ef1\u01b0", "\u00fd\u1ef3\u1ef7\u1ef9\u1ef5y",
    "\u00c1\u00c0\u1ea2\u00c3\u1ea0A", "\u1eae\u1eb0\u1eb2\u1eb4\u1eb6\u0102", "\u1ea4\u1ea6\u1ea8\u1eaa\u1eac\u00c2",
    "\u00c9\u00c8\u1eba\u1ebc\u1eb8E", "\u1ebe\u1ec0\u1ec2\u1ec4\u1ec6\u00ca", "\u00cd\u00cc\u1ec8\u0128\u1ecaI",
    "\u00d3\u00d2\u1ece\u00d5\u1eccO", "\u1ed0\u1ed2\u1ed4\u1ed6\u1ed8\u00d4", "\u1eda\u1edc\u1ede\u1ee0\u1ee2\u01a0",
    "\u00da\u00d9\u1ee6\u0168\u1ee4U", "\u1ee8\u1eea\u1eec\u1eee\u1ef0\u01af", "\u00dd\u1ef2\u1ef6\u1ef8\u1ef4Y",
    "\u0111d", "\u0110D"
  };

  // Telex: letter, key, result
  private static final String[] MODIFIERS = {
    "aa\u00e2", "aw\u0103", "dd\u0111", "ee\u00ea", "oo\u00f4", "ow\u01a1", "uw\u01b0",
    "AA\u00c2", "AW\u0102", "DD\u0110", "EE\u00ca", "OO\u00d4", "OW\u01a0", "UW\u01af"
  };

  /**
   * Same order as the first five letters of each family.
   */
  private static final String TONES = "sfrxj";

  /** @return the character typed by a full keyboard key */
  public static char charForKey(int key) {
    return (char) key;
  }

  /**
   * @param key keypad digit key code
   * @param mode Alignment.RIGHT lower case, CENTER upper case, LEFT digits
   * @param viet whether the Vietnamese letters are on the keys
   * @return the characters the key cycles through
   */
  public static char[] charsForKey(int key, int mode, boolean viet) {
    // Only '0' to '9' (48-57) have characters; every other key gives null.
    if (key < 48 || key > 57) {
      return null;
    }
    // Digit mode: only the key's own digit.
    if (mode == Alignment.LEFT) {
      return new char[] {(char) key};
    }
    // toCharArray returns a new array, so upper-casing below leaves the tables unchanged.
    char[] chars = (viet ? VIET_KEYS : KEYS)[key - 48].toCharArray();
    if (mode == Alignment.CENTER) {
      for (int i = 0; i < chars.length; i++) {
        chars[i] = toUpper(chars[i]);
      }
    }
    return chars;
  }

  /** @return the toned forms of a vowel (or đ/d), in the order '*' cycles them; null for other characters */
  public static char[] variantsOf(char c) {
    int f = familyOf(c);
    // Any member, toned or bare, gives its whole family.
    return f < 0 ? null : FAMILIES[f].toCharArray();
  }

  /**
   * Telex: applies key <code>c</code> to the word that ends with <code>prevChar</code>.
   * @return the new word
   */
  public static String compose(char prevChar, char c, String word) {
    int f = familyOf(prevChar);
    if (f >= 0) {
      String family = FAMILIES[f];
      // tone is the position in the family, 5 for the bare letter, and it carries over to the new
      // letter: 'á' then 'a' gives 'ấ'.
      int tone = family.indexOf(prevChar);
      char bare = family.charAt(family.length() - 1);
      for (int i = 0; i < MODIFIERS.length; i++) {
        String m = MODIFIERS[i];
        // For an upper-case letter the key is matched in upper case, so 'A' with 'w' or 'W' both
        // match "AW".
        if (m.charAt(0) == bare && m.charAt(1) == Character.toLowerCase(c) + (Character.isUpperCase(bare) ? 'A' - 'a' : 0)) {
          int g = familyOf(m.charAt(2));
          // đ and Đ (families 24 and 25) take no tone and are used as they are.
          char result = g < 0 || g >= 24 ? m.charAt(2) : FAMILIES[g].charAt(tone);
          // Replaces the last character of the word, which is taken to be prevChar.
          return word.substring(0, word.length() - 1) + result;
        }
      }
    }
    // Otherwise s, f, r, x, j put a tone on the word's tone vowel; any other key, or a word with
    // no vowel, is just appended.
    int tone = TONES.indexOf(Character.toLowerCase(c));
    int pos = tone < 0 ? -1 : tonePosition(word);
    if (pos < 0) {
      return word + c;
    }
    String family = FAMILIES[familyOf(word.charAt(pos))];
    // Example: "hoa" with 's' ends in two vowels, so 'o' takes the tone, giving "hóa".
    return word.substring(0, pos) + family.charAt(tone) + word.substring(pos + 1);
  }

  // vowel that takes the tone: one with a hat or horn, else the first of two final vowels, else the last vowel
  private static int tonePosition(String word) {
    int last = -1;
    int count = 0;
    for (int i = word.length() - 1; i >= 0; i--) {
      int f = familyOf(word.charAt(i));
      // Non-letters and d/đ are skipped at the end of the word, but end the vowel run once one is
      // found.
      if (f < 0 || f >= 24) {
        if (last >= 0) {
          break;
        }
        continue;
      }
      String family = FAMILIES[f];
      char bare = family.charAt(family.length() - 1);
      // A vowel with hat, breve or horn takes the tone at once.
      if ("aeiouyAEIOUY".indexOf(bare) < 0) {
        return i;
      }
      if (last < 0) {
        last = i;
      }
      count++;
    }
    // Two or more vowels ending the word: the one before the last; otherwise the last found, so
    // "hoan" is toned on 'a'.
    if (last == word.length() - 1 && count >= 2) {
      return last - 1;
    }
    return last;
  }

  private static int familyOf(char c) {
    for (int i = 0; i < FAMILIES.length; i++) {
      if (FAMILIES[i].indexOf(c) >= 0) {
        return i;
      }
    }
    return -1;
  }

  private static char toUpper(char c) {
    int f = familyOf(c);
    // Families 0-11 are lower case; 12-23 hold the same letters in upper case at the same index.
    if (f >= 0 && f < 12) {
      return FAMILIES[f + 12].charAt(FAMILIES[f].indexOf(c));
    }
    if (f == 24) {
      return FAMILIES[25].charAt(FAMILIES[24].indexOf(c));
    }
    return Character.toUpperCase(c);
  }
}
