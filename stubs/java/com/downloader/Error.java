// Stand-in for PRDownloader (com.downloader), which no registry here serves: why a download failed.
package com.downloader;

public class Error {
    private final String serverErrorMessage;

    public Error(String serverErrorMessage) {
        this.serverErrorMessage = serverErrorMessage;
    }

    /**
     * The server's answer (status line and body) for an HTTP failure, else the I/O failure's message.
     */
    public String getServerErrorMessage() {
        return serverErrorMessage;
    }
}
