// Stand-in for PRDownloader (com.downloader), which no registry here serves: one download of a URL into
// dirPath/fileName, run on a worker thread, its listeners told on the main thread.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadRequest {

    /**
     * At most three downloads transfer at once in this stub; the library sizes its default pool
     * from the processor count.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "prdownloader");
        thread.setDaemon(true);
        return thread;
    });
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final int downloadId;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;
    private volatile boolean running;
    private volatile boolean paused;
    private volatile boolean cancelled;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        // The same url, folder and file name always give the same id.
        this.downloadId = (url + File.separator + dirPath + File.separator + fileName).hashCode();
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /**
     * Starts the download and returns its id, by which PRDownloader pauses, resumes and cancels it.
     */
    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        PRDownloader.requests().put(downloadId, this);
        if (!PRDownloader.getConfig().isDatabaseEnabled()) {
            tempFile().delete();
        }
        submit();
        return downloadId;
    }

    public void pause() {
        paused = true;
    }

    public synchronized void resume() {
        if (!paused || cancelled)
            return;
        paused = false;
        if (!running)
            submit();
    }

    public synchronized void cancel() {
        cancelled = true;
        PRDownloader.requests().remove(downloadId);
        if (!running) {
            // Nothing is transferring (paused or not begun): the partial file goes now.
            tempFile().delete();
            onMain(() -> {
                if (onCancelListener != null) onCancelListener.onCancel();
            });
        }
    }

    private synchronized void submit() {
        running = true;
        EXECUTOR.execute(this::run);
    }

    private File tempFile() {
        return new File(dirPath, fileName + ".temp");
    }

    private void run() {
        onMain(() -> {
            if (onStartOrResumeListener != null) onStartOrResumeListener.onStartOrResume();
        });
        File temp = tempFile();
        HttpURLConnection connection = null;
        try {
            new File(dirPath).mkdirs();
            long downloaded = temp.exists() ? temp.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are fixed at 20 s in this stub, whereas the library takes them from
            // its config or the request, with 20 s only as the default.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            if (downloaded > 0) {
                connection.setRequestProperty("Range", "bytes=" + downloaded + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                fail(new Error("HTTP " + code + " " + connection.getResponseMessage() + readAll(connection.getErrorStream())));
                return;
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                // The server sends the whole file: start over.
                downloaded = 0;
            }
            long length = connection.getContentLengthLong();
            long total = length < 0 ? -1 : downloaded + length;
            long lastReport = 0;
            boolean complete = false;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp, downloaded > 0)) {
                byte[] buffer = new byte[8192];
                int read;
                while (!cancelled && !paused) {
                    read = in.read(buffer);
                    if (read == -1) {
                        complete = true;
                        break;
                    }
                    out.write(buffer, 0, read);
                    downloaded += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        progress(downloaded, total);
                    }
                }
            }
            if (!complete) {
                stopped(temp);
                return;
            }
            progress(downloaded, total);
            File target = new File(dirPath, fileName);
            target.delete();
            if (!temp.renameTo(target)) {
                fail(new Error("could not move " + temp + " to " + target));
                return;
            }
            finish();
            onMain(() -> {
                if (onDownloadListener != null) onDownloadListener.onDownloadComplete();
            });
        } catch (IOException e) {
            if (cancelled || paused) {
                stopped(temp);
                return;
            }
            fail(new Error(String.valueOf(e.getMessage())));
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * The transfer stopped before the end: tells a cancel or a pause to its listener, or goes on
     * again if the download was resumed meanwhile.
     */
    private synchronized void stopped(File temp) {
        if (cancelled) {
            running = false;
            temp.delete();
            onMain(() -> {
                if (onCancelListener != null) onCancelListener.onCancel();
            });
        } else if (paused) {
            running = false;
            onMain(() -> {
                if (onPauseListener != null) onPauseListener.onPause();
            });
        } else {
            EXECUTOR.execute(this::run);
        }
    }

    private synchronized void finish() {
        running = false;
        PRDownloader.requests().remove(downloadId);
    }

    private void fail(Error error) {
        finish();
        onMain(() -> {
            if (onDownloadListener != null) onDownloadListener.onError(error);
        });
    }

    private void progress(long current, long total) {
        if (onProgressListener == null)
            return;
        Progress progress = new Progress(current, total);
        onMain(() -> onProgressListener.onProgress(progress));
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null)
            return "";
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return bytes.size() == 0 ? "" : ": " + bytes.toString("UTF-8");
        }
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
