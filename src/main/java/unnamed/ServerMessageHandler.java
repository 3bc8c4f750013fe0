package unnamed;

import java.util.Hashtable;

import com.dalvivia.core.GatewayInfo;

/**
 * Turns server commands into session and gateway updates. Unknown commands are ignored.
 */
final class ServerMessageHandler
    implements ResponseListener
{
    private ChatSession session;

    ServerMessageHandler(ChatSession chatsession)
    {
        session = chatsession;
    }

    // 处理服务器端的响应
    public final void onResponse(String cmdServer, Hashtable hashtable)
    {
        // Every exception is caught and printed, so a bad message never reaches the caller.
        try
        {
            // 命令: err
            if("err".equals(cmdServer))
            {
                // The session is reset before the code is parsed. A missing or non-numeric code
                // throws here, leaving the session reset with no error set.
                ChatSession.resetSession(session);
                // 出错码。由Hashtable里的code -> 出错码
                int errCode = Integer.parseInt((String)hashtable.get("code"));
                // 设置出错
                ChatSession.setError(session, new ProtocolException(errCode));
                return;
            }
            // 服务器返回的值
            String val;
            // 命令： cookiet
            if("cookiet".equals(cmdServer))
            {
                val = (String)hashtable.get("val");
                ChatSession.setCookie(session, val);
                return;
            }
            // 命令： cookiey
            if("cookiey".equals(cmdServer))
            {
                val = (String)hashtable.get("val");
                ChatSession.setSecondCookie(session, val);
                return;
            }
            // 命令： challenge
            if("challenge".equals(cmdServer))
            {
                val = (String)hashtable.get("val");
                // The challenge combines the stored account and password with the value from the
                // server.
                String challenge_args[] = {
                    ChatSession.getAccount(session), ChatSession.getPassword(session), val
                };
                ChatSession.setState(session, 100);
                if(challenge_args.length > 2)
                {
                    session.startChallenge(challenge_args[0], challenge_args[1], challenge_args[2]);
                    return;
                } else
                {
                    session.startChallenge(challenge_args[0], challenge_args[1], null);
                    return;
                }
            }
            // 命令： botid
            if("botid".equals(cmdServer))
            {
                // userName is replaced with a fixed string. customMessage takes val, which may be
                // null.
                GatewayInfo.userName = "nothing_here";
                GatewayInfo.customMessage = (String)hashtable.get("val");
                return;
            }
            // 命令： advline
            if("advline".equals(cmdServer))
            {
                String line = (String)hashtable.get("txt");
                // Blank or missing lines are not added to the rotating list.
                if(line != null && !line.trim().equals(""))
                    GatewayInfo.rotatingLines.addElement(line);
                return;
            } else
            {
                // 命令： msg
                if("msg".equals(cmdServer))
                {
                    String text = (String)hashtable.get("val");
                    if(text != null && !text.trim().equals(""))
                        GatewayInfo.showNotice(text);
                    return;
                }
            }
            return;

        }catch(Exception e)
        {
            e.printStackTrace();

        }

    }
}
