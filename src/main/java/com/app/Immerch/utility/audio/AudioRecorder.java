package com.app.Immerch.utility.audio;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * The one voice recorder of the app: prepared for a file, started, then stopped, which finishes
 * the file.
 */
public class AudioRecorder {

    private static final String TAG = "AudioRecorder";

    private static final AudioRecorder ourInstance = new AudioRecorder();

    private MediaRecorder recorder;

    private boolean recording = false;

    private AudioRecorder() {
    }

    public static AudioRecorder getInstance() {
        return ourInstance;
    }

    /**
     * Sets up a recording into file, for example from MediaRecorder.AudioSource.MIC as MPEG_4 with
     * AAC. A recording still open (one that was cancelled, not stopped) is dropped first.
     */
    public synchronized void prepareRecord(int audioSource, int outputFormat, int audioEncoder, File file) {
        release();
        if (file == null) return;
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(audioSource);
            recorder.setOutputFormat(outputFormat);
            recorder.setAudioEncoder(audioEncoder);
            recorder.setOutputFile(file.getPath());
            recorder.prepare();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "prepareRecord: " + e.getMessage());
            release();
        }
    }

    public synchronized void startRecord() {
        if (recorder == null) return;
        try {
            recorder.start();
            recording = true;
        } catch (RuntimeException e) {
            Log.e(TAG, "startRecord: " + e.getMessage());
            release();
        }
    }

    /**
     * Ends the recording and closes its file.
     */
    public synchronized void stopRecord() {
        if (recorder == null) return;
        if (recording) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop throws when nothing was recorded yet; the file is then left empty.
                Log.e(TAG, "stopRecord: " + e.getMessage());
            }
            recording = false;
        }
        release();
    }

    private void release() {
        if (recorder != null) {
            if (recording) {
                try {
                    recorder.stop();
                } catch (RuntimeException ignored) {
                }
            }
            recorder.release();
        }
        recorder = null;
        recording = false;
    }
}
