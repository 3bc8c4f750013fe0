/*
 * Routes network events to the UI screens. Messages, buzzes and the conference events are first
 * offered to registered MessageListeners in registration order, together with an integer kind, and
 * the first listener that returns true consumes the event. Direct messages and buzzes that no
 * listener claims open a chat with the sender; unclaimed conference events are dropped. Every
 * other event goes straight to the shared LoginScreen, ContactsScreen, OfflineScreen or Navigator
 * instance, so those must exist before events arrive.
 */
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

    /**
     * MessageListeners, consulted in insertion order; addListener does not check for duplicates.
     */
    private Vector listeners = new Vector();

    // Dispatch network activity events
    public void onConnectionClosed(BaseEntry e)
    {
        LoginScreen.getInstance().onConnectionClosed(e);
    }

    public void onMessageReceived(BaseEntry e)
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            // Kind 0 marks a direct message; a true result stops the scan, so later listeners and
            // the chat fallback never see it.
            if (((MessageListener)listeners.elementAt(i)).onMessage(e, 0))
            {
                return;
            }
        }

        // No listener claimed the message, so the contacts screen supplies a chat for the sender
        // and that chat receives it.
        ChatScreen chat = ContactsScreen.instance.openChat(e.getSender());

        chat.onMessage(e, 0);
    }

    public void onBuzz(BaseEntry e)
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

    public void onOfflineMessage(BaseEntry e)
    {
        // Offline messages whose sender equals the logged-in user name are ignored.
        if (e.getSender().equals(ContactsScreen.instance.userName))
        {
            return;
        }

        OfflineScreen.getInstance().onMessage(e);

        // The offline screen is pushed onto the navigator only when hasSpecial is false.
        if (!Navigator.instance.hasSpecial)
        {
            Navigator.instance.addItem(OfflineScreen.getInstance());
        }
    }

    public void onError(ExceptionInfo e)
    {
        // Only I/O failures are handled; other exceptions are ignored here.
        if (e.getException() instanceof IOException)
        {
            try
            {
                // Logout failures are swallowed so the reconnect prompt is still shown.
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

    public void onAddRequest(BaseEntry e)
    {
        ContactsScreen.instance.showAddRequest(e);
    }

    public void onAddRefused(BaseEntry e)
    {
        ContactsScreen.instance.showAddRefused(e);
    }

    public void onConferenceInvite(MessageEvent e)
    {
        // Invitations sent by the current user are skipped; others are shown with kind 4, sender,
        // target and text.
        if (!e.getSender().equals(SessionSettings.getInstance().getUserName()))
        {
            ContactsScreen.instance.showInvitation(4, e.getSender(), e.getTarget(), e.getText());
        }
    }

    public void onConferenceMessage(MessageEvent e)
    {
        // Conference messages, logons, logoffs and declines (kinds 5, 3, 4, 2) have no fallback:
        // if no listener returns true, they are dropped.
        for (int i = 0; i < listeners.size(); i++)
        {
            if (((MessageListener)listeners.elementAt(i)).onMessage(e, 5))
            {
                return;
            }
        }
    }

    public void onConferenceLogon(MessageEvent e)
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            if (((MessageListener)listeners.elementAt(i)).onMessage(e, 3))
            {
                return;
            }
        }
    }

    public void onConferenceLogoff(MessageEvent e)
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            if (((MessageListener)listeners.elementAt(i)).onMessage(e, 4))
            {
                return;
            }
        }
    }

    public void onConferenceDecline(MessageEvent e)
    {
        for (int i = 0; i < listeners.size(); i++)
        {
            if (((MessageListener)listeners.elementAt(i)).onMessage(e, 2))
            {
                return;
            }
        }
    }

    public void onFriendsChanged()
    {
        ContactsScreen.instance.refreshList();
    }

    public void onFriendAdded(FriendEntry e)
    {
        ContactsScreen.instance.onContactJoined(e);
    }

    public void onFriendRemoved(FriendEntry e)
    {
        ContactsScreen.instance.onContactRemoved(e);
    }

    public void addListener(MessageListener listener)
    {
        listeners.addElement(listener);
    }

    public void removeListener(MessageListener listener)
    {
        // Vector removes only the first matching entry, so a listener added twice stays registered
        // once.
        listeners.removeElement(listener);
    }

}
