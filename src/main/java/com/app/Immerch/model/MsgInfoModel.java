package com.app.Immerch.model;

import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.State;

/**
 * A recipient of a message and how far the message got to them, as listed on the message info
 * screen.
 */
public class MsgInfoModel {

    private Contact contact;

    private State state;

    public MsgInfoModel(Contact contact, State state) {
        this.contact = contact;
        this.state = state;
    }

    public Contact getContact() {
        return contact;
    }

    public State getState() {
        return state;
    }
}
