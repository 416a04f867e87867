// Stand-in for PRDownloader (com.downloader), which no registry here serves: told when a download is cancelled.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
