/*
 * Downloads chat media files with PRDownloader as a foreground service, tracking each download in
 * a static map. It reports progress through broadcasts and per-download notifications. Intents
 * carry an action and a Media, and onHandleIntent posts them to the main thread, where start,
 * pause, resume and cancel are applied. Once a download is scheduled, the id returned by the
 * downloader is its map key, its notification id and the request id of every status broadcast. Bus
 * connectivity events pause all downloads on loss and resume them on reconnect, and the foreground
 * state ends when the map becomes empty.
 */
package com.app.Immerch.utility.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LongSparseArray;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.app.Immerch.Controller;
import com.app.Immerch.model.ConnectionCheckModel;
import com.app.Immerch.model.Media;
import com.app.Immerch.utility.BusManager;
import com.app.Immerch.utility.FileUtil;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.request.DownloadRequest;

import de.halfbit.tinybus.Subscribe;

import java.util.Locale;

public class DownloadService extends ProgressiveService {


    private static final String TAG = DownloadService.class.getSimpleName();
    /**
     * Static, so tracked downloads outlive a destroyed instance and are seen by the next one; it
     * is created only while still null. An entry leaves on cancel, finish or failure.
     */
    private static LongSparseArray<Media> medias;
    private NotificationCompat.Builder mBuilder;
    /**
     * Set by a disconnected event and cleared by the next connected one.
     */
    boolean wasConnectionLost = false;

    public DownloadService() {

        super(TAG);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Enters the foreground first, then registers for bus events and prepares the map and the
        // downloader, all before any intent is handled.
        startForegroundService();
        BusManager.register(this);
        if (medias == null)
            medias = new LongSparseArray<>();

        initDownloader();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int action_status = intent.getIntExtra(KEY_ACTION, ACTION_START);
        Media media = intent.getParcelableExtra(KEY_MEDIA);
        // Posting to the main looper applies every intent on one thread in arrival order, so
        // intent-driven map updates do not overlap.
        new Handler(Looper.getMainLooper()).post(() -> processRequest(action_status, media));
    }

    private void processRequest(int stage, Media media) {

        switch (stage) {
            // start
            case ACTION_START:
                // A media whose message is already in the map is not scheduled again, so repeated
                // start intents for it are ignored. The entry is found by message id, since a start
                // intent carries the chat's media id, not the downloader's id it is stored under.
                for (int k = 0; k < medias.size(); k++)
                    if (media.getMessage_id().equals(medias.valueAt(k).getMessage_id()))
                        return;
                // scheduleDownload overwrites the media id with the downloader's id before the
                // entry is stored. All later lookups by key must use that id.
                media = scheduleDownload(media);
                medias.put(media.getId(), media);
                break;

            // pause
            case ACTION_PAUSE:
                // For pause, resume and cancel, the intent's Media must already carry the
                // downloader id, narrowed here to the int the downloader uses.
                PRDownloader.pause((int) media.getId());
                break;

            // resume
            case ACTION_RETRY:
                PRDownloader.resume((int) media.getId());
                break;

            // cancel
            case ACTION_CANCEL:
                // The entry goes first, so any progress callback still pending finds no entry and
                // stops reporting. Then the same-id notification is removed, and the foreground
                // ends if this was the last download.
                medias.remove(media.getId());
                PRDownloader.cancel((int) media.getId());
                NotificationManagerCompat.from(this).cancel((int) media.getId());
                if (isLast())
                    stopForegroundService();
                break;

        }
    }

    private String CHANNEL_ID = "Downloading Notification";
    /**
     * Id of the group summary passed to startForeground, kept apart from the per-download ids the
     * downloader supplies.
     */
    private int foreground_notification_id = getRandomNotificationId();

