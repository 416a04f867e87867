/*
 * Base for media transfer services: it defines the action and status codes, turns each status
 * broadcast into a change to the chat item that owns the media, and keeps a static cache of those
 * items. A subclass calls broadCastEvent with a status and a bundle holding the media. response
 * then looks the item up through getItem, sets its progress and ActionState, and writes it to
 * StorageManager: at once for final states, or after a two-second quiet period for progress. It
 * also sends a finished sender item to the room, deletes remote media of non-group items, and
 * formats byte sizes.
 */
package com.app.Immerch.utility.service;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.Immerch.db.StorageManager;
import com.app.Immerch.enumeration.ActionState;
import com.app.Immerch.listener.IObjectCallback;
import com.app.Immerch.model.Media;
import com.app.Immerch.model.xmpp.DeleteMediaBase;
import com.app.Immerch.model.xmpp.Item;
import com.app.Immerch.network.NetworkCall;
import com.app.Immerch.utility.JobIntentService;
import com.app.Immerch.utility.Util;
import com.app.Immerch.xmpp.XMPPSession;
import com.app.Immerch.xmpp.room.RoomManager;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

public abstract class ProgressiveService extends JobIntentService {

    public static final String ACTION_PROGRESS_STATUS = "action_progress_status";
    public static final int ACTION_START = 0;
    public static final int ACTION_PAUSE = 1;
    public static final int ACTION_CANCEL = 2;
    public static final int ACTION_RETRY = 3;
    public static final int ACTION_DELETE = 4;
    /**
     * Upload and download statuses share the string of ACTION_PROGRESS_STATUS, so one receiver for
     * that action gets both kinds.
     */
    public static final String ACTION_UPLOAD_PROGRESS_STATUS = "action_progress_status";
    public static final String ACTION_DOWNLOAD_PROGRESS_STATUS = "action_progress_status";
    public static final String ACTION_DELETE_PROGRESS_STATUS = "action_delete_status";
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_PROGRESS = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_FINISHED = 3;
    public static final int STATUS_ERROR = 4;
    public static final int STATUS_CONNECTION_LOST = 5;
    private static final long BROADCAST_INTERVAL = 1000;
    public static String KEY_ACTION = "action";
    public static String KEY_MEDIA = "media";
    public static String KEY_ROOM = "room_id";
    public static String KEY_MESSAGES = "message_ids";
    /**
     * Cache of chat items by message id, shared by all instances, created lazily and touched only
     * under the class lock in cacheGet, cachePut and updateProgress.
     */
    private static HashMap<String, Item> itemHashMap;

    /**
     * Pending delayed storage write for progress; addCallback and removeCallback keep at most one
     * per instance.
     */
    private Handler handler = null;
    private Runnable runnable = null;

    public ProgressiveService(String name) {
        super(name);

    }

    /**
     * Scales by powers of 1024 and prints two decimals: 1536 gives 1.50 KB and 5242880 gives 5.00
     * MB. Sizes below 1 KB still show in KB (512 gives 0.50 KB), and sizes of 1 TB or more give an
     * empty string.
     */
    public static String getStringSizeLengthFile(long size) {
        float sizeKb = 1024.0f;
        float sizeMb = sizeKb * sizeKb;
        float sizeGb = sizeMb * sizeKb;
        float sizeTerra = sizeGb * sizeKb;


        // Locale.ENGLISH keeps the decimal point a dot whatever the device locale is.
        DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(Locale.ENGLISH);
        df.applyPattern("0.00");


        if (size < sizeMb)
            return df.format(size / sizeKb) + " KB";
        else if (size < sizeGb)
            return df.format(size / sizeMb) + " MB";
        else if (size < sizeTerra)
            return df.format(size / sizeGb) + " GB";

        return "";
    }

    /**
     * Removes the foreground notification, then stops the service.
     */
    void stopForegroundService() {
        stopForeground(true);
        stopSelf();
    }

    /**
     * Looks the item up in a static cache and falls back to StorageManager on a miss. A null
     * result is cached too, but the get returns null again, so the next call queries storage
     * again. A null callback only warms the cache. From the main thread a miss is answered on
     * AsyncTask's serial executor (StorageManager.getItem), so a hit waits its turn there too: each
     * status is applied after the ones broadcast before it, and a late answer cannot undo a later
     * status.
     */
    static void getItem(String messageId, IObjectCallback<Item> callback) {
        Item item = cacheGet(messageId);
        if (item == null)
            StorageManager.getItem(messageId, item1 -> {
                cachePut(messageId, item1);
                if (callback == null) return;
                callback.response(item1);
            });
        else {
            if (callback == null) return;
            if (Util.CheckOnMainThread())
                AsyncTask.SERIAL_EXECUTOR.execute(() -> callback.response(cacheGet(messageId)));
            else
                callback.response(item);
        }
    }

    /**
     * Creates the map on first use; the class lock lets upload threads and the main thread share
     * one map.
     */
    private static synchronized Item cacheGet(String messageId) {
        if (itemHashMap == null)
            itemHashMap = new HashMap<>();
        return itemHashMap.get(messageId);
    }

    private static synchronized void cachePut(String messageId, Item item) {
        if (itemHashMap == null)
            itemHashMap = new HashMap<>();
        itemHashMap.put(messageId, item);
    }

    /**
     * Reads the item straight from StorageManager, skipping the cache, and hands it to the Item
     * overload, which ignores a null result.
     */
    public static void deleteRemoteFileIfPossible(String messageId) {
        StorageManager.getItem(messageId, ProgressiveService::deleteRemoteFileIfPossible);
    }

