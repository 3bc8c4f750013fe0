/*
 * Holds the menu items, the selected index and item, and a column width that grows to fit the
 * widest item name in the menu font. The vector passed in is used as is rather than copied, so
 * later additions go into it.
 */
package unnamed;

import java.util.Vector;

import flob.controller.AppContext;

public final class MenuModel {
  private int selectedIndex;
  private MenuItem selectedItem;
  private Vector items;
  private int columnWidth;
  private MenuItem pendingItem;

  public MenuModel() {
    this(null);
  }

  public MenuModel(Vector v) {
    selectedIndex = 0;
    selectedItem = null;
    // The column width is at least 100; items given to the constructor add 6 pixels of padding,
    // and addItem adds 12.
    columnWidth = 100;
    pendingItem = null;

    items = (v != null) ? v : new Vector();
    for (int j = 0; j < items.size(); j++) {
      if (columnWidth < AppContext.getMenuFont().stringWidth(((MenuItem)items.elementAt(j)).getName()) + 6) {
        columnWidth = AppContext.getMenuFont().stringWidth(((MenuItem)items.elementAt(j)).getName()) + 6;
      }
    }
  }

  public final int getSelectedIndex()
  {
    return selectedIndex;
  }

  /**
   * Clamps the index into range, so 7 on a 3-item menu selects index 2. The menu needs at least
   * one item, because an empty one clamps to -1 and elementAt throws.
   */
  public final void setSelectedIndex(int index) {
    if (index < 0) {
      index = 0;
    } else if (index >= items.size()) {
      index = items.size() - 1;
    }
    selectedIndex = index;
    selectedItem = ((MenuItem)items.elementAt(selectedIndex));
  }

  public final MenuItem getSelectedItem() {
    return selectedItem;
  }

  public final Vector getItems() {
    return items;
  }

  public final void addItem(MenuItem item) {
    item.setOwner(this);
    if (columnWidth < AppContext.getMenuFont().stringWidth(item.getName()) + 12) {
      columnWidth = AppContext.getMenuFont().stringWidth(item.getName()) + 12;
    }
    items.addElement(item);
  }

  public final void updateLabel(int argId, String newLabel)
  {
    if (items == null) { return;
    }

    int size = items.size();

    // Every item with the given id is renamed, and the column width is not recomputed.
    for (int i = 0; i < size; i++) {
      MenuItem item = (MenuItem)items.elementAt(i);
      if (item.getId() == argId)
        item.setName(newLabel);
    }
  }

  public final int getColumnWidth() {
    return columnWidth;
  }
}
