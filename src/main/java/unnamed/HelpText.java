package unnamed;

/**
 * About and help texts, from the string table.
 */
public final class HelpText {
  /**
   * Both texts come from ResourceStrings by key each time; nothing is cached here.
   */
  public static String aboutText() {
    return ResourceStrings.lookup("HELP_ABOUT");
  }

  public static String helpText() {
    return ResourceStrings.lookup("HELP_TEXT");
  }
}
