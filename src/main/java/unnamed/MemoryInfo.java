package unnamed;

/**
 * Heap figures shown when the application closes.
 */
public final class MemoryInfo {
  /**
   * Read once when the class is first loaded, not when the figure is shown.
   */
  public static long freeBytes = Runtime.getRuntime().freeMemory();
}
