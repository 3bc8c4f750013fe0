package unnamed;

import java.util.Vector;

import flob.controller.AppContext;

/**
 * Scrollable list of message panels ({@link ItemPanel}), kept at its newest
 * panel unless it is a list to choose from.
 */
final class ScrollList extends ScrollableList {
  private boolean multiSelect;

  ScrollList(int top, int viewHeight, Screen listener) {
    super(top, viewHeight, listener);
  }

  final void setMultiSelect(boolean value) {
    multiSelect = value;
  }

  final boolean isScrolledToEnd() {
    // A multi-select list never counts as at its end, so it is not kept pinned to the newest
    // panel. A null cursor counts as at the end.
    return !multiSelect && (cursorItem == null || cursorItem == items.getTail());
  }

  final void scrollToEnd() {
    cursorItem = (Panel) items.getTail();
    layout();
  }

  final void updateScroll() {
    updateScrollbar();
  }

  /** Adds a heading panel at the top of the list */
  final void setTitle(String title) {
    ListItem line = new ListItem();
    line.addSegment(new IndexedLabel(-1, title));
    Vector lines = new Vector();
    lines.addElement(line);
    // The panel is inset 2 pixels, with a width 4 less than the screen, so it keeps 2 pixels on
    // each side.
    addItem(new ItemPanel(lines, 2, AppContext.screenWidth - 4));
    layout();
  }
}
