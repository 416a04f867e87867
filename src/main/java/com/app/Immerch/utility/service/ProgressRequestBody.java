/*
 * Streams a file as an OkHttp request body in 2048-byte chunks and reports upload progress to a
 * ProgressiveService. The content type and length come from the given type string and the file
 * size. writeTo sends onStarted once per call and then onProcess each time the whole-number
 * percent changes.
 */
package com.app.Immerch.utility.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {

    private static final int DEFAULT_BUFFER_SIZE = 2048;
    /**
     * When false, or when there is no listener, the file is sent without callbacks.
     */
    private boolean updateProgress = false;
    private File mFile;
    private String mediaType;
    private ProgressiveService mListener;
    private long requestCode;
    /**
     * Kept across writeTo calls on the same body.
     */
    private int last_progress = 0;

    public ProgressRequestBody(long requestCode, File file, String mediaType, ProgressiveService mListener, boolean updateProgress) {
        mFile = file;
        this.mediaType = mediaType;
        this.requestCode = requestCode;
        this.mListener = mListener;
        this.updateProgress = updateProgress;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mediaType);
    }

    @Override
    public long contentLength() throws IOException {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long length = mFile.length();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        if (mListener != null && updateProgress) mListener.onStarted(requestCode);
        FileInputStream in = new FileInputStream(mFile);
        long uploaded = 0;

        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                uploaded += read;
                sink.write(buffer, 0, read);
                if (mListener != null && updateProgress) {
                    // 100 * uploaded stays a long, is divided as a float and is then truncated, so
                    // 1024 of 4096 bytes gives 25.
                    int progress = (int) (100 * uploaded / (float) length);
                    // report only when the whole-percent value changes
                    if (last_progress != progress) {
                        last_progress = progress;

                        mListener.onProcess(requestCode, progress, uploaded, length);
                    }

                }
            }
        } finally {
            // Closing in finally releases the file even when a sink write throws.
            in.close();
        }
    }
}
