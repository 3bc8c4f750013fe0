/*
 * Draws the soft-key bar at the bottom of the screen and a popup menu that cascades into submenus.
 * While inactive, the two soft keys show title and subtitle and fire leftItem or rightItem.
 * Pressing the left key with a non-empty menuRoot activates the menu. handleKey then moves the
 * selection within the deepest open column and opens submenus; on a leaf it notifies every
 * MenuListener with a MenuEvent and hides the menu. The MenuItems' selected flags record which
 * submenus are open, and paint, currentItem and closeMenu all walk them.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import flob.controller.AppContext;

/**
 * A class for drawing menu lists.
 */
public final class MenuPanel
{

    /**
     * Fallback actions for the left and right soft keys, sent to listeners when no menu handles
     * the key.
     */
    private TextEntry leftItem;
    private TextEntry rightItem;

    /**
     * Labels painted on the soft-key bar while the menu is inactive; title is "Menu" whenever
     * menuRoot has items.
     */
    private String title = "";
    private String subtitle = "";

    /**
     * menuRoot is the top menu level; currentItem and closeMenu start from menuCurrent instead
     * when inSubMenu is false.
     */
    private MenuModel menuRoot;
    private MenuModel menuCurrent;

    /**
     * True while key presses drive menu navigation rather than the soft-key actions.
     */
    private boolean active = false;

    /**
     * Drawing status: <code>true</code> for drawing full menu, <code>false</code> for soft keys bar
     */
    private boolean inSubMenu;

    // Listeners notified when an item is chosen
    private Vector listeners = new Vector();

    // Soft keys in default style
    private String selectLabel = ResourceStrings.lookup("COMMON_SELECT");
    private String cancelLabel = ResourceStrings.lookup("COMMON_CANCEL");
    /**
     * The fonts are fetched from AppContext once, when the panel is built.
     */
    private final Font smallFont = AppContext.getSoftKeyFont();
    private final Font font = AppContext.getTextFont();
    private final Font highlightFont = AppContext.getHighlightFont();

    /**
     * Update contents of menu bar on screen
     * @param g graphics object to paint on
     */
    public final void paint(Graphics g)
    {
        // When inactive, only the soft-key bar is drawn; when active with inSubMenu false, nothing
        // is drawn.
        if (!active)
        {
            drawSoftKeys(g, title, subtitle);
        }
        else if (inSubMenu)
        {
            drawSoftKeys(g, selectLabel, cancelLabel);

            int baseX = 1;
            // Columns stack upward from 2 pixels above the 20-pixel soft-key bar; each row is the
            // base font height plus 2.
            int baseY = AppContext.screenHeight - 20 - 2;
            int rowHeight = AppContext.getBaseFont().getHeight() + 2;

            // Draw each open menu level, then step into the selected submenu
            for (MenuModel menu = menuRoot; menu != null; menu = menu.getSelectedItem().getSubmenu())
            {
                g.setColor(0xDFDEDE);
                // Each column box is the item count times rowHeight, plus 8, tall and ends at
                // baseY. With font height 14 (rowHeight 16) and 3 items, it starts 56 pixels above
                // baseY. The fill and both outlines share this rectangle.
                g.fillRoundRect(baseX, baseY -
                        (menu.getItems().size() * rowHeight) -
                        2 - 6, menu.getColumnWidth(),
                        (menu.getItems().size() * rowHeight) + 2 + 6,
                        6, 6);

                g.setColor(0x222222);
                g.drawRoundRect(baseX, baseY -
                        (menu.getItems().size() * rowHeight) -
                        2 - 6, menu.getColumnWidth(),
                        (menu.getItems().size() * rowHeight) + 2 + 6,
                        6, 6);

                g.setColor(0xFFFFFF);
                g.drawRoundRect(baseX + 1, baseY -
                        (menu.getItems().size() * rowHeight) -
                        2 - 6 + 1, menu.getColumnWidth() - 2,
                        (menu.getItems().size() * rowHeight) + 2 + 6 - 2,
                        6, 6);

                g.setColor(0x6D84B4);
                // Highlight bar for the selected row: row i starts (count minus i) rows above
                // baseY, less 5 pixels, so index 0 of 3 with rowHeight 16 sits 53 pixels above
                // baseY.
                g.fillRect(baseX + 2, baseY -
                        ((menu.getItems().size() - menu.getSelectedIndex()) *
                        rowHeight) - 2 - 3, menu.getColumnWidth() - 4,
                        AppContext.getBaseFont().getHeight() + 2);

                g.setColor(0x3B5998);
                g.drawRect(baseX + 2, baseY -
                        ((menu.getItems().size() - menu.getSelectedIndex()) *
                        rowHeight) - 2 - 3, menu.getColumnWidth() - 4,
                        AppContext.getBaseFont().getHeight() + 2);

                for (int i = 0; i < menu.getItems().size(); i++)
                {
                    if (menu.getSelectedIndex() == i)
                    {
                        // Text is centred vertically in its row, and the selected row uses the
                        // highlight font.
                        highlightFont.drawString(g, menu.getItems().elementAt(i).toString(),
                                baseX + 3 + 3,
                                baseY - ((menu.getItems().size() - i) *
                                rowHeight) - 2 - 3 +
                                (rowHeight / 2),
                                Graphics.LEFT | Graphics.VCENTER);
                    }
                    else
                    {
                        font.drawString(g, menu.getItems().elementAt(i).toString(),
                                baseX + 3 + 3,
                                baseY - ((menu.getItems().size() - i) *
                                rowHeight) - 2 - 3 +
                                (rowHeight / 2),
                                Graphics.LEFT | Graphics.VCENTER);
                    }
                }

                // Stops after this column unless the selected item has a submenu that its selected
                // flag marks as open.
                if ((menu.getSelectedItem().getSubmenu() == null) ||
                        !menu.getSelectedItem().isSelected())
                {
                    break;
                }

                // The next column starts 2 pixels inside the current column's right edge, pulled
                // left so it fits on screen but never placed left of x 5.
                baseX = Math.max(5, Math.min(baseX +
                        menu.getColumnWidth() - 2, AppContext.screenWidth -
                        menu.getSelectedItem().getSubmenu().getColumnWidth()));

                // Sets the submenu's bottom so its top lines up near the selected row, capped at
                // the top of the soft-key bar. For 3 items, index 1, a 2-item submenu and
                // rowHeight 16, the new baseY is 2 pixels higher.
                baseY = Math.min(baseY -
                        ((menu.getItems().size() -
                        menu.getSelectedIndex()) -
                        menu.getSelectedItem().getSubmenu().getItems().size()) *
                        rowHeight -
                        2, AppContext.screenHeight - 20);
            }
        }
    }

