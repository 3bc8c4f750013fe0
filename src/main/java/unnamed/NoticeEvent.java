/*
 * Event carrying either a numeric mail count or a sender, address and subject, printed after the
 * base entry's text.
 */
package unnamed;

public final class NoticeEvent extends BaseEntry {
  private int mail;
  private String subject;
  private String address;

  public NoticeEvent(Object source, String count) {
    super(source);
    // A non-numeric count throws NumberFormatException.
    this.mail = Integer.parseInt(count);
  }

  public NoticeEvent(Object source, String sender, String address, String subject) {
    super(source, null, sender, null);
    this.mail = 0;
    this.address = address;
    this.subject = subject;
  }

  // accessors
  public final int getMail() {
    return this.mail;
  }

  public final String toString() {
    return new StringBuffer(String.valueOf(super.toString())).append(" mail:").append(this.mail).append(" addr:").append(this.address).append(" subject:").append(this.subject).toString();
  }
}
