/*
 * Wraps one TinyBus for app-wide event posting, with connectivity state events wired into it.
 */
package com.app.Immerch.utility;

import com.app.Immerch.Controller;

import de.halfbit.tinybus.TinyBus;
import de.halfbit.tinybus.wires.ConnectivityWire;

public class BusManager {
    private static TinyBus tinyBus;

    private BusManager() {
    }

    /**
     * init must run before this and the other methods, since they all use the bus it creates.
     * Registering a receiver twice, or unregistering one that is not registered, is ignored.
     */
    public static void register(Object receiver) {
        if (tinyBus.hasRegistered(receiver))
            return;
        tinyBus.register(receiver);
    }

    public static void unregister(Object receiver) {
        if (!tinyBus.hasRegistered(receiver))
            return;
        tinyBus.unregister(receiver);
    }

    public static void post(Object event) {
        tinyBus.post(event);
    }

    public static void init() {
        tinyBus = TinyBus.from(Controller.getInstance());
        tinyBus.wire(new ConnectivityWire(ConnectivityWire.ConnectionStateEvent.class));
    }

}
