// Stand-in for PRDownloader (com.downloader), which no registry here serves: told when a download ends.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
