/*
 * Callback that takes a packet name and its table of parsed fields.
 */
package unnamed;

import java.util.Hashtable;

public abstract interface ResponseListener {
  public abstract void onResponse(String packetName, Hashtable fields);
}
