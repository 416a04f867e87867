/*
 * Callbacks for the XMPP connection: connected, authenticated with the live connection, or failed.
 */
package com.app.Immerch.listener;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;

/**
 * State of the XMPP connection.
 */
public interface iConnectionListener {
    void onConnected();

    void onAuthenticated(XMPPTCPConnection connection);

    void onConnectionFailed();
}
