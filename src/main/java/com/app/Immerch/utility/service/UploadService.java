/*
 * Runs media uploads as a foreground service and reports their progress through the base class's
 * broadcasts and through notifications. Each intent carries a Media. A media id not already in the
 * static medias array is added and uploaded on a new thread as a multipart request, whose
 * ProgressRequestBody is given this service as its listener. The network callbacks call onFinished
 * or onFailed, which broadcast the status, remove the media and stop the service once no uploads
 * remain. Connectivity events from BusManager cancel every running call when the connection drops
 * and restart every upload still in medias when it returns.
 */
package com.app.Immerch.utility.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.LongSparseArray;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.app.Immerch.enumeration.MediaType;
import com.app.Immerch.model.BaseModel;
import com.app.Immerch.model.ConnectionCheckModel;
import com.app.Immerch.model.Media;
import com.app.Immerch.model.MediaModel;
import com.app.Immerch.network.IResponseCallback;
import com.app.Immerch.network.NetworkCall;
import com.app.Immerch.utility.BusManager;

import de.halfbit.tinybus.Subscribe;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MultipartBody;

import retrofit2.Call;

public class UploadService extends ProgressiveService {
    private final static String TAG = "UploadService";
    private static final String CHANNEL_ID = "Uploading Notification";
    /**
     * Uploads in flight by media id, static so it outlives one instance; every access locks on the
     * array itself. An entry stays from onHandleIntent until showUploadCompleteNotification
     * removes it.
     */
    private static LongSparseArray<Media> medias;
    /** The call of each upload this instance started, by media id, so that a pause can cancel it. */
    private final ConcurrentHashMap<Long, Call<MediaModel>> calls = new ConcurrentHashMap<>();


    /**
     * Set when a disconnect is seen, so only a reconnect that follows a loss restarts uploads.
     */
    boolean wasConnectionLost = false;
    /**
     * Chosen once per instance in the constructor, before onCreate uses it for startForeground.
     */
    private int foreground_notification_id;
    private NotificationCompat.Builder mBuilder;

    /**
     * Creates an JobIntentService.
     *
     */
    public UploadService()
    {
        super(TAG);
        foreground_notification_id = getRandomNotificationId();
    }

    @Override
    public void onCreate() {
        // The foreground notification is started first, using the id chosen in the constructor.
        startForegroundService();
        super.onCreate();
        BusManager.register(this);
        // medias is created by the first instance and reused by later ones.
        if (medias == null)
            medias = new LongSparseArray<>();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        intent.getIntExtra(KEY_ACTION, ACTION_START);
        Media media = intent.getParcelableExtra(KEY_MEDIA);
        if (media == null) return;
        synchronized (medias) {
            // A media id already present is ignored, so a repeated intent does not start a second
            // upload while the first is still tracked.
            if (medias.get(media.getId(), null) == null) {
                medias.put(media.getId(), media);
                scheduleUpload(media);
            }
        }

    }


    private void scheduleUpload(Media media) {
        processRequest(ACTION_START, media);
    }

    /**
     * True when no upload is tracked; checked after a removal to decide whether to stop.
     */
    private boolean isLast() {
        synchronized (medias) {
            return medias.size() <= 0;
        }
    }

    private static Media getMedia(long mediaId) {
        synchronized (medias) {
            return medias.get(mediaId);
        }
    }

    /**
     * ACTION_START runs the upload on a new thread. ACTION_PAUSE cancels the upload's call; the
     * media stays in medias, so a reconnect starts it again. Other actions do nothing.
     */
    private void processRequest(int action, Media media) {
        // Each start gets its own thread, and the network call made there replaces any call stored
        // earlier for the same id.
        if (action == ACTION_START)
            new Thread(() -> uploadMedia(media, this)).start();
        else if (action == ACTION_PAUSE && calls.containsKey(media.getId()))
            calls.get(media.getId()).cancel();
    }

