package com.app.Immerch.listener;

/**
 * Lets a screen handle the back key first. Returning true means the press was consumed.
 */
public interface BackPressListener {
    boolean onBackPressed();
}
