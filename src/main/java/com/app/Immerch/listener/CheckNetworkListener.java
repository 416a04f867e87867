package com.app.Immerch.listener;

/**
 * Called when the user taps retry on the no-network message.
 */
public interface CheckNetworkListener {
    void onRetryClick();
}
