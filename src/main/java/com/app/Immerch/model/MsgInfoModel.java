package com.app.Immerch.model;

import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.model.xmpp.State;

/**
 * A recipient of a message and how far the message got to them, as listed on the message info
 * screen: the same pair as a stored state map's StateContact.
 */
public class MsgInfoModel extends StateContact {

    public MsgInfoModel(Contact contact, State state) {
        super(contact, state);
    }
}
