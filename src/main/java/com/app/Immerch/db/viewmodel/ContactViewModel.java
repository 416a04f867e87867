/*
 * Exposes all contacts or blocked contacts as LiveData from one ContactRepository. Both getters
 * store their result in the same contacts field, so that field reflects the last list requested.
 */
package com.app.Immerch.db.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.app.Immerch.db.repository.ContactRepository;
import com.app.Immerch.model.xmpp.Contact;

import java.util.List;

public class ContactViewModel extends AndroidViewModel {
    private ContactRepository mRepository;

    private LiveData<List<Contact>> contacts;


    public ContactViewModel(@NonNull Application application) {
        super(application);

        mRepository = new ContactRepository();
        contacts = mRepository.getAllContacts();
    }


    /**
     * The repository returns the LiveData it built when it was constructed, so repeated calls here
     * give back the same object.
     */
    public LiveData<List<Contact>> getAllContacts(){
        contacts= mRepository.getAllContacts();
        return contacts;
    }

    public LiveData<List<Contact>> getBlockedContact(){
        contacts= mRepository.getBlockedContact();
        return contacts;
    }
}
