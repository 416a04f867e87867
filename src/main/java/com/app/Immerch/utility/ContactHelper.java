/*
 * Manages one connection to ContactFetchService: bind starts the service and can also bind to it,
 * and once the connection is made the service receives the stored ContactSyncListener. The helper
 * keeps the listener, so one supplied before the connection completes is still handed over in
 * onServiceConnected. isBound guards unBind, so unbindService is tried only after bind has run.
 */
package com.app.Immerch.utility;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.app.Immerch.listener.ContactSyncListener;
import com.app.Immerch.utility.service.ContactFetchService;

public class ContactHelper {

    /**
     * Null until the binding connects and null again after a disconnect, so callers of
     * getContactFetchService must handle null.
     */
    private ContactFetchService contactFetchService;

    private ContactSyncListener iContactServiceListener;
    private final static ContactHelper instance = new ContactHelper();
    private boolean isBound = false;

    private ContactHelper() {
    }

    public static ContactHelper getInstance() {
        return instance;
    }

    public ContactFetchService getContactFetchService() {
        return contactFetchService;
    }

    /**
     * Android calls onServiceDisconnected only when the service is lost unexpectedly, not on
     * unbindService, which is why unBind clears isBound itself.
     */
    private ServiceConnection contactServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ContactFetchService.MyBinder myBinder = (ContactFetchService.MyBinder) service;
            contactFetchService = myBinder.getService();
            if (iContactServiceListener != null)
                contactFetchService.setContactSyncListener(iContactServiceListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            contactFetchService = null;
            isBound = false;
        }
    };

    /**
     * The service is always started; binding happens only when bindingRequired. isBound becomes
     * true after a successful start either way, and stays true after a bind even if the start fails.
     */
    public void bind(Activity activity, ContactSyncListener simpleCallback, boolean bindingRequired) {
        iContactServiceListener = simpleCallback;
        Intent service = new Intent(activity, ContactFetchService.class);
        boolean bindCalled = false;
        try {
            if (bindingRequired) {
                activity.bindService(service, contactServiceConnection, Context.BIND_AUTO_CREATE);
                bindCalled = true;
            }
            activity.startService(service);
            isBound = true;
        } catch (Exception e) {
            isBound = bindCalled;
        }
    }

    public void unBind(Activity activity) {
        if (activity == null)
            return;
        if (!isBound)
            return;
        // Exceptions from unbindService are swallowed, such as the connection not being registered
        // when bind only started the service, and isBound is reset either way.
        try {
            activity.unbindService(contactServiceConnection);
        } catch (Exception e) {

        } finally {
            isBound = false;
        }
    }

    /**
     * Only updates the helper's copy. A service that is already connected keeps the listener it
     * was given until the next connection.
     */
    public void setCallback(ContactSyncListener iContactServiceListener) {
        this.iContactServiceListener = iContactServiceListener;
    }

}
