package com.dalvivia;

import unnamed.BaseEntry;

/**
 * Receives incoming entries and returns false for the ones it does not take.
 */
public interface MessageListener {

	/**
	 * Handle incoming message <code>msg</code> of the given <code>type</code>.
	 * @param msg Incoming message
	 * @param type Kind of the message
	 * @return <code>true</code> if the message was handled
	 */
	public boolean onMessage(BaseEntry msg, int type);
	
}
