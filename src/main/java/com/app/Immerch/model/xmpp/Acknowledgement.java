package com.app.Immerch.model.xmpp;

import com.app.Immerch.enumeration.MessageState;

import org.jivesoftware.smack.packet.Message;

/**
 * Posted on the bus when the server acknowledges a sent message: the message and its new state.
 */
public class Acknowledgement {

    private Message message;

    private MessageState state;

    public Acknowledgement(Message message, MessageState state) {
        this.message = message;
        this.state = state;
    }

    public Message getMessage() {
        return message;
    }

    public MessageState getState() {
        return state;
    }

    /**
     * True when the message went to a group room.
     */
    public boolean isGroup() {
        return message.getType() == Message.Type.groupchat;
    }
}
