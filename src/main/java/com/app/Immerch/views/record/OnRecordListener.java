package com.app.Immerch.views.record;

/**
 * Hears a hold-to-record gesture on a RecordButton, as its RecordView reports it.
 */
public interface OnRecordListener {

    /** The button was pressed: recording should start. */
    void onStartListening();

    /** The button was released after at least a second; recordingTime is in milliseconds. */
    void onFinishListening(long recordingTime);

    /** The finger slid far enough to the left to throw the recording away. */
    void onCancelListening();

    /** The button was released within a second: too short to keep. */
    void onLessThanSecond();
}
