/*
 * Exception that carries an optional numeric code; the code constructor leaves the message empty
 * and prints the code.
 */
package unnamed;

public final class ProtocolException extends Exception
{

    private int code;

    public ProtocolException(String msg)
    {
        super(msg);
    }

    public ProtocolException(int icode)
    {
        this("");
        code = icode;
        System.out.println("yahoo Exception type = " + icode);
    }

    public final int getCode()
    {
        return code;
    }

}
