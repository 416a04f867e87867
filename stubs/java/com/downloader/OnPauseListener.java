// Stand-in for PRDownloader (com.downloader), which no registry here serves: told when a download is paused.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
