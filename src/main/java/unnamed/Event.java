/*
 * An event that keeps the non-null object it came from and prints its class name and source.
 */
package unnamed;

public class Event {
    private transient Object source;

    public Event(Object source) {
        if (source == null) {
            throw new IllegalArgumentException("null source");
        }
        this.source = source;
    }

    public final Object getSource() {
        return this.source;
    }

    public String toString() {
        return new StringBuffer().append(this.getClass().getName()).append("[source=").append(this.source).append("]").toString();
    }
}
