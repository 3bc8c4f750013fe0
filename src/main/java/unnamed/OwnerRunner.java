package unnamed;

/**
 * Background thread that starts a {@link ChatSession}
 */
final class OwnerRunner extends Thread
{

    private ChatSession owner;

    OwnerRunner(ChatSession owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        // The session is marked active before runSession starts.
        ChatSession.setActive(owner, true);

        ChatSession.runSession(owner);
    }

}
