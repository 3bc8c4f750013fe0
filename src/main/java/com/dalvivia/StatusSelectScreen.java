/*
 * Offers five status choices whose Integer values 0 to 4 are passed to ContactsScreen.onMenuChoice
 * when one is selected, after which the contacts screen is shown. Above the list a line joins the
 * "current status" label with the text set by setStatus. The custom message is only stored here,
 * through its getter and setter.
 */
package com.dalvivia;

import javax.microedition.lcdui.Graphics;

import flob.controller.Controller;
import unnamed.Images;
import unnamed.ScrollableList;
import unnamed.MenuEvent;
import unnamed.MenuListener;
import unnamed.ResourceStrings;
import unnamed.Screen;
import unnamed.Sprite;
import unnamed.TextEntry;

public final class StatusSelectScreen extends Screen implements MenuListener {

    /**
     * Created when the class is first loaded, so ResourceStrings and AppContext must be ready by
     * then.
     */
    public static StatusSelectScreen instance = new StatusSelectScreen();
    private String currentStatusLabel;
    private ScrollableList list;
    private String statusText;
    private int listHeight;
    private int listY;
    private int textY;
    private int textX;
    private String customMessage = "";

    public StatusSelectScreen() {

        currentStatusLabel = ResourceStrings.lookup("STS_CURRENT_STATUS");
        setTitle("Select status");
        setLeftSoftKey(new TextEntry(0, "Ok"));
        setRightSoftKey(new TextEntry(1, "Cancel"));
        super.addMenuListener(this);
        // Example: with a screen height of 320, the label is drawn at y 28, the list starts at y
        // 42 and is 320 - 62 = 258 tall, ending 20 above the bottom.
        textX = 5;
        textY = 28;
        listY = textY + 14;
        listHeight = flob.controller.AppContext.screenHeight - (20 + listY);
        list = new ScrollableList(listY, listHeight, this);

        // The values 0 to 4 line up with setStatus: 0 and 1 are available, 2 and 3 are busy, and 4
        // is invisible.
        Sprite availableItem = new Sprite(new Integer(0), Images.availableImage, "Available");
        Sprite availableCustomItem = new Sprite(new Integer(1), Images.availableImage, "Custom message");
        Sprite busyItem = new Sprite(new Integer(2), Images.busyImage, "Busy");
        Sprite busyCustomItem = new Sprite(new Integer(3), Images.busyImage, "Custom message");
        Sprite invisibleItem = new Sprite(new Integer(4), Images.offlineImage, "Invisible");
        list.addItem(availableItem);
        list.addItem(availableCustomItem);
        list.addItem(busyItem);
        list.addItem(busyCustomItem);
        list.addItem(invisibleItem);
        list.layout();
    }

    public final void onShow() {
    }

    public final void onMenuEvent(MenuEvent event) {
        if (event.getItem() instanceof TextEntry) {
            TextEntry ce = (TextEntry) event.getItem();
            if (ce.getCode() == 0) {
                // Ok sends the backspace character code 8 through this screen's own key handling,
                // and both soft keys then return to contacts.
                handleKey('\b');
            }
            Controller.instance.getScreenManager().show(ContactsScreen.instance);
        }
    }

    public final void paintBackground(Graphics g) {

        g.setClip(0, 0, flob.controller.AppContext.screenWidth, flob.controller.AppContext.screenHeight);
        g.setColor(0x00ffffff); // 255, 255, 255
        g.fillRect(0, 0, flob.controller.AppContext.screenWidth, flob.controller.AppContext.screenHeight);

        g.setColor(0x00000000); // black

        String text = currentStatusLabel + statusText;
        // Drawn at a fixed position, above the list area.
        flob.controller.AppContext.getFont().drawString(g, text, textX, textY);
        list.paint(g);
    }

    public final boolean handleKey(int keyCode) {
        if (super.handleKey(keyCode) == true)
            return true;
        if (this.list != null && list.handleKey(keyCode) == true)
            return true;
        return false;
    }

    public final void onMessage(String message, Object[] args) {
        if ("select".equals(message)) {
            Sprite av = (Sprite) args[0];
            int value = ((Integer) av.getValue()).intValue();
            ContactsScreen.instance.onMenuChoice(value);
            Controller.instance.getScreenManager().show(ContactsScreen.instance);
        }
    }

    /**
     * Maps each pair of codes to one text, so custom-message choices read the same as plain ones;
     * any other code clears the text.
     */
    public final void setStatus(int status) {
        switch (status) {
            case 0 :
            case 1 :
                statusText = "Availabe";
                break;
            case 2 :
            case 3 :
                statusText = "Busy";
                break;
            case 4 :
                statusText = "Invisible";
                break;
            default :
                statusText = "";
        }
    }

    /**
     * Empty until setCustomMessage is called.
     */
    public final String getCustomMessage() {
        return customMessage;
    }

    public final void setCustomMessage(String customMessage) {
        this.customMessage = customMessage;
    }

    public final void tick(int elapsed) {
        list.tick(elapsed);
    }
}