    /**
     * Group summary notification for the whole service; per-media notifications join the same
     * group through TAG.
     */
    private void startForegroundService() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(defaultSoundUri);
        builder.setContentTitle("Uploading Media");
        builder.setContentText("It won't take that much longer");
        builder.setSmallIcon(android.R.drawable.stat_sys_upload);
        builder.setGroupSummary(true);
        builder.setGroup(TAG);
        createChannel();
        startForeground(foreground_notification_id, builder.build());
    }

    public void uploadMedia(Media media, ProgressiveService listener) {
        // This service listens to the main file body only; the thumbnail body gets no listener, so
        // reported progress covers the main file.
        ProgressRequestBody fileBody = new ProgressRequestBody(media.getId(), media.getLocalFile(), MediaType.getMime(media.getMediaType()), listener, true);
        MultipartBody.Part imagePart = MultipartBody.Part.createFormData("user_image", media.getLocalFile().getName(), fileBody);
        MultipartBody.Part thumbPart = null;
        // A thumbnail part is sent only for videos that have a local thumb file; other uploads
        // pass a null part.
        if (media.getMediaType() == MediaType.VIDEO && media.getLocalThumbFile() != null) {
            ProgressRequestBody thumbBody = new ProgressRequestBody(media.getId(), media.getLocalThumbFile(), MediaType.getMime(media.getMediaType()), null, false);
            thumbPart = MultipartBody.Part.createFormData("thumb_image", media.getLocalThumbFile().getName(), thumbBody);
        }
        // The returned call is stored by media id so processRequest can cancel it when the
        // connection is lost.
        calls.put(media.getId(), NetworkCall.getInstance().mediaUpload(imagePart, thumbPart, new HashMap<>(), new IResponseCallback<MediaModel>() {
            @Override
            public void success(MediaModel model) {
                // This is the same Media object held in medias, so onFinished broadcasts the
                // server URLs and the base class copies them onto the item.
                media.setRemote_url(model.getRemote_url());
                media.setRemote_thumb_url(model.getThumb_url());
                if (listener != null)
                    listener.onFinished(media.getId());
            }

            @Override
            public void onFailure(BaseModel model, int status_code) {
                if (listener != null) {
                    listener.onFailed(media.getId());
                }
            }

            @Override
            public void onError(Call<MediaModel> call, Throwable t) {
                if (t != null)
                    t.printStackTrace();
                // A call cancelled by a pause is no failure: its media stays for the reconnect.
                if (listener != null && !call.isCanceled()) {
                    listener.onFailed(media.getId());
                }
            }
        }));

    }





    /**
     * The media id cast to int is the notification id, so each upload has its own notification and
     * later updates replace it.
     */
    private void notify(long mediaId, NotificationCompat.Builder builder) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.notify((int) mediaId, builder.build());
    }


    /**
     * Cancels any earlier notification for this media, such as a failure notice, before building a
     * fresh one. mBuilder belongs to the instance, so progress for any media edits the builder of
     * the latest start.
     */
    private synchronized void showStartedNotification(long mediaId) {
        NotificationManagerCompat cancel = NotificationManagerCompat.from(this);
        cancel.cancel((int) mediaId);
        mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(defaultSoundUri);
        mBuilder.setContentTitle("Media Uploading");
        mBuilder.setContentText("Preparing for upload..");
        mBuilder.setSmallIcon(android.R.drawable.stat_sys_upload);
        mBuilder.setOnlyAlertOnce(true);
        mBuilder.setGroup(TAG);
        createChannel();
        notify(mediaId, mBuilder);
    }

    private synchronized void showProgressUpdateNotification(long mediaId, double progress, long downloadedBytes, long totalBytes) {
        if (mBuilder == null) return;
        // Progress is a percentage: 50 with 1048576 of 2097152 bytes reads 50.00% (1.00 MB/2.00
        // MB).
        mBuilder.setContentText(String.format(Locale.ENGLISH, "%.2f%s (%s/%s)", progress, "%", getStringSizeLengthFile(downloadedBytes), getStringSizeLengthFile(totalBytes)));
        // The bar runs to 10000 so two decimals of the percentage survive: 42.5 becomes 4250,
        // which is 42.5% of the bar.
        mBuilder.setProgress(10 * 1000, (int) (progress * 100), false);
        notify(mediaId, mBuilder);
    }

    private void setProgressIntermediate(int mediaId) {
        if (mBuilder == null) return;
        mBuilder.setContentTitle("Validating Uploaded File..");
        // A zero maximum with indeterminate set shows a moving bar with no value.
        mBuilder.setProgress(0, 0, true);
        notify(mediaId, mBuilder);
    }
    private void showUploadCompleteNotification(long mediaId, Media media, boolean success) {
        // Removal comes first so that isLast below counts only the uploads left; callers must read
        // the media before this call.
        synchronized (medias) {
            medias.remove(media.getId());
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setOnlyAlertOnce(true);
        builder.setSound(null);
        builder.setGroup(TAG);

        builder.setSmallIcon(success ? android.R.drawable.stat_sys_upload_done : android.R.drawable.stat_notify_error);
        builder.setContentTitle(success ? "Media Uploaded" : "Media Upload Failed");
        builder.setContentText(success ? "Media has been uploaded " : "Error while uploading media file");
        builder.setProgress(0, 0, false);
        // A success removes the notification; a failure stays visible for five seconds.
        if (success)
            NotificationManagerCompat.from(this).cancel((int) mediaId);
        else {
            builder.setTimeoutAfter(5 * 1000);
            notify(mediaId, builder);
        }
        if (isLast())
            stopSelf();
    }

    private void createChannel() {
        // Notification channels exist only from Android O; older versions need none.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationChannel chan = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
        chan.setShowBadge(false);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager == null) return;
        notificationManager.createNotificationChannel(chan);
    }

    /**
     * Sends every upload status under ACTION_UPLOAD_PROGRESS_STATUS.
     */
    public void broadCastEvent(long mediaId, int state, Bundle bundle) {
        super.broadCastEvent(mediaId, ACTION_UPLOAD_PROGRESS_STATUS, state, bundle);
    }

    @Override
    public void onStarted(long mediaId) {
        Log.e(TAG, "onStarted: " + mediaId);
        Bundle bundle = new Bundle();
        // getMedia gives null once the media is no longer tracked, and the base class's response
        // then ignores the broadcast.
        bundle.putParcelable(KEY_MEDIA, getMedia(mediaId));
        broadCastEvent(mediaId, STATUS_PENDING,bundle);
        showStartedNotification(mediaId);
    }

    @Override
    public void onPaused(long mediaId) {
        Log.e(TAG, "onPaused: " + mediaId);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_MEDIA, getMedia(mediaId));
        broadCastEvent(mediaId, STATUS_PAUSED, bundle);
    }

    @Override
    public void onProcess(long mediaId, float progress, long downloadedBytes, long totalBytes) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_MEDIA, getMedia(mediaId));
        bundle.putFloat("percent", progress);
        bundle.putLong("processed", downloadedBytes);
        bundle.putLong("total", totalBytes);
        broadCastEvent(mediaId, STATUS_PROGRESS, bundle);
        showProgressUpdateNotification(mediaId, progress, downloadedBytes, totalBytes);
    }

    @Override
    public void onFinished(long mediaId) {
        Log.e(TAG, "onFinished: " + mediaId);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_MEDIA, getMedia(mediaId));
        // The broadcast goes out while the media is still in medias, because
        // showUploadCompleteNotification removes it.
        broadCastEvent(mediaId, STATUS_FINISHED, bundle);
        showUploadCompleteNotification(mediaId, getMedia(mediaId), true);
    }

    @Override
    public void onFailed(long mediaId) {
        Log.e(TAG, "onFailed: " + mediaId);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_MEDIA, getMedia(mediaId));
        broadCastEvent(mediaId, STATUS_ERROR, bundle);
        showUploadCompleteNotification(mediaId, getMedia(mediaId), false);
    }

    @Subscribe
    public void onConnectivityEvent(ConnectionCheckModel model)
    {
        Log.e(TAG, "onConnectivityEvent : " + model.isConnected());
        // A connected event with no earlier loss does nothing, so running uploads are not started
        // twice.
        if(model.isConnected()&&wasConnectionLost)
        {
            Log.e(TAG, "connectionResumed");
            wasConnectionLost = false;
            synchronized (medias) {
                int size = medias.size();
                for (int i = 0; i < size; i++) {
                    Media media = medias.valueAt(i);
                    // Each tracked media gets a new thread and call; finished or failed uploads
                    // are not restarted, because completion has already removed them.
                    processRequest(ACTION_START,media);
                }
            }
        }
        else if (!model.isConnected()) {
            wasConnectionLost = true;
            Log.e(TAG, "connectionLost");
            synchronized (medias) {
                int size = medias.size();
                for (int i = 0; i < size; i++) {
                    Media media = medias.valueAt(i);
                    // Cancelling makes the call end in onError with isCanceled true, so no failure
                    // is reported and the media stays tracked.
                    processRequest(ACTION_PAUSE,media);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(KEY_MEDIA, media);
                    // The base class's response stores a lost connection on the item as a paused
                    // state.
                    broadCastEvent(media.getId(), STATUS_CONNECTION_LOST, bundle);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops connectivity events from reaching this instance after it is
        // destroyed.
        BusManager.unregister(this);
        stopForeground(true);
        super.onDestroy();
    }

}
