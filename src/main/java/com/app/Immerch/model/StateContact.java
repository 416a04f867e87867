package com.app.Immerch.model;

import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.State;

/**
 * One contact with its delivery state, the form a message's state map is stored in (JSON keys
 * "contact" and "state").
 */
public class StateContact {

    private Contact contact;

    private State state;

    public StateContact(Contact contact, State state) {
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
