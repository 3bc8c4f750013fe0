/*
 * Logs in on a background thread using the user name and password stored in SessionSettings. For
 * an invisible login it first calls onMenuChoice(4) on the contacts screen. Each kind of failure
 * puts a message on the login screen and shows that screen. On success it sets up the contacts
 * screen in order: menu, delete soft key, contacts, chat mode, ready flag, an optional spam
 * question, then status and the input cursor.
 */
package com.dalvivia;

import java.io.IOException;

import flob.controller.Controller;
import unnamed.ProtocolException;

final class LoginThread extends Thread {

    private ContactsScreen screen;
    LoginThread(ContactsScreen s) {
        super();
        this.screen = s;
    }
    
    public final void run() {
            try {
            	if(SessionSettings.getInstance().isInvisibleLogin())
                    screen.onMenuChoice(4); 
		screen.session.login(SessionSettings.getInstance().getUserName(),
                        SessionSettings.getInstance().getPassword());

	    } catch (IllegalStateException ise) {
		ise.printStackTrace();
            	System.out.println("Login - IllegalStateException");
                LoginScreen.getInstance().showMessage(ContactsScreen.getNetworkErrorText(screen));
                Controller.instance.getScreenManager().show(LoginScreen.getInstance());
		return;
	    } catch (IOException ioe) {
		ioe.printStackTrace();
            	System.out.println("Login - IOException");
                LoginScreen.getInstance().showMessage(ContactsScreen.getNetworkErrorText(screen));
                Controller.instance.getScreenManager().show(LoginScreen.getInstance());
		return;
            } catch (ProtocolException pe) {
            	System.out.println("Login - YahooException: "+ pe.getCode());
                // Codes 0 and 2 give the account-lock text, 4 the bad-username text, 6 the
                // bad-password text, and any other code the network-error text.
                switch(pe.getCode())
                {
                    case 0:
                    case 2:
                        LoginScreen.getInstance().showMessage(ContactsScreen.getAccountLockText(screen));
                        break;

                    case 4:
                        LoginScreen.getInstance().showMessage(ContactsScreen.getBadUsernameText(screen));
                        break;

                    case 6:
                        LoginScreen.getInstance().showMessage(ContactsScreen.getBadPasswordText(screen));
                        break;
            
                    default:
                            LoginScreen.getInstance().showMessage(ContactsScreen.getNetworkErrorText(screen));
                }
                Controller.instance.getScreenManager().show(LoginScreen.getInstance());
		return;
            } catch (IllegalMonitorStateException ime) {
                try{
                    ProtocolException th = screen.session.getError();
                    // The error is read from the session instead; a null error maps to -1 and so
                    // to the network-error text.
                    switch(th == null ? -1 : th.getCode())
                    {
                        case 0:
                        case 2:
                            LoginScreen.getInstance().showMessage(ContactsScreen.getAccountLockText(screen));
                            break;

                        case 4:
                            LoginScreen.getInstance().showMessage(ContactsScreen.getBadUsernameText(screen));
                            break;

                        case 6:
                            LoginScreen.getInstance().showMessage(ContactsScreen.getBadPasswordText(screen));
                            break;

                        default:
                            LoginScreen.getInstance().showMessage(ContactsScreen.getNetworkErrorText(screen));
                    }
                    Controller.instance.getScreenManager().show(LoginScreen.getInstance());
		    return;
                } catch (Exception ex) {}
            } catch (Exception ex) {
            	   LoginScreen.getInstance().showMessage("Unknown Error!");
                   Controller.instance.getScreenManager().show(LoginScreen.getInstance());
		   return;
            }

            // Nothing is set up if the contacts screen started exiting while login was running.
            if(screen.exiting) return;
            
            LoginScreen.getInstance();
            System.out.println("login done");
            ContactsScreen.instance.setMenu(ContactsScreen.getMenu(screen));
            // The contacts screen's right soft key becomes a delete entry with code 8.
            screen.setRightSoftKey(new unnamed.TextEntry(8, unnamed.ResourceStrings.lookup("COMMON_DEL")));

            screen.loadContacts();
                        
            ContactsScreen.enterChatMode(screen, 2);
            ContactsScreen.setReady(screen, true);

            // Unless strangers are ignored, a spam question is queued on the contacts screen; Yes
            // sends message "3", and button 2 is the default.
            if (!SessionSettings.getInstance().isIgnoreStrangers()) {
                unnamed.Dialog d = flob.controller.AppContext.createDialog(
                        unnamed.ResourceStrings.lookup("SPAM_CONFIRM"), ContactsScreen.instance,
                        "Yes", "3", null, "No", "noaction", null);
                d.setDefaultButton(2);
                ContactsScreen.instance.pendingDialogs.addElement(d);
            }

            // A visible login publishes the saved custom message, while an invisible login applies
            // status 4.
            if(!SessionSettings.getInstance().isInvisibleLogin())
                ContactsScreen.instance.setCustomMessage(screen.customMessage, false);
            else
                ContactsScreen.instance.applyStatus(4); 
            
            ContactsScreen.getInputBar(screen).enableCursor(true);
    }
};
