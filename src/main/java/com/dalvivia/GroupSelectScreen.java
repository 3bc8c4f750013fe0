/*
 * Shows the contact session's groups as a scrollable list and, when one is chosen, hands the
 * stored name and the chosen group item to ContactsScreen.addToGroup before going back to the
 * contacts screen. The single static instance builds its list once, in the constructor, so the
 * list holds the groups the session reports at that moment; onShow only lays the list out again.
 * setGroupName must be called before a choice is made, because both ways of choosing (the Ok soft
 * key and the list's "select" message) read the stored name.
 */
package com.dalvivia;

import javax.microedition.lcdui.Graphics;

import flob.controller.Controller;
import unnamed.Images;
import unnamed.Item;
import unnamed.ScrollableList;
import unnamed.MenuEvent;
import unnamed.MenuListener;
import unnamed.Screen;
import unnamed.Sprite;
import unnamed.TextEntry;

public final class GroupSelectScreen extends Screen implements MenuListener {

    /**
     * Created when the class is first loaded, so ContactsScreen.instance and its session must
     * already be set by then.
     */
    public static GroupSelectScreen instance = new GroupSelectScreen();
    private ScrollableList list;
    private String groupName;

    public GroupSelectScreen() {

        setTitle("Select group");

        setLeftSoftKey(new TextEntry(BACK, "Ok"));
        setRightSoftKey(new TextEntry(1, "Cancel"));

        super.addMenuListener(this);

        // The list starts at y 20 and its height is screenHeight - 40, so it ends 20 pixels above
        // the bottom of the screen.
        list = new ScrollableList(20, flob.controller.AppContext.screenHeight - 40, this);
        Item[] groups = ContactsScreen.instance.session.getGroupItems();

        for (int i = 0; i < groups.length; i++) {
            Item group = groups[i];
            // Each sprite keeps its group Item as its value, which onMenuEvent and onMessage cast
            // back before calling addToGroup.
            Sprite sp = new Sprite(group, Images.groupImage, group.getName());
            list.addItem(sp);
        }

        list.layout();
    }
    
    public final void setGroupName(String groupName){
        this.groupName = groupName;
        
    }

    public final void onMenuEvent(MenuEvent e) {
        if (e.getItem() instanceof TextEntry) {
            TextEntry ce = (TextEntry) e.getItem();
            if (ce.getCode() == BACK) {
                // The cast relies on every entry in this list being a Sprite, which the
                // constructor ensures.
                Sprite sp = (Sprite) list.cursorItem;
                ContactsScreen.instance.addToGroup(groupName,(Item)sp.getValue());
            }
            // Reached by both soft keys, so Cancel returns to contacts without adding anything.
            Controller.instance.getScreenManager().show(ContactsScreen.instance);
        }
    }

    public final void onShow() {
        list.layout();
    }

    public final void paintBackground(Graphics g) {

        g.setClip(0, 0, flob.controller.AppContext.screenWidth, flob.controller.AppContext.screenHeight);
        g.setColor(0xffffff); // 255, 255, 255
        g.fillRect(0, 0, flob.controller.AppContext.screenWidth, flob.controller.AppContext.screenHeight);
        list.paint(g);
    }

    public final boolean handleKey(int keyCode) {
        // The screen's own soft keys get the key first; only unhandled keys reach the list.
        if (super.handleKey(keyCode) == true)
            return true;
        if (this.list != null && list.handleKey(keyCode) == true)
            return true;
        return false;
    }

    public final void onMessage(String message, Object[] args) {
        if ("select".equals(message)) {
            Sprite selected = (Sprite)args[0];
            ContactsScreen.instance.addToGroup(groupName, (Item)selected.getValue());
            Controller.instance.getScreenManager().show(ContactsScreen.instance);
        }
    }


    public final void tick(int elapsed) {
        list.tick(elapsed);
    }
    /**
     * BACK is the code of the Ok soft key, not of Cancel.
     */
    private static final int BACK = 0;
}
