/*
 * Shows a contact picker. refresh rebuilds a scrollable list from the contact groups, making a
 * toggle row for each contact and a text header for each other node, and getSelectedNames reads
 * the toggled keys back. Key presses go to the list, and paint clears the whole screen to white
 * before drawing it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.dalvivia.ContactsScreen;

import flob.controller.AppContext;

public final class ListPanel {
  private ScrollableList list;

  public ListPanel(int x, int y, Screen screen) {
    // The list sits at x 26 and at the given y.
    list = new ScrollableList(26, y, screen);
    list.layout();
  }

  public final void scroll(int key) {
    list.handleKey(key);
  }

  public final void refresh(String[] selectedNames) {
    // Rows are rebuilt from scratch, so a toggle state survives only if its id is in
    // selectedNames.
    list.items.clear();
    for (LinkNode node = ContactsScreen.instance.getContactGroups().getHead(); node != null; node = node.getNext()) {
      boolean selected = false;
      if (node instanceof ContactRow) {
        ContactRow row = (ContactRow) node;
        // Contacts that are not offline get true as the toggle row's third argument.
        boolean unready = row.getContact().getStatus() != ChatSession.OFFLINE;
        ToggleItem entry = new ToggleItem(row.getContact().getId(), row.getContact().getDisplayName(), unready);
        String name = row.getContact().getId();
        // A null array preselects nothing; otherwise each contact whose id is listed starts
        // toggled.
        if (selectedNames != null) {
          for (int i = 0; i < selectedNames.length; i++) {
            if (name.equals(selectedNames[i])) {
              selected = true;
              break;
            }
          }
        }
        if (selected) {
          entry.toggle();
        }
        list.addItem(entry);
      } else {
        // Each node that is not a ContactRow is cast to ItemWidget and becomes a plain header row.
        ItemWidget widget = (ItemWidget) node;
        TextItem groupEntry = new TextItem(widget.getItem().getName());
        list.addItem(groupEntry);
      }
    }
    list.layout();
    // Selection goes back to the first row after each rebuild.
    list.selectFirst();
  }

  public final boolean handleKey(int keyCode) {
    if (list.handleKey(keyCode)) {
      return true;
    }
    return false;
  }

  public final void paint(Graphics g) {
    g.setClip(0, 0, AppContext.screenWidth, AppContext.screenHeight);
    g.setColor(0xffffff);
    g.fillRect(0, 0, AppContext.screenWidth, AppContext.screenHeight);
    list.paint(g);
  }

  public final String[] getSelectedNames(boolean includeUnready) {
    Vector names = new Vector();
    ScrollableList listModel = list;
    for (LinkNode node = listModel.items.getHead(); node != null; node = node.getNext()) {
      if (node instanceof ToggleItem) {
        ToggleItem row = (ToggleItem) node;
        // With includeUnready every toggled row counts; otherwise a row must also be enabled.
        if (includeUnready) {
          if (row.isToggled()) {
            names.addElement(row.getKey());
          }
        } else if (row.isToggled() && row.isEnabled()) {
          names.addElement(row.getKey());
        }
      }
    }
    String[] result = new String[names.size()];
    names.copyInto(result);
    return result;
  }
}
