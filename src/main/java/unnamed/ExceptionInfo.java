/*
 * Wraps a throwable with its source object and keeps the message, read once at construction, for
 * toString.
 */
package unnamed;

public final class ExceptionInfo extends BaseEntry {
  private String message;
  private Throwable exception;

  public ExceptionInfo(Object source, Throwable e) {
    super(source);
    exception = e;
    // e must not be null here.
    message = e.getMessage();
  }

  public final Throwable getException() {
    return exception;
  }

  public final String toString() {
    return new StringBuffer().append("Exception: message=\"").append(message).append("\"").append(" type=").append(exception.toString()).toString();
  }

}
