package unnamed;

public final class ExceptionInfo extends BaseEntry {
  public final String toString() {
    return new StringBuffer().append("Exception: message=\"").append(message).append("\"").append(" type=").append(((Throwable) null).toString()).toString();
  }

}
