package unnamed;

import java.util.Hashtable;

/**
 * Hashed word / contact cache that maps strings to contacts and allows
 * easy creation of contact arrays by string lookup.
 */
final class WordCache {
  // word -> contact
  private Hashtable words = new Hashtable();

  /**
   * Returns the contact bound to a word, or null if there is none.
   *
   * @param word
   * @return
   */
  final Friend find(String word) {
    if (words.get(word) != null) {
      return ((Friend) words.get(word));
    }
    return (null);
  }

  /**
   * Returns the contact bound to a word, creating and caching one if missing.
   *
   * @param word
   * @return
   */
  final Friend getOrCreate(String word) {
    // Creates at most one Friend per word, so repeated calls return the same instance; a null word
    // makes Hashtable throw NullPointerException.
    if (!words.containsKey(word)) {
      words.put(word, new Friend(word));
    }
    return (find(word));
  }

  /**
   * Look up words. Creates a new contact for each word that is not cached yet.
   *
   * @param words
   * @return
   */
  final Friend[] findAll(String[] words) {

    // The result matches the input's length and order, and duplicate words share one Friend.
    Friend[] contacts = new Friend[words.length];
    for (int i = 0; i < words.length; i++) {
      contacts[i] = getOrCreate(words[i]);
    }
    return (contacts);
  }
}
