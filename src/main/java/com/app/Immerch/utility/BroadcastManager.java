/*
 * Routes local broadcasts with the action "action_progress_status" to a set of keyed callbacks.
 * registerReceiver installs one receiver on the LocalBroadcastManager and replaces any earlier
 * one. Each matching intent that carries extras is then handed to every registered listener.
 * unregisterReceiver also drops the singleton, so the next getInstance starts with an empty
 * listener map.
 */
package com.app.Immerch.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.Immerch.listener.IObjectCallback;

import java.util.HashMap;
import java.util.Map;

public class BroadcastManager {
    private static BroadcastManager broadcastManager;
    private ProgressStatusReceiver receiver;
    /**
     * Keyed by entity name, so adding a listener under an existing key replaces the previous
     * callback.
     */
    private Map<String, IObjectCallback<Intent>> listeners = new HashMap<>();

    private BroadcastManager() {

    }

    public static BroadcastManager getInstance() {
        if (broadcastManager == null) {
            broadcastManager = new BroadcastManager();
        }
        return broadcastManager;
    }

    /**
     * Unregistering the previous receiver first stops a second call from delivering each broadcast
     * twice.
     */
    public BroadcastManager registerReceiver(Context context) {
        if (receiver != null)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        receiver = new ProgressStatusReceiver();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter("action_progress_status");
        broadcastManager.registerReceiver(receiver, filter);
        return this;
    }

    public void unregisterReceiver(Context context) {
        if (receiver != null) {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
            broadcastManager.unregisterReceiver(receiver);
            receiver = null;
            // Because the singleton is reset here, listeners added before this call are not seen
            // by later getInstance callers.
            BroadcastManager.broadcastManager = null;
        }
    }

    public BroadcastManager addListener(String entity, IObjectCallback<Intent> callback) {
        if (listeners == null)
            listeners = new HashMap<>();
        listeners.put(entity, callback);
        return this;
    }

    public BroadcastManager remove(String entity) {
        if (listeners == null)
            return this;
        else
            listeners.remove(entity);
        return this;
    }

    public void clear(){
        listeners.clear();
    }

    public class ProgressStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without extras are ignored, so a sender must attach at least one extra for
            // listeners to receive the broadcast.
            if (listeners != null
                    && listeners.size() > 0
                    && intent != null
                    && intent.getExtras() != null
            ) {
                String action = intent.getAction();
                if (action == null)
                    return;
                else if (action.equalsIgnoreCase("action_progress_status")) {
                    // Listeners are called in HashMap iteration order, which is not defined.
                    for (IObjectCallback<Intent> set : listeners.values()) {
                        set.response(intent);
                    }
                }

            }
        }
    }
}
