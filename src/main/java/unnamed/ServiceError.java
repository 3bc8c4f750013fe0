/*
 * Error entry pairing a message with a service code; toString prints the code in hexadecimal, e.g.
 * 255 gives "service=0xff".
 */
package unnamed;

public final class ServiceError extends BaseEntry
{

    public ServiceError(Object obj, String message, int service)
    {
        super(obj);
        text = message;
        serviceCode = service;
    }

    public final String toString()
    {
        return (new StringBuffer("Error: message=\"")).append(text).append("\" service=0x").append(Integer.toHexString(serviceCode)).toString();
    }

    private int serviceCode;
}
