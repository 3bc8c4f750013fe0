/*
 * Named group of Friend entries kept in insertion order, with an open flag that callers toggle
 * through setOpen.
 */
package unnamed;

import java.util.Vector;

public final class Item
{

    private Item(String itemName, boolean initiallyOpen)
    {
        name = itemName;
        open = true;
        items = new Vector();
    }

    Item(String itemName)
    {
        this(itemName, true);
    }

    final void addItem(Friend friend)
    {
        items.addElement(friend);
    }

    final void removeItemAt(int i)
    {
        items.removeElementAt(i);
    }

    final boolean isEmpty()
    {
        if(items.size() > 0)
            return false;
        return true;
    }

    public final String getName()
    {
        return name;
    }

    public final boolean isOpen()
    {
        return open;
    }

    public final void setOpen(boolean value)
    {
        open = value;
    }

    /**
     * Builds a new Vector with the same Friend references, so callers can change the returned list
     * without changing this group's membership.
     */
    public final Vector getItems()
    {
        Vector vector = new Vector();
        for(int i = 0; i < items.size(); i++)
            vector.addElement(items.elementAt(i));

        return vector;
    }

    /**
     * Linear scan comparing each Friend's id; returns the first matching position, fit for
     * removeItemAt, or -1 when none matches.
     */
    public final synchronized int indexOfItem(String id)
    {
        for(int i = 0; i < items.size(); i++)
            if(((Friend)items.elementAt(i)).getId().equals(id))
                return i;

        return -1;
    }

    public final String toString()
    {
        return (new StringBuffer("name=")).append(name).append(" open?=").append(open).toString();
    }

    private String name;
    private boolean open;
    private Vector items;
}
