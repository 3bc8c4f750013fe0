/*
 * Sends one blocking HTTP request and returns the whole response body as bytes, or null if
 * anything fails. request joins the parameter table into key=value pairs separated by '&'. It then
 * either writes them as a form-encoded POST body or appends them to the URL as a GET query, and
 * both paths escape spaces before opening the connection. After a 200 status the body is read to
 * the end and, when gzip was asked for, run through GzipCodec.decompress. getInstance lazily
 * creates one shared instance.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;

public final class HttpFetcher
{

    public HttpFetcher()
    {
    }

    /**
     * Only spaces are escaped, e.g. "a b" becomes "a%20b"; every other character is copied
     * unchanged.
     */
    private static String encodeSpaces(String url)
    {
        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < url.length(); i++)
        {
            if(url.charAt(i) == ' ')
                buffer.append("%20");
            else
                buffer.append(url.charAt(i));
        }

        return buffer.toString();
    }

    /**
     * Form-encodes a value as UTF-8 via UrlEncoder; if that charset is reported unsupported the
     * trace is printed and null is returned.
     */
    private static String urlEncodeUtf8(String s)
    {
        try
        {
            return UrlEncoder.encode(s, "UTF-8");
        }
        catch(UnsupportedEncodingException ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Exceptions from opening, writing, the status check or reading are printed and swallowed, so
     * the caller gets null rather than an exception.
     */
    public final byte[] request(String url, String method, String reserved, Hashtable params, boolean gzip)
    {
        HttpConnection connection = null;
        InputStream urlStream = null;
        StringBuffer encodedParams = new StringBuffer();
        byte data[] = null;
        if(params != null)
        {
            // Hashtable order is unspecified, so pair order may differ from insertion order. '&'
            // is added only while keys remain, so {a=1, b=2} yields "a=1&b=2" or "b=2&a=1" with no
            // trailing separator.
            Enumeration e = params.keys();
            while(e.hasMoreElements())
            {
                String key = (String)e.nextElement();
                String value = urlEncodeUtf8((String)params.get(key));
                encodedParams.append(key).append('=').append(value);
                if(e.hasMoreElements())
                    encodedParams.append('&');
            }

        }
        try
        {
            // Exact match: null, "post" or any other value takes the GET branch.
            if("POST".equals(method))
            {
                url = encodeSpaces(url);
                connection = (HttpConnection)Connector.open(url);
                if(gzip)
                    connection.setRequestProperty("Accept-Encoding", "gzip");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestMethod("POST");
                byte body[] = encodedParams.toString().getBytes("UTF-8");
                // The body is written before openInputStream, because once the response is
                // requested the connection is in the connected state and request properties can no
                // longer be set.
                DataOutputStream requestOut = ((OutputConnection)connection).openDataOutputStream();
                try {
                    requestOut.write(body);
                } finally {
                    try {
                        requestOut.close();
                    } catch (Exception ex) { 
                    }
                }
            } else
            {
                if(encodedParams.length() > 0)
                    url = (new StringBuffer(String.valueOf(url))).append("?").append(encodedParams.toString()).toString();
                url = encodeSpaces(url);
                System.out.println((new StringBuffer("URL ")).append(url).toString());
                connection = (HttpConnection)Connector.open(url);
                connection.setRequestProperty("User-Agent", "Mozilla/5.0");
                if(gzip)
                    connection.setRequestProperty("Accept-Encoding", "gzip");
                connection.setRequestMethod("GET");
            }
            urlStream = ((InputConnection)connection).openInputStream();
            int status = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes and redirects, goes to the
            // catch below and leaves data null.
            if(status != 200)
                throw new Exception("Can not connect to server");
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            ((ContentConnection)connection).getLength();
            int b;
            while((b = urlStream.read()) != -1) 
                body.write(b);
            data = body.toByteArray();
            try
            {   
                body.close();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            try
            {
                if(connection != null)
                    connection.close();
                if(urlStream != null)
                    urlStream.close();
            }
            catch(IOException ex)
            {
               ex.printStackTrace();
            }
        }
        if(gzip)
            try
            {
                data = GzipCodec.decompress(data);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        return data;
    }

    public static HttpFetcher getInstance()
    {
        if(instance == null)
            instance = new HttpFetcher();
        return instance;
    }

    private static HttpFetcher instance;
    public static int activeRequests = 0;
}
