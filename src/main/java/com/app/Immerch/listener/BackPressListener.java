package com.app.Immerch.listener;

/**
 * Lets a screen handle the back key first. Returning false means the screen consumed the press;
 * true lets the activity go back.
 */
public interface BackPressListener {
    boolean onBackPressed();
}
