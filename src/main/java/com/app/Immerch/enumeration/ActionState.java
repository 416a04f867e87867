package com.app.Immerch.enumeration;

/**
 * State of a media transfer (upload for own media, download for received media). A media with no
 * state has not started.
 */
public enum ActionState {
    PROGRESS, PAUSE, FINISH, FAILED
}
