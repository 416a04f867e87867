package com.app.Immerch.listener;

/**
 * Told whenever the device's internet connection comes or goes.
 */
public interface InternetConnectionListener {
    void isConnected(boolean isConnected);
}
