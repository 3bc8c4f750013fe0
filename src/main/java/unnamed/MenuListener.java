package unnamed;

/**
 * <code>MenuPanel</code> uses this interface to send events to other components
 */
public interface MenuListener
{
    /**
     * Event handler.
     * @param e event object
     */
    public void onMenuEvent(MenuEvent e);
}
