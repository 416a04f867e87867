/*
 * Application subclass that owns process-wide state. It keeps a static handle to itself, opens the
 * Room database on first request, and logs into the XMPP session on a background thread at
 * start-up and again each time the process returns to the foreground. It observes the process
 * lifecycle: going to the background disconnects XMPP unless no_offline_mode is set, and in that
 * case the disconnect waits for ON_DESTROY. After authentication it fetches the server time until
 * a positive value is stored in the static duration. It also installs the emoji provider off the
 * main thread and registers a connectivity receiver.
 */
package com.app.Immerch;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.app.Immerch.db.RoomDB;
import com.app.Immerch.listener.iConnectionListener;
import com.app.Immerch.utility.ActivityLifeCycle;
import com.app.Immerch.utility.BusManager;
import com.app.Immerch.utility.ConnectionStateReceiver;
import com.app.Immerch.utility.Util;
import com.app.Immerch.xmpp.XMPPSession;
import com.app.Immerch.xmpp.XMPPUtils;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;

public class Controller extends Application implements iConnectionListener, LifecycleObserver {
    private static final String TAG = Controller.class.getName();
    private static Controller instance;
    private static RoomDB roomDB;
    /**
     * Holds the server time from XMPPUtils.fetchServerTime. The value -1 means it has not been
     * fetched yet, and any value above zero stops later fetches in onAuthenticated.
     */
    private static long duration = -1;
    private ActivityLifeCycle activityLifeCycle;
    /**
     * When true, moving the process to the background keeps the XMPP connection open.
     * whenInForeground resets it to false on every start.
     */
    private boolean no_offline_mode = false;

    public static Controller getInstance() {
        return instance;
    }

    public static RoomDB getRoomDB() {
        // The database is built on first use from instance, so a call made before onCreate has set
        // instance passes null to getDatabase.
        if (roomDB == null)
            roomDB = RoomDB.getDatabase(instance);
        return roomDB;
    }

    public static long getDuration() {
        return duration;
    }

    public static boolean isBackground() {
        Lifecycle.State currentState = ProcessLifecycleOwner.get().getLifecycle().getCurrentState();
        // Only CREATED counts as background. A process that is STARTED or RESUMED, or has not yet
        // reached CREATED, is not reported as background.
        return currentState == Lifecycle.State.CREATED;
    }

    public static boolean isForeground() {
        Lifecycle.State currentState = ProcessLifecycleOwner.get().getLifecycle().getCurrentState();
        return currentState.isAtLeast(Lifecycle.State.STARTED);
    }

    public void setNo_offline_mode(boolean no_offline_mode) {
        this.no_offline_mode = no_offline_mode;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance and getRoomDB work for the code started below.
        instance = this;
        initializeXMPP();
        BusManager.init();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        activityLifeCycle = new ActivityLifeCycle();
        registerActivityLifecycleCallbacks(activityLifeCycle);
        registerReceiver(new ConnectionStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        Util.executeInBackground(() -> {
            EmojiManager.install(new GoogleEmojiProvider());
        });
    }

    private void initializeXMPP() {
        // Each call starts login on a new thread, with this object as the connection listener
        // registered under TAG.
        new Thread(() -> XMPPSession.getInstance().login(TAG, this)).start();
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onAuthenticated(XMPPTCPConnection connection) {
        // Once a positive server time is stored, later re-authentications do not fetch the time
        // again. The group bookmarks stay: they are what a start rejoins (joinAllConferences).
        if (duration > 0) {
            return;
        }

        XMPPUtils.fetchServerTime(serverTime -> duration = serverTime);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void whenInForeground() {
        no_offline_mode = false;
        initializeXMPP();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void whenInBackground() {
        if (!no_offline_mode) XMPPUtils.disconnectXMPP();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void whenDestroyed() {
        if (no_offline_mode) XMPPUtils.disconnectXMPP();
    }

    @Override
    public void onConnectionFailed() {
    }

    public boolean isVOIPCallActive() {
        return activityLifeCycle != null && activityLifeCycle.isCallActive();
    }

    public ActivityLifeCycle getActivityLifeCycle() {
        return activityLifeCycle;
    }
}
