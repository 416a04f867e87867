// Stand-in for PRDownloader (com.downloader), which no registry here serves: told how many bytes have arrived.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
