package unnamed;

import java.io.IOException;
import java.util.Vector;

import com.dalvivia.ChatScreen;
import com.dalvivia.ContactsScreen;
import com.dalvivia.LoginScreen;
import com.dalvivia.MessageListener;
import com.dalvivia.OfflineScreen;
import com.dalvivia.SessionSettings;

/**
 * Dispatches packets to the appropriate screen component
 */
public class EventDispatcher
{

    private Vector listeners = new Vector();

    // Dispatch network activity events
    public void onPacketSent(BaseEntry e)
    {
        LoginScreen.getInstance().onConnectionClosed(e);
    }

    public void onPacketReceived(BaseEntry e)
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            if (((MessageListener)listeners.elementAt(i)).onMessage(e, 0))
            {
                return;
            }
        }

        ChatScreen chat = ContactsScreen.instance.openChat(e.getSender());

        chat.onMessage(e, 0);
    }

    public void onPacketQueued(BaseEntry e)
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            if (((MessageListener)listeners.elementAt(i)).onMessage(e, 1))
            {
                return;
            }
        }

        ChatScreen chat = ContactsScreen.instance.openChat(e.getSender());
        chat.onMessage(e, 1);
    }

    public void onPacketDone(BaseEntry e)
    {
        if (e.getSender().equals(ContactsScreen.instance.userName))
        {
            return;
        }

        OfflineScreen.getInstance().onMessage(e);

        if (!Navigator.instance.hasSpecial)
        {
            Navigator.instance.addItem(OfflineScreen.getInstance());
        }
    }

    public void onError(ExceptionInfo e)
    {
        if (e.getException() instanceof IOException)
        {
            try
            {
                ContactsScreen.instance.logout();
            }
            catch (Exception ex)
            {
            }

            ContactsScreen.instance.promptReconnect();
        }
    }

    public void onNotice(NoticeEvent e)
    {
        if (e.getMail() > 0)
        {
            ContactsScreen.instance.showMailNotice(e.getMail());
        }
    }

    public void onRequest(BaseEntry e)
    {
        ContactsScreen.instance.showAddRequest(e);
    }

    public void onResponse(BaseEntry e)
    {
        ContactsScreen.instance.showAddRefused(e);
    }

    public void onMessage(MessageEvent e)
    {
        if (!e.getSender().equals(SessionSettings.getInstance().getUserName()))
        {
            ContactsScreen.instance.addGroup(4, e.getSender(), e.getTarget(), e.getText());
        }
    }

    public void onChat(MessageEvent e)
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            if (((MessageListener)listeners.elementAt(i)).onMessage(e, 5))
            {
                return;
            }
        }
    }

    public void onStatus(MessageEvent e)
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            if (((MessageListener)listeners.elementAt(i)).onMessage(e, 3))
            {
                return;
            }
        }
    }

    public void onAlert(MessageEvent e)
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            if (((MessageListener)listeners.elementAt(i)).onMessage(e, 4))
            {
                return;
            }
        }
    }

    public void onNotify(MessageEvent e)
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            if (((MessageListener)listeners.elementAt(i)).onMessage(e, 2))
            {
                return;
            }
        }
    }

    public void onReset()
    {
        ContactsScreen.instance.refreshList();
    }

    public void onTimer(FriendEntry e)
    {
        ContactsScreen.instance.onContactJoined(e);
    }

    public void onTimerStop(FriendEntry e)
    {
        ContactsScreen.instance.onContactRemoved(e);
    }

    public void addListener(MessageListener listener)
    {
        listeners.addElement(listener);
    }

    public void removeListener(MessageListener listener)
    {
        listeners.removeElement(listener);
    }

}
