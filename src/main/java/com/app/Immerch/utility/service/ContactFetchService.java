/*
 * Fetches the current user's contacts from the server and mirrors them into the local contact
 * table and the chat roster. A start command triggers the fetch. A client bound through MyBinder
 * can set a ContactSyncListener to hear each stage. On success, a background task prunes stale
 * rows, notifies the listener, inserts the contacts and adds them to the roster, in that order.
 * The service stops itself after the roster callback, after an empty result, or after a network
 * failure.
 */
package com.app.Immerch.utility.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.app.Immerch.Controller;
import com.app.Immerch.R;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.listener.ContactSyncListener;
import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.contacts.ContactPojo;
import com.app.Immerch.model.register.User;
import com.app.Immerch.model.xmpp.Contact;
import com.app.Immerch.network.IResponseCallback;
import com.app.Immerch.network.NetworkCall;
import com.app.Immerch.utility.AppHelper;
import com.app.Immerch.utility.DebugLog;
import com.app.Immerch.utility.TextUtil;
import com.app.Immerch.xmpp.RosterManager;
import com.nanotasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class ContactFetchService extends Service {

    /**
     * Static, so only one fetch runs at a time across all instances, and a start command that
     * arrives while it is true is dropped. It is cleared at the start of the background task,
     * before the database and roster work finish, and also on failure and error.
     */
    private static boolean in_progress_status;
    private ContactSyncListener contactSyncListener;

    /**
     * The listener may stay null, and every callback below checks for that first.
     */
    public void setContactSyncListener(ContactSyncListener contactSyncListener) {
        this.contactSyncListener = contactSyncListener;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command tries a fetch, and a repeat arriving while one is pending returns at
        // once.
        getContactAndInsertInDB();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    public class MyBinder extends Binder {
        public ContactFetchService getService() {
            return ContactFetchService.this;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        DebugLog.e("onDestroy");
    }

    private void getContactAndInsertInDB() {
        if (in_progress_status)
            return;

        in_progress_status = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", AppHelper.getId());
        NetworkCall.getInstance().getContacts(params, new IResponseCallback<ContactPojo>() {
            @Override
            public void success(ContactPojo contactPojo) {

                Tasks.executeInBackground(ContactFetchService.this, () -> {
                    in_progress_status = false;
                    List<Contact> contactList = new ArrayList<>();

                    // Users with a null or empty id are skipped, so any stored copy of such a
                    // contact is deleted by the pruning step below.
                    for (User user : contactPojo.getContacts()) {
                        if (TextUtil.isNullOrEmpty(user.getId()))
                            continue;


                        contactList.add(user.getContact());
                    }
                    // Contacts that the server no longer lists leave the local table.
                    removeFromDBIfNotExist(contactList);

                    // An empty list has already gone through pruning, which deletes every stored
                    // contact, and the listener then receives null instead of a list.
                    if (contactList.size() > 0) {
                        if (contactSyncListener != null) {
                            contactSyncListener.filterContactData(contactList);
                        }
                        addToDb(contactList);
                        // On the success path stopSelf happens inside addToRoster's callback, so
                        // the service stays alive until the roster reports back.
                        addToRoster(contactList);
                    } else {
                        if (contactSyncListener != null) {
                            contactSyncListener.filterContactData(null);
                        }
                        stopSelf();
                    }
                    return null;
                }, null);


            }

            @Override
            public void onFailure(BaseModel model, int code) {
                in_progress_status = false;
                // Uses the server's message from the error model and falls back to a generic
                // string when the model is null.
                if (contactSyncListener != null)
                    contactSyncListener.onErrorContactData(model != null ? model.getMessage() : getString(R.string.something_went_wrong));
                stopSelf();
            }

            @Override
            public void onError(Call<ContactPojo> call, Throwable t) {
                in_progress_status = false;
                if (contactSyncListener != null)
                    contactSyncListener.onErrorContactData(getString(R.string.something_went_wrong));
                stopSelf();
            }
        });


    }

    /**
     * Deletes each stored contact not found in the fresh list, matched through Contact.equals via
     * indexOf. Example: stored A, B, C and fresh A, C deletes only B. Nothing happens when the
     * table is null or empty.
     */
    private void removeFromDBIfNotExist(List<Contact> contactList) {
        List<Contact> storedContacts;
        if ((storedContacts = Controller.getRoomDB().contactDao().getContacts()) == null || storedContacts.size() <= 0)
            return;

        for (Contact contact : storedContacts) {
            int index = contactList.indexOf(contact);
            if (index <= -1) {
                StorageManager.deleteContact(contact);
            }
        }
    }

    private void addToDb(List<Contact> contactList) {
        if (contactList.isEmpty()) {
            if (contactSyncListener != null)
                contactSyncListener.addIntoDatabase();
            return;
        }

        StorageManager.insertContacts(contactList);


        if (contactSyncListener != null)
            contactSyncListener.addIntoDatabase();
    }

    private void addToRoster(List<Contact> contactList) {
        if (contactList.isEmpty()) {
            return;
        }
        // The roster callback is used only as the signal to notify the listener and stop the
        // service.
        RosterManager.getInstance().addMultipleUserInRoster(contactList, rosterEntries -> {

            if (contactSyncListener != null)
                contactSyncListener.rosterEntriesUpdated();

            stopSelf();
        });
    }
}
