/*
 * Listener for incoming Smack messages: delivery-state changes, typing or paused signals, and a
 * receive hook that returns a boolean.
 */
package com.app.Immerch.utility;

import com.app.Immerch.enumeration.MessageState;

import org.jivesoftware.smack.packet.Message;

public interface ReceiveMessage {
    void notifyMessageStateChange(String messageId, String state, MessageState messageState);

    void isTyping(Message message, boolean isPaused);

    boolean onReceive(Message packet);
}
