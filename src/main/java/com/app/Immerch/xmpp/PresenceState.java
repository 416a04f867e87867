package com.app.Immerch.xmpp;

/**
 * The presence this client announces; XMPPSession.sendPresenceSync turns each into a Presence stanza.
 */
public enum PresenceState {
	ONLINE,
	BUSY,
	AWAY,
	OFFLINE
}
