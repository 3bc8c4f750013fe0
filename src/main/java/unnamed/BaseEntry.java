/*
 * Holds one chat message as an event: recipient, sender, text, an optional timestamp and a message
 * id set after construction. Each constructor chains to the shorter one and adds fields, and
 * toString renders the four data fields.
 */
package unnamed;

import java.util.Date;

public class BaseEntry extends Event {
    private String recipient = null;
    private String sender = null;
    protected String text = null;
    private Date timestamp;
    /**
     * Stays 0 until setMessageId is called, since no constructor sets it.
     */
    private long messageId = 0L;

    public BaseEntry(Object source) {
        super(source);
    }

    private BaseEntry(Object source, String recipient, String sender) {
        this(source);
        this.recipient = recipient;
        this.sender = sender;
    }

    public BaseEntry(Object source, String recipient, String sender, String text) {
        this(source, recipient, sender);
        this.text = text;
    }

    public BaseEntry(Object source, String recipient, String sender, String text, String timestamp) {
        this(source, recipient, sender, text);
        // The string is read as whole seconds and scaled to Date's milliseconds, e.g. "60" gives
        // 60000 ms; a non-numeric or null string makes Long.parseLong throw NumberFormatException,
        // leaving timestamp null.
        try {
            this.timestamp = new Date(Long.parseLong(timestamp) * 1000L);
        }
        catch (NumberFormatException ex) {
            this.timestamp = null;
        }
    }

    public final String getRecipient() {
        return this.recipient;
    }

    public String getSender() {
        return this.sender;
    }

    public final String getText() {
        return this.text;
    }

    public final long getMessageId() {
        return this.messageId;
    }

    public final void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String toString() {
        return new StringBuffer().append("to:").append(this.recipient).append(" from:").append(this.sender).append(" message:").append(this.text).append(" timestamp:").append(this.timestamp).toString();
    }
}
