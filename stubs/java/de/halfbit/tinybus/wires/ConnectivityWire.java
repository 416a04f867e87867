// Stand-in for TinyBus's ConnectivityWire (de.halfbit.tinybus.wires), which no registry here serves: posts a
// ConnectionStateEvent when the device's connectivity changes and gives each new subscriber the last one.
package de.halfbit.tinybus.wires;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.halfbit.tinybus.TinyBus;

public class ConnectivityWire extends TinyBus.Wireable {

    private final Class<? extends ConnectionStateEvent> eventClass;
    private ConnectionStateEvent lastEvent;

    public ConnectivityWire(Class<? extends ConnectionStateEvent> eventClass) {
        this.eventClass = eventClass;
    }

    @Override
    protected void onStart() {
        lastEvent = newEvent();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The sticky broadcast handed over at registration repeats the state read above.
                if (isInitialStickyBroadcast())
                    return;
                lastEvent = newEvent();
                bus.post(lastEvent);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        bus.post(lastEvent);
    }

    @Override
    protected void onRegistered(Object receiver) {
        if (lastEvent != null)
            postTo(receiver, lastEvent);
    }

    private ConnectionStateEvent newEvent() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        try {
            return eventClass.getConstructor(NetworkInfo.class).newInstance(info);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(eventClass + " needs a public (NetworkInfo) constructor", e);
        }
    }

    public static class ConnectionStateEvent {
        private final boolean connected;

        public ConnectionStateEvent(NetworkInfo info) {
            connected = info != null && info.isConnected();
        }

        public boolean isConnected() {
            return connected;
        }
    }
}