    private void startForegroundService() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setContentTitle("Downloading");
        builder.setContentText("It won't take that much longer");
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        // The foreground notification is the summary of the TAG group, and each download's
        // notification joins that group.
        builder.setGroupSummary(true);
        builder.setGroup(TAG);
        createChannel();
        startForeground(foreground_notification_id, builder.build());
    }


    private void initDownloader() {
        // Re-initialized on each onCreate with the application instance as context.
        PRDownloader.initialize(Controller.getInstance(), PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .build());
    }

    /**
     * The listeners read media.getId() when they fire, not when they are attached. They therefore
     * report under the downloader id that request.start returns and setId stores below.
     */
    private Media scheduleDownload(Media media) {

        DownloadRequest request = PRDownloader.download(media.getRemote_url(),
                media.getRootDirectory(this),
                media.getFilename())
                .build()
                .setOnStartOrResumeListener(() -> {
                    Log.e("PRDownload", "onStartOrResume");
                    onStarted(media.getId());

                }).setOnPauseListener(() -> {
                    Log.e("PRDownload", "OnPauseListener");
                    onPaused(media.getId());
                }).setOnCancelListener(() ->
                        Log.e("PRDownload", "OnCancelListener")
                ).setOnProgressListener((progress) -> {
                    // Float division gives the percent, so 512 of 2048 bytes yields 25.0. Only a
                    // change in the whole-number part is passed on, which limits reports to about
                    // one per percent. An entry already removed stops reporting.
                    double progressPercent = (((float) progress.currentBytes / progress.totalBytes) * 100);
                    if (medias.get(media.getId()) == null) {
                        return;
                    }
                    if (((int) medias.get(media.getId()).getProgress()) != ((int) progressPercent)) {
                        Log.e("PRDownload", "progress : " + progressPercent);
                        media.setProgress((float) progressPercent);
                        medias.put(media.getId(), media);
                        onProcess(media.getId(), (float) progressPercent, progress.currentBytes, progress.totalBytes);
                    }
                });

        media.setId(request.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                Log.e("PRDownload", "onDownloadComplete");
                // Both outcomes go through the service callbacks, which broadcast and then close
                // out the entry.
                onFinished(media.getId());
            }

            @Override
            public void onError(com.downloader.Error error) {
                Log.e("PRDownload", "onError " + error.getServerErrorMessage());

                onFailed(media.getId());

            }


        }));
        return media;
    }

    public void broadCastEvent(long requestId, int status, Bundle bundle) {
        super.broadCastEvent(requestId, ACTION_DOWNLOAD_PROGRESS_STATUS, status, bundle);
    }

    /**
     * Each download's notification id is its downloader id narrowed to int, so different downloads
     * do not replace each other's notifications.
     */
    public void notify(long requestId, NotificationCompat.Builder mBuilder) {
        NotificationManagerCompat.from(this).notify((int) requestId, mBuilder.build());
    }

    /**
     * Cancels any earlier notification for this id before posting a fresh one. mBuilder is a
     * single field for all downloads, so progress updates edit whichever builder a start or
     * completion made last.
     */
    private void showDownloadStartedNotification(long requestId) {
        NotificationManagerCompat.from(this).cancel((int) requestId);
        mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        mBuilder.setOnlyAlertOnce(true);
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        mBuilder.setContentTitle("Media Download");
        mBuilder.setContentText("Preparing for download..");
        mBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
        mBuilder.setGroup(TAG);
        createChannel();
        notify(requestId, mBuilder);
    }

    private void showProgressUpdateNotification(long requestId, double progress, long bytesDone, long totalBytes) {
        if (mBuilder == null) {
            return;
        }
        mBuilder.setContentText(String.format(Locale.ENGLISH, "%.2f%s (%s/%s)", progress, "%", getStringSizeLengthFile(bytesDone), getStringSizeLengthFile(totalBytes)));
        // A maximum of 10000 keeps two decimal places, so 42.37 becomes 4237.
        mBuilder.setProgress(10000, (int) (progress * 100), false);
        notify(requestId, mBuilder);
    }

    private void setProgressIntermediate(long requestId) {
        if (mBuilder == null) {
            return;
        }
        mBuilder.setContentTitle("Validating Downloaded File..");
        mBuilder.setProgress(0, 0, true);
        mBuilder.build();
        notify(requestId, mBuilder);
    }

    /**
     * The entry is removed first so that isLast counts only downloads still tracked. The silent
     * final notification reuses the download's id and replaces its progress notification.
     */
    private void showDownloadCompleteNotification(long requestId, Media media, boolean success) {
        medias.remove(requestId);
        mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        mBuilder.setOnlyAlertOnce(true);
        mBuilder.setSound(null);
        mBuilder.setSmallIcon(success ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_notify_error);
        mBuilder.setContentTitle(success ? "Media Downloaded" : "Media Download Failed");
        mBuilder.setContentText(success ? "Media has been downloaded " : "Error while downloading media file");
        mBuilder.setProgress(0, 0, false);
        mBuilder.setGroup(TAG);
        notify(requestId, mBuilder);

        if (isLast())
            stopForegroundService();
    }


    /**
     * True when no download is tracked, which is the point at which the service leaves the
     * foreground.
     */
    private boolean isLast() {
        return medias.size() <= 0;
    }

    private void createChannel() {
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

    @Override
    public void onStarted(long requestId) {
        Log.e(TAG, "onStarted: " + requestId);
        Bundle args = new Bundle();
        // The media comes from the map, so it is null once the entry has been removed.
        args.putParcelable(KEY_MEDIA, medias.get(requestId));
        broadCastEvent(requestId, STATUS_PENDING, args);
        showDownloadStartedNotification(requestId);
    }

    @Override
    public void onPaused(long requestId) {
        Log.e(TAG, "onPaused: " + requestId);
        Bundle args = new Bundle();
        args.putParcelable(KEY_MEDIA, medias.get(requestId));
        broadCastEvent(requestId, STATUS_PAUSED, args);
    }

    @Override
    public void onProcess(long requestId, float progress, long bytesDone, long totalBytes) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_MEDIA, medias.get(requestId));
        args.putFloat("percent", progress);
        args.putLong("processed", bytesDone);
        args.putLong("total", totalBytes);
        broadCastEvent(requestId, STATUS_PROGRESS, args);
        showProgressUpdateNotification(requestId, progress, bytesDone, totalBytes);

    }

    @Override
    public void onFinished(long requestId) {
        Log.e(TAG, "onFinished: " + requestId);
        Bundle args = new Bundle();
        // The media is read before showDownloadCompleteNotification removes the entry. The
        // downloaded file then goes to the gallery scanner and deleteRemoteFileIfPossible before
        // the final notification.
        Media media = medias.get(requestId);
        args.putParcelable(KEY_MEDIA, media);
        broadCastEvent(requestId, STATUS_FINISHED, args);
        FileUtil.initGalleryScanner(Controller.getInstance(), media.getDownloadFile(Controller.getInstance()));
        deleteRemoteFileIfPossible(media);
        showDownloadCompleteNotification(requestId, media, true);
    }

    @Override
    public void onFailed(long requestId) {
        Log.e(TAG, "onFailed: " + requestId);
        Bundle args = new Bundle();
        args.putParcelable(KEY_MEDIA, medias.get(requestId));
        broadCastEvent(requestId, STATUS_ERROR, args);
        // The entry is looked up twice before removal, once for the broadcast and once for the
        // notification.
        showDownloadCompleteNotification(requestId, medias.get(requestId), false);
    }

    @Override
    public void connectionLost(long requestId) {
        Log.e(TAG, "connectionLost: " + requestId);
        Bundle args = new Bundle();
        args.putParcelable(KEY_MEDIA, medias.get(requestId));
        broadCastEvent(requestId, STATUS_CONNECTION_LOST, args);
    }

    @Subscribe
    public void onConnectivityEvent(ConnectionCheckModel model) {

        // Only a connected event that follows a loss counts as a reconnect. A disconnected
        // event is treated as a loss; a connected event with no earlier loss is ignored.
        if (model.isConnected() && wasConnectionLost) {
            Log.e(TAG, "connectionResumed");
            wasConnectionLost = false;
            for (int k = 0; k < medias.size(); k++) {
                // Each tracked download resumes through the same branch an ACTION_RETRY intent
                // takes, called directly rather than through the main-thread handler.
                processRequest(ACTION_RETRY, medias.valueAt(k));
            }

        } else if (!model.isConnected()) {
            wasConnectionLost = true;
            Log.e(TAG, "connectionLost");
            for (int k = 0; k < medias.size(); k++) {
                Media media;
                // Each download is paused, and status 5 is broadcast under its id with its media
                // attached.
                processRequest(ACTION_PAUSE, media = medias.valueAt(k));
                Bundle args = new Bundle();
                args.putParcelable(KEY_MEDIA, media);
                broadCastEvent(media.getId(), 5, args);

            }

        }
    }

    @Override
    public void onDestroy() {
        // Leaves the foreground, while the static map and the downloader keep their state.
        BusManager.unregister(this);
        stopForegroundService();
        super.onDestroy();
    }


}
