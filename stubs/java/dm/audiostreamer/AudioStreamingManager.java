// Stand-in for DMAudioStreamer (dm.audiostreamer), which no registry here serves: one process-wide
// MediaPlayer that plays an audio URL or file and reports its state and position to one subscriber.
package dm.audiostreamer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays in the calling process, with no background service, media session or notification
 * controls, and never calls playNext or playPrevious because it has no skipping; the library it
 * imitates offers these.
 */
public class AudioStreamingManager {

    private static final long POSITION_INTERVAL_MS = 1000;
    private static AudioStreamingManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The items played since the last clearList, in the order they were first played.
     */
    private final List<MediaMetaData> mediaList = new ArrayList<>();
    private MediaPlayer player;
    private MediaMetaData current;
    private boolean prepared;
    private CurrentSessionCallback callback;

    private final Runnable positionTicker = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                if (callback != null)
                    callback.currentSeekBarPosition(player.getCurrentPosition());
                handler.postDelayed(this, POSITION_INTERVAL_MS);
            }
        }
    };

    private AudioStreamingManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AudioStreamingManager getInstance(Context context) {
        if (instance == null)
            instance = new AudioStreamingManager(context);
        return instance;
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /**
     * Plays the item. The item already loaded is paused if playing, else continued from where it
     * stopped; any other item replaces it and plays from the start.
     */
    public void onPlay(MediaMetaData media) {
        if (media == null)
            return;
        if (!mediaList.contains(media))
            mediaList.add(media);
        if (player != null && current != null && current.getMediaId() != null
                && current.getMediaId().equals(media.getMediaId())) {
            if (!prepared)
                return;
            if (player.isPlaying()) {
                onPause();
            } else {
                player.start();
                playing();
            }
            return;
        }
        releasePlayer();
        current = media;
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            if (callback != null)
                callback.playCurrent(mediaList.indexOf(media), media);
            playing();
        });
        player.setOnCompletionListener(mp -> {
            handler.removeCallbacks(positionTicker);
            if (callback != null) {
                callback.playSongComplete();
                callback.updatePlaybackState(PlaybackStateCompat.STATE_STOPPED);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            stopped();
            return true;
        });
        state(PlaybackStateCompat.STATE_CONNECTING);
        try {
            String url = media.getMediaUrl();
            if (url != null && url.startsWith("content:")) {
                player.setDataSource(context, Uri.parse(url));
            } else {
                player.setDataSource(url);
            }
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            stopped();
        }
    }

    public void onPause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(positionTicker);
            state(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    public void clearList() {
        mediaList.clear();
    }

    public void subscribesCallBack(CurrentSessionCallback callback) {
        this.callback = callback;
    }

    public void unSubscribeCallBack() {
        callback = null;
    }

    /**
     * Stops and releases the player. With notify, the subscriber is told it stopped. No service is
     * kept, so stopService changes nothing.
     */
    public void cleanupPlayer(Context context, boolean notify, boolean stopService) {
        boolean hadPlayer = player != null;
        releasePlayer();
        if (notify && hadPlayer)
            state(PlaybackStateCompat.STATE_STOPPED);
    }

    private void playing() {
        state(PlaybackStateCompat.STATE_PLAYING);
        handler.removeCallbacks(positionTicker);
        handler.post(positionTicker);
    }

    private void stopped() {
        releasePlayer();
        state(PlaybackStateCompat.STATE_STOPPED);
    }

    private void releasePlayer() {
        handler.removeCallbacks(positionTicker);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        current = null;
    }

    private void state(int state) {
        if (callback != null)
            callback.updatePlaybackState(state);
    }
}
