package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import com.dalvivia.SessionSettings;

/**
 * A YMSG session: logs in through the server's challenge and the login gateway,
 * keeps the contact list and hands what the server sends to the {@link EventDispatcher}.
 */
public final class ChatSession
{
    static final long OFFLINE = 0x5A55AA56L;
    private static final int LOGGED_ON = 2;

    private EventDispatcher dispatcher;
    private String account;
    private String password;
    private String cookieT;
    private String cookieY;
    private int state;
    private boolean active;
    private ProtocolException error;
    private long sessionId;
    private long status;
    private StreamConnection connection;
    private InputStream input;
    private OutputStream output;
    private PacketReader reader;
    private PacketWriter writer;
    private TaskQueueThread queue;
    private WordCache friends = new WordCache();
    private Vector groups = new Vector();

    public ChatSession(EventDispatcher dispatcher)
    {
        this.dispatcher = dispatcher;
    }

    public final EventDispatcher getDispatcher()
    {
        return dispatcher;
    }

    /**
     * Logs in; returns once the server has sent the contact list.
     * @throws ProtocolException the gateway's error (2 locked, 4 unknown user, 6 wrong password)
     * @throws IOException the server can't be reached
     */
    public final void login(String user, String pass) throws IOException, ProtocolException
    {
        account = user.trim().toLowerCase();
        password = pass;
        connection = (StreamConnection) Connector.open("socket://" + SessionSettings.getProperty("Dalvivia-Server", "scs.msg.yahoo.com:5050"));
        input = connection.openInputStream();
        output = connection.openOutputStream();
        reader = new PacketReader(input);
        writer = new PacketWriter(output);
        queue = new TaskQueueThread(this);
        ByteWriter auth = new ByteWriter();
        auth.writePair("1", account);
        Packet challenge;
        try
        {
            writer.execute(auth, 0x57, 0, 0);
            challenge = reader.readPacket();
        }
        catch (IOException e)
        {
            resetSession(this);
            throw e;
        }
        if (challenge == null || challenge.service != 0x57)
        {
            resetSession(this);
            throw new IOException("No challenge from server");
        }
        sessionId = challenge.sessionId;
        Hashtable params = new Hashtable();
        params.put("login", account);
        params.put("passwd", password);
        params.put("chal", challenge.get("94"));
        new OwnerRunner(this).start();
        new RunnerThread(new Service(SessionSettings.getProperty("Dalvivia-Gateway", "http://login.example/config/ym_login"),
                params, new ServerMessageHandler(this))).start();
        synchronized (this)
        {
            long end = System.currentTimeMillis() + 30000;
            while (state != LOGGED_ON && error == null && System.currentTimeMillis() < end)
            {
                try
                {
                    wait(1000);
                }
                catch (InterruptedException e)
                {
                }
            }
        }
        if (error != null)
            throw error;
        if (state != LOGGED_ON)
        {
            resetSession(this);
            throw new IOException("Login timed out");
        }
    }

    /** Answers the server's challenge with the gateway's tokens */
    public final void startChallenge(String user, String pass, String answer)
    {
        ByteWriter w = new ByteWriter();
        w.writePair("0", user);
        w.writePair("1", user);
        w.writePair("277", cookieY);
        w.writePair("278", cookieT);
        w.writePair("307", answer);
        queue.enqueue(w, 0x54, status, sessionId);
    }

    public final void sendMessage(String to, String text)
    {
        ByteWriter w = new ByteWriter();
        w.writePair("1", account);
        w.writePair("5", to);
        w.writePair("14", text);
        queue.enqueue(w, 0x06, 0, sessionId);
    }

    /**
     * Sets the own status: 0 available, 2 busy, 12 invisible, 99 custom message.
     * Before login it only chooses the status to log in with.
     */
    public final void changeStatus(long newStatus, String message, boolean busy)
    {
        status = newStatus;
        if (state != LOGGED_ON)
            return;
        ByteWriter w = new ByteWriter();
        w.writePair("10", String.valueOf(newStatus));
        w.writePair("19", message);
        w.writePair("47", busy ? "1" : "0");
        queue.enqueue(w, 0xc6, newStatus, sessionId);
    }

    public final void addFriend(String id, String group)
    {
        ByteWriter w = new ByteWriter();
        w.writePair("1", account);
        w.writePair("7", id.trim().toLowerCase());
        w.writePair("65", group);
        queue.enqueue(w, 0x83, 0, sessionId);
    }

    public final void answerAddRequest(String from, boolean accept)
    {
        ByteWriter w = new ByteWriter();
        w.writePair("1", account);
        w.writePair("5", from);
        w.writePair("13", accept ? "1" : "2");
        queue.enqueue(w, 0xd6, 0, sessionId);
    }

    public final void logout()
    {
        if (!active)
            return;
        active = false;
        state = 0;
        queue.running = true;
        queue.enqueue(new ByteWriter(), 0x02, 0, sessionId);
    }

    public final ProtocolException getError()
    {
        return error;
    }

    public final synchronized Item[] getGroupItems()
    {
        Item[] items = new Item[groups.size()];
        groups.copyInto(items);
        return items;
    }

