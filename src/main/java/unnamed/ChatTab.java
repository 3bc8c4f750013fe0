package unnamed;

import javax.microedition.lcdui.Graphics;

import flob.controller.AppContext;

/**
 * A screen kept as a tab by {@link Navigator}: paints the tab strip as its
 * title and moves to the previous / next tab on left / right.
 */
public abstract class ChatTab extends Screen implements LinkNode {
	/**
	 * Not read or written anywhere in this class.
	 */
	protected boolean pinned;
	protected boolean highlighted;
	protected boolean enabled;
	protected int position;
	private LinkNode prev;
	private LinkNode next;

	public final LinkNode getNext() {
		return next;
	}

	public final void setNext(LinkNode n) {
		next = n;
	}

	public final LinkNode getPrev() {
		return prev;
	}

	public final void setPrev(LinkNode p) {
		prev = p;
	}

	/**
	 * @return <code>true</code> if the tab is inside the strip's visible window
	 */
	public static boolean contains(ChatTab tab) {
		Navigator nav = Navigator.instance;
		LinkNode node = nav.windowStart;
		// Checks at most getVisibleCount() nodes from windowStart, so a tab linked beyond the
		// window gives false.
		for (int i = 0; i < nav.getVisibleCount() && node != null; i++, node = node.getNext()) {
			if (node == tab) {
				return true;
			}
		}
		return false;
	}

	public final void paintTitle(Graphics g) {
		Navigator nav = Navigator.instance;
		// With no window start there is no tab strip, so the plain screen title is painted
		// instead.
		if (nav.windowStart == null) {
			super.paintTitle(g);
			return;
		}
		g.setColor(0x6261ad);
		g.fillRect(0, 0, AppContext.screenWidth, 26);
		int slot = nav.getSlotWidth();
		int x = 12;
		LinkNode node = nav.windowStart;
		// After the loop, node is the first tab past the window (or null), which decides the right
		// arrow below.
		for (int i = 0; i < nav.getVisibleCount() && node != null; i++, node = node.getNext()) {
			ChatTab tab = (ChatTab) node;
			Font font = AppContext.getTitleFont();
			if (tab == nav.current) {
				g.setColor(0xffffff);
				font = AppContext.getFont();
			} else {
				g.setColor(tab.highlighted ? 0xf7a21b : 0x3b5998);
			}
			g.fillRoundRect(x + 1, 4, slot - 2, 22, 6, 6);
			// Clips to the slot less 3 pixels a side so a long title stays inside its tab; the
			// full-screen clip is restored after each tab.
			g.setClip(x + 3, 0, slot - 6, 26);
			font.drawString(g, tab.getTitle(), x + 4, 15, Graphics.LEFT | Graphics.VCENTER);
			g.setClip(0, 0, AppContext.screenWidth, AppContext.screenHeight);
			x += slot;
		}
		g.setColor(0xffffff);
		// A left arrow is drawn only when tabs are linked before the window.
		if (nav.windowStart.getPrev() != null) {
			g.fillTriangle(8, 8, 8, 20, 2, 14);
		}
		if (node != null) {
			int r = AppContext.screenWidth - 8;
			g.fillTriangle(r, 8, r, 20, r + 6, 14);
		}
	}

	/**
	 * Offers the key to the menu, then moves between tabs on left / right.
	 */
	public boolean handleKey(int key) {
		// The menu sees the key first; only a key it leaves unhandled switches tabs.
		if (super.handleKey(key)) {
			return true;
		}
		if (key == 2) {
			Navigator.instance.goBack();
			return true;
		}
		if (key == 5) {
			Navigator.instance.goForward();
			return true;
		}
		return false;
	}
}
