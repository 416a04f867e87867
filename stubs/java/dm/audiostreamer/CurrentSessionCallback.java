// Stand-in for DMAudioStreamer (dm.audiostreamer), which no registry here serves: what the player tells its
// one subscriber, on the main thread.
package dm.audiostreamer;

public interface CurrentSessionCallback {
    /**
     * One of PlaybackStateCompat.STATE_CONNECTING, STATE_PLAYING, STATE_PAUSED, STATE_STOPPED.
     */
    void updatePlaybackState(int state);

    void playSongComplete();

    /**
     * The playing position in milliseconds, about once a second while playing.
     */
    void currentSeekBarPosition(int progress);

    void playCurrent(int indexP, MediaMetaData currentAudio);

    void playNext(int indexP, MediaMetaData currentAudio);

    void playPrevious(int indexP, MediaMetaData currentAudio);
}
