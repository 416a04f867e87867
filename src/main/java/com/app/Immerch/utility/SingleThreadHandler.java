/*
 * Runs Intents one at a time, in order, on a dedicated background HandlerThread. sendMessage wraps
 * each Intent in a Message, and handleMessage passes it to the callback. Intents without extras
 * are dropped, and quit stops the thread's looper.
 */
package com.app.Immerch.utility;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.app.Immerch.listener.IObjectCallback;

public class SingleThreadHandler extends Handler {

    private IObjectCallback<Intent> onIntentIObjectCallback;

    private SingleThreadHandler(Looper looper, IObjectCallback<Intent> callback) {
        super(looper);
        onIntentIObjectCallback = callback;
    }

    /**
     * Each call starts a new thread; getLooper blocks until that thread's looper is ready.
     */
    private static Looper getServiceLooper() {
        HandlerThread thread = new HandlerThread("ServiceHandler");
        thread.start();
        return thread.getLooper();
    }

    public static SingleThreadHandler newInstance(IObjectCallback<Intent> callback) {
        return new SingleThreadHandler(getServiceLooper(), callback);
    }

    public void handleMessage(android.os.Message msg) {
        Intent intent = (Intent) msg.obj;
        if (intent != null && intent.getExtras() != null && onIntentIObjectCallback != null)
            onIntentIObjectCallback.response(intent);
    }

    /**
     * Overload that takes an Intent, distinct from Handler.sendMessage(Message), which it calls
     * with the wrapped Intent.
     */
    public void sendMessage(final Intent intent) {
        android.os.Message msg = obtainMessage();
        msg.obj = intent;
        sendMessage(msg);
    }

    public void quit() {
        // Pending messages are discarded, and anything sent afterwards is never delivered.
        getLooper().quit();
    }
}
