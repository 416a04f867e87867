package com.app.Immerch.listener;

import com.app.Immerch.model.xmpp.Contact;

import java.util.List;

/**
 * Callbacks of the contact sync service. filterContactData gets null when the server sent no
 * usable list.
 */
public interface ContactSyncListener {
    void getContactSuccess(List<Contact> contactList);

    void filterContactData(List<Contact> contacts);

    void onErrorContactData(String msg);

    void addIntoDatabase();

    void rosterEntriesUpdated();
}
