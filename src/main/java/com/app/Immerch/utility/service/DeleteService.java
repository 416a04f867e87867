/*
 * Deletes chat messages from the local database as a foreground service. It either deletes a given
 * list of chat ids one by one with a progress notification, or clears a whole room at once. Each
 * intent carries either KEY_MESSAGES or KEY_ROOM, and onHandleIntent hands the work to a new
 * thread. The synchronized processRequest overloads keep two requests on one instance from running
 * together. The ProgressiveService callbacks broadcast status events under
 * ACTION_DELETE_PROGRESS_STATUS and drive the same notifications.
 */
package com.app.Immerch.utility.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.app.Immerch.Controller;
import com.app.Immerch.db.StorageManager;
import com.app.Immerch.db.dao.ChatDao;
import com.app.Immerch.db.dao.RecentChatDao;
import com.app.Immerch.utility.BusManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeleteService extends ProgressiveService {


    private static final String TAG = DeleteService.class.getSimpleName();
    /**
     * Used as both the channel id and the channel name in createChannel, so every builder here
     * must use it to land in that channel.
     */
    public String CHANNEL_ID = "Delete Message";
    /**
     * One id for every notification this instance posts, so the foreground, start and progress
     * notifications replace one another.
     */
    int notification_id;
    boolean showNotification = false;
    NotificationCompat.Builder mBuilder;
    /**
     * Static and overwritten by each intent, so it holds only the latest request's list; the
     * worker thread deletes from its own captured reference.
     */
    private static ArrayList<String> messages;
    private String room_id;

    private int current = -1;

    public DeleteService() {
        super(TAG);
        notification_id = getRandomNotificationId();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BusManager.register(this);
        startForegroundService();
        current = -1;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Defaults to ACTION_DELETE when the intent has no action extra.
        int action_status = intent.getIntExtra(KEY_ACTION, ACTION_DELETE);


        room_id = intent.getStringExtra(KEY_ROOM);

        ArrayList<String> requestMessages = intent.getStringArrayListExtra(KEY_MESSAGES);
        messages = requestMessages;

        // A message list takes precedence over a room id, and with neither extra present nothing
        // happens. Because the work runs on a new thread, this method returns before deletion
        // finishes.
        if (messages != null) {
            new Thread(() -> processRequest(action_status, requestMessages)).start();
        } else if (room_id != null) {
            new Thread(() -> processRequest(action_status, room_id)).start();
        }
    }

    /**
     * Counts and reports after each deletion. Example: 4 ids give progress 25, 50, 75 and 100,
     * each shown with the done and total counts. An empty list skips the loop and goes straight to
     * completion, which stops the service.
     */
    private synchronized void processRequest(int stage, List<String> chatIdList) {
        ChatDao chatDao = Controller.getRoomDB().chatDao();
        RecentChatDao recentChatDao = Controller.getRoomDB().recentChatDao();
        int deletedCount = 0;
        showStartNotification();
        for (String id : chatIdList) {
            StorageManager.deleteChat(chatDao, recentChatDao, id);
            deletedCount++;
            showProgressUpdateNotification(((double) deletedCount / chatIdList.size()) * 100, deletedCount, chatIdList.size());
        }
        showCompleteNotification(true);
    }

    /**
     * Clears the whole room through StorageManager.clear and posts no notifications.
     */
    private synchronized void processRequest(int stage, String room_id) {
        StorageManager.clear(room_id);
    }

    private void startForegroundService() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setContentTitle("Deleting Messages");
        builder.setContentText("It won't take that much longer");
        builder.setSmallIcon(android.R.drawable.ic_dialog_info);
        builder.setGroupSummary(true);
        builder.setGroup(TAG);
        // On Android O and later the channel must exist before the notification is posted.
        createChannel();
        startForeground(notification_id, builder.build());
    }

    /**
     * Starts the list notification fresh and saves the new builder in mBuilder for progress
     * updates. setOnlyAlertOnce keeps later updates to the same id silent.
     */
    private void showStartNotification() {
        // Removes only this service's notification, leaving the app's other notifications alone.
        NotificationManagerCompat.from(this).cancel(notification_id);
        mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        mBuilder.setOnlyAlertOnce(true);
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        mBuilder.setContentTitle("Deleting..");
        mBuilder.setContentText("Preparing and collecting messages");
        mBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
        createChannel();
        NotificationManagerCompat.from(this).notify(notification_id, mBuilder.build());
    }

    private void showProgressUpdateNotification(double progress, long bytesDone, long totalBytes) {
        if (mBuilder == null) {
            return;
        }

        mBuilder.setContentText(String.format(Locale.ENGLISH, "%.2f%s (%s/%s)", progress, "%", getStringSizeLengthFile(bytesDone), getStringSizeLengthFile(totalBytes)));
        // A maximum of 10000 keeps two decimal places of the percent through the int cast, so 37.5
        // becomes 3750.
        mBuilder.setProgress(10000, (int) (progress * 100), false);
        NotificationManagerCompat.from(this).notify(notification_id, mBuilder.build());
    }

    private void setProgressIntermediate() {
        if (mBuilder == null) {
            return;
        }
        mBuilder.setContentTitle("Validating deleted messages..");
        // A maximum of zero with indeterminate set shows an animated bar with no position.
        mBuilder.setProgress(0, 0, true);
        mBuilder.build();
        NotificationManagerCompat.from(this).notify(notification_id, mBuilder.build());
    }

    /**
     * Success and failure end the same way: the notification id is cancelled and the service
     * stops. The builder made here replaces mBuilder.
     */
    private void showCompleteNotification(boolean success) {
        mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        mBuilder.setOnlyAlertOnce(true);
        mBuilder.setSound(null);
        mBuilder.setSmallIcon(success ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_notify_error);
        mBuilder.setContentTitle(success ? "Message Deleted" : "Delete Failed");
        mBuilder.setContentText(success ? "Messages has been deleted" : "Error while deleting messages");
        mBuilder.setProgress(0, 0, false);
        NotificationManagerCompat.from(this).cancel(notification_id);
        stopSelf();
    }

    private void createChannel() {
        // Notification channels exist only from Android O, so earlier versions skip this.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        String channelId = CHANNEL_ID;
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, importance);
        notificationChannel.setShowBadge(false);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        notificationManager.createNotificationChannel(notificationChannel);
    }


    /**
     * Fixes the action, so callers pass only the request id, status and extras.
     */
    public void broadCastEvent(long requestId, int status, Bundle bundle) {
        super.broadCastEvent(requestId, ACTION_DELETE_PROGRESS_STATUS, status, bundle);
    }

    /**
     * Each callback broadcasts a status, but only onStarted, onProcess, onFinished and onFailed
     * also change the notification.
     */
    @Override
    public void onStarted(long requestId) {
        Log.e(TAG, "onStarted: " + requestId);
        broadCastEvent(requestId, STATUS_PENDING, new Bundle());


        showStartNotification();
    }

    @Override
    public void onPaused(long requestId) {
        Log.e(TAG, "onPaused: " + requestId);
        broadCastEvent(requestId, STATUS_PAUSED, new Bundle());
    }

    @Override
    public void onProcess(long requestId, float progress, long bytesDone, long totalBytes) {
        Log.i(TAG, "onProcess: " + requestId + " Percent: " + progress + "  Length: " + bytesDone + " Total: " + totalBytes);

        Bundle bundle = new Bundle();
        // Receivers read the keys percent, processed and total from this bundle.
        bundle.putFloat("percent", progress);
        bundle.putLong("processed", bytesDone);
        bundle.putLong("total", totalBytes);
        broadCastEvent(requestId, STATUS_PROGRESS, bundle);
        showProgressUpdateNotification(progress, bytesDone, totalBytes);
    }

    @Override
    public void onFinished(long requestId) {
        Log.e(TAG, "onFinished: " + requestId);

        broadCastEvent(requestId, STATUS_FINISHED, new Bundle());


        showCompleteNotification(true);
    }

    @Override
    public void onFailed(long requestId) {
        Log.e(TAG, "onFailed: " + requestId);
        broadCastEvent(requestId, STATUS_ERROR, new Bundle());
        showCompleteNotification(false);
    }

    @Override
    public void connectionLost(long requestId) {
        Log.e(TAG, "connectionLost: " + requestId);
        broadCastEvent(requestId, STATUS_CONNECTION_LOST, new Bundle());
    }

    @Override
    public void onDestroy() {
        BusManager.unregister(this);
        // Leaves the foreground and then cancels the shared id, so no start or progress
        // notification remains.
        stopForeground(true);
        NotificationManagerCompat.from(this).cancel(notification_id);
        super.onDestroy();
    }


}
