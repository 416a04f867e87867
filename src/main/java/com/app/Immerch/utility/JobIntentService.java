package com.app.Immerch.utility;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

/**
 * Base of the transfer services, started with startService or startForegroundService: each start
 * intent is handed to onHandleIntent, one at a time and in order, on a worker thread named after
 * the service. Unlike an IntentService it does not stop itself when the queue runs empty; the
 * subclass stops it once its own work (which may go on in other threads) is done.
 */
public abstract class JobIntentService extends Service {

    private final String name;

    private volatile Looper looper;

    private volatile Handler handler;

    public JobIntentService(String name) {
        super();
        this.name = name;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("JobIntentService[" + name + "]");
        thread.start();
        looper = thread.getLooper();
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                onHandleIntent((Intent) msg.obj);
            }
        };
    }

    /**
     * A restarted service gets no intent back, so a null intent is dropped.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Message message = handler.obtainMessage();
            message.arg1 = startId;
            message.obj = intent;
            handler.sendMessage(message);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        looper.quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs on the worker thread with one start intent.
     */
    protected abstract void onHandleIntent(Intent intent);
}
