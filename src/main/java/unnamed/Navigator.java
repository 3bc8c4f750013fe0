/*
 * Keeps the open chat tabs in a linked list and tracks the current tab plus a window of up to
 * visibleCount tabs starting at windowStart, which is how many tab slots fit across the screen.
 * Moving to a tab, forward or back slides that window so the current tab stays inside it, then
 * asks the controller's screen manager to show the tab. One shared instance is created at class
 * load, and reset registers it again.
 */
package unnamed;

import com.dalvivia.ChatScreen;
import com.dalvivia.OfflineScreen;

import flob.controller.AppContext;
import flob.controller.Controller;

public final class Navigator
{
  private int visibleCount;

  private int slotWidth;
  public ChatTab current;
  public ChatTab windowStart;
  public NodeList items;
  public boolean hasSpecial = false;

  public static Navigator instance = new Navigator();

  public final int getItemCount() { return items.size(); }

  public final int getSlotWidth() { return slotWidth; }

  public final int getVisibleCount() {
    return visibleCount;
  }

  private Navigator()
  {
    // Tabs get at least 72 pixels of the screen width minus 24: 240 gives 3 tabs of 72, and 176
    // gives 2 tabs of 76. Widths below 96 make the count 0, and the next division then throws.
    visibleCount = (AppContext.screenWidth - 20 - 4) / 72;

    slotWidth = (AppContext.screenWidth - 20 - 4) / visibleCount;
    reset();
  }

  public final void reset()
  {
    items = new NodeList();
    current = null;
    windowStart = null;

    instance = this;
  }

  public final void show(ChatTab chatTab)
  {
    addItem(chatTab);
    // The head tab becomes current and starts the window, not the tab just added.
    setCurrent((ChatTab)items.getHead());
    windowStart = ((ChatTab)items.getHead());
  }

  public final void setCurrent(ChatTab chatTab)
  {
    current = chatTab;
    ChatTab tail = getWindowTail();

    boolean inWindow = false;
    // The scan stops before the tail, so a tab at the tail also takes the branch below, which puts
    // it last in the window.
    for (LinkNode node = windowStart; node != tail; node = node.getNext()) {
      if (node == chatTab) {
        inWindow = true;
        break;
      }
    }

    if (!inWindow) {
      LinkNode newWindowStart = chatTab;

      int count = 1;
      // Steps back up to visibleCount - 1 tabs, so the target ends the window.
      for (; (count < visibleCount) && (newWindowStart.getPrev() != null); 
        newWindowStart = newWindowStart.getPrev()) count++;

      windowStart = ((ChatTab)newWindowStart);
      Controller.instance.getScreenManager().show(chatTab);
    } else {
      Controller.instance.getScreenManager().show(chatTab);
    }
  }

  public final ChatScreen findByName(String peerName)
  {
    for (LinkNode node = items.getHead(); node != null; node = node.getNext()) {
      ChatScreen chatScreen;
      if ((node instanceof ChatScreen)) {
        chatScreen = (ChatScreen)node;
        if (chatScreen.getPeerName().equals(peerName)) return chatScreen;
      }
    }
    return null;
  }

  public final void addItem(ChatTab chatTab)
  {
    items.add(chatTab);
    if ((chatTab instanceof OfflineScreen))
      hasSpecial = true;
  }

  public final void removeCurrent()
  {
    ChatTab removed = current;

    // The head tab is never removed.
    if (current == items.getHead()) return;

    // The window and the current tab step back while the old tab is still linked, and only then is
    // it unlinked.
    if (windowStart.getPrev() != null)
      windowStart = ((ChatTab)windowStart.getPrev());
    goBack();

    items.remove(removed);
  }

  public final ChatTab getWindowTail()
  {
    ChatTab last = windowStart;

    int count = 1;
    // Advances visibleCount - 1 times, so it returns the last visible tab, or null when the list
    // ends first.
    for (; (count < visibleCount) && (last != null); last = (ChatTab)last.getNext()) count++;

    return last;
  }

  public final void goBack() {
    ChatTab tab = stepBack();
    Controller.instance.getScreenManager().show(tab);
  }

  public final void goForward() {
    ChatTab tab = stepForward();
    if (tab != null)
      Controller.instance.getScreenManager().show(tab);
  }

  private synchronized ChatTab stepForward() {
    // Returns null at the last tab, and goForward then shows nothing.
    if (current.getNext() == null) return null;
    current = ((ChatTab)current.getNext());

    if (items.size() > visibleCount) {
      ChatTab tail = getWindowTail();
      // Only when there are more tabs than fit does stepping past the tail slide the window one
      // tab right.
      if ((tail.getNext() != null) && (tail.getNext() == current)) {
        windowStart = ((ChatTab)windowStart.getNext());
      }
    }

    return current;
  }

  private synchronized ChatTab stepBack()
  {
    // At the head, current stays put and goBack shows it again.
    if (current.getPrev() != null)
      current = ((ChatTab)current.getPrev());
    if ((items.size() > visibleCount) && (windowStart.getPrev() != null))
    {
      if (windowStart.getPrev() == current)
        windowStart = ((ChatTab)windowStart.getPrev());
    }
    return current;
  }
}
