/*
 * Runtime error for a packet that failed to parse; its message names the packet, and the cause's
 * stack trace is printed.
 */
package unnamed;

public final class PacketParseException extends RuntimeException {
  private PacketParseException() {
  }

  private PacketParseException(String packetName, byte b) {
    super(new StringBuffer().append("Bad parse of ").append(packetName).append(" packet").toString());
  }

  PacketParseException(String packetName, boolean flag, Throwable e) {
    this(packetName, (byte) 0);
    e.printStackTrace();
  }
}
