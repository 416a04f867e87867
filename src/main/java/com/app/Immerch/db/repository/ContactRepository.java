/*
 * Exposes contact lists from the contact DAO as LiveData. All contacts are fetched once in the
 * constructor and that result is reused, while blocked contacts are fetched anew on each call.
 */
package com.app.Immerch.db.repository;

import androidx.lifecycle.LiveData;

import com.app.Immerch.Controller;
import com.app.Immerch.db.dao.ContactDao;
import com.app.Immerch.model.xmpp.Contact;

import java.util.List;

public class ContactRepository {

    private ContactDao contactDao;

    private LiveData<List<Contact>> allContacts;

    public ContactRepository() {
        contactDao = Controller.getRoomDB().contactDao();
        allContacts = contactDao.getAllContacts();
    }

    public LiveData<List<Contact>> getAllContacts() {
        return allContacts;
    }

    public LiveData<List<Contact>> getBlockedContact() {
        return contactDao.getBlockedContacts();
    }
}