    private void handle(Packet p)
    {
        String from = p.get("4") != null ? p.get("4") : p.get("1");
        switch (p.service)
        {
            case 0x55:
                loadList(p.get("87"));
                break;
            case 0x01:
            case 0xc6:
                friends.getOrCreate(p.get("7")).setStatus(Long.parseLong(p.get("10")), p.get("19"), "1".equals(p.get("47")));
                dispatcher.onFriendsChanged();
                break;
            case 0x02:
                if (p.get("7") == null)
                {
                    active = false;
                    BaseEntry closed = new BaseEntry(this);
                    closed.setMessageId(2);
                    dispatcher.onConnectionClosed(closed);
                    break;
                }
                friends.getOrCreate(p.get("7")).setStatus(OFFLINE, null, false);
                dispatcher.onFriendsChanged();
                break;
            case 0x0b:
                dispatcher.onNotice(new NoticeEvent(this, p.get("9")));
                break;
            case 0x06:
                if (SessionSettings.getInstance().isIgnoreStrangers() && friends.find(from) == null)
                    break;
                if (p.get("15") != null)
                    dispatcher.onOfflineMessage(new BaseEntry(this, p.get("5"), from, p.get("14"), p.get("15")));
                else if ("<ding>".equals(p.get("14")))
                    dispatcher.onBuzz(new BaseEntry(this, p.get("5"), from, p.get("14")));
                else
                    dispatcher.onMessageReceived(new BaseEntry(this, p.get("5"), from, p.get("14")));
                break;
            case 0x83:
            case 0x84:
                Friend friend = friends.getOrCreate(p.get("7"));
                Item group = findGroup(p.get("65"), p.service == 0x83);
                if (group == null)
                    break;
                int index = group.indexOfItem(friend.getId());
                if (p.service == 0x83)
                {
                    if (index < 0)
                        group.addItem(friend);
                    dispatcher.onFriendAdded(new FriendEntry(this, friend, group.getName()));
                }
                else if (index >= 0)
                {
                    group.removeItemAt(index);
                    dispatcher.onFriendRemoved(new FriendEntry(this, friend, group.getName()));
                }
                break;
            case 0xd6:
                BaseEntry request = new BaseEntry(this, p.get("5"), from, p.get("14"));
                if ("2".equals(p.get("13")))
                    dispatcher.onAddRefused(request);
                else if (p.get("13") == null)
                    dispatcher.onAddRequest(request);
                break;
            case 0x18:
            case 0x1c:
                dispatcher.onConferenceInvite(new MessageEvent(this, account, p.get("50"), p.get("58"), p.get("57")));
                break;
            case 0x19:
                dispatcher.onConferenceLogon(new MessageEvent(this, account, p.get("53"), null, p.get("57")));
                break;
            case 0x1a:
                dispatcher.onConferenceDecline(new MessageEvent(this, account, p.get("54"), p.get("14"), p.get("57")));
                break;
            case 0x1b:
                dispatcher.onConferenceLogoff(new MessageEvent(this, account, p.get("56"), null, p.get("57")));
                break;
            case 0x1d:
                dispatcher.onConferenceMessage(new MessageEvent(this, account, p.get("3"), p.get("14"), p.get("57")));
                break;
        }
    }

    // "Group:id1,id2" lines
    private synchronized void loadList(String list)
    {
        groups.removeAllElements();
        Tokenizer lines = new Tokenizer(list == null ? "" : list, "\n");
        while (lines.hasMoreTokens())
        {
            String line = lines.nextToken();
            int colon = line.indexOf(':');
            Item group = new Item(colon < 0 ? line : line.substring(0, colon));
            groups.addElement(group);
            Tokenizer members = new Tokenizer(colon < 0 ? "" : line.substring(colon + 1), ",");
            while (members.hasMoreTokens())
                group.addItem(friends.getOrCreate(members.nextToken()));
        }
        state = LOGGED_ON;
        notifyAll();
    }

    private synchronized Item findGroup(String name, boolean create)
    {
        for (int i = 0; i < groups.size(); i++)
        {
            Item group = (Item) groups.elementAt(i);
            if (group.getName().equals(name))
                return group;
        }
        if (!create || name == null)
            return null;
        Item group = new Item(name);
        groups.addElement(group);
        return group;
    }

    static void setActive(ChatSession s, boolean value)
    {
        s.active = value;
    }

    /** Reads packets until the connection ends */
    static void runSession(ChatSession s)
    {
        IOException failure = new IOException("Connection closed by the server");
        try
        {
            Packet p;
            while (s.active && (p = s.reader.readPacket()) != null)
                s.handle(p);
        }
        catch (IOException e)
        {
            failure = e;
        }
        if (s.active)
        {
            s.active = false;
            if (s.state == LOGGED_ON)
                s.dispatcher.onError(new ExceptionInfo(s, failure));
            else
                setError(s, new ProtocolException(-1));
        }
        resetSession(s);
    }

    static void resetSession(ChatSession s)
    {
        s.active = false;
        try
        {
            s.input.close();
            s.output.close();
            s.connection.close();
        }
        catch (IOException e)
        {
        }
    }

    static void setError(ChatSession s, ProtocolException e)
    {
        synchronized (s)
        {
            s.error = e;
            s.notifyAll();
        }
    }

    static void setCookie(ChatSession s, String value)
    {
        s.cookieT = value;
    }

    static void setSecondCookie(ChatSession s, String value)
    {
        s.cookieY = value;
    }

    static String getAccount(ChatSession s)
    {
        return s.account;
    }

    static String getPassword(ChatSession s)
    {
        return s.password;
    }

    static void setState(ChatSession s, int value)
    {
        s.state = value;
    }

    static PacketWriter getWriter(ChatSession s)
    {
        return s.writer;
    }
}