    /**
     * Draw strings to the left and right keys
     * @param g graphics object to paint on
     * @param left string to draw on the left side
     * @param right string to draw on the right side
     */
    private void drawSoftKeys(Graphics g, String left, String right)
    {
        if (left == "" && right == "")
        {
            return;
        }

        // Visual: background
        g.setColor(0x627AAD);
        // Fills a 20-pixel bar across the bottom; each label is drawn only when non-empty, the
        // left one at x 5 and the right one 5 pixels from the right edge.
        g.fillRect(0, AppContext.screenHeight - 20, AppContext.screenWidth, 20);

        // Visual: border
        g.setColor(0x28344D);
        g.drawLine(0, AppContext.screenHeight - 20, AppContext.screenWidth, AppContext.screenHeight - 20);

        if (!left.equals(""))
        {
            smallFont.drawString(g, left, 5, AppContext.screenHeight - 1,
                    Graphics.BOTTOM | Graphics.LEFT);
        }

        if (!right.equals(""))
        {
            smallFont.drawString(g, right, AppContext.screenWidth - 5, AppContext.screenHeight - 1,
                    Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    /**
     * Handle a key press
     * @return <code>true</code> if the key was consumed by the menu
     */
    public final boolean handleKey(int keyCode)
    {
        if (!active)
        {
            // While inactive, -66 and -77 are always consumed even when they trigger nothing;
            // other keys return false so the caller can handle them.
            if (keyCode == -66)
            {
                // A non-empty menu takes precedence over leftItem: the root column opens with its
                // first entry selected.
                if ((menuRoot != null) && (menuRoot.getItems().size() > 0))
                {
                    inSubMenu = true;
                    menuRoot.setSelectedIndex(0);
                    active = true;
                }
                else if (leftItem != null)
                {
                    notifyListeners(leftItem);
                }

                return true;
            }
            else if (keyCode == -77)
            {
                if (rightItem != null)
                {
                    notifyListeners(rightItem);
                }

                return true;
            }

            return false;
        }

        MenuItem selected = null;
        MenuModel previous = null;

        switch (keyCode)
        {
            // With inSubMenu true, the right key hides the menu without notifying anyone and the
            // left key commits through closeMenu, matching the cancel and select labels.
            case -77: // right soft key
                if (!inSubMenu)
                {
                    closeMenu();
                }
                else
                {
                    // Hide main menu
                    active = false;
                }

                return true;

            case -66: // left soft key
                if (inSubMenu)
                {
                    closeMenu();
                }
                else
                {
                    // Hide main menu
                    active = false;
                }

                return true;

            case 1: // up

                // Up and down act on the column that owns the deepest open item and wrap around at
                // either end.
                previous = currentItem().getOwner();

                if (previous.getSelectedIndex() > 0)
                {
                    previous.setSelectedIndex(previous.getSelectedIndex() - 1);
                }
                else
                {
                    previous.setSelectedIndex(previous.getItems().size() - 1);
                }

                return true;

            case 2: // left
                selected = currentItem();
                previous = selected.getOwner();
                return true;

            case 5: // right

                // Open the selected item's submenu
                selected = currentItem();
                // Opening a submenu resets its selection to the first entry and flags the parent
                // as selected; paint and currentItem follow that flag.
                if (selected.getSubmenu() != null)
                {
                    selected.getSubmenu().setSelectedIndex(0);
                    selected.setSelected(true);
                }

                return true;

            case 6: // down
                previous = currentItem().getOwner();

                if (previous.getSelectedIndex() < previous.getItems().size() - 1)
                {
                    previous.setSelectedIndex(previous.getSelectedIndex() + 1);
                }
                else
                {
                    previous.setSelectedIndex(0);
                }

                return true;

            case 8: // center
                closeMenu();
                return true;
        }

        return false;
    }

    private void closeMenu()
    {
        // Captured before the open flags are cleared below, because currentItem follows them.
        MenuItem selected = currentItem();

        // An item with a submenu is opened instead of chosen, and the menu stays active.
        if (selected.getSubmenu() != null)
        {
            selected.getSubmenu().setSelectedIndex(0);
            selected.setSelected(true);
            return;
        }

        if (inSubMenu)
        {
            MenuItem parent = menuRoot.getSelectedItem();

            // Clears each selected flag along the open path so the next activation starts with
            // only the root column open.
            while ((parent.getSubmenu() != null) && parent.isSelected())
            {
                parent.setSelected(false);
                parent = parent.getSubmenu().getSelectedItem();
            }
        }
        else
        {
            MenuItem parent = menuCurrent.getSelectedItem();

            while ((parent.getSubmenu() != null) && parent.isSelected())
            {
                parent.setSelected(false);
                parent = parent.getSubmenu().getSelectedItem();
            }
        }

        // Listeners run before active is cleared, so isActive still returns true inside their
        // handlers.
        notifyListeners(selected);

        // Hide menu
        active = false;
    }

    /**
     * Dispatch an event to all listeners
     * @param selected
     */
    private void notifyListeners(Object selected)
    {
        // One event object is shared by all listeners, called in the order they were added; its
        // payload is a MenuItem from the menu or a TextEntry from a soft key.
        MenuEvent selectEvent = new MenuEvent(selected);

        for (int i = 0; i < listeners.size(); i++)
        {
            ((MenuListener)listeners.elementAt(i)).onMenuEvent(selectEvent);
        }
    }

    /**
     * Find the deepest open item of the current menu
     */
    private MenuItem currentItem()
    {
        MenuItem item = null;

        if (inSubMenu)
        {
            item = menuRoot.getSelectedItem();

            // Descends while the selected item's submenu is open and returns the deepest selected
            // item.
            while ((item.getSubmenu() != null) && item.isSelected())
            {
                item = item.getSubmenu().getSelectedItem();
            }
        }
        else
        {
            item = menuCurrent.getSelectedItem();

            while ((item.getSubmenu() != null) && item.isSelected())
            {
                item = item.getSubmenu().getSelectedItem();
            }
        }

        return item;
    }

    /**
     * Add an event handler for this model
     * @param listener event listener object
     */
    public final void addListener(MenuListener listener)
    {
        listeners.addElement(listener);
    }

    /**
     * @return true if displaying full menu else false
     */
    public final boolean isActive()
    {
        return this.active;
    }

    /**
     * Assign a new menu model
     * @param menu menu model to set
     */
    public final void setMenu(MenuModel menu)
    {
        this.menuRoot = menu;

        // Left-key label priority: "Menu" when the menu has entries, then the left item's text,
        // otherwise empty, which hides the label.
        if ((menuRoot != null) && (menuRoot.getItems().size() > 0))
        {
            title = "Menu";
        }
        else if (leftItem != null)
        {
            title = leftItem.getText();
        }
        else
        {
            title = "";
        }
    }

    public final void setLeftItem(TextEntry entry)
    {
        leftItem = entry;

        // Update menu key
        if ((leftItem != null) &&
                ((menuRoot == null) ||
                ((menuRoot != null) && (menuRoot.getItems().size() == 0))))
        {
            // The left item's text is shown only when the menu is missing or empty, as in setMenu.
            title = leftItem.getText();
        }
        else if ((menuRoot != null) && (menuRoot.getItems().size() > 0))
        {
            title = "Menu";
        }
    }

    /**
     * Clears the soft-key actions, menus and labels but keeps the listeners and the active flag.
     */
    public final void reset()
    {
        leftItem = null;
        rightItem = null;
        menuRoot = null;
        menuCurrent = null;
        title = "";
        subtitle = "";
    }

    public final void setRightItem(TextEntry entry)
    {
        rightItem = entry;

        // Update right key
        if (rightItem != null)
        {
            subtitle = rightItem.getText();
        }
    }

}
