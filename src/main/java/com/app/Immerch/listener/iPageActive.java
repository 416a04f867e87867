package com.app.Immerch.listener;

/**
 * Told when its page becomes the visible one.
 */
public interface iPageActive {
    void onPageActive(String action);
}
