package unnamed;

/**
 * A message about a conference: the room is its target.
 */
public final class MessageEvent extends BaseEntry {
    private String target;

    public MessageEvent(Object source, String recipient, String sender, String text, String room) {
        super(source, recipient, sender, text);
        // The room is kept apart from the recipient passed to BaseEntry.
        this.target = room;
    }

    public final String getTarget() {
        return this.target;
    }
}
