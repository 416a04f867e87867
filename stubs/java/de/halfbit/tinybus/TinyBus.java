// Stand-in for TinyBus (de.halfbit.tinybus), which no registry here serves: an event bus bound to the
// Application that delivers posted events on the main thread to @Subscribe methods by exact event class.
package de.halfbit.tinybus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TinyBus {

    private static final Map<Context, TinyBus> BUSES = new HashMap<>();
    private static final Map<Class<?>, Map<Class<?>, Method>> SUBSCRIBERS = new HashMap<>();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Object> receivers = new ArrayList<>();
    private final List<Wireable> wires = new ArrayList<>();
    private final ConcurrentLinkedQueue<Object> queue = new ConcurrentLinkedQueue<>();
    private boolean dispatching;

    private TinyBus(Context context) {
        this.context = context;
    }

    /**
     * The one bus of the context's application.
     */
    public static synchronized TinyBus from(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        TinyBus bus = BUSES.get(app);
        if (bus == null) {
            bus = new TinyBus(app);
            BUSES.put(app, bus);
        }
        return bus;
    }

    public void register(Object receiver) {
        if (hasRegistered(receiver))
            return;
        receivers.add(receiver);
        for (Wireable wire : wires) {
            wire.onRegistered(receiver);
        }
    }

    public void unregister(Object receiver) {
        receivers.remove(receiver);
    }

    public boolean hasRegistered(Object receiver) {
        return receivers.contains(receiver);
    }

    /**
     * May be called from any thread; events are delivered in the order posted, on the main thread.
     */
    public void post(Object event) {
        if (event == null)
            throw new NullPointerException("event must not be null");
        queue.add(event);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch();
        } else {
            mainHandler.post(this::dispatch);
        }
    }

    public TinyBus wire(Wireable wire) {
        wires.add(wire);
        wire.bus = this;
        wire.context = context;
        wire.onStart();
        return this;
    }

    private void dispatch() {
        // An event posted while another is being delivered waits for it to finish.
        if (dispatching)
            return;
        dispatching = true;
        try {
            Object event;
            while ((event = queue.poll()) != null) {
                for (Object receiver : new ArrayList<>(receivers)) {
                    if (receivers.contains(receiver))
                        deliver(receiver, event);
                }
            }
        } finally {
            dispatching = false;
        }
    }

    private static void deliver(Object receiver, Object event) {
        Method method = subscribersOf(receiver.getClass()).get(event.getClass());
        if (method == null)
            return;
        try {
            method.invoke(receiver, event);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException)
                throw (RuntimeException) cause;
            if (cause instanceof Error)
                throw (Error) cause;
            throw new RuntimeException(cause);
        }
    }

    private static synchronized Map<Class<?>, Method> subscribersOf(Class<?> receiverClass) {
        Map<Class<?>, Method> methods = SUBSCRIBERS.get(receiverClass);
        if (methods == null) {
            methods = new HashMap<>();
            for (Method method : receiverClass.getMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && !Modifier.isStatic(method.getModifiers())
                        && method.getParameterTypes().length == 1) {
                    methods.put(method.getParameterTypes()[0], method);
                }
            }
            SUBSCRIBERS.put(receiverClass, methods);
        }
        return methods;
    }

    /**
     * Something that, once wired to a bus, posts events of its own (for example system broadcasts).
     */
    public static abstract class Wireable {
        protected TinyBus bus;
        protected Context context;

        /**
         * Called once when the wire is attached to its bus.
         */
        protected abstract void onStart();

        /**
         * Called on the main thread each time a new receiver registers.
         */
        protected void onRegistered(Object receiver) {
        }

        /**
         * Delivers one event to one receiver only, on the main thread, if it is still registered.
         */
        protected final void postTo(Object receiver, Object event) {
            bus.mainHandler.post(() -> {
                if (bus.hasRegistered(receiver))
                    deliver(receiver, event);
            });
        }
    }
}
