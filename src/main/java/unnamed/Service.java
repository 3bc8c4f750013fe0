package unnamed;

import java.util.Hashtable;

/**
 * One request to the login gateway; each line of its answer, <code>cmd key=value</code>,
 * goes to the listener.
 */
final class Service
{
    private String url;
    private Hashtable params;
    private ResponseListener listener;

    Service(String url, Hashtable params, ResponseListener listener)
    {
        this.url = url;
        this.params = params;
        this.listener = listener;
    }

    final void execute()
    {
        // A null answer means the request failed. It reaches the listener as a single "err" line
        // with code "-1", and nothing else is sent.
        byte[] data = HttpFetcher.getInstance().request(url, "GET", null, params, true);
        if (data == null)
        {
            Hashtable error = new Hashtable();
            error.put("code", "-1");
            listener.onResponse("err", error);
            return;
        }
        Tokenizer lines = new Tokenizer(ScrollableList.decodeUtf8(data), "\r\n");
        while (lines.hasMoreTokens())
        {
            String line = lines.nextToken();
            // Only the first space and the first '=' after it split the line: "ok user=a=b" gives
            // "ok" with {user: "a=b"}. A line with no space, or starting with one, is passed whole
            // as the command with no fields.
            int space = line.indexOf(' ');
            int equals = line.indexOf('=', space);
            Hashtable fields = new Hashtable();
            if (space > 0 && equals > space)
            {
                fields.put(line.substring(space + 1, equals), line.substring(equals + 1));
            }
            listener.onResponse(space > 0 ? line.substring(0, space) : line, fields);
        }
    }
}
