package unnamed;

/**
 * A contact of the list with its status.
 */
public final class Friend
{
    private String id;
    /**
     * Status until setStatus is first called; getStatus documents this value.
     */
    private long status = 0x5A55AA56L;
    private String statusMessage;
    private boolean busy;

    Friend(String id)
    {
        this.id = id;
    }

    public final String getId()
    {
        return id;
    }

    /**
     * Name and display name both return the id.
     */
    public final String getName()
    {
        return id;
    }

    public final String getDisplayName()
    {
        return id;
    }

    /** @return 0 available, 2 busy, 99 custom message, 0x5A55AA56 offline */
    public final long getStatus()
    {
        return status;
    }

    public final String getStatusMessage()
    {
        return statusMessage;
    }

    /** @return the busy flag of a custom status */
    public final boolean isOnline()
    {
        return busy;
    }

    /**
     * All three fields are replaced together; a null message is stored as given.
     */
    final void setStatus(long status, String message, boolean busy)
    {
        this.status = status;
        this.statusMessage = message;
        this.busy = busy;
    }
}
