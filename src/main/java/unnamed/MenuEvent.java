package unnamed;

/**
 * Event sent to a {@link MenuListener}: the chosen item, or an input with the key typed.
 */
public final class MenuEvent extends Event
{
    /** 1 when enter was pressed in an input, else 0 */
    private int action;

    public MenuEvent(Object item)
    {
        this(item, 0, 0);
    }

    /**
     * key is accepted but not stored; only item and action are kept.
     */
    public MenuEvent(Object item, int key, int action)
    {
        super(item);
        this.action = action;
    }

    public final Object getItem()
    {
        return getSource();
    }

    public final int getAction()
    {
        return action;
    }
}
