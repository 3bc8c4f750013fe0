package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * A multipart/form-data POST of form fields and one file.
 */
final class MultipartRequest
{
    private static final String BOUNDARY = "----------dalvivia-part-boundary";
    private String url;
    private byte[] body;

    /**
     * Builds the whole body once, so execute can send an exact Content-Length. Each entry of
     * params becomes one part, in the Hashtable's enumeration order. The file part always comes
     * last, then the closing boundary.
     */
    MultipartRequest(String url, Hashtable params, String fileField, String fileName, String mimeType, byte[] fileData) throws IOException
    {
        this.url = url;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Enumeration keys = params.keys();
        while (keys.hasMoreElements())
        {
            String key = (String) keys.nextElement();
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n"
                    + params.get(key) + "\r\n").getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName
                + "\"\r\nContent-Type: " + mimeType + "\r\n\r\n").getBytes("UTF-8"));
        out.write(fileData);
        // The leading CRLF ends the file data. The "--" after the boundary marks this as the last
        // part.
        out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        body = out.toByteArray();
    }

    /**
     * Sends the request.
     * @return the response body
     */
    final byte[] execute() throws IOException
    {
        HttpConnection connection = (HttpConnection) Connector.open(url);
        try
        {
            connection.setRequestMethod(HttpConnection.POST);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // Taken from the prebuilt body, so it always matches the bytes written below.
            connection.setRequestProperty("Content-Length", String.valueOf(body.length));
            OutputStream os = connection.openOutputStream();
            try
            {
                os.write(body);
            }
            finally
            {
                os.close();
            }
            // Any status but 200 becomes an IOException carrying the code, and the body is not
            // read. The outer finally still closes the connection.
            if (connection.getResponseCode() != HttpConnection.HTTP_OK)
                throw new IOException("HTTP " + connection.getResponseCode());
            InputStream is = connection.openInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            try
            {
                int b;
                // Reads one byte at a time until end of stream.
                while ((b = is.read()) != -1)
                    response.write(b);
            }
            finally
            {
                is.close();
            }
            return response.toByteArray();
        }
        finally
        {
            connection.close();
        }
    }
}