    /**
     * Delete Media from Server. If item is group will not delete
     *
     * @param media Media
     */
    public static void deleteRemoteFileIfPossible(Media media) {
        if (media == null) return;
        // When the lookup still yields null, a second lookup goes to storage by message id, and
        // that path also ends in the Item overload.
        getItem(media.getMessage_id(), item ->
        {
            if (item == null) deleteRemoteFileIfPossible(media.getMessage_id());
            else deleteRemoteFileIfPossible(item);
        });
    }

    /**
     * Delete Media from Server. If item is group will not delete
     *
     * @param item Item that contains Media
     */
    public static void deleteRemoteFileIfPossible(Item item) {
        // Each guard ends quietly: no item, a group item, no media or no remote URL means no
        // request is sent.
        if (item == null) return;
        if (item.isGroup()) return;
        Media media = item.getMedia();
        if (media == null) return;
        if (!media.hasRemoteUrl()) return;
        deleteRemoteFile(media.getRemote_url());
    }

    /**
     * Send request to Server for deleting Media
     *
     * @param url Url of media
     */
    public static void deleteRemoteFile(String url) {
        // The request is sent with a null callback, so its result is not observed here.
        NetworkCall.getInstance().deleteMedia(new DeleteMediaBase(url), null);
    }

    /**
     * nextInt(9999) gives 0 to 9998, and the +1 shifts the range to 1 to 9999.
     */
    public int getRandomNotificationId() {
        return new Random().nextInt(9999) + 1;
    }

    public void broadCastEvent(long mediaId, String event, int state, Bundle bundle) {
        Intent intent = new Intent(event);
        // The state goes into the bundle as result_code, so both response and the local receivers
        // read it from the same place.
        bundle.putInt("result_code", state);
        intent.putExtras(bundle);
        // Cache and storage are updated through response before receivers get the broadcast,
        // though the item lookup inside it may finish later.
        response(intent);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void response(Intent intent) {
        if (intent == null) return;
        Bundle extras = intent.getExtras();
        if (extras == null) return;
        // -1 matches no case below, so an intent without result_code changes nothing.
        int state = extras.getInt("result_code", -1);
        Media media = extras.getParcelable(KEY_MEDIA);
        if (media == null) return;
        getItem(media.getMessage_id(), item ->
        {
            // STATUS_PENDING has no case, so a start leaves the stored item as it is; a lost
            // connection is stored as a pause.
            switch (state) {
                case STATUS_PROGRESS:
                    float percent = extras.getFloat("percent");
                    updateProgress(item, ActionState.PROGRESS, percent);
                    break;
                case ProgressiveService.STATUS_CONNECTION_LOST:
                case ProgressiveService.STATUS_PAUSED:
                    updateProgress(item, ActionState.PAUSE, 0);
                    break;
                case ProgressiveService.STATUS_FINISHED:
                    if (item == null) return;
                    // The remote URLs are copied from the broadcast media onto the item's media
                    // before it is saved, so the item sent below carries them.
                    item.getMedia().setRemote_url(media.getRemote_url());
                    item.getMedia().setRemote_thumb_url(media.getRemote_thumb_url());
                    updateProgress(item, ActionState.FINISH, 100);
                    // Only the sender's item is sent to the room after the upload finishes;
                    // nothing is sent when no room manager exists.
                    if (item.isSender()) {
                        RoomManager roomManager = XMPPSession.getInstance().getRoomManager();
                        if (roomManager == null) return;
                        roomManager.send(item);
                    }
                    break;
                case ProgressiveService.STATUS_ERROR:
                    updateProgress(item, ActionState.FAILED, 0);
                    break;
            }
        });
    }

    /**
     * Changes the item's media in place, refreshes the cache only if it exists, then persists; any
     * state other than PROGRESS is written immediately.
     */
    private void updateProgress(Item item, ActionState state, float percent) {

        if (item == null) return;
        Media media = item.getMedia();
        if (media == null) return;
        media.setProgress(percent);
        media.setActionState(state);
        item.setMedia(media);
        synchronized (ProgressiveService.class) {
            if (itemHashMap != null)
                itemHashMap.put(item.getMessage_id(), item);
        }
        updateStorage(item, state != ActionState.PROGRESS);
    }

    /**
     * Final states write now and cancel any pending progress write. Progress is debounced: each
     * call restarts a two-second timer, so updates arriving every second reach storage once, two
     * seconds after the last one.
     */
    private void updateStorage(Item item, boolean rightNow) {
        if (rightNow) {
            StorageManager.updateChat(item, null);
            removeCallback();
        } else
            addCallback(item);
    }

    private void addCallback(Item item) {
        if (handler != null) {
            removeCallback();
        }

        runnable = () ->
        {
            StorageManager.updateChat(item, null);
            handler = null;
        };
        // Posted on the main looper, so the write runs there whichever upload thread reported the
        // progress.
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, 2000);
    }

    private void removeCallback() {
        if (runnable != null && handler != null) {
            handler.removeCallbacks(runnable);
        }
        // Both fields are cleared even when nothing was pending, so addCallback always starts from
        // an empty state.
        handler = null;
        runnable = null;
    }

    public abstract void onStarted(long mediaId);

    public abstract void onPaused(long mediaId);

    public abstract void onProcess(long mediaId, float progress, long downloadedBytes, long totalBytes);

    public void OnRebuildStart(long mediaId) {

    }

    public void OnRebuildFinished(long mediaId) {

    }

    public abstract void onFinished(long mediaId);

    public abstract void onFailed(long mediaId);

    public void connectionLost(long mediaId) {

    }
}
